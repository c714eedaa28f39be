/*
 * Reads and writes the settings table as one row of preferences, with one query per getter and one
 * UPDATE per setter. Each getter reads only the first row and falls back to 0, false or null when
 * the table is empty. Enum settings are stored as their ordinal and read back with
 * values()[ordinal], so the constant order of each enum is part of the stored format. The UPDATE
 * statements have no WHERE clause, so they change every row and have no effect on an empty table.
 */
package evrivia.kango_roo.app.models.logic;

import android.database.Cursor;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.Setting;
import evrivia.kango_roo.app.models.DailyAlertSettings;

public class SettingsLogic extends BaseSingleKeyLogic<Setting> {

    /**
     * Stored by ordinal, so reordering or inserting constants in this or the enums below changes
     * how existing rows are read.
     */
    public enum ScrollOrientation {
        HORIZONTAL,
        VERTICAL,
    }

    public enum CalendarType {
        ICON,
        BELT,
    }

    public enum WidgetWeekStart {
        OFF,
        TODAY,
    }

    public SettingsLogic() {
        mDao = NsCalendarApplication.getDaoSession().getSettingDao();
    }

    /**
     * Only a stored value of exactly 1 reads as true. Any other number, or a missing row, gives
     * false.
     */
    public boolean getDefaultScheduleAllday() {
        Cursor cursor = rawQuery("SELECT defaultScheduleAllday FROM settings;");
        int value = 0;

        if (cursor.moveToFirst()) {
            value = cursor.getInt(0);
        }
        cursor.close();

        return value == 1;
    }

    public boolean getWeekStartOfMonday() {
        Cursor cursor = rawQuery("SELECT weekStartOfMonday FROM settings;");
        int value = 0;

        if (cursor.moveToFirst()) {
            value = cursor.getInt(0);
        }
        cursor.close();

        return value == 1;
    }

    public ScrollOrientation getScrollOrientation() {
        Cursor cursor = rawQuery("SELECT scrollOrientation FROM settings;");
        int value = 0;

        if (cursor.moveToFirst()) {
            value = cursor.getInt(0);
        }
        cursor.close();
        // A stored value outside 0..1 makes values()[value] throw ArrayIndexOutOfBoundsException.
        // A missing row gives HORIZONTAL.
        return ScrollOrientation.values()[value];
    }

    public CalendarType getCalendarType() {
        Cursor cursor = rawQuery("SELECT calendarType FROM settings;");
        int value = 0;

        if (cursor.moveToFirst()) {
            value = cursor.getInt(0);
        }
        cursor.close();

        return CalendarType.values()[value];
    }

    public boolean getShowRokuyo() {
        Cursor cursor = rawQuery("SELECT showRokuyo FROM settings;");
        int value = 0;

        if (cursor.moveToFirst()) {
            value = cursor.getInt(0);
        }
        cursor.close();

        return value == 1;
    }

    public boolean getShiftAutoUpdate() {
        Cursor cursor = rawQuery("SELECT shiftAutoUpdate FROM settings;");
        int value = 0;

        if (cursor.moveToFirst()) {
            value = cursor.getInt(0);
        }
        cursor.close();

        return value == 1;
    }

    /**
     * Returns null both when there is no row and when syncDate is NULL.
     */
    public String getSyncDate() {
        Cursor cursor = rawQuery("SELECT syncDate FROM settings;");
        String value = null;

        if (cursor.moveToFirst()) {
            value = cursor.getString(0);
        }
        cursor.close();

        return value;
    }

    /**
     * Returns null when the settings table has no row, so callers must handle null rather than a
     * default object.
     */
    public DailyAlertSettings getDailyAlertSettings() {
        Cursor cursor = rawQuery("SELECT dailyAlert, dailyAlertDaysBefore, dailyAlertTime FROM settings;");
        DailyAlertSettings dailyAlertSettings = null;

        if (cursor.moveToFirst()) {
            dailyAlertSettings = new DailyAlertSettings(cursor.getInt(0), cursor.getInt(1), cursor.getString(2));
        }
        cursor.close();

        return dailyAlertSettings;
    }

    public boolean getShowAnotherMonthSchedule() {
        Cursor cursor = rawQuery("SELECT showAnotherMonthSchedule FROM settings;");
        int value = 0;

        if (cursor.moveToFirst()) {
            value = cursor.getInt(0);
        }
        cursor.close();

        return value == 1;
    }

    public boolean getShowShiftChanges() {
        Cursor cursor = rawQuery("SELECT showShiftChanges FROM settings;");
        int value = 0;

        if (cursor.moveToFirst()) {
            value = cursor.getInt(0);
        }
        cursor.close();

        return value == 1;
    }

    public WidgetWeekStart getWidgetWeekStart() {
        Cursor cursor = rawQuery("SELECT widgetWeekStart FROM settings;");
        int value = 0;

        if (cursor.moveToFirst()) {
            value = cursor.getInt(0);
        }
        cursor.close();
        return WidgetWeekStart.values()[value];
    }

    public void updateDefaultScheduleAllday(boolean defaultScheduleAllday) {
        execSQL("UPDATE settings SET defaultScheduleAllday = ?;", defaultScheduleAllday);
    }

    public void updateWeekStartOfMonday(boolean weekStartOfMonday) {
        execSQL("UPDATE settings SET weekStartOfMonday = ?;", weekStartOfMonday);
    }

    /**
     * Writes the ordinal that getScrollOrientation later turns back into a constant.
     */
    public void updateScrollOrientation(ScrollOrientation orientation) {
        execSQL("UPDATE settings SET scrollOrientation = ?;",
                orientation.ordinal());
    }

    public void updateCalendarType(CalendarType type) {
        execSQL("UPDATE settings SET calendarType = ?;",
                type.ordinal());
    }

    public void updateShowRokuyo(boolean showRokuyo) {
        execSQL("UPDATE settings SET showRokuyo = ?;", showRokuyo);
    }

    public void updateShiftAutoUpdate(boolean shiftAutoUpdate) {
        execSQL("UPDATE settings SET shiftAutoUpdate = ?;", shiftAutoUpdate);
    }

    public void updateSyncDate(String syncDate) {
        execSQL("UPDATE settings SET syncDate = ?;", syncDate);
    }

    /**
     * dailyAlertSettings must not be null. Its two counters are read as fields and the time
     * through a getter.
     */
    public void updateDailyAlertSettings(DailyAlertSettings dailyAlertSettings) {
        execSQL("UPDATE settings SET dailyAlert = ?, dailyAlertDaysBefore = ?, dailyAlertTime = ?;",
                dailyAlertSettings.dailyAlert, dailyAlertSettings.dailyAlertDaysBefore,
                dailyAlertSettings.getDailyAlertTime());
    }

    public void updateShowAnotherMonthSchedule(boolean showAnotherMonthSchedule) {
        execSQL("UPDATE settings SET showAnotherMonthSchedule = ?;",
                showAnotherMonthSchedule);
    }

    public void updateShowShiftChanges(boolean showShiftChanges) {
        execSQL("UPDATE settings SET showShiftChanges = ?;",
                showShiftChanges);
    }

    /**
     * The ordinal written here is read back through WidgetWeekStart.values().
     */
    public void updateWidgetWeekStart(WidgetWeekStart weekStart) {
        execSQL("UPDATE settings SET widgetWeekStart = ?;",
                weekStart.ordinal());
    }
}
