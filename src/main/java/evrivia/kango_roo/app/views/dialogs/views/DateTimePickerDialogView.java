/*
 * A dialog body for picking a date and time, a period, a single date, a pair of times or a pair of
 * dates. Each public constructor fixes the mode, the listener and the start/end values.
 * calledAfterViews then has to run once the view fields are assigned: it hides views the mode does
 * not use, registers this view with the picker, calendar and number keyboard, and draws the
 * initial state. Callbacks from those widgets write to either the start fields (mDate1/mTime1) or
 * the end fields (mDate2/mTime2), chosen by mIsStart, and then refresh the other widgets. The save
 * button validates and hands the result to the listener of the current mode.
 */
package evrivia.kango_roo.app.views.dialogs.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.utils.DateUtils;
import evrivia.kango_roo.app.views.base.theme.ThemeTextView;
import evrivia.kango_roo.app.views.base.theme.ThemeView;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DateTimePickerDialogView extends FrameLayout
        implements DatePickerView.OnDateChangedListener,
        TimePickerView.OnTimeChangedListener,
        DateTimePickerView.OnActiveListener,
        NumberKeyboard.OnKeyListener,
        CalendarView.OnDatePickedListener {

    /**
     * Source-only annotation that limits the mode field to the five MODE_ constants below.
     */
    @IntDef({MODE_DATETIME_PERIOD,
            MODE_DATETIME,
            MODE_DATE,
            MODE_TIME,
            MODE_DATE_START_END,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {}
    public static final int MODE_DATETIME_PERIOD = 0;
    public static final int MODE_DATETIME = 1;
    public static final int MODE_DATE = 2;
    public static final int MODE_TIME = 3;
    public static final int MODE_DATE_START_END = 4;
    Button button_clear;
    ViewGroup layout_start_date;
    ThemeTextView text_start_date1;
    ThemeTextView text_start_date2;
    ThemeView view_date_arrow;
    ViewGroup layout_end_date;
    ThemeTextView text_end_date1;
    ThemeTextView text_end_date2;
    View divider1;
    View divider2;
    DateTimePickerView datetime_picker;
    CalendarView calendar;
    NumberKeyboard number_keyboard;

    private @Mode int mMode;
    /**
     * True while the start side is being edited, false for the end side; it decides which pair of
     * fields every picker callback writes to.
     */
    private boolean mIsStart = true;
    private boolean mIsAllday = true;
    /**
     * Picker field that currently has focus; 3 and 4 are the hour and minute fields, the ones fed
     * by the number keyboard.
     */
    private int mActiveField;
    private LocalDate mDate1;
    private LocalTime mTime1;
    private LocalDate mDate2;
    private LocalTime mTime2;
    /**
     * Hour or minute value built up from the digits typed so far; reset whenever the focused field
     * changes.
     */
    private int mInputNumber;
    private OnDateTimePeriodSetListener mOnDateTimePeriodSetListener;
    private OnDateTimeSetListener mOnDateTimeSetListener;
    private OnDateSetListener mOnDateSetListener;
    private OnTimeSetListener mOnTimeSetListener;
    private OnStartEndDateSetListener mOnStartEndDateSetListener;

    DateTimePickerDialogView(Context context) {
        super(context);
    }

    /**
     * Period mode. dateTime1 is dereferenced and must not be null, while a null dateTime2 leaves
     * the end unset. isDateTime1 chooses which side is edited first.
     */
    public DateTimePickerDialogView(
            Context context,
            OnDateTimePeriodSetListener listener,
            LocalDateTime dateTime1,
            LocalDateTime dateTime2,
            boolean isAllday,
            boolean isDateTime1) {

        this(context);

        mMode = MODE_DATETIME_PERIOD;
        mActiveField = 0;
        mOnDateTimePeriodSetListener = listener;

        mDate1 = dateTime1.toLocalDate();
        mTime1 = dateTime1.toLocalTime();
        if (dateTime2 != null) {
            mDate2 = dateTime2.toLocalDate();
            mTime2 = dateTime2.toLocalTime();
        }
        mIsAllday = isAllday;
        mIsStart = isDateTime1;
    }

    public DateTimePickerDialogView(
            Context context,
            OnDateTimeSetListener listener,
            LocalDateTime dateTime1,
            boolean isAllday) {

        this(context);

        mMode = MODE_DATETIME;
        mActiveField = 0;
        mOnDateTimeSetListener = listener;

        mDate1 = dateTime1.toLocalDate();
        mTime1 = dateTime1.toLocalTime();
        mIsAllday = isAllday;
    }

    public DateTimePickerDialogView(
            Context context,
            OnDateSetListener listener,
            LocalDate date) {

        this(context);

        mMode = MODE_DATE;
        mActiveField = 0;
        mOnDateSetListener = listener;
        mDate1 = date;
        mIsAllday = true;
        mIsStart = true;
    }

    /**
     * Time-range mode starts with field 3 focused, so the number keyboard is shown for the hour
     * rather than the calendar.
     */
    public DateTimePickerDialogView(
            Context context,
            OnTimeSetListener listener,
            LocalTime time1,
            LocalTime time2,
            boolean isTime1) {

        this(context);

        mMode = MODE_TIME;
        mActiveField = 3;
        mOnTimeSetListener = listener;
        mTime1 = time1;
        mTime2 = time2;
        mIsAllday = false;
        mIsStart = isTime1;
    }

    public DateTimePickerDialogView(
            Context context,
            OnStartEndDateSetListener listener,
            LocalDate date1,
            LocalDate date2,
            boolean isTime1) {
        this(context);

        mMode = MODE_DATE_START_END;
        mActiveField = 0;
        mOnStartEndDateSetListener = listener;
        mDate1 = date1;
        mDate2 = date2;
        mIsAllday = true;
        mIsStart = isTime1;
    }

    /**
     * Must run after the view fields exist, since every step dereferences them. setDateChecked
     * runs before setText and updatePickers because switching to the end side can fill a missing
     * end date and time that those calls then read.
     */
    void calledAfterViews() {
        // 表示を設定
        switch (mMode) {
            case MODE_DATETIME_PERIOD:
                break;
            case MODE_DATETIME:
                text_start_date1.setVisibility(View.GONE);
                layout_end_date.setVisibility(View.GONE);
                view_date_arrow.setVisibility(View.GONE);
                button_clear.setVisibility(View.GONE);
                break;
            case MODE_DATE:
                text_start_date2.setDrawableLeft(getResources().getDrawable(R.drawable.icon_repeat_end, null));
                text_start_date1.setVisibility(View.GONE);
                layout_end_date.setVisibility(View.GONE);
                view_date_arrow.setVisibility(View.GONE);
                calendar.hideAllday();
                datetime_picker.setMode(1);

                button_clear.setVisibility(View.GONE);
                divider1.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
                break;
            case MODE_TIME:
                text_start_date1.setVisibility(View.GONE);
                text_end_date1.setVisibility(View.GONE);
                datetime_picker.setMode(2);

                button_clear.setVisibility(View.GONE);
                divider1.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
                break;
            case MODE_DATE_START_END:
                calendar.hideAllday();
                datetime_picker.setMode(1);

                button_clear.setVisibility(View.GONE);
                divider1.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
        }

        // With the end block gone, the start block is tied to the parent's right edge and its link
        // to the end block is cleared (-1), so it does not stay anchored to a hidden view.
        if (layout_end_date.getVisibility() == GONE) {
            ((ConstraintLayout.LayoutParams)layout_start_date.getLayoutParams()).rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            ((ConstraintLayout.LayoutParams)layout_start_date.getLayoutParams()).rightToLeft = -1;
        }

        datetime_picker.setOnActiveListener(this);
        datetime_picker.setOnDateChangedListener(this);
        datetime_picker.setOnTimeChangedListener(this);
        calendar.setOnDatePickedListener(this);
        number_keyboard.setOnKeyListener(this);

        setDateChecked(mIsStart);

        setText();

        updatePickers();

        updateCalendar();

        // Only these two modes let all-day be toggled; setAllday also resets the picker mode
        // chosen above from the all-day flag.
        if (mMode == MODE_DATETIME_PERIOD || mMode == MODE_DATETIME) {
            calendar.setAllday(mIsAllday);
            setAllday(mIsAllday);
        }

        datetime_picker.setSelected(mActiveField);
    }

    // --------------------------------------------------
    // region リスナー
    // --------------------------------------------------

    @Override
    public void onActive(int field) {
        // A new focus starts a fresh number, so the first key after focusing replaces the value
        // instead of appending to it.
        mActiveField = field;
        mInputNumber = 0;
        // 時・分の入力中はカレンダーの代わりに数字キーボードを表示
        if (field == 3
                || field == 4) {
            calendar.setVisibility(GONE);
            number_keyboard.setVisibility(VISIBLE);
        } else {
            calendar.setVisibility(VISIBLE);
            number_keyboard.setVisibility(GONE);
        }
    }

    @Override
    public void onDateChanged(int year, int month, int dayOfMonth) {

        LocalDate selectedDate = LocalDate.of(year, month, dayOfMonth);

        // When editing the start, the end moves by the same number of days to keep the span. For
        // example, start 1 Mar and end 3 Mar give period 2, so picking 10 Mar sets the end to 12
        // Mar. A negative period, which is also the -1 returned when there is no end, leaves the
        // end untouched.
        if (mIsStart) {
            long period = getDatePeriod();

            mDate1 = selectedDate;
            if (period >= 0) {
                mDate2 = selectedDate.plusDays(period);
            }
        } else {
            mDate2 = selectedDate;
        }

        // The change came from the picker, so only the texts and the calendar are refreshed, not
        // the pickers.
        setText();

        updateCalendar();
    }

    @Override
    public void onTimeChanged(int hour, int minute) {

        LocalTime selectedTime = LocalTime.of(hour, minute);

        if (mIsStart) {
            // Keeps the span in minutes across the full date-time, so the end date can roll over.
            // For example, start 10:00 and end 11:30 on the same day give 90, and picking 23:00
            // sets the end to 00:30 on the next day.
            long period = getDateTimePeriod();

            mTime1 = selectedTime;
            if (period >= 0) {

                LocalDateTime dateTime2 = LocalDateTime.of(mDate1, selectedTime)
                        .plusMinutes(period);

                mDate2 = dateTime2.toLocalDate();
                mTime2 = dateTime2.toLocalTime();
            }
        } else {
            mTime2 = selectedTime;
        }
        setText();
    }

    @Override
    public void onDateSelected(LocalDate date) {

        // Same shift of the end date as in onDateChanged, but the source here is the calendar, so
        // the pickers are refreshed instead.
        LocalDate selectedDate = date;

        if (mIsStart) {
            long period = getDatePeriod();

            mDate1 = selectedDate;
            if (period >= 0) {
                mDate2 = selectedDate.plusDays(period);
            }
        } else {
            mDate2 = selectedDate;
        }

        updatePickers();
    }

    @Override
    public void onAlldayChanged(boolean isAllday) {
        setAllday(isAllday);
    }

    @Override
    public void onKey(int value) {

        // Appends the key as a new lowest digit: after 1 has been typed, pressing 5 gives 15.
        int number = 0;
        number += mInputNumber * 10;
        number += value;

        switch (mActiveField) {
            case 3:
                datetime_picker.updateHour(number);
                // The hour is read back from the picker, so the next digit builds on the value the
                // picker actually kept. At 3 or more, any further digit would give at least 30,
                // which is past a valid hour, so focus jumps to the minute field.
                mInputNumber = datetime_picker.getHour();
                if (mInputNumber >= 3) {
                    datetime_picker.setSelected(4);
                }
                break;
            case 4:
                datetime_picker.updateMinute(number);
                // Likewise, a minute of 10 or more cannot take another digit, so the selection is
                // cleared and typing ends.
                mInputNumber = datetime_picker.getMinute();
                if (mInputNumber >= 10) {
                    datetime_picker.clearSelected();
                }
                break;
        }
    }

    // endregion

    // --------------------------------------------------
    // region クリック
    // --------------------------------------------------

    void onButtonClick(View v) {

        // Validation runs before either button is handled, so an invalid range also blocks the
        // clear button.
        if (!validate()) {
            return;
        }

        switch (v.getId()) {
            case R.id.button_save:
                switch (mMode) {
                    case MODE_DATETIME_PERIOD:
                        if (mOnDateTimePeriodSetListener != null) {

                            // The end is passed as null when either its date or its time is unset.
                            LocalDateTime dateTime2 = null;
                            if (mDate2 != null && mTime2 != null) {
                                dateTime2 = LocalDateTime.of(mDate2, mTime2);
                            }
                            mOnDateTimePeriodSetListener.onDateTimeSet(
                                    LocalDateTime.of(mDate1, mTime1),
                                    dateTime2, mIsAllday);
                        }
                        break;
                    case MODE_DATETIME:
                        if (mOnDateTimeSetListener != null) {
                            mOnDateTimeSetListener.onDateTimeSet(
                                    LocalDateTime.of(mDate1, mTime1), mIsAllday);
                        }
                        break;
                    case MODE_DATE:
                        if (mOnDateSetListener != null) {
                            mOnDateSetListener.onDateSet(mDate1);
                        }
                        break;
                    case MODE_TIME:
                        if (mOnTimeSetListener != null) {
                            mOnTimeSetListener.onTimeSet(mTime1, mTime2);
                        }
                        break;
                    case MODE_DATE_START_END:
                        if (mOnStartEndDateSetListener != null) {
                            mOnStartEndDateSetListener.onDateSet(mDate1, mDate2);
                        }
                        break;
                }
                break;
            case R.id.button_clear:

                // Dropping the end and switching back to the start side lets setDateChecked leave
                // the end empty. The end placeholders then appear in setText.
                mDate2 = null;
                mTime2 = null;

                setDateChecked(true);

                setText();

                updatePickers();

                updateCalendar();

                break;
        }
    }

    void onDateClick(View v) {

        // Tapping the start block edits the start side; any other date block edits the end side,
        // which is then filled with defaults if empty.
        setDateChecked(v.getId() == R.id.layout_start_date);

        updatePickers();

        updateCalendar();
    }

    // endregion

    // --------------------------------------------------
    // region 更新
    // --------------------------------------------------

    void setText() {
        // Fills the text views for the current mode. In period mode, all-day shows year plus
        // month/day, while timed shows full date plus hour:minute.
        switch (mMode) {
            case MODE_DATETIME_PERIOD:
                LocalDateTime start = LocalDateTime.of(mDate1, mTime1);

                LocalDateTime end = null;
                if (mDate2 != null && mTime2 != null) {
                    end = LocalDateTime.of(mDate2, mTime2);
                }

                text_start_date1.setText(DateUtils.format(start, mIsAllday ? DateUtils.DateTimePattern.DATE_YYYY : DateUtils.DateTimePattern.DATE_YYYYMMDDE));
                text_start_date2.setText(DateUtils.format(start, mIsAllday ? DateUtils.DateTimePattern.DATE_MMDDE : DateUtils.DateTimePattern.TIME_HHMM));
                if (end != null) {
                    text_end_date1.setText(DateUtils.format(end, mIsAllday ? DateUtils.DateTimePattern.DATE_YYYY : DateUtils.DateTimePattern.DATE_YYYYMMDDE));
                    text_end_date2.setText(DateUtils.format(end, mIsAllday ? DateUtils.DateTimePattern.DATE_MMDDE : DateUtils.DateTimePattern.TIME_HHMM));
                } else {
                    // Without an end, dashes are shown. In timed mode the date line repeats the
                    // start's date and only the time is dashed.
                    text_end_date1.setText(mIsAllday ? "----" : DateUtils.format(start, DateUtils.DateTimePattern.DATE_YYYYMMDDE));
                    text_end_date2.setText(mIsAllday ? "--/--" : "--:--");
                }
                break;
            case MODE_DATETIME:
                LocalDateTime dateTime = LocalDateTime.of(mDate1, mTime1);
                text_start_date2.setText(DateUtils.format(dateTime, mIsAllday ? DateUtils.DateTimePattern.DATE_YYYYMMDDE : DateUtils.DateTimePattern.DATE_YYYYMMDDEHHMM));
                break;
            case MODE_DATE:
                text_start_date2.setText(DateUtils.format(mDate1, DateUtils.DateTimePattern.DATE_YYYYMMDDE.getPattern()));
                break;
            case MODE_TIME:
                text_start_date2.setText(DateUtils.format(mTime1));
                text_end_date2.setText(DateUtils.format(mTime2));
                break;
            case MODE_DATE_START_END:
                text_start_date1.setText(DateUtils.format(mDate1, DateUtils.DateTimePattern.DATE_YYYY.getPattern()));
                text_start_date2.setText(DateUtils.format(mDate1, DateUtils.DateTimePattern.DATE_MMDDE.getPattern()));
                text_end_date1.setText(DateUtils.format(mDate2, DateUtils.DateTimePattern.DATE_YYYY.getPattern()));
                text_end_date2.setText(DateUtils.format(mDate2, DateUtils.DateTimePattern.DATE_MMDDE.getPattern()));
                break;
        }
    }

    /**
     * Keeps the flag, the texts and the picker mode in step; the picker gets mode 1 for all-day
     * and 0 otherwise.
     */
    private void setAllday(boolean isAllday) {
        mIsAllday = isAllday;
        setText();
        setDateTimePickerMode();
    }

    private void setDateTimePickerMode() {
        datetime_picker.setMode(mIsAllday ? 1 : 0);
    }

    /**
     * Also controls the clear button, which is only enabled while the end side is active.
     */
    private void setDateChecked(boolean isStart) {
        mIsStart = isStart;

        if (mIsStart) {
            button_clear.setEnabled(false);

            text_start_date1.setChecked(true);
            text_start_date2.setChecked(true);
            text_end_date1.setChecked(false);
            text_end_date2.setChecked(false);
        } else {
            button_clear.setEnabled(true);

            text_start_date1.setChecked(false);
            text_start_date2.setChecked(false);
            text_end_date1.setChecked(true);
            text_end_date2.setChecked(true);

            // An empty end defaults to the start date, or to today when there is no start date.
            if (mDate2 == null) {
                mDate2 = (mDate1 != null) ? mDate1 : LocalDate.now();
            }

            // An empty end time defaults to one hour after the start, for example 09:30 gives
            // 10:30, or to the current time when there is no start time.
            if (mTime2 == null) {
                mTime2 = (mTime1 != null) ? mTime1.plusHours(1) : LocalTime.now();
            }
        }

        // Marks the arrow whenever an end part exists. Since choosing the end side fills both
        // parts, the arrow can only be unmarked while the start side is active.
        view_date_arrow.setChecked(mDate2 != null || mTime2 != null);
    }

    private void updatePickers() {
        if (mIsStart) {
            updatePickers(mDate1, mTime1);
        } else {
            updatePickers(mDate2, mTime2);
        }
    }

    /**
     * Null parts are skipped, so the picker keeps its previous date or time for a missing value.
     */
    private void updatePickers(LocalDate date, LocalTime time) {
        if (date != null) {
            datetime_picker.updateDate(date.getYear(), date.getMonthValue(), date.getDayOfMonth());
        }
        if (time != null) {
            datetime_picker.updateTime(time.getHour(), time.getMinute());
        }
    }

    private void updateCalendar() {
        // The time-range mode has no dates to show on the calendar.
        if (mMode == MODE_TIME) {
            return;
        }

        calendar.selectAndScroll(mIsStart ? mDate1 : mDate2);
    }

    // endregion

    private boolean validate() {

        boolean isValid = true;

        switch (mMode) {
            case MODE_DATETIME_PERIOD:

                // Only period and date-range modes are checked, and only when an end exists. Start
                // equal to end passes; only a start strictly after the end fails.
                if (mDate2 != null && mTime2 != null) {
                    isValid = !LocalDateTime.of(mDate1, mTime1).isAfter(LocalDateTime.of(mDate2, mTime2));
                }
                break;
            case MODE_DATE_START_END:
                if (mDate2 != null) {
                    isValid = !(mDate1.isAfter(mDate2));
                }
                break;
        }

        // On failure an error dialog is shown and false stops the save, so no listener is called.
        if (!isValid) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(), R.style.MyErrorDialogStyle);
            dialogBuilder.setIconAttribute(android.R.attr.alertDialogIcon)
                    .setTitle(R.string.dialog_title_validate)
                    .setMessage((mMode == MODE_DATETIME_PERIOD) ? R.string.datetime_dialog_err_datetime : R.string.datetime_dialog_err_date)
                    .setPositiveButton("OK", null);
            dialogBuilder.create().show();
        }

        return isValid;
    }

    /**
     * Whole days from start to end, negative when the end is earlier. The -1 for a missing date
     * shares the negative range, and callers treat any negative value as "do not shift the end".
     */
    private long getDatePeriod() {
        if (mDate1 != null && mDate2 != null) {
            return ChronoUnit.DAYS.between(mDate1, mDate2);
        }
        return -1;
    }

    /**
     * Minutes from the start date-time to the end date-time, or -1 when any of the four parts is
     * missing.
     */
    private long getDateTimePeriod() {
        if (mDate1 != null && mTime1 != null && mDate2 != null && mTime2 != null) {
            return ChronoUnit.MINUTES.between(LocalDateTime.of(mDate1, mTime1), LocalDateTime.of(mDate2, mTime2));
        }
        return -1;
    }

    // --------------------------------------------------
    // region InnerClass
    // --------------------------------------------------

    public interface OnDateTimePeriodSetListener {
        /**
         * endTime is null when no end was set; isAllday carries the flag as it was at save time.
         */
        void onDateTimeSet(LocalDateTime startTime, LocalDateTime endTime, boolean isAllday);
    }

    public interface OnDateTimeSetListener {
        void onDateTimeSet(LocalDateTime dateTime, boolean isAllday);
    }

    public interface OnDateSetListener {
        void onDateSet(LocalDate date);
    }

    public interface OnTimeSetListener {
        /**
         * Receives the start and end times of time-range mode.
         */
        void onTimeSet(LocalTime startTime, LocalTime endTime);
    }

    public interface OnStartEndDateSetListener {
        /**
         * Receives the start and end dates of date-range mode; validation has already ensured the
         * start is not after the end when an end exists.
         */
        void onDateSet(LocalDate startDate, LocalDate endDate);
    }

    // endregion
}
