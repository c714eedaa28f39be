/*
 * Checks the database as seeded on a first start, SQLHelper's save-and-read round trips for shifts
 * and schedules, and DateUtils' parsing and formatting rules, reading the singletons directly.
 */
package evrivia.kango_roo.app;

import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.ShiftPattern;
import evrivia.kango_roo.app.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The database as the application opens it on a first start (the shipped asset copied by
 * MyOpenHelper) and the logic classes over it.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Test
    public void firstStartDatabaseIsSeeded() {
        List<ShiftPattern> patterns = SQLHelper.getInstance().getShiftPatterns();
        assertFalse(patterns.isEmpty());
        // The opened database reports schema version 7.
        assertEquals(7, NsCalendarApplication.getDbHelper().getDatabase().getVersion());
        assertFalse(SQLHelper.getInstance().getColors().isEmpty());
    }

    @Test
    public void shiftIsSavedAndReadBack() {
        SQLHelper helper = SQLHelper.getInstance();
        LocalDate date = LocalDate.of(2026, 12, 24);
        int patternId = helper.getShiftPatterns().get(1).id;
        helper.insertShift(date, patternId);
        assertEquals(patternId, helper.getShift(date).getShiftPatternId());
        helper.deleteShift(date);
        assertNull(helper.getShift(date));
    }

    @Test
    public void scheduleWithAlertIsSavedAndReadBack() {
        SQLHelper helper = SQLHelper.getInstance();
        Schedule row = new Schedule();
        row.setTitle("勉強会");
        row.setStartLocalDateTime(LocalDateTime.of(2026, 12, 24, 18, 0));
        row.setEndLocalDateTime(LocalDateTime.of(2026, 12, 24, 20, 0));
        row.setColorId(1);
        // insertSchedule returns the instance id and sets the id on the passed row, which the next
        // line reads.
        int instanceId = helper.insertSchedule(row, new int[]{2});
        int scheduleId = row.getId().intValue();

        assertEquals("勉強会", helper.getSchedule(scheduleId).getTitle());
        // Alert ids are stored per schedule and creator, and read back exactly as given.
        assertArrayEquals(new int[]{2}, helper.getScheduleAlertIds(scheduleId, row.getCreator()));
        // A day query counts only schedules on that day; the next day is empty.
        assertEquals(1, helper.getSchedules(LocalDate.of(2026, 12, 24)).size());
        assertEquals(0, helper.getSchedules(LocalDate.of(2026, 12, 25)).size());
        assertFalse(instanceId < 0);
    }

    @Test
    public void dateRules() {
        assertEquals(LocalDate.of(2024, 2, 29), DateUtils.parseLocalDate("2024-02-29"));
        // An impossible date such as February 29 in a non-leap year, or empty text, parses to null
        // rather than throwing; 2024 is a leap year.
        assertNull(DateUtils.parseLocalDate("2023-02-29"));
        assertNull(DateUtils.parseLocalDate(""));
        assertEquals(LocalDateTime.of(2026, 1, 5, 7, 30), DateUtils.parseLocalDateTime("2026-01-05 07:30"));
        assertEquals("2026-01", DateUtils.getMonthStr(LocalDate.of(2026, 1, 31)));
        // Formatting a null date gives an empty string.
        assertEquals("", DateUtils.format(null, "yyyy"));
    }
}
