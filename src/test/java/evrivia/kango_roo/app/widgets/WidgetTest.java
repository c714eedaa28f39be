/*
 * Places each widget kind through the HomeScreen shadow and reads back the drawn view: its title,
 * how many week rows its grid has, and the text shown for today. Before every test, a shift from
 * the first stored pattern is saved for today, and each test expects it to read 日勤.
 */
package evrivia.kango_roo.app.widgets;

import android.view.View;
import android.view.ViewGroup;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Each widget kind from where Android starts it: the APPWIDGET_UPDATE broadcast to its provider,
 * whose worker puts the RemoteViews on the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeScreen.class)
public class WidgetTest {
    private final LocalDate today = LocalDate.now();
    /** The calendar's weeks start on Sunday (the first start's setting). */
    private final LocalDate weekStart = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));

    @Before
    public void dayShiftToday() {
        SQLHelper helper = SQLHelper.getInstance();
        // Requires at least one stored shift pattern, or get(0) throws before any test runs.
        helper.insertShift(today, helper.getShiftPatterns().get(0).id);
    }

    @Test
    public void monthlyWidget() throws Exception {
        View widget = HomeScreen.view(HomeScreen.place(MonthlyWidget.class));
        assertEquals(DateUtils.format(today, "yyyy/MM"), HomeScreen.title(widget));
        // The month grid starts on the Sunday on or before the 1st. If the 1st is a Wednesday,
        // gridStart is three days earlier, in the previous month.
        LocalDate gridStart = today.withDayOfMonth(1).with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
        assertEquals("日勤|", HomeScreen.onDay(widget, R.id.layout_shift, gridStart, today));
    }

    @Test
    public void weeklyWidget() throws Exception {
        View widget = HomeScreen.view(HomeScreen.place(WeeklyWidget.class));
        // The one-week widget's grid holds exactly one week row; WeeklyWidget2 below expects two.
        assertEquals(1, ((ViewGroup) widget.findViewById(R.id.layout_grid)).getChildCount());
        assertEquals("日勤|", HomeScreen.onDay(widget, R.id.layout_shift, weekStart, today));
    }

    @Test
    public void twoWeekWidget() throws Exception {
        View widget = HomeScreen.view(HomeScreen.place(WeeklyWidget2.class));
        assertEquals(2, ((ViewGroup) widget.findViewById(R.id.layout_grid)).getChildCount());
        assertEquals("日勤|", HomeScreen.onDay(widget, R.id.layout_shift, weekStart, today));
    }

    @Test
    public void dailyWidget() throws Exception {
        View widget = HomeScreen.view(HomeScreen.place(DailyWidget.class));
        assertEquals(DateUtils.format(today, "yyyy/MM/dd (E)"), HomeScreen.title(widget));
        List<String> rows = HomeScreen.rows(HomeScreen.fillList(widget));
        // The row list is the failure message, so a miss shows every row. The shift must lead the
        // first row.
        assertTrue(rows.toString(), rows.get(0).startsWith("日勤|"));
    }

    @Test
    public void listWidget() throws Exception {
        View widget = HomeScreen.view(HomeScreen.place(ListWidget.class));
        assertEquals(DateUtils.format(today, "yyyy/MM"), HomeScreen.title(widget));
        List<String> rows = HomeScreen.rows(HomeScreen.fillList(widget));
        // The month's days each head their rows; the shift follows its day.
        int day = rows.indexOf(DateUtils.format(today, "yyyy/M/d(E)") + "|");
        // day >= 0 is checked first, so a missing date fails the assertion instead of reading row
        // 0. The shift must be the row right after its date.
        assertTrue(rows.toString(), day >= 0 && rows.get(day + 1).startsWith("日勤|"));
    }
}
