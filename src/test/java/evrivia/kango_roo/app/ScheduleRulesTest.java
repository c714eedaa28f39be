/*
 * Checks RepeatRules in both directions between the integer and string columns a schedule stores
 * and RFC 5545 recurrence rules, then checks SQLHelper on real rows. The SQLHelper checks cover
 * how repeating schedules expand into rows of schedule_instances, which days a schedule is found
 * on, the calendar titles, the alerts, and editing, deleting and splitting through an instance id.
 * The helpers at the end insert rows the way the edit screen saves them and read instance start
 * days directly from schedule_instances. SQLHelper.getSchedules returns model rows with public
 * fields; getSchedule(instanceId) returns the editable Schedule with setters.
 */
package evrivia.kango_roo.app;

import evrivia.kango_roo.app.models.CalendarSchedule;
import evrivia.kango_roo.app.models.RepeatRules;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.ScheduleAlertDetail;

import org.dmfs.rfc5545.recur.RecurrenceRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the schedule screens rest on: repeat rules, their instances, and the schedule queries. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleRulesTest {

    @Test
    public void repeatRulesGoToTheStoredColumnsAndBack() throws Exception {
        LocalDate until = LocalDate.of(2027, 3, 31);
        // Weekly on Monday and Wednesday (1 = Sunday).
        RecurrenceRule weekly = RepeatRules.parse(1, new int[]{2, 4}, null, 2, until);
        // The interval of 2 appears as INTERVAL=2, and the end date is written date-only as
        // UNTIL=20270331.
        assertEquals("FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE;UNTIL=20270331", weekly.toString());
        assertEquals(Integer.valueOf(1), RepeatRules.getFrequency(weekly));
        assertEquals("2,4", RepeatRules.getDays(weekly));
        // A weekly rule built with a null week number reads back as week number 0.
        assertEquals(Integer.valueOf(0), RepeatRules.getWeekNumber(weekly));
        assertEquals("2027-03-31", RepeatRules.getRepeatEndDate(weekly));
        // Stored in a schedule and read back as the edit screen does, both weekdays stay.
        Schedule schedule = new Schedule();
        schedule.setFrequency(RepeatRules.getFrequency(weekly));
        schedule.setDays(RepeatRules.getDays(weekly));
        schedule.setWeekNumber(RepeatRules.getWeekNumber(weekly));
        schedule.setInterval(RepeatRules.getInterval(weekly));
        schedule.setRepeatEndDate(RepeatRules.getRepeatEndDate(weekly));
        // Round trip: getDayArray turns the stored "2,4" back into {2, 4}, so rebuilding the rule
        // from the columns gives the same string.
        assertEquals(weekly.toString(), RepeatRules.parse(schedule.getFrequency(), schedule.getDayArray(),
                schedule.getWeekNumber(), schedule.getInterval(), schedule.getRepeatEndLocalDate()).toString());
        // Monthly on the second Tuesday.
        RecurrenceRule monthly = RepeatRules.parse(2, new int[]{3}, 2, 1, until);
        // Week number 2 with day 3 (Tuesday) becomes BYDAY=2TU, and an interval of 1 is not
        // written at all.
        assertEquals("FREQ=MONTHLY;BYDAY=2TU;UNTIL=20270331", monthly.toString());
        assertEquals(Integer.valueOf(2), RepeatRules.getWeekNumber(monthly));
        assertEquals("3", RepeatRules.getDays(monthly));
        // 8 December 2026 is a Tuesday, and days 1 to 7 hold that month's first Tuesday, so this
        // date is its second Tuesday: 2TU.
        assertEquals("2TU", RepeatRules.getWeekdayNum(LocalDate.of(2026, 12, 8)).toString());
        // A null frequency means the schedule does not repeat, so no rule is built.
        assertNull(RepeatRules.parse(null, null, null, 1, until));
        // A rule with no end date, as an open-ended schedule stores it.
        assertEquals("FREQ=WEEKLY;BYDAY=MO", RepeatRules.parse(1, new int[]{2}, null, 1, null).toString());
        // How a rule ends: a count wins over an end date.
        assertEquals(RepeatRules.END_COUNT, RepeatRules.getEndId(new RecurrenceRule("FREQ=DAILY;COUNT=5")));
        assertEquals(RepeatRules.END_DATE, RepeatRules.getEndId(new RecurrenceRule("FREQ=DAILY;UNTIL=20270331")));
        assertEquals(RepeatRules.END_OFF, RepeatRules.getEndId(new RecurrenceRule("FREQ=DAILY")));
        // A rule that ends by count has no end date to store, so the end date column reads back as
        // null.
        assertNull(RepeatRules.getRepeatEndDate(new RecurrenceRule("FREQ=DAILY;COUNT=5")));
        assertEquals("3日ごと", RepeatRules.getIntervalTitle(org.dmfs.rfc5545.recur.Freq.DAILY, 3));
    }

    /**
     * Each call to insert saves a new schedule; starts reads that schedule's instance rows back in
     * start order.
     */
    @Test
    public void repeatingSchedulesExpandIntoInstances() {
        // Daily every other day, the end date included.
        assertEquals(Arrays.asList("2026-12-01", "2026-12-03", "2026-12-05"),
                starts(insert("2026-12-01 09:00", 0, null, null, 2, "2026-12-05")));
        // Weekly on Monday and Friday from a Wednesday, every week.
        assertEquals(Arrays.asList("2026-12-04", "2026-12-07", "2026-12-11", "2026-12-14"),
                starts(insert("2026-12-02 09:00", 1, "2,6", 0, 1, "2026-12-14")));
        // Weekly on Sunday every two weeks from a Friday.
        assertEquals(Arrays.asList("2026-12-06", "2026-12-20", "2027-01-03"),
                starts(insert("2026-12-04 09:00", 1, "1", 0, 2, "2027-01-09")));
        // Monthly on the 31st: short months keep their last day, the 31st comes back.
        assertEquals(Arrays.asList("2027-01-31", "2027-02-28", "2027-03-31", "2027-04-30"),
                starts(insert("2027-01-31 09:00", 2, null, null, 1, "2027-04-30")));
        // Monthly on the second Tuesday.
        assertEquals(Arrays.asList("2026-12-08", "2027-01-12", "2027-02-09"),
                starts(insert("2026-12-08 09:00", 2, "3", 2, 1, "2027-02-28")));
        // Yearly from 29 February: only leap years.
        assertEquals(Arrays.asList("2028-02-29", "2032-02-29"),
                starts(insert("2028-02-29 09:00", 3, null, null, 1, "2035-12-31")));
        // Each instance keeps the schedule's length.
        SQLHelper helper = SQLHelper.getInstance();
        // Only the daily series from the first case falls on 3 December, so get(0) is its second
        // instance; insert gives every schedule 90 minutes, so 09:00 ends at 10:30.
        evrivia.kango_roo.app.models.Schedule second = helper.getSchedules(LocalDate.of(2026, 12, 3)).get(0);
        assertEquals(LocalDateTime.of(2026, 12, 3, 10, 30), second.endDateTime);
    }

    @Test
    public void schedulesAreFoundByDayEditedAndDeleted() {
        SQLHelper helper = SQLHelper.getInstance();
        // Two days across midnight: on both days. One ending at midnight: not on the next day.
        Schedule night = schedule("夜勤", "2026-12-10 16:30", "2026-12-11 09:00", 1);
        // The array holds alert ids. The return value is an instance id, which getSchedule and
        // updateSchedule take below.
        int nightInstance = helper.insertSchedule(night, new int[]{6});
        Schedule party = schedule("", "2026-12-11 19:00", "2026-12-12 00:00", 2);
        party.setIconId("1065");
        helper.insertSchedule(party, null);
        assertEquals(Arrays.asList("夜勤"), titles(helper.getSchedules(LocalDate.of(2026, 12, 10))));
        assertEquals(Arrays.asList("夜勤", ""), titles(helper.getSchedules(LocalDate.of(2026, 12, 11))));
        assertTrue(helper.getSchedules(LocalDate.of(2026, 12, 12)).isEmpty());
        // Ids count per creator; the calendar shows an icon's title where there is no title.
        assertEquals(night.getId() + 1, (long) party.getId());
        List<String> calendar = new ArrayList<>();
        for (CalendarSchedule s : helper.getCalendarSchedules(LocalDate.of(2026, 12, 11), LocalDate.of(2026, 12, 11))) {
            calendar.add(s.title);
        }
        // The party has an empty title and icon 1065, so the calendar lists "飲み会" in its place,
        // after the night shift that starts earlier.
        assertEquals(Arrays.asList("夜勤", "飲み会"), calendar);
        // The alert an hour before the start.
        List<ScheduleAlertDetail> alerts = helper.getScheduleAlerts("2026-12-10", night.getPublicId(), night.getCreator());
        assertEquals("2026-12-10 15:30", alerts.get(0).alertDateTime);

        // Edited through its instance, then deleted: gone from the day and its alerts with it.
        Schedule loaded = helper.getSchedule(nightInstance);
        loaded.setTitle("準夜");
        loaded.setEndLocalDateTime(LocalDateTime.of(2026, 12, 11, 1, 0));
        // Passing null as the alerts argument leaves the schedule with no alerts, as the null from
        // getScheduleAlertIds below shows.
        helper.updateSchedule(loaded, null, nightInstance);
        assertEquals("準夜", helper.getSchedule(nightInstance).getTitle());
        assertEquals(LocalDateTime.of(2026, 12, 11, 1, 0), helper.getSchedules(LocalDate.of(2026, 12, 11)).get(0).endDateTime);
        assertNull(helper.getScheduleAlertIds(night.getPublicId(), night.getCreator()));
        helper.deleteSchedule(loaded);
        // Only the party is left on the 11th; its empty title is still listed by getSchedules.
        assertEquals(Arrays.asList(""), titles(helper.getSchedules(LocalDate.of(2026, 12, 11))));
    }

    /**
     * Three operations on one daily series, 1 to 5 December: the 3rd is changed alone (false), the
     * 4th is changed with what follows it (true), and the 5th is deleted alone.
     */
    @Test
    public void repeatingScheduleIsSplitAtAnInstance() {
        SQLHelper helper = SQLHelper.getInstance();
        Schedule daily = insert("2026-12-01 09:00", 0, null, null, 1, "2026-12-05");
        // The 3rd alone moves to 10:00; the 4th onwards gets a new title; the 5th is deleted.
        int third = instanceOn(LocalDate.of(2026, 12, 3));
        Schedule edit = helper.getSchedule(third);
        edit.setStartLocalDateTime(LocalDateTime.of(2026, 12, 3, 10, 0));
        edit.setEndLocalDateTime(LocalDateTime.of(2026, 12, 3, 11, 30));
        helper.updateRecurrentSchedule(edit, null, third, false);
        int fourth = instanceOn(LocalDate.of(2026, 12, 4));
        edit = helper.getSchedule(fourth);
        edit.setTitle("後半");
        // Splitting from the 4th returns an id equal to the 4th's instance id, so the tapped
        // instance keeps its id in the new series.
        int moved = helper.updateRecurrentSchedule(edit, null, fourth, true);
        assertEquals(fourth, moved);
        // Each day in the range holds one schedule, so both instanceOn calls return the same
        // instance.
        helper.deleteRecurrentSchedule(helper.getSchedule(instanceOn(LocalDate.of(2026, 12, 5))), instanceOn(LocalDate.of(2026, 12, 5)), false);

        List<String> days = new ArrayList<>();
        for (int d = 1; d <= 5; d++) {
            for (evrivia.kango_roo.app.models.Schedule s : helper.getSchedules(LocalDate.of(2026, 12, d))) {
                days.add(d + " " + s.title + " " + s.startDateTime.toLocalTime());
            }
        }
        assertEquals(Arrays.asList("1 予定 09:00", "2 予定 09:00", "3 予定 10:00", "4 後半 09:00"), days);
        // The first schedule now ends on the 2nd, the split one on the 4th.
        assertEquals("2026-12-02", helper.getSchedule(instanceOn(LocalDate.of(2026, 12, 1))).getRepeatEndDate());
        // Deleting the 5th alone moves the end of the split series back to the 4th.
        assertEquals("2026-12-04", helper.getSchedule(fourth).getRepeatEndDate());
        assertEquals(daily.getCreator(), helper.getSchedule(fourth).getCreator());
    }

    /**
     * Builds an unsaved row with date-times in "yyyy-MM-dd HH:mm" form.
     */
    static Schedule schedule(String title, String start, String end, int colorId) {
        Schedule row = new Schedule();
        row.setTitle(title);
        row.setStartDateTime(start);
        row.setEndDateTime(end);
        row.setColorId(colorId);
        return row;
    }

    /** A repeating schedule of an hour and a half, saved as the edit screen saves it. */
    static Schedule insert(String start, int frequency, String days, Integer weekNumber, int interval, String until) {
        // The end is the start plus 90 minutes. The space becomes a T so LocalDateTime can parse
        // it, then goes back: "2026-12-01 09:00" becomes "2026-12-01T10:30", then "2026-12-01
        // 10:30". toString drops seconds that are zero, which keeps the stored form.
        Schedule row = schedule("予定", start, LocalDateTime.parse(start.replace(' ', 'T')).plusMinutes(90).toString().replace('T', ' '), 1);
        row.setFrequency(frequency);
        row.setDays(days);
        row.setWeekNumber(weekNumber);
        row.setInterval(interval);
        row.setRepeatEndDate(until);
        // A positive return means the insert produced an instance.
        assertTrue(SQLHelper.getInstance().insertSchedule(row, null) > 0);
        return row;
    }

    /** The start days of a schedule's instances. */
    static List<String> starts(Schedule schedule) {
        List<String> starts = new ArrayList<>();
        // Instances are selected by both scheduleId and creator, because ids are counted per
        // creator. substr keeps the ten-character date, and ordering by the text works because the
        // fixed format sorts the same way as time.
        android.database.Cursor c = NsCalendarApplication.getDbHelper().getDatabase().rawQuery(
                "SELECT substr(startDateTime, 1, 10) FROM schedule_instances WHERE scheduleId = ? AND creator = ? ORDER BY startDateTime",
                new String[]{String.valueOf(schedule.getId()), schedule.getCreator()});
        while (c.moveToNext()) starts.add(c.getString(0));
        c.close();
        return starts;
    }

    static int instanceOn(LocalDate date) {
        // Takes the first schedule found on the day, so callers only use days that hold one
        // schedule.
        return SQLHelper.getInstance().getSchedules(date).get(0).scheduleInstanceId;
    }

    static List<String> titles(List<evrivia.kango_roo.app.models.Schedule> schedules) {
        List<String> titles = new ArrayList<>();
        for (evrivia.kango_roo.app.models.Schedule s : schedules) titles.add(s.title);
        return titles;
    }
}
