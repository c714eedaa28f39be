package evrivia.kango_roo.app.views.adapters;

import android.content.Context;

import evrivia.kango_roo.app.models.Schedule;
import evrivia.kango_roo.app.models.ScheduleDate;
import evrivia.kango_roo.app.models.Shift;
import evrivia.kango_roo.app.models.Todo;
import evrivia.kango_roo.app.models.comparator.ScheduleComparator;
import evrivia.kango_roo.app.models.externalcalendar.ExCalendarEvent;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListCalendarAdapter extends ScheduleAdapterAbstract {
    private LocalDate mMonth;

    public ListCalendarAdapter(Context context) {
        super(context);
    }

    public LocalDate getMonth() {
        return mMonth;
    }

    public void setItems(LocalDate month, int monthCount, List<Shift> shifts, List<Schedule> schedules, List<ExCalendarEvent> exCalendarEvents, List<Todo> todos) {
        mMonth = month;
        // Last day of the range; for example, a start on the 1st of a 30-day month with monthCount
        // 1 gives day 30.
        LocalDate endDate = month.plusMonths(monthCount).minusDays(1);

        mItems = new ArrayList<>();
        // The bound is inclusive, so there is one ScheduleDate for each day from mMonth through
        // endDate.
        for (int i = 0; i <= mMonth.until(endDate, ChronoUnit.DAYS); i++) {
            mItems.add(new ScheduleDate(mMonth.plusDays(i)));
        }

        // シフトを追加
        mItems.addAll(shifts);

        // スケジュールを複数日に対応
        for (Schedule schedule : schedules) {
            LocalDate startDate = schedule.startDateTime.toLocalDate();
            // A schedule that began before the range is clipped so that it starts on the range's
            // first day.
            if (startDate.compareTo(mMonth) < 0) {
                startDate = mMonth;
            }
            int durationDays = 1;
            if (schedule.endDateTime != null) {
                LocalDate finalEndDate = schedule.endDateTime.toLocalDate();
                // An end at exactly 00:00 on a later day does not count that day; for example, a
                // start on day 3 that ends at 00:00 on day 5 covers days 3 and 4.
                if (!startDate.isEqual(finalEndDate) && schedule.endDateTime.getHour() == 0 && schedule.endDateTime.getMinute() == 0) {
                    finalEndDate = finalEndDate.minusDays(1);
                }
                // A schedule that runs past the range is clipped to endDate.
                if (finalEndDate.compareTo(endDate) > 0) {
                    finalEndDate = endDate;
                }
                // This is an inclusive count: 1 plus the days from the start to the final end.
                // With days 3 to 4 it gives 1 + 1 = 2.
                durationDays += (int) startDate.until(finalEndDate, ChronoUnit.DAYS);
            }
            for (int i = 0; i < durationDays; i++) {
                // Each covered day gets its own clone, so each copy can carry its own date.
                Schedule item = (Schedule) schedule.clone();
                item.setDate(startDate.plusDays(i));
                mItems.add(item);
            }
        }

        // 外部カレンダーを追加
        mItems.addAll(exCalendarEvents);

        // ToDo を追加
        mItems.addAll(todos);

        // 日付順
        Collections.sort(mItems, new ScheduleComparator());
    }

    @Override
    boolean isFirstItem(int position) {
        // A row counts as the first of its day when it is at index 0 or directly follows an item
        // of view type 0.
        return position == 0 || getItemViewType(position - 1) == 0;
    }

    public LocalDate getDate(int position) {
        int p = position;
        // Walks back to the nearest item of view type 0 and returns its date; if there is none, it
        // falls back to mMonth.
        while (p >= 0) {
            if (getItemViewType(p) == 0) {
                return mItems.get(p).getDate();
            }
            p--;
        }
        return mMonth;
    }

    public int getDatePosition(LocalDate date) {
        for (int i = 0; i < mItems.size(); i++) {
            if (getItemViewType(i) == 0 && mItems.get(i).getDate().equals(date)) {
                return i;
            }
        }
        // Falls back to position 0 when no day item matches the date.
        return 0;
    }

}
