/*
 * Lets the user choose how many days before, from 0 up to a mode-dependent maximum, and at what
 * time of day an alarm fires, then hands both to an OnTimeSetListener on save. Constructor values
 * are applied in calledAfterViews, which must run after the child views are bound. The day
 * picker's value is taken only once scrolling is idle, and time changes arrive through
 * onTimeChanged. In MODE_ONE_DAY_FROM_NOON each day change narrows the allowed hours. Activating
 * either picker clears the other's selection and checks its label.
 */
package evrivia.kango_roo.app.views.dialogs.views;

import android.content.Context;

import androidx.annotation.IntDef;
import androidx.constraintlayout.widget.ConstraintLayout;

import evrivia.kango_roo.app.utils.DateUtils;
import evrivia.kango_roo.app.views.base.theme.ThemeTextView;

import com.shawnlin.numberpicker.NumberPicker;

import java.time.LocalTime;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AlarmPickerDialogView extends ConstraintLayout implements NumberPickerViewAbstract.OnActiveListener, TimePickerView.OnTimeChangedListener, PickerView.OnActiveListener {

    private static final int MIN_DAYS = 0;

    private OnTimeSetListener mOnTimeSetListener;
    private int mDaysBefore; // 日数
    private @Mode int mMode = MODE_DEFAULT; // 動作種別
    /**
     * 14 in MODE_DEFAULT and 1 in MODE_ONE_DAY_FROM_NOON, set in calledAfterViews.
     */
    private int mMaxDays;
    @Override
    public void onTimeChanged(int hour, int minute) {
        mTime = LocalTime.of(hour, minute);
        setText();
    }
    public interface OnTimeSetListener {
        void onTimeSet(int daysBefore, LocalTime time);
    }
    PickerView day_picker;
    TimePickerView time_picker;
    ThemeTextView text_day;
    ThemeTextView text_time;

    private LocalTime mTime;
    public final static int MODE_DEFAULT = 0;
    public final static int MODE_ONE_DAY_FROM_NOON = 1;
    @IntDef({MODE_DEFAULT, MODE_ONE_DAY_FROM_NOON})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode{}

    public AlarmPickerDialogView(Context context, OnTimeSetListener listener, int daysBefore, LocalTime time, @Mode int mode) {
        super(context);
        mOnTimeSetListener = listener;
        mDaysBefore = daysBefore;
        mTime = time;
        mMode = mode;
    }

    /**
     * Tracks the day picker's scroll state and is given notifyDayChanged as its callback.
     */
    private OnScrollListenerImpl mDayOnScrollListener = new OnScrollListenerImpl(this::notifyDayChanged);
    void calledAfterViews() {

        switch (mMode) {
            case MODE_ONE_DAY_FROM_NOON:
                mMaxDays = 1;
                break;
            case MODE_DEFAULT:
                mMaxDays = 14;
                break;
        }

        day_picker
                .setTitle("日")
                .setValue(MIN_DAYS, mMaxDays, mDaysBefore, daysBefore -> daysBefore == 0 ? "当日" : daysBefore + "日前")
                .setListener((picker, oldVal, newVal) -> {
                    // A change that arrives while the picker is still scrolling is ignored, so
                    // intermediate values do not update the day count or the hour limit.
                    if (mDayOnScrollListener.getScrollState() == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) notifyDayChanged();
                }, mDayOnScrollListener)
                .setOnActiveListener(this);

        time_picker.setOnActiveListener(this);
        time_picker.setOnTimeChangedListener(this);

        // Applies the mode's hour range for the starting day count before the initial time is
        // shown.
        setHourLimit();

        time_picker.updateTime(mTime.getHour(), mTime.getMinute());


        setText();
    }

    @Override
    public void onActive(PickerView parentView) {

        // The day picker became active, so the time selection is cleared and the day label is
        // highlighted; the overload below does the reverse.
        time_picker.clearSelected();
        text_day.setChecked(true);
        text_time.setChecked(false);
    }
    @Override
    public void onActive(NumberPickerViewAbstract parentView, int minuteIndex) {

        day_picker.clearSelected();

        text_day.setChecked(false);
        text_time.setChecked(true);
    }

    private void notifyDayChanged() {
        // Reads the committed value, then reapplies the hour range for it and refreshes both
        // labels.
        mDaysBefore = day_picker.getValue();
        setHourLimit();
        setText();
    }

    void button_save() {
        // Sends the last committed day count and time; a day value still mid-scroll is not
        // included.
        mOnTimeSetListener.onTimeSet(mDaysBefore, mTime);
    }

    /**
     * Bound as the click handler of layout_content; with an empty body, taps there are taken by
     * that view and do nothing else.
     */
    void layout_content() {
    }

    private void setText() {
        text_day.setText(day_picker.getFormatValue());
        text_time.setText(DateUtils.format(mTime));
    }

    // 当日/前日で選択できる時間帯を制限する
    private void setHourLimit() {
        switch(mMode) {
            case MODE_DEFAULT:
                return;
            case MODE_ONE_DAY_FROM_NOON:
                // With mMaxDays at 1, 0 days before allows hours 0 to 11 and 1 day before allows
                // 12 to 23.
                int minHour = mDaysBefore == mMaxDays ? 12 : 0; // 前日なら
                int maxHour = mDaysBefore == 0 ? 11 : 23; // 当日なら

                time_picker.setHourLimit(minHour, maxHour);
                // When the current hour falls outside, for example 15:30 after switching to the
                // same day, the picker is moved to minHour keeping the minute (0:30).
                if (mTime.getHour() < minHour || mTime.getHour() > maxHour) {
                    time_picker.updateTime(minHour, mTime.getMinute());
                }
                break;
        }
    }
}
