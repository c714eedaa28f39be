/*
 * Runs the device-calendar features through the app's screens against a TestCalendarProvider
 * registered in each test. These are importing chosen calendars into the month view, the
 * content-triggered job that re-reads the provider, setting a calendar's colour, exporting shifts
 * and schedules, and the permission request. The static helpers find views by their exact visible
 * text, climb to a clickable or typed parent, and tap day cells by screen position. waitFor and
 * waitForText drain the app's background work in 50 ms rounds. Several helpers are package-visible
 * and shared with other tests.
 */
package evrivia.kango_roo.app;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.models.Constants;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.services.CalendarChangedJobService;
import evrivia.kango_roo.app.utils.PrefUtils;
import evrivia.kango_roo.app.views.CalendarWeeklyItemViewAbstract;
import evrivia.kango_roo.app.views.ImportCalendarItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static evrivia.kango_roo.app.StartApp.screenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device-calendar jobs from the app's start, with calendars and events in the device's
 * calendar provider (TestCalendarProvider).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeviceCalendarTest {

    /**
     * For example, todayAt(10) is today 10:00 in the default zone, as epoch milliseconds, the form
     * the provider's dtstart and dtend take.
     */
    private static long todayAt(int hour) {
        return LocalDate.now().atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    @Test
    public void importShowsTheChosenCalendarsEventsInTheCalendar() throws Exception {
        TestCalendarProvider provider = TestCalendarProvider.register();
        long work = provider.addCalendar("勤務先", 0xff3366cc, 700);
        provider.addCalendar("家族", 0xffcc3366, 700);
        provider.addEvent(work, "病棟会議", todayAt(10), todayAt(11), false, null, ZoneId.systemDefault().getId());
        Activity main = StartApp.startToMain();
        // No calendar is chosen for sync yet, so the provider's event must not show on the main
        // screen.
        assertFalse(screenText(main).contains("病棟会議"));

        Activity settings = openSyncCalendar(main).get();
        clickText(settings, "カレンダーから取り込み");
        waitForText(settings, "家族");
        // The toggle is found from the calendar's title by climbing to its ImportCalendarItemView
        // row, so the row for this calendar is switched and not the one for the other calendar.
        parentOf(findText(settings, "勤務先"), ImportCalendarItemView.class).findViewById(R.id.toggle_button).performClick();
        settings.findViewById(R.id.toolbar_button_save).performClick();
        StartApp.idle();

        // The event appears only after today's cell is tapped and the day's list is shown.
        tapDay(main, LocalDate.now());
        waitForText(main, "病棟会議");

        // Sync off again: the calendar's events leave the calendar.
        clickText(settings, "カレンダーから取り込み");
        waitForText(settings, "家族");
        parentOf(findText(settings, "勤務先"), ImportCalendarItemView.class).findViewById(R.id.toggle_button).performClick();
        settings.findViewById(R.id.toolbar_button_save).performClick();
        waitFor(() -> !screenText(main).contains("病棟会議"));
    }

    @Test
    public void aChangeInTheProviderReachesTheCalendarThroughTheJob() throws Exception {
        TestCalendarProvider provider = TestCalendarProvider.register();
        long work = provider.addCalendar("勤務先", 0xff3366cc, 700);
        PrefUtils.putSyncCalendar(new long[]{work});
        Activity main = StartApp.startToMain();
        JobScheduler jobs = (JobScheduler) main.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The job is looked up by the id from Constants. Its service class and its trigger URI
        // show that the start of the main screen scheduled a content-triggered job on the calendar
        // provider.
        JobInfo job = jobs.getPendingJob(Constants.TypeJobService.CalendarChanged.getId());
        assertEquals(CalendarChangedJobService.class.getName(), job.getService().getClassName());
        assertEquals(CalendarContract.CONTENT_URI, job.getTriggerContentUris()[0].getUri());

        provider.addEvent(work, "病棟会議", todayAt(10), todayAt(11), false, null, ZoneId.systemDefault().getId());
        // The provider's change fires the job's trigger: Android starts the job service.
        Robolectric.buildService(CalendarChangedJobService.class).create().get().onStartJob(null);
        tapDay(main, LocalDate.now());
        waitForText(main, "病棟会議");
    }

    @Test
    public void editCalendarSetsTheCalendarsColour() throws Exception {
        TestCalendarProvider.register().addCalendar("勤務先", 0xff3366cc, 700);
        ActivityController<? extends Activity> screen = openSyncCalendar(StartApp.startToMain());
        Activity settings = screen.get();
        clickText(settings, "カレンダーから取り込み");
        waitForText(settings, "勤務先");

        clickText(settings, "勤務先");
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The settings screen is paused and stopped, as it would be behind the editor, so that
        // restart and resume later run the path that refreshes its rows.
        screen.pause().stop();
        AppCompatActivity editor = (AppCompatActivity) StartApp.start(edit);
        assertTrue(screenText(editor).contains("勤務先"));
        editor.findViewById(R.id.layout_color).performClick();
        StartApp.idle();
        DialogFragment colours = (DialogFragment) editor.getSupportFragmentManager().getFragments().get(0);
        ((RecyclerView) colours.requireDialog().findViewById(R.id.recycler_view)).getChildAt(2).findViewById(R.id.btn_color).performClick();
        StartApp.idle();
        editor.findViewById(R.id.toolbar_button_save).performClick();
        StartApp.idle();
        assertTrue(editor.isFinishing());

        screen.restart();
        // The result goes back to settings as RESULT_CANCELED with no data, yet the row must still
        // show the new colour, which the editor has already saved.
        shadowOf(settings).receiveResult(edit, Activity.RESULT_CANCELED, null);
        screen.resume();
        StartApp.idle();
        // The colour id at index 2 is turned into its colour value, to compare with the background
        // drawn in the row.
        int chosen = SQLHelper.getInstance().getColor(SQLHelper.getInstance().getColors().get(2).first);
        View row = parentOf(findText(settings, "勤務先"), ImportCalendarItemView.class);
        assertEquals(chosen, ((ColorDrawable) row.findViewById(R.id.view_color).getBackground()).getColor());
    }

    @Test
    public void exportWritesTheTermsShiftsAndSchedulesIntoTheChosenCalendar() throws Exception {
        TestCalendarProvider provider = TestCalendarProvider.register();
        long work = provider.addCalendar("勤務先", 0xff3366cc, 700);
        // A second calendar is added with 200 instead of 700. The choice list below must leave it
        // out.
        provider.addCalendar("祝日", 0xff33cc66, 200);
        LocalDate today = LocalDate.now();
        SQLHelper.getInstance().insertShift(today, SQLHelper.getInstance().getShiftPatterns().get(0).id);
        Schedule schedule = new Schedule();
        schedule.setTitle("勉強会");
        schedule.setStartLocalDateTime(today.atTime(18, 0));
        schedule.setEndLocalDateTime(today.atTime(20, 0));
        schedule.setColorId(1);
        SQLHelper.getInstance().insertSchedule(schedule, new int[0]);
        Activity settings = openSyncCalendar(StartApp.startToMain()).get();
        clickText(settings, "カレンダーへ書き出し");

        settings.findViewById(R.id.text_calendar).performClick();
        StartApp.idle();
        Dialog choice = ShadowDialog.getLatestDialog();
        ListView calendars = choice.findViewById(R.id.list_view);
        waitFor(() -> calendars.getCount() > 0);
        // Exactly one calendar is offered, the one added with 700.
        assertEquals(1, calendars.getCount());
        calendars.performItemClick(calendars.getChildAt(0), 0, 0);
        choice.findViewById(R.id.toolbar_button_decide).performClick();
        StartApp.idle();
        settings.findViewById(R.id.toolbar_button_save).performClick();
        // The save opens a new dialog, and the wait ends once the latest dialog is no longer the
        // calendar choice.
        waitFor(() -> ShadowDialog.getLatestDialog() != choice);
        assertTrue(dialogText().contains("書き出しが完了しました"));

        try (Cursor events = provider.events()) {
            // One row for today's shift and one for the schedule. The shift row comes first and
            // goes to the chosen calendar, titled with the pattern's display name.
            assertEquals(2, events.getCount());
            events.moveToFirst();
            assertEquals(work, events.getLong(events.getColumnIndex("calendar_id")));
            assertEquals(SQLHelper.getInstance().getShiftPatterns().get(0).dispName, events.getString(events.getColumnIndex("title")));
            events.moveToNext();
            assertEquals("勉強会", events.getString(events.getColumnIndex("title")));
            assertEquals(today.atTime(18, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), events.getLong(events.getColumnIndex("dtstart")));
        }
    }

    @Test
    public void withoutTheCalendarPermissionItIsAskedForAndNothingIsReadUntilGiven() throws Exception {
        TestCalendarProvider.register().addCalendar("勤務先", 0xff3366cc, 700);
        Activity main = StartApp.startToMain();
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are denied only after the main screen has started, so the refusal is met
        // first on the sync screen.
        shadowOf(app).denyPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Activity settings = openSyncCalendar(main).get();
        clickText(settings, "カレンダーから取り込み");

        ShadowActivity.PermissionsRequest request = shadowOf(settings).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR),
                Arrays.asList(request.requestedPermissions));
        // While permission is missing, the sync menu stays on screen and no calendar list replaces
        // it.
        assertTrue(screenText(settings).contains("カレンダーへ書き出し"));

        shadowOf(app).grantPermissions(request.requestedPermissions);
        // A fresh int[2] holds two zeros, which is PackageManager.PERMISSION_GRANTED for both
        // permissions.
        settings.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[2]);
        // The main looper is advanced 300 ms of clock time so that work it posts with a delay also
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitForText(settings, "勤務先");
    }

    /** Drawer, calendar settings, "sync with the device's calendar": returns the settings screen. */
    static ActivityController<? extends Activity> openSyncCalendar(Activity main) throws Exception {
        // The drawer's calendar-settings item only starts an activity, so the intent is taken from
        // the shadow application and its class is built by hand.
        main.findViewById(R.id.nav_setting_calendar).performClick();
        StartApp.idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<? extends Activity> settings = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        StartApp.idle();
        clickText(settings.get(), "端末のカレンダーと同期");
        return settings;
    }

    /**
     * Taps the cell under the date of the month page on screen. Its number may also stand in the
     * previous month's first week (days after the 20th) or in the next month's last week.
     */
    static void tapDay(Activity main, LocalDate date) {
        // The first of a month is labelled month/day, for example "3/1" for 1 March. Every other
        // day is labelled with its number alone.
        String text = date.getDayOfMonth() == 1 ? date.getMonthValue() + "/1" : String.valueOf(date.getDayOfMonth());
        List<TextView> found = new ArrayList<>();
        findTexts(main.getWindow().getDecorView(), text, found);
        // For example, with three matches the second is taken. With two matches the 28th takes the
        // second and the 3rd takes the first. Matches come in view-tree order.
        TextView day = found.get(found.size() == 3 || (found.size() == 2 && date.getDayOfMonth() > 20) ? 1 : 0);
        Rect at = new Rect();
        day.getGlobalVisibleRect(at);
        ViewGroup week = parentOf(day, CalendarWeeklyItemViewAbstract.class);
        for (int id : new int[]{R.id.cell1, R.id.cell2, R.id.cell3, R.id.cell4, R.id.cell5, R.id.cell6, R.id.cell7}) {
            Rect cell = new Rect();
            week.findViewById(id).getGlobalVisibleRect(cell);
            // The cell whose on-screen rectangle contains the centre of the day's number is
            // clicked; cells are compared by position, not by index.
            if (cell.contains(at.centerX(), at.centerY())) {
                week.findViewById(id).performClick();
            }
        }
        StartApp.idle();
    }

    static void clickText(Activity activity, String text) {
        View view = findText(activity, text);
        // The matched text is often not itself clickable, so the search climbs parents until one
        // has a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        StartApp.idle();
        // The looper is advanced 300 ms after idling, so that delayed posts such as list loads
        // also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The first text on screen that reads so. */
    static TextView findText(Activity activity, String text) {
        List<TextView> found = new ArrayList<>();
        findTexts(activity.getWindow().getDecorView(), text, found);
        if (found.isEmpty()) {
            throw new AssertionError("no \"" + text + "\" in: " + screenText(activity));
        }
        return found.get(0);
    }

    private static void findTexts(View view, String text, List<TextView> found) {
        // A hidden view cuts off its whole subtree, so text under a gone or invisible parent is
        // never found.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // With null, any non-empty text matches; otherwise the text must be equal in full.
        // getGlobalVisibleRect also drops views that are not on screen.
        if (view instanceof TextView && (text == null ? ((TextView) view).length() > 0 : text.contentEquals(((TextView) view).getText()))
                && view.getGlobalVisibleRect(new Rect())) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findTexts(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /**
     * The search starts with the view itself, so a view of the asked type is returned unchanged.
     */
    static <T> T parentOf(View view, Class<T> type) {
        while (!type.isInstance(view)) {
            view = (View) view.getParent();
        }
        return type.cast(view);
    }

    /**
     * Every non-empty visible text of the latest dialog, in tree order, each followed by " | ".
     */
    static String dialogText() {
        StringBuilder sb = new StringBuilder();
        List<TextView> texts = new ArrayList<>();
        findTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), null, texts);
        for (TextView text : texts) {
            sb.append(text.getText()).append(" | ");
        }
        return sb.toString();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds of real time, with an idle in each round
        // so that posted results land; then the condition must hold.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            StartApp.idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Lets the app's background tasks run and the main thread take their results, until the screen shows the text. */
    static void waitForText(Activity activity, String text) throws InterruptedException {
        // The same polling as waitFor, but the failure message shows the whole screen text.
        for (int i = 0; i < 100 && !screenText(activity).contains(text); i++) {
            Thread.sleep(50);
            StartApp.idle();
        }
        assertTrue("no \"" + text + "\" in: " + screenText(activity), screenText(activity).contains(text));
    }
}
