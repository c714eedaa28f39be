/*
 * Orders schedules by start date, then puts personal to-dos last and external birthdays just
 * before them. Shared schedules tie with each other, and other pairs order by all-day first, then
 * start time, then end time. Unlike the icon comparator, this one puts birthdays after ordinary
 * events.
 */
package evrivia.kango_roo.app.models.comparator;

import evrivia.kango_roo.app.models.CalendarSchedule;
import evrivia.kango_roo.app.models.CalendarTodo;
import evrivia.kango_roo.app.models.ScheduleInterface;
import evrivia.kango_roo.app.models.externalcalendar.ExCalendarEvent;

import java.util.Comparator;

/**
・第1優先：開始日 [以下は同一日の場合のみ]
・第2優先：All-day のものを優先
・第3優先：start_datetime が早いものを優先
・第4優先：重複している場合、end_datetime が早いものを優先
 */
public class ScheduleExceptShiftComparator implements Comparator<ScheduleInterface> {
    @Override
    public int compare(ScheduleInterface s1, ScheduleInterface s2) {
        // Every later step runs only when both start dates are the same day.
        if (!s1.getStartDate().isEqual(s2.getStartDate())) {
            return s1.getStartDate().compareTo(s2.getStartDate());
        }

        // 予定種別：個人TODO
        if (s1 instanceof CalendarTodo && s2 instanceof CalendarTodo) {
            return 0;
        }
        if (s1 instanceof CalendarTodo) {
            return 1;
        }
        if (s2 instanceof CalendarTodo) {
            return -1;
        }

        // 予定種別：外部カレンダーの誕生日
        if ((s1 instanceof ExCalendarEvent) && ((ExCalendarEvent) s1).isBirthday()) {
            // A birthday against another birthday ties; against any non-to-do item it goes after.
            return ((s2 instanceof ExCalendarEvent) && ((ExCalendarEvent) s2).isBirthday()) ? 0 : 1;
        }
        if ((s2 instanceof ExCalendarEvent) && ((ExCalendarEvent) s2).isBirthday()) {
            return -1;
        }

        // 共有予定同士は同順
        if ((s1 instanceof CalendarSchedule) && (s2 instanceof CalendarSchedule)) {
            return 0;
        }

        // 同日の場合、All-dayを優先
        if (s1.getStartDate().isEqual(s2.getStartDate()) && s1.isAllday() != s2.isAllday()) {
            return s1.isAllday() ? -1 : 1;
        }

        // The sign test on the long difference avoids overflow; for example, starts of 1,000 ms
        // and 4,000 ms give -3,000, so -1.
        long diff = s1.getStartTimeMillis() - s2.getStartTimeMillis();
        if (diff != 0) {
            return diff < 0 ? -1 : 1;
        }

        diff = s1.getEndTimeMillis() - s2.getEndTimeMillis();
        if (diff != 0) {
            return diff < 0 ? -1 : 1;
        }

        return 0;
    }
}
