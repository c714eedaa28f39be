/*
 * Orders schedules that share a day for icon display. Shared CalendarSchedule items come first and
 * personal CalendarTodo items come last. Birthday ExCalendarEvent items come ahead of the rest,
 * and the checks run in that order, so type beats birthday status.
 */
package evrivia.kango_roo.app.models.comparator;

import evrivia.kango_roo.app.models.CalendarSchedule;
import evrivia.kango_roo.app.models.CalendarTodo;
import evrivia.kango_roo.app.models.ScheduleInterface;
import evrivia.kango_roo.app.models.externalcalendar.ExCalendarEvent;

import java.util.Comparator;

public class IconScheduleExceptShiftComparator implements Comparator<ScheduleInterface> {
    @Override
    public int compare(ScheduleInterface s1, ScheduleInterface s2) {
        // 共有予定は優先
        if (s1 instanceof CalendarSchedule && s2 instanceof CalendarSchedule) {
            return 0;
        }
        if (s1 instanceof CalendarSchedule) {
            return -1;
        }
        if (s2 instanceof CalendarSchedule) {
            return 1;
        }

        // 個人TODOは後ろにする
        if (s1 instanceof CalendarTodo && s2 instanceof CalendarTodo) {
            return 0;
        }
        if (s1 instanceof CalendarTodo) {
            return 1;
        }
        if (s2 instanceof CalendarTodo) {
            return -1;
        }

        // 誕生日の予定は優先
        if (s1 instanceof ExCalendarEvent && ((ExCalendarEvent) s1).isBirthday()
                && s2 instanceof ExCalendarEvent && ((ExCalendarEvent) s2).isBirthday()) {
            return 0;
        }

        if (s1 instanceof ExCalendarEvent && ((ExCalendarEvent) s1).isBirthday()) {
            return -1;
        }
        if (s2 instanceof ExCalendarEvent && ((ExCalendarEvent) s2).isBirthday()) {
            return 1;
        }

        // Items of the same rank are returned as equal, so a stable sort keeps their input order.
        return 0;
    }
}
