/*
 * Subclass that inflates the date picker layout into itself once and binds the three spinners plus
 * two marker views. It gives each spinner a touch listener and then runs calledAfterViews. It also
 * saves mCurrentDate in a Bundle around the parent's view state and restores it from that Bundle.
 * Construction, inflation and binding follow the same notifier order as the calendar subclass,
 * with build factories for instances made in code.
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

import java.time.LocalDate;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DatePickerView_
    extends DatePickerView
    implements HasViews, OnViewChangedListener {

    /**
     * Key under which the parent's own saved state is nested in the Bundle.
     */
    public final static String INSTANCE_STATE_KEY = "instanceState";

    /**
     * Ensures the layout is inflated only once, even if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DatePickerView_(Context context) {
        super(context);
        init_();
    }

    public DatePickerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DatePickerView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Calls onFinishInflate directly, since no XML inflater finishes an instance made in code.
     */
    public static DatePickerView build(Context context) {
        DatePickerView_ instance = new DatePickerView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_date_picker, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily installs this instance's notifier so the registration is recorded on it,
        // then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static DatePickerView build(Context context, AttributeSet attrs) {
        DatePickerView_ instance = new DatePickerView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DatePickerView build(Context context, AttributeSet attrs, int defStyleAttr) {
        DatePickerView_ instance = new DatePickerView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every view is bound before calledAfterViews runs, because that method uses them at once.
        mYearSpinner = ((NumberPicker) hasViews.internalFindViewById(R.id.year));
        mMonthSpinner = ((NumberPicker) hasViews.internalFindViewById(R.id.month));
        mDaySpinner = ((NumberPicker) hasViews.internalFindViewById(R.id.day));
        view_current = hasViews.internalFindViewById(R.id.view_current);
        divider_end = hasViews.internalFindViewById(R.id.divider_end);
        // Each spinner routes touches to onNumberPickerTouched, and a missing spinner only skips
        // its listener.
        if (mDaySpinner != null) {
            mDaySpinner.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return DatePickerView_.this.onNumberPickerTouched(((NumberPicker) view));
                }
            });
        }
        if (mMonthSpinner != null) {
            mMonthSpinner.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return DatePickerView_.this.onNumberPickerTouched(((NumberPicker) view));
                }
            });
        }
        if (mYearSpinner != null) {
            mYearSpinner.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return DatePickerView_.this.onNumberPickerTouched(((NumberPicker) view));
                }
            });
        }
        calledAfterViews();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable _superState = super.onSaveInstanceState();
        Bundle _outState = new Bundle();
        _outState.putParcelable(INSTANCE_STATE_KEY, _superState);
        this.saveInstanceState(_outState);
        return _outState;
    }

    private void saveInstanceState(Bundle _outState) {
        // LocalDate is Serializable, so it is stored as it is.
        _outState.putSerializable("mCurrentDate", mCurrentDate);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        Bundle savedInstanceState = ((Bundle) state);
        Parcelable superState = savedInstanceState.getParcelable(INSTANCE_STATE_KEY);
        mCurrentDate = ((LocalDate) savedInstanceState.getSerializable("mCurrentDate"));
        super.onRestoreInstanceState(superState);
    }
}
