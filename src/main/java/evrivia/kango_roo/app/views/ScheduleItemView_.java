/*
 * Concrete ScheduleItemView that inflates view_schedule_item into itself and fills the parent's
 * child-view fields. Each constructor runs init_, which registers this instance with its own
 * change notifier, loads no_icon and applies the theme. The first onFinishInflate then inflates
 * the layout and triggers onViewChanged, which looks up each child by id. Views created in code
 * should come from a build factory, because those call onFinishInflate themselves.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.theme.ThemeButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScheduleItemView_
    extends ScheduleItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so a repeat call does not add a second copy of the layout.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ScheduleItemView_(Context context) {
        super(context);
        init_();
    }

    public ScheduleItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ScheduleItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ScheduleItemView build(Context context) {
        ScheduleItemView_ instance = (ScheduleItemView_) (new ScheduleItemView_(context));
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_schedule_item, this);
            onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier slot is swapped only for the registration call, so the listener
        // lands on this instance's notifier. It is then put back as it was found.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        // no_icon is loaded before calledAfterInject because refreshTheme tints it; swapping these
        // two lines would dereference null.
        no_icon = ContextCompat.getDrawable(getContext(), R.drawable.no_icon);
        calledAfterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static ScheduleItemView build(Context context, AttributeSet attrs, int defStyle) {
        ScheduleItemView_ instance = (ScheduleItemView_) (new ScheduleItemView_(context, attrs, defStyle));
        instance.onFinishInflate();
        return instance;
    }

    public static ScheduleItemView build(Context context, AttributeSet attrs) {
        ScheduleItemView_ instance = (ScheduleItemView_) (new ScheduleItemView_(context, attrs));
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        // A child missing from the layout comes back null and is stored as null without a check.
        view_color = (View) hasViews.internalFindViewById(R.id.view_color);
        divider_top = (View) hasViews.internalFindViewById(R.id.divider_top);
        text_icon = (TextView) hasViews.internalFindViewById(R.id.text_icon);
        text_title = (TextView) hasViews.internalFindViewById(R.id.text_title);
        text_date = (TextView) hasViews.internalFindViewById(R.id.text_date);
        text_location = (TextView) hasViews.internalFindViewById(R.id.text_location);
        text_memo = (TextView) hasViews.internalFindViewById(R.id.text_memo);
        image_icon = (ImageView) hasViews.internalFindViewById(R.id.image_icon);
        image_alert = (ImageView) hasViews.internalFindViewById(R.id.image_alert);
        layout_date_alarm = (RelativeLayout) hasViews.internalFindViewById(R.id.layout_date_alarm);
        button_menu = (ThemeButton) hasViews.internalFindViewById(R.id.button_menu);
    }

}
