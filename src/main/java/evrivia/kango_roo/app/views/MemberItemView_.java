/*
 * Builds a MemberItemView by inflating view_member_item into itself and filling button_title and
 * image_sort from it. Each constructor registers the instance with its own notifier. A build
 * method constructs the view and calls onFinishInflate, which inflates the layout once and then
 * has the notifier call onViewChanged, where the fields are looked up by id. Until that happens
 * the fields are null, so bind and setOnCheckedChangeListener work only on an instance that has
 * gone through build or been inflated from a layout.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.theme.ThemeToggleButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MemberItemView_
    extends MemberItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is inflated and the fields are looked up at most once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MemberItemView_(Context context) {
        super(context);
        init_();
    }

    public MemberItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MemberItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static MemberItemView build(Context context) {
        MemberItemView_ instance = new MemberItemView_(context);
        // Calls onFinishInflate directly because a view made in code does not get the call that
        // layout inflation makes.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_member_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The base method runs on every call, inflated or not.
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this one is swapped in for the
        // call and the previous notifier is put back afterwards, leaving any outer setup in
        // progress undisturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a caller that asks for the wrong view type gets a
        // ClassCastException where the result is used.
        return ((T) findViewById(id));
    }

    public static MemberItemView build(Context context, AttributeSet attrs) {
        MemberItemView_ instance = new MemberItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MemberItemView build(Context context, AttributeSet attrs, int defStyle) {
        MemberItemView_ instance = new MemberItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both ids must exist in view_member_item; a missing id leaves the field null.
        button_title = ((ThemeToggleButton) hasViews.internalFindViewById(R.id.button_title));
        image_sort = ((ImageView) hasViews.internalFindViewById(R.id.image_sort));
    }

}
