package evrivia.kango_roo.app.views.adapters;

import android.content.Context;

import evrivia.kango_roo.app.models.Schedule;
import evrivia.kango_roo.app.models.Shift;
import evrivia.kango_roo.app.models.Todo;
import evrivia.kango_roo.app.models.comparator.ScheduleComparator;
import evrivia.kango_roo.app.models.externalcalendar.ExCalendarEvent;

import java.util.Collections;
import java.util.List;

public class ScheduleAdapter extends ScheduleAdapterAbstract{
    public ScheduleAdapter(Context context) {
        super(context);
    }


    public void setItems(Shift currentShift, List<Schedule> schedules, List<ExCalendarEvent> exCalendars, List<Todo> todos) {
        // Cleared first so each call replaces the previous content; no change notification is sent
        // here.
        mItems.clear();

        if (currentShift != null) {
            mItems.add(currentShift);
        }
        if (schedules != null) {
            mItems.addAll(schedules);
        }
        if (exCalendars != null) {
            mItems.addAll(exCalendars);
        }
        if (todos != null) {
            mItems.addAll(todos);
        }

        Collections.sort(mItems, new ScheduleComparator());
    }

    @Override
    boolean isFirstItem(int position) {
        // Only the top row, position 0, is passed to the views as the first item.
        return position == 0;
    }
}
