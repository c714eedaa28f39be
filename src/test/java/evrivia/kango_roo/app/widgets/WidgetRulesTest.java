/*
 * Drives the widgets through HomeScreen, the shadow set in @Config. Each test places widgets,
 * stores data with SQLHelper, clicks views inside the applied RemoteViews and waits for the
 * widgets' workers to post new views. It checks the paging buttons and the date-change reset, the
 * icon and belt calendars' counts, day taps that first select and then open the app, the list
 * widget's rows and the editors they open, and the unique periodic work each widget has from
 * placement until deletion. Started activities are consumed from the application's shadow, so each
 * getNextStartedActivity returns the intent the previous action sent, or null if it sent none.
 */
package evrivia.kango_roo.app.widgets;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.Schedule;
import evrivia.kango_roo.app.Todo;
import evrivia.kango_roo.app.activities.EditScheduleActivity_;
import evrivia.kango_roo.app.activities.EditShiftActivity_;
import evrivia.kango_roo.app.activities.EditTodoActivity_;
import evrivia.kango_roo.app.activities.MainActivity_;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.logic.SettingsLogic;
import evrivia.kango_roo.app.utils.DateUtils;
import evrivia.kango_roo.app.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the widgets rest on: paging, day taps, the list's rows and the worker's schedule. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeScreen.class)
public class WidgetRulesTest {
    /**
     * Day cell ids by column, Sunday first. Taps go to CELLS, while FRAMES holds the frame images
     * that mark the selected day.
     */
    private static final int[] CELLS = {R.id.image_cell1, R.id.image_cell2, R.id.image_cell3, R.id.image_cell4,
            R.id.image_cell5, R.id.image_cell6, R.id.image_cell7};
    private static final int[] FRAMES = {R.id.image_frame1, R.id.image_frame2, R.id.image_frame3, R.id.image_frame4,
            R.id.image_frame5, R.id.image_frame6, R.id.image_frame7};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * today and weekStart are fixed for each test instance; weekStart is the Sunday on or before
     * today, the first cell of the weekly widget's current week.
     */
    private final LocalDate today = LocalDate.now();
    private final LocalDate weekStart = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));

    @Test
    public void buttonsMoveByMonthWeekTwoWeeksOrDayAndTodayReturns() throws Exception {
        SQLHelper helper = SQLHelper.getInstance();
        // Shifts on the Sundays one week ahead and two weeks back, so paging forward or back puts
        // one of them in the grid's first cell.
        helper.insertShift(weekStart.plusWeeks(1), helper.getShiftPatterns().get(0).id);
        helper.insertShift(weekStart.minusWeeks(2), helper.getShiftPatterns().get(0).id);
        // The title is compared as a formatted string after each click, inside waitFor, because
        // the new view arrives asynchronously.
        int monthly = HomeScreen.place(MonthlyWidget.class);
        click(monthly, R.id.button_next);
        HomeScreen.waitFor(() -> HomeScreen.title(HomeScreen.view(monthly)).equals(DateUtils.format(today.plusMonths(1), "yyyy/MM")));
        click(monthly, R.id.button_today);
        HomeScreen.waitFor(() -> HomeScreen.title(HomeScreen.view(monthly)).equals(DateUtils.format(today, "yyyy/MM")));

        int weekly = HomeScreen.place(WeeklyWidget.class);
        click(weekly, R.id.button_next);
        // Passing weekStart as both days reads the grid's first cell, whatever week is shown.
        // After next that cell is the Sunday of next week, whose shift pattern 0 shows as "日勤".
        HomeScreen.waitFor(() -> HomeScreen.onDay(HomeScreen.view(weekly), R.id.layout_shift, weekStart, weekStart).equals("日勤|"));
        // The date change Android's midnight alarm brings returns every widget to today's week.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(CalendarWidgetAbstract.EXTRA_DATE_CHANGED, true));
        // Back on today's week, the first cell's shift strip shows nothing.
        HomeScreen.waitFor(() -> HomeScreen.onDay(HomeScreen.view(weekly), R.id.layout_shift, weekStart, weekStart).isEmpty());

        int twoWeeks = HomeScreen.place(WeeklyWidget2.class);
        click(twoWeeks, R.id.button_prev);
        // The two-week widget pages by two weeks, so one tap back shows the shift from two weeks
        // before weekStart in its first cell.
        HomeScreen.waitFor(() -> HomeScreen.onDay(HomeScreen.view(twoWeeks), R.id.layout_shift, weekStart.minusWeeks(2), weekStart.minusWeeks(2)).equals("日勤|"));

        int daily = HomeScreen.place(DailyWidget.class);
        click(daily, R.id.button_next);
        // The daily title also carries the weekday, from the E in the pattern.
        HomeScreen.waitFor(() -> HomeScreen.title(HomeScreen.view(daily)).equals(DateUtils.format(today.plusDays(1), "yyyy/MM/dd (E)")));
    }

    @Test
    public void calendarRowsHoldTheSchedulesAndCountTheRest() throws Exception {
        SQLHelper helper = SQLHelper.getInstance();
        // Four schedules today, from 9:00–9:30 up to 12:00–12:30, none of them given an icon.
        for (int i = 0; i < 4; i++) {
            Schedule schedule = new Schedule();
            schedule.setTitle("予定" + i);
            schedule.setStartLocalDateTime(today.atTime(9 + i, 0));
            schedule.setEndLocalDateTime(today.atTime(9 + i, 30));
            schedule.setColorId(1);
            helper.insertSchedule(schedule, null);
        }
        // The icon calendar (the first start's type) draws only schedules with an icon and counts the rest.
        int weekly = HomeScreen.place(WeeklyWidget.class);
        // Checked without waitFor because place has already waited for the first view; the icon
        // calendar counts all four schedules.
        assertEquals("+4|", HomeScreen.onDay(HomeScreen.view(weekly), R.id.layout_number, weekStart, today));
        // The belt calendar's week has three rows of titles; the fourth schedule is counted.
        helper.updateCalendarType(SettingsLogic.CalendarType.BELT);
        // A plain update makes the widget redraw with the newly stored calendar type.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        HomeScreen.waitFor(() -> HomeScreen.onDay(HomeScreen.view(weekly), R.id.layout_number, weekStart, today).equals("+1|"));
        // The grid's text keeps the titles in order: the first three are shown and the fourth only
        // counted.
        String week = HomeScreen.text(HomeScreen.view(weekly).findViewById(R.id.layout_grid));
        assertTrue(week, week.contains("予定0|予定1|予定2|") && !week.contains("予定3"));
    }

    @Test
    public void dayTapsSelectThenOpenTheAppButNotWhileItIsOpen() throws Exception {
        int weekly = HomeScreen.place(WeeklyWidget.class);
        // Sunday of this week, or Monday when today is Sunday, so the tapped day is never today.
        int column = today.equals(weekStart) ? 1 : 0;
        LocalDate day = weekStart.plusDays(column);
        // A first tap selects the day, which the add button then opens a new schedule on.
        tap(weekly, weekStart, day);
        // The selection shows as a drawable set on the day's frame image.
        HomeScreen.waitFor(() -> ((ImageView) HomeScreen.cell(HomeScreen.view(weekly), weekStart, day, FRAMES)).getDrawable() != null);
        click(weekly, R.id.button_add);
        Intent add = shadowOf(app).getNextStartedActivity();
        assertEquals(EditScheduleActivity_.class.getName(), add.getComponent().getClassName());
        // Mode 1 with mArgDate is how the add button asks for a new schedule on the selected day.
        assertEquals(1, add.getIntExtra("mArgMode", 0));
        assertEquals(day, add.getSerializableExtra("mArgDate"));
        // A tap on the selected day opens the app at that day.
        tap(weekly, weekStart, day);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), main.getComponent().getClassName());
        assertEquals(day, main.getSerializableExtra("mArgScheduleListDate"));

        // The monthly widget shows the day's list below instead.
        int monthly = HomeScreen.place(MonthlyWidget.class);
        // The monthly grid starts on the Sunday on or before the 1st, so today's cell is located
        // from there; the tap starts no activity.
        tap(monthly, today.withDayOfMonth(1).with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)), today);
        assertNull(shadowOf(app).getNextStartedActivity());

        // While the app is open, the widget opens nothing over it.
        ActivityController<Activity> open = Robolectric.buildActivity(Activity.class).setup();
        click(weekly, R.id.button_add);
        tap(weekly, weekStart, day);
        assertNull(shadowOf(app).getNextStartedActivity());
        open.pause().stop();
    }

    @Test
    public void listRowsSpanTheirDaysAndOpenTheirEditors() throws Exception {
        SQLHelper helper = SQLHelper.getInstance();
        // A shift today gives the list a shift row to tap.
        helper.insertShift(today, helper.getShiftPatterns().get(0).id);
        LocalDate first = today.withDayOfMonth(1);
        // From the 1st 22:00 to the 3rd 00:00: shown on the 1st and the 2nd.
        Schedule training = new Schedule();
        training.setTitle("研修");
        training.setStartLocalDateTime(first.atTime(22, 0));
        training.setEndLocalDateTime(first.plusDays(2).atStartOfDay());
        training.setColorId(1);
        int instanceId = helper.insertSchedule(training, null);
        Todo todo = new Todo();
        todo.setTitle("書類提出");
        todo.setDeadlineDateTime(today.atTime(17, 0));
        todo.setColorId(1);
        // The object is kept so its public id can be compared with the editor's extra.
        helper.insertTodo(todo, null);

        ListView list = HomeScreen.fillList(HomeScreen.view(HomeScreen.place(ListWidget.class)));
        List<String> days = new ArrayList<>();
        String header = "";
        // Rows are scanned in order: a row that starts with this month's date prefix is a day
        // header, and each 研修 row is credited to the last header seen.
        for (String row : HomeScreen.rows(list)) {
            if (row.startsWith(DateUtils.format(today, "yyyy/M/"))) {
                // Keeps the header's text before '(', which is the date in yyyy/M/d form.
                header = row.substring(0, row.indexOf('('));
            } else if (row.contains("研修")) {
                days.add(header);
            }
        }
        // The training appears once under each day it spans and not under the 3rd, where it ends
        // at midnight.
        assertEquals(List.of(DateUtils.format(first, "yyyy/M/d"), DateUtils.format(first.plusDays(1), "yyyy/M/d")), days);

        // Each tap's started intent is consumed and checked before the next tap.
        HomeScreen.tapRow(list, "日勤");
        Intent shift = shadowOf(app).getNextStartedActivity();
        assertEquals(EditShiftActivity_.class.getName(), shift.getComponent().getClassName());
        assertEquals(today, shift.getSerializableExtra("mArgDate"));
        HomeScreen.tapRow(list, "研修");
        Intent schedule = shadowOf(app).getNextStartedActivity();
        assertEquals(EditScheduleActivity_.class.getName(), schedule.getComponent().getClassName());
        // Mode 2 here, against mode 1 for a new schedule, together with the instance id that
        // insertSchedule returned.
        assertEquals(2, schedule.getIntExtra("mArgMode", 0));
        assertEquals(instanceId, schedule.getIntExtra("mArgScheduleInstanceId", 0));
        HomeScreen.tapRow(list, "書類提出");
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(EditTodoActivity_.class.getName(), edit.getComponent().getClassName());
        assertEquals(1, edit.getIntExtra("mArgMode", 0));
        // The to-do is named by its public id, in mode 1.
        assertEquals(todo.getPublicId(), edit.getIntExtra("mArgTodoId", 0));
        // The row's check box completes the to-do in place.
        HomeScreen.row(list, "書類提出").findViewById(R.id.image_check).performClick();
        // Idling runs the work the check-box click posted before the stored state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(helper.getTodo(todo.getPublicId(), todo.getCreator()).getCompletedBool());
    }

    @Test
    public void workerRefreshesDailyOnAppCloseUntilTheWidgetIsDeleted() throws Exception {
        int weekly = HomeScreen.place(WeeklyWidget.class);
        WorkManager workManager = WorkManager.getInstance(app);
        // The widget's unique work is named after its class and its widget id.
        String work = "WeeklyWidget_" + weekly;
        // Periodic: after its run the work waits for the next day.
        HomeScreen.waitFor(() -> state(workManager, work) == WorkInfo.State.ENQUEUED);

        // Leaving the app refreshes every widget with what was entered there.
        ActivityController<Activity> open = Robolectric.buildActivity(Activity.class).setup();
        SQLHelper helper = SQLHelper.getInstance();
        helper.insertShift(today, helper.getShiftPatterns().get(5).id);
        // Pattern 5's display name is read from the store, so the check does not depend on its
        // value.
        String name = helper.getShiftPatterns().get(5).dispName;
        open.pause().stop();
        HomeScreen.waitFor(() -> HomeScreen.onDay(HomeScreen.view(weekly), R.id.layout_shift, weekStart, today).equals(name + "|"));

        // The provider is called directly with the deleted id, as Android does when the widget is
        // removed.
        new WeeklyWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, weekly));
        HomeScreen.waitFor(() -> state(workManager, work) == WorkInfo.State.CANCELLED);
        // Deletion also clears the widget's stored info, not only its work.
        assertNull(PrefUtils.getWidgetInfo(weekly));
    }

    /**
     * get() blocks until WorkManager answers, and the first WorkInfo for the name is taken. Any
     * failure, including there being none, becomes an IllegalStateException.
     */
    private static WorkInfo.State state(WorkManager workManager, String uniqueWork) {
        try {
            return workManager.getWorkInfosForUniqueWork(uniqueWork).get().get(0).getState();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Clicks a view inside the widget's applied RemoteViews, firing whatever click action the
     * RemoteViews set. It then idles the main looper so the resulting broadcast or activity start
     * takes place.
     */
    private static void click(int appWidgetId, int id) {
        HomeScreen.view(appWidgetId).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the day's cell, located from the grid's first day, and idles as click does.
     */
    private static void tap(int appWidgetId, LocalDate firstDay, LocalDate day) {
        HomeScreen.cell(HomeScreen.view(appWidgetId), firstDay, day, CELLS).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
