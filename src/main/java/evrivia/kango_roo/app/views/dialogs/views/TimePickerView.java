/*
 * Shows a two-wheel hour and minute picker and keeps the chosen time in mCurrentTime, a LocalTime.
 * The spinners and mCurrentTime stay in step in both directions. A user scroll arrives in
 * onValueChange, which updates mCurrentTime and writes it back to both wheels through
 * updateSpinners. updateTime goes the other way, from code to the wheels. The registered
 * OnTimeChangedListener hears of changes through notifyChanged. The view fields are assigned from
 * outside after inflation, and calledAfterViews must run only after that, because it configures
 * the wheels and seeds the current clock time.
 */
package evrivia.kango_roo.app.views.dialogs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.shawnlin.numberpicker.NumberPicker;

import java.time.DateTimeException;
import java.time.LocalTime;

import java.util.Locale;

public class TimePickerView extends NumberPickerViewAbstract {
    NumberPicker mHourSpinner;
    NumberPicker mMinuteSpinner;
    /**
     * Marker view whose background takes the theme's secondary color.
     */
    View view_current;
    private OnTimeChangedListener mOnTimeChangedListener;
    /**
     * Each wheel has its own scroll listener, so onValueChange can tell whether either wheel is
     * still moving.
     */
    private OnScrollListenerImpl mHourOnScrollListener = new MyOnScrollListenerImpl();
    private OnScrollListenerImpl mMinuteOnScrollListener = new MyOnScrollListenerImpl();
    LocalTime mCurrentTime;

    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        mOnTimeChangedListener = onTimeChangedListener;
    }

    public TimePickerView(Context context) {
        this(context, null);
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Dereferences mHourSpinner, mMinuteSpinner, view_current and mTheme, so it must only be
     * called once those are set. It ends by loading the device's current time into mCurrentTime
     * and onto the wheels, without notifying the listener.
     */
    void calledAfterViews() {
        view_current.setBackgroundColor(mTheme.secondaryColor);


        mHourSpinner.setTextColor(mTheme.textColor);
        mHourSpinner.setSelectedTextColor(mTheme.textColor);
        mHourSpinner.setMinValue(0);
        mHourSpinner.setMaxValue(23);
        // Pads single digits with a zero, so 7 shows as "07".
        mHourSpinner.setFormatter(value -> String.format(Locale.getDefault(), "%02d", value));
        mHourSpinner.setWrapSelectorWheel(false);
        mHourSpinner.setOnValueChangedListener(this);
        mHourSpinner.setOnScrollListener(mHourOnScrollListener);


        mMinuteSpinner.setTextColor(mTheme.textColor);
        mMinuteSpinner.setSelectedTextColor(mTheme.textColor);
        mMinuteSpinner.setMinValue(0);
        mMinuteSpinner.setMaxValue(59);
        mMinuteSpinner.setFormatter(value -> String.format(Locale.getDefault(), "%02d", value));
        mMinuteSpinner.setWrapSelectorWheel(false);
        mMinuteSpinner.setOnLongPressUpdateInterval(100);
        mMinuteSpinner.setOnValueChangedListener(this);
        mMinuteSpinner.setOnScrollListener(mMinuteOnScrollListener);


        LocalTime time = LocalTime.now();
        setTime(time.getHour(), time.getMinute());
        updateSpinners();
    }

    /**
     * Returning false leaves the touch unconsumed, so the wheel still scrolls after being marked
     * selected.
     */
    boolean onNumberPickerTouched(NumberPicker numberPicker) {
        setSelected(numberPicker);
        return false;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        LocalTime time = mCurrentTime;
        if (picker == mHourSpinner) {
            time = time.withHour(newVal);
        } else if (picker == mMinuteSpinner) {
            // The minute step is turned into a signed delta so that crossing the hour carries into
            // the hour. For example, 10:59 moving from 59 to 0 gives diff 1, and plusMinutes
            // yields 11:00.
            int diff;
            if (oldVal == 59 && newVal == 0) {
                diff = 1;
            } else if (oldVal == 0 && newVal == 59) {
                diff = -1;
            } else {
                diff = newVal - oldVal;
            }

            time = time.plusMinutes(diff);
            // A carry outside the hour limits wraps to the other end. With setHourLimit(9, 17),
            // 17:59 plus 1 gives 18:00 and becomes 09:00, while 09:00 minus 1 gives 08:59 and
            // becomes 17:59.
            if ((time.getHour() < mHourSpinner.getMinValue()) || mHourSpinner.getMaxValue() < time.getHour()) {
                time = time.withHour(diff > 0 ? mHourSpinner.getMinValue() : mHourSpinner.getMaxValue());
            }
        } else {
            // Any picker other than the two wheels is rejected.
            throw new IllegalArgumentException();
        }
        setTime(time.getHour(), time.getMinute());
        // Rewrites both wheels, so a carried hour also appears on the hour wheel.
        updateSpinners();
        // While either wheel is still scrolling, mCurrentTime is updated but the listener is not
        // told.
        if (mHourOnScrollListener.getScrollState() == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE &&
            mMinuteOnScrollListener.getScrollState() == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
            notifyChanged();
        }
    }

    // Field codes: 3 identifies the hour spinner, 4 the minute spinner.
    @Override
    int getField(NumberPicker picker) {
        if (picker == mMinuteSpinner) {
            return 4;
        }
        return 3;
    }

    @Override
    void setSelected(int field) {
        if (field == 3) {
            setSelected(mHourSpinner);
        } else if (field == 4) {
            setSelected(mMinuteSpinner);
        } else {
            clearSelected();
        }
    }

    /**
     * Changes the time from code. It notifies the listener only when hour or minute actually
     * differ, and it ignores scroll state.
     */
    public void updateTime(int hour, int minute) {
        if (mCurrentTime.getHour() != hour || mCurrentTime.getMinute() != minute) {
            setTime(hour, minute);
            updateSpinners();
            notifyChanged();
        }
    }

    public int getHour() {
        return mCurrentTime.getHour();
    }

    public int getMinute() {
        return mCurrentTime.getMinute();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The wheels are enabled before the container's own state.
        mMinuteSpinner.setEnabled(enabled);
        mHourSpinner.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    /**
     * An out-of-range hour or minute, such as 24 or 60, throws DateTimeException inside
     * LocalTime.of. The exception is dropped, so mCurrentTime keeps its previous value.
     */
    private void setTime(int hour, int minute) {
        try {
            mCurrentTime = LocalTime.of(hour, minute);
        } catch (DateTimeException ignore) {
        }
    }

    @Override
    protected void updateSpinners() {
        mHourSpinner.setValue(mCurrentTime.getHour());
        mMinuteSpinner.setValue(mCurrentTime.getMinute());
    }

    @Override
    void notifyChanged() {
        if (mOnTimeChangedListener != null) {
            mOnTimeChangedListener.onTimeChanged(getHour(), getMinute());
        }
    }

    /**
     * Changes only the hour wheel's bounds. onValueChange uses these bounds for minute carries.
     */
    public void setHourLimit(int min, int max) {
        mHourSpinner.setMinValue(min);
        mHourSpinner.setMaxValue(max);
    }

    public interface OnTimeChangedListener {
        void onTimeChanged(int hour, int minute);
    }
}
