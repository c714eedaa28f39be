/*
 * Makes a RestoreFileItemView usable by inflating view_restore_file_picker_item into it and
 * assigning text_item and divider, the two fields bind needs. Each constructor registers the view
 * on its own notifier. The three build overloads construct the view and call onFinishInflate at
 * once. A view inflated from XML through the attribute constructors is bound when Android calls
 * onFinishInflate after inflation.
 */
package evrivia.kango_roo.app.views.dialogs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.theme.ThemeTextArrow;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RestoreFileItemView_
        extends RestoreFileItemView
        implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a second onFinishInflate call from inflating the item layout into the same view again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RestoreFileItemView_(Context context) {
        super(context);
        init_();
    }

    public RestoreFileItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public RestoreFileItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static RestoreFileItemView build(Context context) {
        RestoreFileItemView_ instance = new RestoreFileItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_restore_file_picker_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to this instance's notifier, and the caller's notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static RestoreFileItemView build(Context context, AttributeSet attrs) {
        RestoreFileItemView_ instance = new RestoreFileItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static RestoreFileItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        RestoreFileItemView_ instance = new RestoreFileItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only assigns the two fields: no clicks are wired and no setup hook runs, so a row shows
        // no data until bind is called.
        text_item = ((ThemeTextArrow) hasViews.internalFindViewById(R.id.text_item));
        divider = hasViews.internalFindViewById(R.id.divider);
    }
}
