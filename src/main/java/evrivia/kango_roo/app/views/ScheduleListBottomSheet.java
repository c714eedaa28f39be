/*
 * Bottom sheet that lists one date's schedules read-only. It starts on today's date once its views
 * are bound.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;

import evrivia.kango_roo.app.R;

import java.time.LocalDate;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * スケジュールリストボトムシートビュー
 */
@EViewGroup(R.layout.bottom_sheet_schedule_list)
public class ScheduleListBottomSheet extends BottomSheetView {
    @ViewById
    ScheduleListView schedule_list_view;

    public ScheduleListBottomSheet(Context context) {
        super(context);
    }

    public ScheduleListBottomSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScheduleListBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    void calledAfterViews() {
        super.calledAfterViews();

        schedule_list_view.setEditable(false);
        setDate(LocalDate.now());
    }

    public void setDate(LocalDate date) {
        schedule_list_view.bind(date);
        schedule_list_view.resetScrollPosition();
    }

    public void refresh() {
        if (isHidden()) {
            return;
        }
        schedule_list_view.refresh();
    }

    /**
     * Refreshes only when the given date is in the same year and month as the date on display: a
     * change in the displayed month triggers refresh, a change in any other month does nothing.
     * Nothing happens before a date has been shown.
     */
    public void refresh(LocalDate date) {
        LocalDate date1 = schedule_list_view.getDate();
        if (date1 != null && (date1.getYear() == date.getYear() && date1.getMonthValue() == date.getMonthValue())) {
            refresh();
        }
    }
}
