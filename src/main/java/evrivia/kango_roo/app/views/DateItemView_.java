/*
 * Subclass of DateItemView that inflates view_date_item into itself and binds the date and rokuyo
 * text fields through the AndroidAnnotations view-change notifier. Constructors register this
 * object on its own notifier. onFinishInflate inflates once and notifies, so onViewChanged finds
 * the children and then applies the styled text size. The build methods run onFinishInflate before
 * returning, so a view made in code is ready for bind.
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

public final class DateItemView_ extends DateItemView
    implements HasViews, OnViewChangedListener
{
    /**
     * Makes inflation happen only once, even if onFinishInflate is called by both build and the
     * framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DateItemView_(Context context)
    {
        super(context);
        init_();
    }

    public DateItemView_(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init_();
    }

    public DateItemView_(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Creating the view in code should go through build; the bare constructor leaves the fields
     * null, and bind would then fail.
     */
    public static DateItemView build(Context context)
    {
        DateItemView_ instance = new DateItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate()
    {
        if (!alreadyInflated_)
        {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_date_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {
        // Registration goes to this instance's notifier, and the previous notifier is restored
        // afterwards so nested view construction is not disturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(
            onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // The cast is unchecked; a mismatched type fails where the result is used.
        return (T) findViewById(id);
    }

    public static DateItemView build(Context context, AttributeSet attrs)
    {
        DateItemView_ instance = new DateItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DateItemView build(Context context, AttributeSet attrs, int defStyle)
    {
        DateItemView_ instance = new DateItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        text_date = (TextView) hasViews.internalFindViewById(R.id.text_date);
        text_rokuyo = (TextView) hasViews.internalFindViewById(R.id.text_rokuyo);
        // Called only after both fields are assigned, because it sets their text size.
        calledAfterViews();
    }
}
