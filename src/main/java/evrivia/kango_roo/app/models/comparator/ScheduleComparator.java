/*
 * Sorts mixed list rows, first by getDate and then by type: ScheduleDate rows first, then Shift
 * rows, then schedules. Among schedules, birthdays go last, then all-day items come before timed
 * ones when start dates match, then earlier start time and then earlier end time win. Rows that
 * are not ScheduleInterface and reach the end compare as equal.
 */
package evrivia.kango_roo.app.models.comparator;

import evrivia.kango_roo.app.models.ListDataInterface;
import evrivia.kango_roo.app.models.ScheduleDate;
import evrivia.kango_roo.app.models.ScheduleInterface;
import evrivia.kango_roo.app.models.Shift;
import evrivia.kango_roo.app.models.externalcalendar.ExCalendarEvent;

import java.util.Comparator;

/**
・第1優先：日付
・ScheduleDateレコード・Shiftレコードは最優先で表示。先頭：ScheduleDate、その後：Shift、その後：Schedule。
・第2優先：All-day のものを優先
・第3優先：start_datetime が早いものを優先
・第4優先：重複している場合、end_datetime が早いものを優先
 */
public class ScheduleComparator implements Comparator<ListDataInterface> {
    @Override
    public int compare(ListDataInterface s1, ListDataInterface s2) {
        // isEqual compares only the calendar date, so rows on the same day always fall through to
        // the type rules.
        if (!s1.getDate().isEqual(s2.getDate())) {
            // 最大の優先順位は日付
            return s1.getDate().compareTo(s2.getDate());
        }

        // ScheduleDate, Shift レコードを最優先

        if (s1 instanceof ScheduleDate) {
            return -1;
        }
        if (s2 instanceof ScheduleDate) {
            return 1;
        }

        if (s1 instanceof Shift) {
            return -1;
        }
        if (s2 instanceof Shift) {
            return 1;
        }

        // Schedule, ExSchedule の処理
        if (s1 instanceof ScheduleInterface && s2 instanceof ScheduleInterface) {
            // 誕生日の予定は優先順位が低くなるようにする
            boolean birthday1 = (s1 instanceof ExCalendarEvent) && ((ExCalendarEvent) s1).isBirthday();
            boolean birthday2 = (s2 instanceof ExCalendarEvent) && ((ExCalendarEvent) s2).isBirthday();
            if (birthday1 != birthday2) {
                return birthday1 ? 1 : -1;
            }

            ScheduleInterface p1 = (ScheduleInterface) s1;
            ScheduleInterface p2 = (ScheduleInterface) s2;

            // 同日の場合、All-dayを優先
            if (p1.getStartDate().isEqual(p2.getStartDate()) && p1.isAllday() != p2.isAllday()) {
                return p1.isAllday() ? -1 : 1;
            }

            // Comparing the sign of the long difference avoids an int cast, which would wrap for
            // gaps above about 24.8 days (2,147,483,647 ms).
            long diff = p1.getStartTimeMillis() - p2.getStartTimeMillis();
            if (diff != 0) {
                return diff < 0 ? -1 : 1;
            }

            diff = p1.getEndTimeMillis() - p2.getEndTimeMillis();
            if (diff != 0) {
                return diff < 0 ? -1 : 1;
            }
        }

        return 0;
    }
}
