/*
 * Tests ExCalendarEventLogic reading and ExCalendarHelper writing directly, without screens, with
 * calendar permissions granted and the default zone fixed to Tokyo for each test. Events are added
 * to the provider with at and utc, read back as "date title" strings through read, and checked in
 * the raw provider rows through local. Export runs as a task, and its result arrives as a sticky
 * EventBus event, which waitForExport takes and removes so that each export is awaited on its own.
 */
package evrivia.kango_roo.app;

import android.Manifest;
import android.database.Cursor;

import evrivia.kango_roo.app.managers.ExCalendarHelper;
import evrivia.kango_roo.app.models.ExSchedule;
import evrivia.kango_roo.app.models.ExShift;
import evrivia.kango_roo.app.models.externalcalendar.ExCalendarEvent;
import evrivia.kango_roo.app.models.externalcalendar.ExCalendarEventLogic;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules of ExCalendarEventLogic over the device's calendar provider (TestCalendarProvider):
 * provider events to the app's day entries, all-day events and time zones, repeat rules, export.
 */
@RunWith(RobolectricTestRunner.class)
public class ExCalendarEventLogicTest {
    /**
     * JUnit makes a new instance per test, so this captures the zone before setUp replaces it, and
     * tearDown puts it back.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();
    private TestCalendarProvider provider;
    private long work;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // at converts through the default zone, so the millis stored and the local times asserted
        // agree only while this zone stays set.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        provider = TestCalendarProvider.register();
        work = provider.addCalendar("勤務先", 0xff3366cc, 700);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(deviceZone);
    }

    private static long at(LocalDateTime time) {
        // Local wall time in the current default zone, as epoch millis, the form used for timed
        // events.
        return time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** A row's time: local for a timed event, the UTC time the provider keeps for an all-day one. */
    private static String local(Cursor row, String column) {
        Instant time = Instant.ofEpochMilli(row.getLong(row.getColumnIndex(column)));
        // All-day rows print as UTC instants with a trailing Z, timed rows as local date-times.
        // For example, a Dec 20 all-day start shows as 2026-12-20T00:00:00Z.
        return row.getInt(row.getColumnIndex("allDay")) == 1 ? time.toString() : LocalDateTime.ofInstant(time, ZoneId.systemDefault()).toString();
    }

    private static long utc(LocalDate date) {
        // Midnight UTC of the date, the form in which the provider keeps the bounds of an all-day
        // event.
        return date.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
    }

    /**
     * One string per day entry, so an event spanning three days gives three strings.
     */
    private List<String> read(LocalDate start, LocalDate end) {
        List<String> entries = new ArrayList<>();
        // Every calendar of the provider (ids 1 to 3).
        for (ExCalendarEvent e : ExCalendarEventLogic.readWithoutCache(new long[]{1, 2, 3}, start, end)) {
            entries.add(e.getDate() + " " + e.title);
        }
        return entries;
    }

    @Test
    public void eventsBecomeOneEntryPerDayOfTheRange() {
        long birthdays = provider.addCalendar("誕生日", 0xff33cc66, 700);
        long shared = provider.addCalendar("病棟", 0xffcc6633, 500);
        String tokyo = "Asia/Tokyo";
        // All-day Dec 6 with its end at Dec 7 00:00 UTC, which gives only a Dec 6 entry.
        provider.addEvent(birthdays, "母の誕生日", utc(LocalDate.of(2026, 12, 6)), utc(LocalDate.of(2026, 12, 7)), true, null, "UTC");
        // The event runs Dec 3 10:00 to Dec 5 12:00. Read from Dec 4 it gives Dec 4 and Dec 5,
        // because Dec 3 is outside the range.
        provider.addEvent(work, "研修", at(LocalDateTime.of(2026, 12, 3, 10, 0)), at(LocalDateTime.of(2026, 12, 5, 12, 0)), false, null, tokyo);
        // Ends at midnight: the next day is not one of its days.
        provider.addEvent(shared, "勉強会", at(LocalDateTime.of(2026, 12, 6, 22, 0)), at(LocalDateTime.of(2026, 12, 7, 0, 0)), false, null, tokyo);
        // Rows the app exported itself are not read back.
        ExCalendarHelper.export(new long[]{work}, LocalDate.of(2026, 12, 6), LocalDate.of(2026, 12, 6),
                Collections.singletonList(new ExShift("2026-12-06", "日勤", 0, "08:30", "17:00", null)), Collections.emptyList());
        // The result is not checked here; the wait only lets the exported row exist before the
        // read.
        waitForExport();

        // The exported Dec 6 shift is missing from the list even though its calendar is read.
        assertEquals(Arrays.asList("2026-12-04 研修", "2026-12-05 研修", "2026-12-06 勉強会", "2026-12-06 母の誕生日"),
                read(LocalDate.of(2026, 12, 4), LocalDate.of(2026, 12, 10)));
        // On Dec 6 only the event of the calendar added with 500 remains, because the exported row
        // is skipped.
        List<ExCalendarEvent> day = ExCalendarEventLogic.readWithoutCache(new long[]{work, shared}, LocalDate.of(2026, 12, 6));
        assertEquals(1, day.size());
        // Entries of the calendar added with 500 come back read-only.
        assertTrue(day.get(0).isReadOnly);
        assertEquals(LocalDateTime.of(2026, 12, 6, 22, 0), day.get(0).getStartDateTime());
    }

