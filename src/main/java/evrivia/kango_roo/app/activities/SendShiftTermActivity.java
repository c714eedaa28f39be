/*
 * Shows the shifts for a chosen date range as text and shares that text. calledAfterViews2 sets
 * the range to the current month and fills the date labels and shift list. Tapping a date opens a
 * DateTimeDialogFragment whose result comes back through onDateSet, which redraws everything.
 * action_send offers choices, and the chosen index picks the share path. getShiftsStr builds the
 * text for both display and sharing, querying SQLHelper anew on each call.
 */
package evrivia.kango_roo.app.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.ExShift;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.utils.DateUtils;
import evrivia.kango_roo.app.views.dialogs.DateTimeDialogFragment;
import evrivia.kango_roo.app.views.dialogs.DateTimeDialogFragment_;
import evrivia.kango_roo.app.views.dialogs.views.DateTimePickerDialogView;

import java.time.LocalDate;
import java.time.Month;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.ViewById;

public class SendShiftTermActivity extends BaseActivity implements DateTimePickerDialogView.OnStartEndDateSetListener {

    /**
     * Both ends are inclusive in the daily walk of getShiftsStr.
     */
    private LocalDate mStartDate;
    private LocalDate mEndDate;

    @ViewById(R.id.text_shift)
    TextView text_shift;
    @ViewById(R.id.text_start_date1)
    TextView text_start_date1;
    @ViewById(R.id.text_start_date2)
    TextView text_start_date2;
    @ViewById(R.id.text_end_date1)
    TextView text_end_date1;
    @ViewById(R.id.text_end_date2)
    TextView text_end_date2;

    @Override
    protected void calledAfterViews() {
        setToolBarButton(
                TypeMenu.CANCEL,
                TypeMenu.SEND
        );
    }

    @Override
    protected void calledAfterViews2() {
        setToolBarTitle(R.string.send_shift_term);

        // Default range covers the whole current month: in a 30-day month the start is day 1 and
        // the end is day 30.
        mStartDate = LocalDate.now().withDayOfMonth(1);
        mEndDate = mStartDate.withDayOfMonth(mStartDate.lengthOfMonth());

        setDate();
        text_shift.setText(getShiftsStr());
    }

    private void setDate() {
        text_start_date1.setText(DateUtils.format(this.mStartDate, DateUtils.DateTimePattern.DATE_YYYY.getPattern()));
        text_start_date2.setText(DateUtils.format(this.mStartDate, DateUtils.DateTimePattern.DATE_MMDDE.getPattern()));
        text_end_date1.setText(DateUtils.format(this.mEndDate, DateUtils.DateTimePattern.DATE_YYYY.getPattern()));
        text_end_date2.setText(DateUtils.format(this.mEndDate, DateUtils.DateTimePattern.DATE_MMDDE.getPattern()));
    }

    private String getShiftsStr() {
        // An inverted range yields null instead of any text.
        if(mEndDate.compareTo(mStartDate) < 0) {
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder();
        // Heading for the first month; lines are separated by "\n\r" throughout.
        stringBuilder.append(DateUtils.format(mStartDate, "yyyy年MM月"));
        stringBuilder.append("\n\r");

        List<ExShift> exShifts =  SQLHelper.getInstance().getExShifts(mStartDate, mEndDate);
        // Shifts come ordered by date, so walk the days and the list side by side
        LocalDate date = mStartDate;
        Month month = date.getMonth();
        // c indexes exShifts and advances only when the current day matches the shift at c, so
        // each listed shift is printed at most once.
        for(int c = 0; date.compareTo(this.mEndDate) <= 0; date = date.plusDays(1)) {

            // A month change inserts a blank line and a new year-month heading; a range from the
            // 28th to the 3rd of the next month gets two headings.
            if (!month.equals(date.getMonth())) {
                String str = DateUtils.format(date, "yyyy年MM月");
                stringBuilder.append("\n\r");
                stringBuilder.append(str);
                stringBuilder.append("\n\r");
            }

            month = date.getMonth();
            stringBuilder.append(DateUtils.format(date, "dd日(E)"));

            if (c < exShifts.size() && date.equals(exShifts.get(c).shiftDate)) {
                ExShift eventShift = exShifts.get(c);
                stringBuilder.append(eventShift.dispName);

                // All-day shifts show only their name; others add start and end times joined by
                // "～".
                if (!eventShift.isAllday) {
                    stringBuilder.append(" ");
                    stringBuilder.append(eventShift.workTimeStart);
                    stringBuilder.append("～");
                    stringBuilder.append(eventShift.workTimeEnd);
                }
                c++;
            }

            stringBuilder.append("\n\r");
        }
        return stringBuilder.toString();
    }

    @Click({R.id.text_start_date1, R.id.text_start_date2, R.id.text_end_date1, R.id.text_end_date2})
    void text_date(View button) {
        // The tapped label decides which end of the range the dialog treats as the one being
        // edited.
        boolean isStartDate = button.getId() == R.id.text_start_date1 || button.getId() == R.id.text_start_date2;
        DateTimeDialogFragment dialogFragment = DateTimeDialogFragment_.builder().mArgDateTime(new DateTimeDialogFragment.DateTime(mStartDate, mEndDate, isStartDate)).build();
        dialogFragment.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onDateSet(LocalDate startDate, LocalDate endDate) {
        this.mStartDate = startDate;
        this.mEndDate = endDate;

        setDate();
        text_shift.setText(getShiftsStr());
    }

    @Override
    void action_send() {
        // The tapped item's index becomes the share type.
        new AlertDialog.Builder(this).setItems(R.array.send_shift, (dialogInterface, i) -> {
            share(i);
        }).create().show();
    }

    private void share(int type) {
        Intent intent;
        // Index 0 opens a general chooser with a subject built from both dates. Any other index
        // targets one fixed package, adds a fixed store-page URL to the text and sets no subject.
        if (type == 0) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, getShiftsStr());
            String date1 = DateUtils.format(this.mStartDate, DateUtils.DateTimePattern.DATE_YYYYMMDD.getPattern());
            String date2 = DateUtils.format(this.mEndDate, DateUtils.DateTimePattern.DATE_YYYYMMDD.getPattern());
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.send_shift_title, date1, date2));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(Intent.createChooser(intent, getString(R.string.send_shift)));
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage("jp.naver.line.android");
            intent.putExtra(Intent.EXTRA_TEXT, getShiftsStr() + "\n\r" + "https://play.google.com/store/apps/details?id=evrivia.kango_roo.app&hl=ja");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(Intent.createChooser(intent, getString(R.string.send_shift)));
        }
    }
}
