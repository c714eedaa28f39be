/*
 * Edits one date through three NumberPickers for year, month and day. mCurrentDate is the source
 * of truth and is clamped to the range from mMinDate to mMaxDate. A change on any spinner becomes
 * a date step in onValueChange. The result goes through setDate and updateSpinners, and the
 * listener hears of it only when every scroll listener reports idle. calledAfterViews must run
 * after the views are bound; it styles the spinners and starts on today's date. getField and
 * setSelected map the spinners to field ids 0, 1 and 2.
 */
package evrivia.kango_roo.app.views.dialogs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.shawnlin.numberpicker.NumberPicker;

import java.time.LocalDate;

import java.util.Locale;

public class DatePickerView extends NumberPickerViewAbstract {
    @NonNull
    LocalDate mCurrentDate;
    private LocalDate mMinDate = LocalDate.of(2000, 1, 1);
    /**
     * Leaves the range open at the top, so the year spinner's maximum becomes LocalDate.MAX's
     * year.
     */
    private LocalDate mMaxDate = LocalDate.MAX;
    View view_current;
    NumberPicker mDaySpinner;
    NumberPicker mMonthSpinner;
    NumberPicker mYearSpinner;
    View divider_end;
    private OnScrollListenerImpl mYearOnScrollListener = new NumberPickerViewAbstract.MyOnScrollListenerImpl(),
            mMonthOnScrollListener = new NumberPickerViewAbstract.MyOnScrollListenerImpl(),
            mDayOnScrollListener = new NumberPickerViewAbstract.MyOnScrollListenerImpl();

    private OnDateChangedListener mOnDateChangedListener;

    public void setOnDateChangedListener(OnDateChangedListener onDateChangedListener) {
        this.mOnDateChangedListener = onDateChangedListener;
    }

    public interface OnDateChangedListener {
        void onDateChanged(int year, int month, int day);
    }

    public DatePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Bounds are set only for the month here; the day and year ranges come from updateSpinners.
     */
    void calledAfterViews() {
        view_current.setBackgroundColor(mTheme.secondaryColor);

        mDaySpinner.setTextColor(mTheme.textColor);
        mDaySpinner.setSelectedTextColor(mTheme.textColor);
        mDaySpinner.setFormatter(value -> String.format(Locale.getDefault(), "%02d", value));
        mDaySpinner.setOnLongPressUpdateInterval(100);
        mDaySpinner.setOnValueChangedListener(this);
        mDaySpinner.setOnScrollListener(mYearOnScrollListener);
        mMonthSpinner.setTextColor(mTheme.textColor);
        mMonthSpinner.setSelectedTextColor(mTheme.textColor);
        mMonthSpinner.setMinValue(1);
        mMonthSpinner.setMaxValue(12);
        mMonthSpinner.setFormatter(value -> String.format(Locale.getDefault(), "%02d", value));
        mMonthSpinner.setOnLongPressUpdateInterval(200);
        mMonthSpinner.setOnValueChangedListener(this);
        mMonthSpinner.setOnScrollListener(mMonthOnScrollListener);
        mYearSpinner.setTextColor(mTheme.textColor);
        mYearSpinner.setSelectedTextColor(mTheme.textColor);
        mYearSpinner.setFormatter(String::valueOf);
        mYearSpinner.setOnLongPressUpdateInterval(100);
        mYearSpinner.setOnValueChangedListener(this);
        mYearSpinner.setOnScrollListener(mDayOnScrollListener);

        LocalDate date = LocalDate.now();
        setDate(date.getYear(), date.getMonthValue(), date.getDayOfMonth());
        updateSpinners();
    }

    public void setEndDividerVisibility(int visibility) {
        divider_end.setVisibility(visibility);
    }

    /**
     * Records the touched spinner as selected and returns false, so the touch is not consumed and
     * the picker still scrolls.
     */
    boolean onNumberPickerTouched(NumberPicker numberPicker) {
        setSelected(numberPicker);
        return false;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        LocalDate date = mCurrentDate;
        if (picker == mDaySpinner) {
            // A jump from the last day to 1, or back, counts as one day, so the date crosses into
            // the next or previous month instead of moving by the full spread. Any other change
            // moves by the difference, for example 10 to 12 adds two days.
            int dayOfMonth = date.lengthOfMonth();
            if (oldVal == dayOfMonth && newVal == 1) {
                date = date.plusDays(1);
            } else if (oldVal == 1 && newVal == dayOfMonth) {
                date = date.plusDays(-1);
            } else {
                date = date.plusDays(newVal - oldVal);
            }
        } else if (picker == mMonthSpinner) {
            if (oldVal == 11 && newVal == 0) {
                date = date.plusMonths(1);
            } else if (oldVal == 0 && newVal == 11) {
                date = date.plusMonths(-1);
            } else {
                // plusMonths clamps the day, so the 31st moved one month into a 30-day month
                // becomes the 30th.
                date = date.plusMonths(newVal - oldVal);
            }
        } else if (picker == mYearSpinner) {
            // withYear turns 29 February into the 28th in a non-leap year.
            date = date.withYear(newVal);
        } else {
            throw new IllegalArgumentException();
        }
        // set the spinner values
        setDate(date.getYear(), date.getMonthValue(), date.getDayOfMonth());
        updateSpinners();

        // Listeners are notified only when all three spinners have come to rest, so a fling
        // reports its final date once.
        if (mDayOnScrollListener.getScrollState() == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE &&
                mMonthOnScrollListener.getScrollState() == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE &&
                mYearOnScrollListener.getScrollState() == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
            notifyChanged();
        }
    }

