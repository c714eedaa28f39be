/*
 * Finishes ShiftItemView: each constructor registers the instance on a private
 * OnViewChangedNotifier, and the first onFinishInflate inflates the shift row layout into the grid
 * and notifies it, which runs onViewChanged to fill the seven view fields bind relies on. The
 * build methods construct the view and call onFinishInflate at once, so the returned row is ready
 * to bind; a view created by XML gets the same call from the framework.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import evrivia.kango_roo.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShiftItemView_ extends ShiftItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a repeated onFinishInflate from inflating the row a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ShiftItemView_(Context context) {
        super(context);
        init_();
    }

    public ShiftItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ShiftItemView_(Context context, AttributeSet attrs, int defStyle) {
        // The super constructor has already applied the theme background before this registration
        // happens.
        super(context, attrs, defStyle);
        init_();
    }

    public static ShiftItemView build(Context context) {
        ShiftItemView_ instance = new ShiftItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_shift_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to this view's notifier while it is made current, and the earlier
        // notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static ShiftItemView build(Context context, AttributeSet attrs) {
        ShiftItemView_ instance = new ShiftItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ShiftItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ShiftItemView_ instance = new ShiftItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field stays null if its id is absent from the layout.
        view_color = hasViews.internalFindViewById(R.id.view_color);
        divider_top = hasViews.internalFindViewById(R.id.divider_top);
        text_title = hasViews.internalFindViewById(R.id.text_title);
        text_time = hasViews.internalFindViewById(R.id.text_time);
        text_memo = hasViews.internalFindViewById(R.id.text_memo);
        text_member = hasViews.internalFindViewById(R.id.text_member);
        image_alert = hasViews.internalFindViewById(R.id.image_alert);
    }

}
