/*
 * Builds the time picker on the AndroidAnnotations view-binding API. The constructor registers
 * this instance with its own OnViewChangedNotifier. onFinishInflate inflates view_time_picker into
 * the view once and fires that notifier. onViewChanged then binds the wheels and the marker by id,
 * attaches touch handlers and calls calledAfterViews. Saved state wraps the parent's state in a
 * Bundle together with mCurrentTime.
 */
package evrivia.kango_roo.app.views.dialogs.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import evrivia.kango_roo.app.R;

import com.shawnlin.numberpicker.NumberPicker;

import java.time.LocalTime;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimePickerView_ extends TimePickerView
        implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key under which the parent's own saved state is nested.
     */
    public static final String INSTANCE_STATE_KEY = "instanceState";

    /**
     * Keeps the layout from being inflated twice when both a build factory and the framework call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TimePickerView_(Context context) {
        super(context);
        init_();
    }

    public TimePickerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TimePickerView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static TimePickerView build(Context context) {
        TimePickerView_ instance = new TimePickerView_(context);
        // A view created in code gets no inflater callback, so build calls onFinishInflate itself
        // to run binding.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_time_picker, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily installs this instance's notifier so that the registration lands on it, then
        // restores the previous one so that other views keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; asking for the wrong T surfaces as a ClassCastException at the caller.
        return ((T) findViewById(id));
    }

    public static TimePickerView build(Context context, AttributeSet attrs) {
        TimePickerView_ instance = new TimePickerView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TimePickerView build(Context context, AttributeSet attrs, int defStyleAttr) {
        TimePickerView_ instance = new TimePickerView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        mHourSpinner = ((NumberPicker) hasViews.internalFindViewById(R.id.hour));
        mMinuteSpinner = ((NumberPicker) hasViews.internalFindViewById(R.id.minute));
        view_current = hasViews.internalFindViewById(R.id.view_current);
        // An id missing from the layout yields null, and that wheel simply gets no touch handler.
        if (mHourSpinner != null) {
            mHourSpinner.setOnTouchListener(new OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Passes the touched view on, so onNumberPickerTouched can mark that wheel as
                    // selected.
                    return TimePickerView_.this.onNumberPickerTouched(((NumberPicker) view));
                }

            }
            );
        }
        if (mMinuteSpinner != null) {
            mMinuteSpinner.setOnTouchListener(new OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return TimePickerView_.this.onNumberPickerTouched(((NumberPicker) view));
                }

            }
            );
        }
        // Runs last, because calledAfterViews dereferences the fields assigned just above.
        calledAfterViews();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable _superState = super.onSaveInstanceState();
        Bundle _outState_ = new Bundle();
        _outState_.putParcelable(INSTANCE_STATE_KEY, _superState);
        saveInstanceState(_outState_);
        return _outState_;
    }

    private void saveInstanceState(Bundle bundle) {
        // LocalTime is Serializable, so it can be stored in the Bundle directly.
        bundle.putSerializable("mCurrentTime", mCurrentTime);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Assumes the state is the Bundle built by onSaveInstanceState; any other Parcelable fails
        // this cast.
        Bundle bundle = ((Bundle) state);
        Parcelable _superState = bundle.getParcelable(INSTANCE_STATE_KEY);
        mCurrentTime = ((LocalTime) bundle.getSerializable("mCurrentTime"));
        super.onRestoreInstanceState(_superState);
    }

}
