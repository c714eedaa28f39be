/*
 * Subclass of ClockView that inflates the view_clock layout into itself and binds the four text
 * fields through the AndroidAnnotations view-change notifier. Each constructor registers this
 * object as a listener on its own notifier. onFinishInflate then inflates the layout once and
 * notifies, which runs onViewChanged to look up the children by id. The static build methods call
 * onFinishInflate themselves, so views created in code come back bound, as views inflated from XML
 * do.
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

public final class ClockView_ extends ClockView
    implements HasViews, OnViewChangedListener
{
    /**
     * Keeps the layout from being added twice when onFinishInflate runs both from build and from
     * the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ClockView_(Context context)
    {
        super(context);
        init_();
    }

    public ClockView_(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init_();
    }

    public ClockView_(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Use this instead of the constructor when creating the view in code; a bare constructor
     * leaves the text fields null until onFinishInflate runs.
     */
    public static ClockView build(Context context)
    {
        ClockView_ instance = new ClockView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate()
    {
        if (!alreadyInflated_)
        {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_clock, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {
        // Swaps in this instance's notifier so that the static register call attaches the listener
        // to it. The previous notifier is then restored so any outer view still being built keeps
        // its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(
            onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // The caller chooses T; if the found view is of another type, the ClassCastException
        // surfaces where the result is assigned.
        return (T) findViewById(id);
    }

    public static ClockView build(Context context, AttributeSet attrs)
    {
        ClockView_ instance = new ClockView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ClockView build(Context context, AttributeSet attrs, int defStyle)
    {
        ClockView_ instance = new ClockView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // Runs once, right after inflation; an id that is missing from the layout leaves its field
        // null.
        text_date = (TextView) hasViews.internalFindViewById(R.id.text_date);
        text_hhmm = (TextView) hasViews.internalFindViewById(R.id.text_hhmm);
        text_ss = (TextView) hasViews.internalFindViewById(R.id.text_ss);
        text_ampm = (TextView) hasViews.internalFindViewById(R.id.text_ampm);
    }
}
