/*
 * Holds one set of application settings as plain fields, with no logic beyond getters and setters.
 * Every option is an int except dailyAlertTime and syncDate, which are Strings. An option not set
 * by a constructor defaults to 0 if it is an int and null if it is a String.
 */
package evrivia.kango_roo.app;

import evrivia.kango_roo.app.models.EntityAbstract;

/**
 * 設定エンティティ。settings テーブルの1行にアプリ全体の設定を持つ。
 */
public class Setting extends EntityAbstract {

    /**
     * Null until a key is assigned. getId overrides the supertype's accessor, so code written
     * against EntityAbstract can read it.
     */
    private Long id;
    private int weekStartOfMonday;
    private int showAnotherMonthSchedule;
    private int defaultScheduleAllday;
    private int shiftAutoUpdate;
    private int scrollOrientation;
    private int calendarType;
    private int showRokuyo;
    private int dailyAlert;
    private int dailyAlertDaysBefore;
    /**
     * Stored as free text; nothing here checks its format, and the same holds for syncDate.
     */
    private String dailyAlertTime;
    private String syncDate;
    private int showShiftChanges;
    private int widgetWeekStart;

    /**
     * Leaves every int at 0 and id, dailyAlertTime and syncDate at null.
     */
    public Setting() {
    }

    /**
     * Sets only the key; every setting keeps its default of 0 or null.
     */
    public Setting(Long id) {
        this.id = id;
    }

    /**
     * Arguments are positional and twelve of them are int, so swapping two settings still
     * compiles. Keep the order in step with every caller that builds a Setting from stored values.
     */
    public Setting(Long id, int weekStartOfMonday, int showAnotherMonthSchedule, int defaultScheduleAllday, int shiftAutoUpdate, int scrollOrientation, int calendarType, int showRokuyo, int dailyAlert, int dailyAlertDaysBefore, String dailyAlertTime, String syncDate, int showShiftChanges, int widgetWeekStart) {
        this.id = id;
        this.weekStartOfMonday = weekStartOfMonday;
        this.showAnotherMonthSchedule = showAnotherMonthSchedule;
        this.defaultScheduleAllday = defaultScheduleAllday;
        this.shiftAutoUpdate = shiftAutoUpdate;
        this.scrollOrientation = scrollOrientation;
        this.calendarType = calendarType;
        this.showRokuyo = showRokuyo;
        this.dailyAlert = dailyAlert;
        this.dailyAlertDaysBefore = dailyAlertDaysBefore;
        this.dailyAlertTime = dailyAlertTime;
        this.syncDate = syncDate;
        this.showShiftChanges = showShiftChanges;
        this.widgetWeekStart = widgetWeekStart;
    }

    /**
     * Returns the boxed key, which stays null for an instance that was never given one.
     */
    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getWeekStartOfMonday() {
        return weekStartOfMonday;
    }

    public void setWeekStartOfMonday(int weekStartOfMonday) {
        this.weekStartOfMonday = weekStartOfMonday;
    }

    public int getShowAnotherMonthSchedule() {
        return showAnotherMonthSchedule;
    }

    public void setShowAnotherMonthSchedule(int showAnotherMonthSchedule) {
        this.showAnotherMonthSchedule = showAnotherMonthSchedule;
    }

    public int getDefaultScheduleAllday() {
        return defaultScheduleAllday;
    }

    public void setDefaultScheduleAllday(int defaultScheduleAllday) {
        this.defaultScheduleAllday = defaultScheduleAllday;
    }

    public int getShiftAutoUpdate() {
        return shiftAutoUpdate;
    }

    public void setShiftAutoUpdate(int shiftAutoUpdate) {
        this.shiftAutoUpdate = shiftAutoUpdate;
    }

    public int getScrollOrientation() {
        return scrollOrientation;
    }

    public void setScrollOrientation(int scrollOrientation) {
        this.scrollOrientation = scrollOrientation;
    }

    public int getCalendarType() {
        return calendarType;
    }

    public void setCalendarType(int calendarType) {
        this.calendarType = calendarType;
    }

    public int getShowRokuyo() {
        return showRokuyo;
    }

    public void setShowRokuyo(int showRokuyo) {
        this.showRokuyo = showRokuyo;
    }

    public int getDailyAlert() {
        return dailyAlert;
    }

    public void setDailyAlert(int dailyAlert) {
        this.dailyAlert = dailyAlert;
    }

    public int getDailyAlertDaysBefore() {
        return dailyAlertDaysBefore;
    }

    public void setDailyAlertDaysBefore(int dailyAlertDaysBefore) {
        this.dailyAlertDaysBefore = dailyAlertDaysBefore;
    }

    public String getDailyAlertTime() {
        return dailyAlertTime;
    }

    public void setDailyAlertTime(String dailyAlertTime) {
        this.dailyAlertTime = dailyAlertTime;
    }

    public String getSyncDate() {
        return syncDate;
    }

    public void setSyncDate(String syncDate) {
        this.syncDate = syncDate;
    }

    public int getShowShiftChanges() {
        return showShiftChanges;
    }

    public void setShowShiftChanges(int showShiftChanges) {
        this.showShiftChanges = showShiftChanges;
    }

    public int getWidgetWeekStart() {
        return widgetWeekStart;
    }

    public void setWidgetWeekStart(int widgetWeekStart) {
        this.widgetWeekStart = widgetWeekStart;
    }
}
