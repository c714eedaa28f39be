/*
 * Binds ThemeMultiTextArrow to view_multi_text_arrow. The constructors register the instance with
 * its own OnViewChangedNotifier. On the first onFinishInflate the layout is inflated into this
 * view and the notifier fires, which runs onViewChanged. That method looks up the title, value and
 * recycler views, then calls calledAfterViews. The build factories call onFinishInflate
 * themselves, because a view created in code gets no such call from an inflater.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ThemeMultiTextArrow_
        extends ThemeMultiTextArrow
        implements HasViews, OnViewChangedListener {

    /**
     * Stops the child layout from being inflated twice when both a factory and the framework call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ThemeMultiTextArrow_(Context context) {
        super(context);
        init_();
    }

    public ThemeMultiTextArrow_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ThemeMultiTextArrow_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ThemeMultiTextArrow build(Context context) {
        ThemeMultiTextArrow_ instance = new ThemeMultiTextArrow_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_multi_text_arrow, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier just long enough to register, then restores the
        // previous one, so the registration lands here and the shared static slot is left as it
        // was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; an id whose view has the wrong type fails with ClassCastException at the
        // caller's assignment.
        return (T) findViewById(id);
    }

    public static ThemeMultiTextArrow build(Context context, AttributeSet attrs) {
        ThemeMultiTextArrow_ instance = new ThemeMultiTextArrow_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ThemeMultiTextArrow build(Context context, AttributeSet attrs, int defStyleAttr) {
        ThemeMultiTextArrow_ instance = new ThemeMultiTextArrow_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        c_text_title = (evrivia.kango_roo.app.views.base.theme.ThemeTextView) hasViews.internalFindViewById(R.id.c_text_title);
        c_text_value = (evrivia.kango_roo.app.views.base.theme.ThemeTextView) hasViews.internalFindViewById(R.id.c_text_value);
        c_recycler_view = (RecyclerView) hasViews.internalFindViewById(R.id.c_recycler_view);
        // Runs after all three fields are set, since calledAfterViews uses c_recycler_view.
        calledAfterViews();
    }

}
