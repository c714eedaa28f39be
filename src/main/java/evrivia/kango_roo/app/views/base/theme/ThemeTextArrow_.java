/*
 * Subclass of ThemeTextArrow that inflates the view_text_arrow layout into itself and binds its
 * child fields. The flow runs from the constructor, which registers this view on its own notifier,
 * to onFinishInflate, which inflates the layout once and fires the notifier. That in turn leads to
 * onViewChanged, which finds both text views and then runs calledAfterViews. The static build
 * methods follow the same flow for views created in code.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import evrivia.kango_roo.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ThemeTextArrow_
        extends ThemeTextArrow
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Guards against inflating the layout twice when onFinishInflate is called both by build and
     * by the framework.
     */
    private boolean alreadyInflated_ = false;

    public ThemeTextArrow_(Context context) {
        super(context);
        init_();
    }

    public ThemeTextArrow_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ThemeTextArrow_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ThemeTextArrow build(Context context) {
        ThemeTextArrow_ instance_ = new ThemeTextArrow_(context);
        // A view created in code is never inflated by a LayoutInflater, so onFinishInflate has to
        // be called here to add the children and bind the fields.
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_text_arrow, this);
            // Triggers onViewChanged on this instance, binding the children before the
            // superclass's onFinishInflate runs.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this view's own notifier is
        // swapped in for the call and the previous one is restored afterwards; other views being
        // built are left unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static ThemeTextArrow build(Context context, AttributeSet attrs) {
        ThemeTextArrow_ instance_ = new ThemeTextArrow_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static ThemeTextArrow build(Context context, AttributeSet attrs, int defStyleAttr) {
        ThemeTextArrow_ instance_ = new ThemeTextArrow_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both text views must be bound before calledAfterViews, which dereferences them.
        c_text_title = hasViews.internalFindViewById(R.id.c_text_title);
        c_text_value = hasViews.internalFindViewById(R.id.c_text_value);

        calledAfterViews();
    }
}
