package evrivia.kango_roo.app;

import android.widget.TextView;

import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.SettingInterface;
import evrivia.kango_roo.app.models.ShiftPatternSettings;
import evrivia.kango_roo.app.models.logic.SettingsLogic;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.adapters.CalendarAdapter;
import evrivia.kango_roo.app.views.adapters.ListCalendarAdapter;
import evrivia.kango_roo.app.views.adapters.ShiftPatternSettingsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the calendar, shift and shift pattern jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest {
    private final SQLHelper db = SQLHelper.getInstance();
    private final LocalDate day = LocalDate.of(2026, 6, 10);

    @Test
    public void shiftsTakeTheirPatternAndAreSoftDeleted() {
        db.insertShift(day, 1);
        Shift shift = db.getShift(day);
        assertEquals("08:30", shift.getWorkTimeStart());
        assertEquals("17:00", shift.getWorkTimeEnd());
        assertNull(shift.getAlertTime());
        assertNull(db.getShiftAlert(day).alertTime);
        // The calendar's range is inclusive at both ends.
        assertEquals(1, db.getShifts(day, day).size());
        assertTrue(db.getShifts(day.plusDays(1), day.plusDays(30)).isEmpty());

        db.deleteShift(day);
        assertNull(db.getShift(day));
        assertTrue(db.getShifts(day, day).isEmpty());
        // A new pattern on a cleared day takes the place of the deleted row.
        db.insertShift(day, 2);
        assertEquals("07:00", db.getShift(day).getWorkTimeStart());
        assertEquals("早番", db.getShifts(day, day).get("2026-06-10").dispName);
        // An unknown pattern writes nothing.
        db.insertShift(day.plusDays(1), 99);
        assertNull(db.getShift(day.plusDays(1)));
    }

    @Test
    public void patternEditsReachTheShiftsNotEditedByHand() {
        // 日勤: the shift left as it was follows the new start, the one edited by hand keeps its own.
        db.insertShift(day, 1);
        db.insertShift(day.plusDays(1), 1);
        Shift handEdited = db.getShift(day.plusDays(1));
        handEdited.setWorkTimeStart("07:00");
        handEdited.setEdited(true);
        db.updateShift(handEdited);
        ShiftPattern dayShift = db.getShiftPattern(1);
        dayShift.setWorkTimeStart("09:00");
        db.updateShiftPattern(dayShift);
        assertEquals("09:00", db.getShift(day).getWorkTimeStart());
        assertEquals("07:00", db.getShift(day.plusDays(1)).getWorkTimeStart());

        // 休み (a holiday pattern): a shift marked edited whose settings equal the pattern's is
        // taken back, so it follows the pattern's new alarm; one with its own alarm keeps it.
        LocalDate off = day.plusDays(7), same = day.plusDays(8), ownAlarm = day.plusDays(9);
        for (LocalDate d : new LocalDate[]{off, same, ownAlarm}) db.insertShift(d, 7);
        Shift marked = db.getShift(same);
        marked.setEdited(true);
        db.updateShift(marked);
        Shift withAlarm = db.getShift(ownAlarm);
        withAlarm.setAlertDaysBefore(0);
        withAlarm.setAlertTime("07:00");
        withAlarm.setEdited(true);
        db.updateShift(withAlarm);
        ShiftPattern holiday = db.getShiftPattern(7);
        holiday.setAlertDaysBefore(1);
        holiday.setAlertTime("21:00");
        db.updateShiftPattern(holiday);
        assertEquals("21:00", db.getShift(off).getAlertTime());
        assertEquals("21:00", db.getShift(same).getAlertTime());
        assertEquals(0, db.getShift(same).getEdited());
        assertEquals("07:00", db.getShift(ownAlarm).getAlertTime());
        assertEquals(1, db.getShift(ownAlarm).getEdited());
    }

    @Test
    public void patternsSortedIntoShownAndHidden() {
        List<ShiftPatternSettings> all = db.getAllShiftPatterns();
        assertEquals(Arrays.asList("日勤", "早番", "遅番", "準夜", "深夜", "夜勤", "休み", "有休"), names(db));
        assertFalse(all.get(7).isHidden());
        assertTrue(all.get(8).isHidden());

        // The list groups at the first hidden pattern; a pattern moved onto the hidden title is
        // hidden, one moved above it is shown; the saved order is the list's.
        ShiftPatternSettingsAdapter adapter = new ShiftPatternSettingsAdapter(RuntimeEnvironment.getApplication());
        adapter.setItems(new ArrayList<SettingInterface>(all));
        adapter.exchangeItemPosition(1, 9);
        adapter.exchangeItemPosition(10, 8);
        db.updateShiftPatternOrder(adapter.getItems());
        assertEquals(Arrays.asList("早番", "遅番", "準夜", "深夜", "夜勤", "休み", "有休", "――"), names(db));

        // Editing a pattern keeps its place and visibility.
        ShiftPattern late = db.getShiftPattern(3);
        late.setDispName("遅出");
        db.updateShiftPattern(late);
        assertEquals("遅出", names(db).get(1));
        assertEquals(9, db.getShiftPattern(1).getDispOrder());
        assertEquals(1, db.getShiftPattern(1).getHidden());
    }

    @Test
    public void monthGridAndWeekStart() {
        // May 2026 starts on a Friday and needs six weeks from Sunday; February 2026 fits in five.
        LocalDate may = LocalDate.of(2026, 5, 20), feb = LocalDate.of(2026, 2, 1);
        assertEquals(LocalDate.of(2026, 4, 26), Utils.getCalendarStartDate(may));
        assertEquals(LocalDate.of(2026, 6, 6), Utils.getCalendarEndDate(may));
        assertEquals(6, Utils.getCalendarWeeks(may));
        assertEquals(LocalDate.of(2026, 2, 1), Utils.getCalendarStartDate(feb));
        assertEquals(5, Utils.getCalendarWeeks(feb));
        assertEquals(LocalDate.of(2026, 12, 13), Utils.getWeekStartDate(LocalDate.of(2026, 12, 16)));
        assertEquals(LocalDate.of(2026, 12, 13), Utils.getWeekStartDate(LocalDate.of(2026, 12, 13)));

        new SettingsLogic().updateWeekStartOfMonday(true);
        assertEquals(LocalDate.of(2026, 4, 27), Utils.getCalendarStartDate(may));
        assertEquals(LocalDate.of(2026, 5, 31), Utils.getCalendarEndDate(may));
        assertEquals(5, Utils.getCalendarWeeks(may));
        assertEquals(LocalDate.of(2026, 1, 26), Utils.getCalendarStartDate(feb));
        assertEquals(LocalDate.of(2026, 12, 7), Utils.getWeekStartDate(LocalDate.of(2026, 12, 13)));
        assertEquals(LocalDate.of(2026, 12, 20), Utils.getWeekEndDate(LocalDate.of(2026, 12, 14)));
        List<TextView> header = new ArrayList<>();
        for (int i = 0; i < 7; i++) header.add(new TextView(RuntimeEnvironment.getApplication()));
        Utils.setDayOfWeekText(header);
        assertEquals("月日", header.get(0).getText().toString() + header.get(6).getText());

        // Week rows count from the grid's start, also for days before it.
        LocalDate start = Utils.getCalendarStartDate(may);
        assertEquals(Arrays.asList(-2, -1, -1, 0, 0, 1), Arrays.stream(new int[]{-8, -7, -1, 0, 6, 7})
                .map(n -> Utils.getDiffWeeks(start, start.plusDays(n))).boxed().collect(Collectors.toList()));
        CalendarAdapter grid = new CalendarAdapter(RuntimeEnvironment.getApplication(), true, new HashMap<>(), new ArrayList<>(),
                new HashMap<>(), new ArrayList<>(), may, start, 5, false);
        assertEquals(-1, grid.getPosition(start.minusDays(1)));
        assertEquals(6, grid.getCol(start.minusDays(1)));
        assertEquals(4, grid.getPosition(LocalDate.of(2026, 5, 31)));
        assertEquals(6, grid.getCol(LocalDate.of(2026, 5, 31)));

        // The list shows a schedule on each day it covers up to the range's last day; an end at
        // midnight leaves out only the day it ends on.
        evrivia.kango_roo.app.models.Schedule late = new evrivia.kango_roo.app.models.Schedule();
        late.startDateTime = LocalDate.of(2026, 5, 30).atTime(10, 0);
        late.endDateTime = LocalDate.of(2026, 6, 2).atStartOfDay();
        ListCalendarAdapter list = new ListCalendarAdapter(RuntimeEnvironment.getApplication());
        list.setItems(LocalDate.of(2026, 5, 1), 1, new ArrayList<>(), Arrays.asList(late), new ArrayList<>(), new ArrayList<>());
        assertEquals(31 + 2, list.getItemCount());
    }

    @Test
    public void rokuyoAndHolidays() {
        assertEquals("赤口", Utils.getRokuyo(LocalDate.of(2024, 1, 1)));
        assertEquals("先勝", Utils.getRokuyo(LocalDate.of(2025, 1, 1)));
        // The first day of a leap month counts as that month's number (閏2月1日).
        assertEquals("友引", Utils.getRokuyo(LocalDate.of(2023, 3, 22)));
        assertEquals("先負", Utils.getRokuyo(LocalDate.of(2023, 4, 20)));
        assertNull(Utils.getRokuyo(LocalDate.of(1999, 12, 31)));
        assertNull(Utils.getRokuyo(LocalDate.of(2051, 1, 1)));
        assertEquals("文化の日", Utils.isFestivalStr(LocalDate.of(2026, 11, 3)));
        assertEquals("春分の日", Utils.isFestivalStr(LocalDate.of(2024, 3, 20)));
        assertEquals("振替休日", Utils.isFestivalStr(LocalDate.of(2024, 2, 12)));
        assertEquals("", Utils.isFestivalStr(LocalDate.of(2026, 12, 14)));
    }

    private static List<String> names(SQLHelper db) {
        return db.getShiftPatterns().stream().map(p -> p.dispName).collect(Collectors.toList());
    }
}
