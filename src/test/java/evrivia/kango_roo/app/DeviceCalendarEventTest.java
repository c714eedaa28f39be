/*
 * Checks one flow end to end: an event in a device calendar is opened from the day list, edited,
 * and written back to the calendar provider. The test adds a calendar and a one-hour event to
 * TestCalendarProvider and marks that calendar for sync. It then drives the main and edit screens:
 * it changes the title and location and sets a weekly repeat with an end date. Finally it reads
 * the stored columns back through get, which scans the provider's event rows.
 */
package evrivia.kango_roo.app;

import android.app.Activity;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.EditText;

import evrivia.kango_roo.app.activities.EditExScheduleActivity_;
import evrivia.kango_roo.app.managers.ExCalendarHelper;
import evrivia.kango_roo.app.models.RepeatRules;
import evrivia.kango_roo.app.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.ZoneId;

import static evrivia.kango_roo.app.ScheduleTest.app;
import static evrivia.kango_roo.app.Screens.tap;
import static evrivia.kango_roo.app.ScheduleTest.dialog;
import static evrivia.kango_roo.app.ScheduleTest.find;
import static evrivia.kango_roo.app.ScheduleTest.openDay;
import static evrivia.kango_roo.app.ScheduleTest.pickDay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An event of a calendar on the device, opened from a day's list, edited and written back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeviceCalendarEventTest {

    @Test
    public void deviceCalendarEventIsOpenedEditedAndSavedBack() throws Exception {
        // A calendar on the device, chosen for sync, with an event today at 10:00.
        TestCalendarProvider provider = TestCalendarProvider.register();
        long calendar = provider.addCalendar("仕事", 0xFF1E88E5, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        LocalDate today = LocalDate.now();
        // Today at 10:00 in the default zone, as epoch milliseconds; the event ends 3600000 ms,
        // one hour, later.
        long start = today.atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long eventId = provider.addEvent(calendar, "歯医者", start, start + 3600000L, false, null, ZoneId.systemDefault().getId());
        PrefUtils.putSyncCalendar(new long[]{calendar});

        Activity main = StartApp.startToMain();
        // The day list needs the helper to have read today's device events; a non-null result
        // means it has.
        BackupRestoreTest.await(() -> ExCalendarHelper.read(today) != null);
        openDay(main, today);
        tap(find(main, R.id.text_title, "歯医者"));
        Activity edit = StartApp.start(shadowOf(app()).getNextStartedActivity());
        assertTrue(edit instanceof EditExScheduleActivity_);
        assertTrue(StartApp.screenText(edit).contains("仕事"));
        ((EditText) edit.findViewById(R.id.edit_title)).setText("歯科検診");
        ((EditText) edit.findViewById(R.id.edit_location)).setText("駅前");
        // Weekly, ending on a date chosen in the until dialog (a week on, within this month).
        LocalDate last = today.plusDays(7).getMonth() == today.getMonth() ? today.plusDays(7) : today.withDayOfMonth(today.lengthOfMonth());
        tap(edit.findViewById(R.id.text_repeat));
        View rule = dialog(edit).getView();
        tap(rule.findViewById(R.id.radio_week));
        View end = rule.findViewById(R.id.toggle_end);
        tap(end.findViewById(R.id.toggle_button));
        tap(end.findViewById(R.id.text_title));
        View until = dialog(edit).getView();
        // Only the day of the month is passed, so last must be in the month the dialog opens on;
        // the choice of last above keeps that true.
        pickDay(until, last.getDayOfMonth());
        tap(until.findViewById(R.id.button_save));
        tap(rule.findViewById(R.id.toolbar_button_decide));
        tap(edit.findViewById(R.id.toolbar_button_save));
        assertEquals("歯科検診", get(provider, eventId, "title"));
        assertEquals("駅前", get(provider, eventId, "eventLocation"));
        // The UNTIL part is the end date in yyyyMMdd form, for example 20261217, and BYDAY comes
        // from RepeatRules for today's weekday.
        assertEquals("FREQ=WEEKLY;BYDAY=" + RepeatRules.getWeeklyWeekdayNum(today) + ";UNTIL="
                + last.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE), get(provider, eventId, "rrule"));
        // A repeating event is stored with a length instead of an end: 3600000 ms is 3600 s,
        // giving P3600S.
        assertEquals("P3600S", get(provider, eventId, "duration"));
        // The main screen reads the device's events again and shows the change.
        BackupRestoreTest.await(() -> StartApp.screenText(main).contains("歯科検診"));
    }

    /** A column of an event on the device. */
    private static String get(TestCalendarProvider provider, long eventId, String column) {
        // A linear scan over every event row. The try closes the cursor, and the method returns
        // null when no row has the id.
        try (android.database.Cursor c = provider.events()) {
            while (c.moveToNext()) {
                if (c.getLong(c.getColumnIndexOrThrow("_id")) == eventId) return c.getString(c.getColumnIndexOrThrow(column));
            }
        }
        return null;
    }
}