    // field ids: 0 = year, 1 = month, 2 = day
    @Override
    int getField(NumberPicker numberPicker) {
        // Any spinner other than day or month maps to 0, the year field.
        if (numberPicker == mDaySpinner) {
            return 2;
        }

        if (numberPicker == mMonthSpinner) {
            return 1;
        }
        return 0;
    }

    @Override
    void setSelected(int field) {
        // An unknown field id clears the selection.
        if (field == 2) {
            setSelected(mDaySpinner);
        } else if (field == 1) {
            setSelected(mMonthSpinner);
        } else if (field == 0) {
            setSelected(mYearSpinner);
        } else {
            clearSelected();
        }
    }

    /**
     * LocalDate.of throws on an invalid date before the comparison runs. An unchanged date returns
     * early, without updating the spinners or notifying the listener.
     */
    public void updateDate(int year, int month, int dayOfMonth) {
        if (mCurrentDate.isEqual(LocalDate.of(year, month, dayOfMonth))) {
            return;
        }
        setDate(year, month, dayOfMonth);
        updateSpinners();
        notifyChanged();
    }

    public int getYear() {
        return mCurrentDate.getYear();
    }

    public int getMonth() {
        return mCurrentDate.getMonthValue();
    }

    public int getDayOfMonth() {
        return mCurrentDate.getDayOfMonth();
    }

    @Override
    public void setEnabled(boolean enabled) {
        mDaySpinner.setEnabled(enabled);
        mMonthSpinner.setEnabled(enabled);
        mYearSpinner.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    private void setDate(int year, int month, int dayOfMonth) {
        // Out-of-range dates are snapped to the nearest bound, so any year before 2000 becomes
        // mMinDate.
        mCurrentDate = LocalDate.of(year, month, dayOfMonth);
        if (mCurrentDate.isBefore(mMinDate)) {
            mCurrentDate = mMinDate;
        } else if (mCurrentDate.isAfter(mMaxDate)) {
            mCurrentDate = mMaxDate;
        }
    }

    @Override
    protected void updateSpinners() {
        // At the minimum date, the day and month wheels cannot go below the current values; at the
        // maximum they cannot go above them. Displayed labels are cleared so the numeric formatter
        // is used.
        if (mCurrentDate.equals(mMinDate)) {
            mDaySpinner.setMinValue(mCurrentDate.getDayOfMonth());
            mDaySpinner.setMaxValue(mCurrentDate.lengthOfMonth());
            mDaySpinner.setWrapSelectorWheel(false);
            mMonthSpinner.setDisplayedValues(null);
            mMonthSpinner.setMinValue(mCurrentDate.getMonthValue());
            mMonthSpinner.setMaxValue(12);
            mMonthSpinner.setWrapSelectorWheel(false);
        } else if (mCurrentDate.equals(mMaxDate)) {
            mDaySpinner.setMinValue(1);
            mDaySpinner.setMaxValue(mCurrentDate.getDayOfMonth());
            mDaySpinner.setWrapSelectorWheel(false);
            mMonthSpinner.setDisplayedValues(null);
            mMonthSpinner.setMinValue(1);
            mMonthSpinner.setMaxValue(mCurrentDate.getMonthValue());
            mMonthSpinner.setWrapSelectorWheel(false);
        } else {
            mDaySpinner.setMinValue(1);
            mDaySpinner.setMaxValue(mCurrentDate.lengthOfMonth());
            mDaySpinner.setWrapSelectorWheel(false);
            mMonthSpinner.setDisplayedValues(null);
            mMonthSpinner.setMinValue(1);
            mMonthSpinner.setMaxValue(12);
            mMonthSpinner.setWrapSelectorWheel(false);
        }

        mYearSpinner.setMinValue(mMinDate.getYear());
        mYearSpinner.setMaxValue(mMaxDate.getYear());
        mYearSpinner.setWrapSelectorWheel(false);
        // Values are set after the bounds, so each one lands inside the range that was just
        // applied.
        mYearSpinner.setValue(mCurrentDate.getYear());
        mMonthSpinner.setValue(mCurrentDate.getMonthValue());
        mDaySpinner.setValue(mCurrentDate.getDayOfMonth());
    }

    @Override
    void notifyChanged() {
        if (mOnDateChangedListener != null) {
            // Reports the month as 1 to 12, matching LocalDate.
            mOnDateChangedListener.onDateChanged(getYear(), getMonth(), getDayOfMonth());
        }
    }
}