    @Test
    public void allDayEventsKeepTheirDatesInEveryTimeZone() {
        provider.addEvent(work, "休暇", utc(LocalDate.of(2026, 12, 30)), utc(LocalDate.of(2027, 1, 1)), true, null, "UTC");
        for (String zone : new String[]{"America/New_York", "Asia/Tokyo", "Pacific/Auckland"}) {
            TimeZone.setDefault(TimeZone.getTimeZone(zone));
            // Dec 30 to Jan 1 UTC gives Dec 30 and Dec 31 in New York (behind UTC), Tokyo and
            // Auckland (ahead), so all-day dates do not shift with the zone.
            assertEquals(zone, Arrays.asList("2026-12-30 休暇", "2026-12-31 休暇"), read(LocalDate.of(2026, 12, 29), LocalDate.of(2027, 1, 2)));
            ExCalendarEvent event = ExCalendarEventLogic.readWithoutCache(new long[]{work}, LocalDate.of(2026, 12, 31)).get(0);
            assertEquals(zone, LocalDateTime.of(2026, 12, 30, 0, 0), event.getStartDateTime());
            // The end date is the last day covered, Dec 31, one day before the stored exclusive
            // end of Jan 1.
            assertEquals(zone, LocalDate.of(2026, 12, 31), event.getEndDate());
        }

        // Saved as all-day from New York with the local days the screen gives: stored as UTC dates.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        ExCalendarEvent event = ExCalendarEventLogic.readWithoutCache(new long[]{work}, LocalDate.of(2026, 12, 30)).get(0);
        // Local midnight to 23:59 in New York. Converted as instants these would fall on Jan 5
        // 05:00 UTC and later.
        event.setStartTimeMillis(at(LocalDateTime.of(2027, 1, 5, 0, 0)));
        event.setEndTimeMillis(at(LocalDateTime.of(2027, 1, 5, 23, 59)));
        assertTrue(ExCalendarHelper.update(event));
        try (Cursor row = provider.events()) {
            row.moveToFirst();
            // The dates are stored as UTC midnights, with the end moved to the exclusive next day,
            // Jan 6.
            assertEquals(utc(LocalDate.of(2027, 1, 5)), row.getLong(row.getColumnIndex("dtstart")));
            assertEquals(utc(LocalDate.of(2027, 1, 6)), row.getLong(row.getColumnIndex("dtend")));
            assertEquals("UTC", row.getString(row.getColumnIndex("eventTimezone")));
        }
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        assertEquals(Collections.singletonList("2027-01-05 休暇"), read(LocalDate.of(2027, 1, 4), LocalDate.of(2027, 1, 6)));
    }

    @Test
    public void repeatRulesGiveOneEntryPerRepeatAndAreSavedWithADuration() {
        // Weekly with COUNT=3, so there are three occurrences in December.
        provider.addEvent(work, "カンファレンス", at(LocalDateTime.of(2026, 12, 1, 10, 0)), at(LocalDateTime.of(2026, 12, 1, 11, 30)),
                false, "FREQ=WEEKLY;COUNT=3", "Asia/Tokyo");
        List<ExCalendarEvent> repeats = ExCalendarEventLogic.readMonthlyWithoutCache(new long[]{work}, LocalDate.of(2026, 12, 1));
        assertEquals(Arrays.asList("2026-12-01 カンファレンス", "2026-12-08 カンファレンス", "2026-12-15 カンファレンス"),
                read(LocalDate.of(2026, 12, 1), LocalDate.of(2026, 12, 31)));
        assertEquals("FREQ=WEEKLY;COUNT=3", repeats.get(1).rrule);
        // Every occurrence keeps the 90-minute length: Dec 8 10:00 plus 90 minutes ends at 11:30.
        assertEquals(LocalDateTime.of(2026, 12, 8, 11, 30), repeats.get(1).getEndDateTime());

        // Saving a repeating event writes its length as a duration, without an end.
        ExCalendarEvent first = repeats.get(0);
        first.rrule = "FREQ=DAILY;COUNT=2";
        assertTrue(ExCalendarHelper.update(first));
        try (Cursor row = provider.events()) {
            row.moveToFirst();
            // 10:00 to 11:30 is 90 minutes, 5400 s, so the duration is P5400S.
            assertEquals("P5400S", row.getString(row.getColumnIndex("duration")));
            assertTrue(row.isNull(row.getColumnIndex("dtend")));
        }
        assertEquals(Arrays.asList("2026-12-01 カンファレンス", "2026-12-02 カンファレンス"), read(LocalDate.of(2026, 12, 1), LocalDate.of(2026, 12, 31)));

        // Without a rule it gets its end back.
        first.rrule = null;
        assertTrue(ExCalendarHelper.update(first));
        try (Cursor row = provider.events()) {
            row.moveToFirst();
            assertTrue(row.isNull(row.getColumnIndex("duration")));
            // Without a rule the 90 minutes turn back into an end at 11:30.
            assertEquals(at(LocalDateTime.of(2026, 12, 1, 11, 30)), row.getLong(row.getColumnIndex("dtend")));
        }
        assertTrue(ExCalendarHelper.delete(first));
        // Deleting through the first occurrence removes the row, so no occurrence is left.
        assertEquals(Collections.emptyList(), read(LocalDate.of(2026, 12, 1), LocalDate.of(2026, 12, 31)));
    }

