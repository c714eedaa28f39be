/*
 * Walks the main screen's month, week and list tabs from one seeded day, holding a 日勤 shift and a
 * schedule today. Rokuyo display is turned on before the activity starts, so the first layout
 * already shows it. The test moves through the screens with the CalendarScreen helpers: toolbar
 * arrows, cell taps and tab selection. It then switches to vertical scrolling by storing the
 * setting and posting the event the main screen reacts to, and checks the list's next-year load
 * and the vertical month grid.
 */
package evrivia.kango_roo.app;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import evrivia.kango_roo.app.activities.MainActivity;
import evrivia.kango_roo.app.fragments.ScheduleListFragment;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.logic.SettingsLogic;
import evrivia.kango_roo.app.views.ListCalendarRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Locale;

import static evrivia.kango_roo.app.CalendarScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalendarViewsTest {

    @Test
    public void monthWeekAndListViewsFromTheStart() throws Exception {
        LocalDate today = LocalDate.now();
        // The date as the list headers print it, for example 2026/6/10(水) with the Japanese
        // locale.
        String day = today.format(DateTimeFormatter.ofPattern("yyyy/M/d(E)", Locale.JAPAN));
        // Pattern 1 is 日勤 in the seeded data.
        SQLHelper.getInstance().insertShift(today, 1);
        Schedule study = new Schedule();
        study.setTitle("勉強会");
        study.setStartLocalDateTime(today.atTime(18, 0));
        study.setEndLocalDateTime(today.atTime(20, 0));
        study.setColorId(1);
        SQLHelper.getInstance().insertSchedule(study, new int[0]);
        new SettingsLogic().updateShowRokuyo(true);
        FragmentActivity main = (FragmentActivity) StartApp.startToMain();

        // Month (paged sideways): today's cell shows its shift, rokuyo and a count of its schedules;
        // the toolbar moves by months.
        View month = tab(main, R.id.nav_monthly);
        View cell = cell(page(month), today);
        assertEquals("日勤", shift(cell));
        // Today's rokuyo depends on the run date, so any of the six names is accepted.
        assertTrue(Arrays.asList("大安", "赤口", "先勝", "友引", "先負", "仏滅").contains(rokuyo(cell)));
        // In the row's joined text, "+1|" is the count of today's single schedule.
        assertTrue(text((View) cell.getParent().getParent().getParent()).contains("+1|"));
        tap(main.findViewById(R.id.toolbar_button_next));
        assertEquals(today.plusMonths(1).format(DateTimeFormatter.ofPattern("yyyy / M")), title(main));
        tap(main.findViewById(R.id.toolbar_button_prev));
        // Two steps back from next month land on last month; one step forward then returns to this
        // month before today's cell is tapped.
        tap(main.findViewById(R.id.toolbar_button_prev));
        assertEquals(today.minusMonths(1).format(DateTimeFormatter.ofPattern("yyyy / M")), title(main));
        tap(main.findViewById(R.id.toolbar_button_next));

        // Today is the selected day: a tap on it opens its schedule list.
        tap(cell(page(month), today));
        ScheduleListFragment list = (ScheduleListFragment) tabChild(main, R.id.nav_monthly, ScheduleListFragment.TAG);
        assertNotNull(list);
        assertTrue(text(list.getView()).contains(day));
        assertTrue(text(list.getView()).contains("日勤|"));
        assertTrue(text(list.getView()).contains("勉強会|"));
        // Back closes the schedule list so the month tab is plain again before the tab switch.
        main.onBackPressed();
        StartApp.idle();

        // Week: the week page shows the shift, a tap on the selected day shows its list below.
        selectTab(main, 1);
        View week = tab(main, R.id.nav_weekly);
        cell = cell(page(week), today);
        assertEquals("日勤", shift(cell));
        tap(cell);
        assertTrue(text(week.findViewById(R.id.view_pager_list)).contains(day));

        // List: today's row with its shift and schedule.
        selectTab(main, 2);
        assertTrue(text(tab(main, R.id.nav_list)).contains(day));
        assertTrue(text(tab(main, R.id.nav_list)).contains("勉強会|"));

        // Vertical scrolling, as the orientation setting stores and announces it: the list loads the
        // next year when pulled up at its end, the month grid scrolls and opens a day's list.
        SQLHelper.getInstance().updateScrollOrientation(SettingsLogic.ScrollOrientation.VERTICAL);
        EventBus.getDefault().postSticky(new MainActivity.CalendarTypeChangedEvent());
        StartApp.idle();
        View listScreen = tab(main, R.id.nav_list);
        ListCalendarRecyclerView rows = listScreen.findViewById(R.id.recycler_view);
        LocalDate start = rows.getStartMonth();
        // The list must sit at its last row for the upward drag to count as a pull at the end.
        rows.scrollToLastPosition();
        StartApp.idle();
        ViewGroup swipe = listScreen.findViewById(R.id.swipy_refresh_layout);
        // The drag goes from 100 px above the bottom to 100 px below the top. endSpinner then
        // reports the spinner's animation end, after which the next year's months are loaded.
        drag(swipe, swipe.getWidth() / 2f, swipe.getHeight() - 100, swipe.getWidth() / 2f, 100);
        endSpinner(swipe);
        assertEquals(start.plusYears(1), rows.getStartMonth());

        selectTab(main, 0);
        month = tab(main, R.id.nav_monthly);
        // In vertical mode, the month grid is the tab's single recycler view rather than a pager
        // page.
        cell = cell(month.findViewById(R.id.recycler_view), today);
        assertEquals("日勤", shift(cell));
        tap(cell);
        assertNotNull(tabChild(main, R.id.nav_monthly, ScheduleListFragment.TAG));
    }
}
