/*
 * Subclass of DateTimePickerView that inflates view_datetime_picker into itself and binds the
 * date_picker and time_picker children. Each constructor registers the instance with a private
 * OnViewChangedNotifier. onFinishInflate is called either by a build method or by the framework
 * after XML inflation; it inflates the layout once and fires the notifier. onViewChanged then
 * assigns both children and calls calledAfterViews.
 */
package evrivia.kango_roo.app.views.dialogs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import evrivia.kango_roo.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DateTimePickerView_
    extends DateTimePickerView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes the inflate-and-bind step run only once, even when onFinishInflate is called first by
     * build and later by the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DateTimePickerView_(Context context) {
        super(context);
        init_();
    }

    public DateTimePickerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DateTimePickerView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static DateTimePickerView build(Context context) {
        DateTimePickerView_ instance = new DateTimePickerView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Using this view as the root puts the layout's views under this frame, where
            // findViewById can reach them.
            inflate(getContext(), R.layout.view_datetime_picker, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping the static notifier in and then back out ties this listener to this instance's
        // notifier only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static DateTimePickerView build(Context context, AttributeSet attrs) {
        DateTimePickerView_ instance = new DateTimePickerView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DateTimePickerView build(Context context, AttributeSet attrs, int defStyle) {
        DateTimePickerView_ instance = new DateTimePickerView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The target type is inferred from each field, so a view of another type under this id
        // would fail here with a ClassCastException.
        date_picker = hasViews.internalFindViewById(R.id.date_picker);
        time_picker = hasViews.internalFindViewById(R.id.time_picker);
        // Must come after both assignments, because calledAfterViews dereferences both children.
        calledAfterViews();
    }

}
