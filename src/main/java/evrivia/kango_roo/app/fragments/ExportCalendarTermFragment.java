/*
 * Lets the user export shifts and schedules in a date range to one or more chosen external
 * calendars. calledAfterViews starts the range on the current month. The calendar row opens
 * CalendarChoiceDialogFragment, which reports back through onCalendarSelected, and the date views
 * open DateTimeDialogFragment, which reports back through onDateSet. action_save validates, reads
 * shifts and schedules from SQLHelper and passes them to ExCalendarHelper.export. The outcome
 * returns as a sticky ExportTaskStickyEvent, which shows a message and then navigates back.
 */
package evrivia.kango_roo.app.fragments;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.activities.BaseActivity;
import evrivia.kango_roo.app.managers.ExCalendarHelper;
import evrivia.kango_roo.app.models.ExSchedule;
import evrivia.kango_roo.app.models.ExShift;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.externalcalendar.ExCalendar;
import evrivia.kango_roo.app.utils.DateUtils;
import evrivia.kango_roo.app.views.base.theme.ThemeMultiTextArrow;
import evrivia.kango_roo.app.views.base.theme.ThemeTextToggleButton;
import evrivia.kango_roo.app.views.base.theme.ThemeView;
import evrivia.kango_roo.app.views.dialogs.CalendarChoiceDialogFragment;
import evrivia.kango_roo.app.views.dialogs.CalendarChoiceDialogFragment_;
import evrivia.kango_roo.app.views.dialogs.DateTimeDialogFragment;
import evrivia.kango_roo.app.views.dialogs.DateTimeDialogFragment_;
import evrivia.kango_roo.app.views.dialogs.views.DateTimePickerDialogView;

