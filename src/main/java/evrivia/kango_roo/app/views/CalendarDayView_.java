/*
 * Subclass of CalendarDayView that inflates view_calendar_day into itself on the first
 * onFinishInflate, then binds the day and rokuyo TextViews through the AndroidAnnotations
 * notifier. Views made with the static build methods get onFinishInflate called at once; views
 * from XML get it from the framework. Until that call the TextView fields are null, so bind and
 * setSmallTextSize must not be used before it.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import evrivia.kango_roo.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CalendarDayView_
    extends CalendarDayView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a second onFinishInflate call from inflating the layout again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CalendarDayView_(Context context) {
        super(context);
        init_();
    }

    public CalendarDayView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CalendarDayView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static CalendarDayView build(Context context) {
        CalendarDayView_ instance = new CalendarDayView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_calendar_day, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers this view on its own notifier and restores the prior notifier afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static CalendarDayView build(Context context, AttributeSet attrs) {
        CalendarDayView_ instance = new CalendarDayView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CalendarDayView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CalendarDayView_ instance = new CalendarDayView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both lookups expect the inflated layout to hold these ids; the fields are not checked
        // for null afterwards.
        text_day = (TextView) hasViews.internalFindViewById(R.id.text_day);
        text_rokuyo = (TextView) hasViews.internalFindViewById(R.id.text_rokuyo);
    }
}