    @Test
    public void exportReplacesTheAppsRowsOfTheTermAndKeepsTheRest() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        // The export runs in New York time, so every shift time below is New York local.
        provider.addEvent(work, "私の予定", at(LocalDateTime.of(2026, 12, 10, 12, 0)), at(LocalDateTime.of(2026, 12, 10, 13, 0)), false, null, "America/New_York");
        // The end, 09:00, is earlier than the start, 16:30, so the shift ends on the next day.
        List<ExShift> nightShift = Collections.singletonList(new ExShift("2026-12-10", "夜勤", 0, "16:30", "09:00", "メモ"));
        ExCalendarHelper.export(new long[]{work}, LocalDate.of(2026, 12, 10), LocalDate.of(2026, 12, 10), nightShift, Collections.emptyList());
        assertTrue(waitForExport());
        // The shift built with 1 and the schedule built with 1 come out as all-day rows, Dec 20 to
        // Dec 21 UTC.
        ExCalendarHelper.export(new long[]{work}, LocalDate.of(2026, 12, 20), LocalDate.of(2026, 12, 20),
                Collections.singletonList(new ExShift("2026-12-20", "休み", 1, "00:00", "23:59", null)),
                Collections.singletonList(new ExSchedule("忘年会", 1, "2026-12-20 00:00", "2026-12-20 00:00", "会場", null)));
        assertTrue(waitForExport());
        // The term again: the earlier night shift is replaced, the user's own event and the other day stay.
        ExCalendarHelper.export(new long[]{work}, LocalDate.of(2026, 12, 1), LocalDate.of(2026, 12, 10), nightShift, Collections.emptyList());
        assertTrue(waitForExport());

        List<String> rows = new ArrayList<>();
        try (Cursor row = provider.events()) {
            while (row.moveToNext()) {
                rows.add(row.getString(row.getColumnIndex("title")) + " " + row.getInt(row.getColumnIndex("allDay"))
                        + " " + local(row, "dtstart") + " " + local(row, "dtend")
                        + " " + row.getString(row.getColumnIndex("description")));
            }
        }
        // Exported rows carry a marker appended to their description, one form for shifts and
        // another for schedules. The user's own row has an empty description.
        assertEquals(Arrays.asList(
                "私の予定 0 2026-12-10T12:00 2026-12-10T13:00 ",
                "夜勤 0 2026-12-10T16:30 2026-12-11T09:00 メモ*nscale*",
                "休み 1 2026-12-20T00:00:00Z 2026-12-21T00:00:00Z *nscale*",
                "忘年会 1 2026-12-20T00:00:00Z 2026-12-21T00:00:00Z [nscale]"), rows);

        // An empty term removes the all-day shift and schedule exported before.
        ExCalendarHelper.export(new long[]{work}, LocalDate.of(2026, 12, 20), LocalDate.of(2026, 12, 20), Collections.emptyList(), Collections.emptyList());
        assertTrue(waitForExport());
        try (Cursor row = provider.events()) {
            // The user's event and the night shift remain.
            assertEquals(2, row.getCount());
        }

        // Without the write permission nothing is written and the export reports a failure.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_CALENDAR);
        ExCalendarHelper.export(new long[]{work}, LocalDate.of(2026, 12, 1), LocalDate.of(2026, 12, 31), nightShift, Collections.emptyList());
        // With the write permission denied, the task reports false, and the row count below is
        // unchanged.
        assertFalse(waitForExport());
        try (Cursor row = provider.events()) {
            assertEquals(2, row.getCount());
        }
    }

    /** Waits for the export task's result. */
    private static boolean waitForExport() {
        EventBus bus = EventBus.getDefault();
        // At most 100 rounds of 50 ms, with an idle in each round, until the export task posts its
        // sticky result.
        for (int i = 0; i < 100 && bus.getStickyEvent(ExCalendarHelper.ExportTaskStickyEvent.class) == null; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            StartApp.idle();
        }
        // The sticky event is removed, so the next call waits for the next export instead of
        // reading this result again.
        ExCalendarHelper.ExportTaskStickyEvent event = bus.removeStickyEvent(ExCalendarHelper.ExportTaskStickyEvent.class);
        assertTrue(event != null);
        return event.result;
    }
}