import java.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExportCalendarTermFragment
    extends BaseFragmentAbstract
    implements DateTimePickerDialogView.OnStartEndDateSetListener,
    CalendarChoiceDialogFragment.OnCalendarSelectedListener
{
    public static final String TAG = ExportCalendarTermFragment.class.getSimpleName();

    ThemeMultiTextArrow text_calendar;

    TextView text_start_date1;

    TextView text_start_date2;

    TextView text_end_date1;

    TextView text_end_date2;

    ThemeView view_date_arrow;

    ThemeTextToggleButton toggle_holiday;

    /**
     * Null until the first onCalendarSelected call; validate rejects null or empty before any
     * export.
     */
    private long[] mCalendarIds;

    private LocalDate mStartDate;

    private LocalDate mEndDate;

    @Override
    void setToolBar() {
        setToolBarTitle(R.string.export_calendar_term_title);
        setToolBarButton(BaseActivity.TypeMenu.CANCEL,
                BaseActivity.TypeMenu.SAVE);
    }

    @Override
    void calledAfterViews() {
        // The range covers the whole current month inclusive: day 1 to day 30 in a 30-day month,
        // or day 1 to day 29 for February in a leap year.
        mStartDate = LocalDate.now().withDayOfMonth(1);
        mEndDate = mStartDate.withDayOfMonth(mStartDate.lengthOfMonth());

        setStartEndDateText();

        // With the toggle unchecked, getExShifts receives true as its third argument, because
        // action_save passes the negated state.
        toggle_holiday.setChecked(false);
    }

    @Override
    void action_save() {
        if (!validate())
            return;

        // onEventMainThread later calls dismissLoadingDialog when the export result arrives.
        showSavingDialog();

        NsCalendarApplication.setExporting(true);
        List<ExShift> exShifts = SQLHelper.getInstance().getExShifts(
                mStartDate,
                mEndDate,
                !toggle_holiday.isChecked());
        List<ExSchedule> exSchedules = SQLHelper.getInstance().getExSchedules(mStartDate, mEndDate);
        // No result is returned here; success or failure comes back through ExportTaskStickyEvent,
        // handled in onEventMainThread.
        ExCalendarHelper.export(mCalendarIds, mStartDate, mEndDate, exShifts, exSchedules);
    }

    /**
     * Sticky delivery means an event posted while this fragment is not registered still reaches it
     * on registration; MAIN runs the handler on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(ExCalendarHelper.ExportTaskStickyEvent event) {
        // Removing the sticky event stops it from being delivered again to a later registration,
        // which would otherwise show a stale result message.
        EventBus.getDefault().removeStickyEvent(ExCalendarHelper.ExportTaskStickyEvent.class);
        dismissLoadingDialog();
        showMessageDialog(
                R.string.dialog_title_empty,
                event.result ? R.string.export_calendar_msg_finish : R.string.export_calendar_msg_err,
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Posting to a Handler defers back() until the dismiss callback has
                        // returned rather than navigating from inside it.
                        new Handler().post(ExportCalendarTermFragment.this::back);
                    }
                });
    }

    void text_calendar() {
        // The current selection, null on first use, is passed so the dialog can start from it.
        CalendarChoiceDialogFragment dialogFragment =
                CalendarChoiceDialogFragment_
                .builder()
                .mArgSelectedCalendars(mCalendarIds)
                .build();
        // The target fragment is how the dialog finds this fragment to call onCalendarSelected.
        dialogFragment.setTargetFragment(this, 0);
        // The cast assumes the fragment's context is an AppCompatActivity; any other host throws
        // ClassCastException.
        dialogFragment.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), null);
    }

    @Override
    public void onCalendarSelected(List<ExCalendar> calendars) {
        List<String> values = new ArrayList<>();
        // The array is rebuilt on every callback, so an empty list leaves a zero-length array,
        // unchecks the row and makes validate fail.
        mCalendarIds = new long[calendars.size()];

        for (int i = 0; i < calendars.size(); i++) {
            values.add(calendars.get(i).title);
            mCalendarIds[i] = calendars.get(i).id;
        }

        text_calendar.setChecked(mCalendarIds.length > 0);
        text_calendar.setValues(values);
    }

    private void setStartEndDateText() {
        // Each date is split across two views, one formatted with DATE_YYYY and one with
        // DATE_MMDDE.
        text_start_date1.setText(DateUtils.format(mStartDate, DateUtils.DateTimePattern.DATE_YYYY.getPattern()));
        text_start_date2.setText(DateUtils.format(mStartDate, DateUtils.DateTimePattern.DATE_MMDDE.getPattern()));
        text_end_date1.setText(DateUtils.format(mEndDate, DateUtils.DateTimePattern.DATE_YYYY.getPattern()));
        text_end_date2.setText(DateUtils.format(mEndDate, DateUtils.DateTimePattern.DATE_MMDDE.getPattern()));
    }

    void text_date(View v) {
        // Either start view opens the dialog in start mode; any other view, meaning the two end
        // views, opens it in end mode. Both current dates are passed either way.
        boolean isStart = v.getId() == R.id.text_start_date1 || v.getId() == R.id.text_start_date2;
        DateTimeDialogFragment dateTimeDialogFragment =
                DateTimeDialogFragment_.builder()
                .mArgDateTime(new DateTimeDialogFragment.DateTime(
                        mStartDate,
                        mEndDate,
                        isStart))
                .build();
        dateTimeDialogFragment.setTargetFragment(this, 0);
        dateTimeDialogFragment
                .show(((AppCompatActivity) getContext()).getSupportFragmentManager(), null);
    }

    @Override
    public void onDateSet(LocalDate startDate, LocalDate endDate) {
        // The dialog returns both dates, so both fields are replaced together before the text is
        // redrawn.
        mStartDate = startDate;
        mEndDate = endDate;
        setStartEndDateText();
    }

    /**
     * Only the calendar selection is checked; the dates are always set because calledAfterViews
     * fills them.
     */
    private boolean validate() {
        if (mCalendarIds == null
                || mCalendarIds.length == 0) {
            showMessageDialog(R.string.dialog_title_validate, R.string.dialog_msg_err_export_calendar);
            return false;
        }

        return true;
    }
}
