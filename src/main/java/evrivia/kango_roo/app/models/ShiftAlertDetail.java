/*
 * Carries what a shift alert needs: shift date, name, colour, start time, snooze, sound, vibration
 * and when to alert. Every value is stored as passed except the snooze interval.
 */
package evrivia.kango_roo.app.models;

public class ShiftAlertDetail {

    public int id;
    public String shiftDate;
    public String dispName;
    public String dispColor;
    public String workTimeStart;
    public Integer snoozeIntervalTime;
    public String snoozeTitle;
    public String soundFileName;
    public boolean vibration;
    public Integer alertDaysBefore;
    public String alertTime;

    public ShiftAlertDetail(int id, String shiftDate, String dispName, String dispColor, String workTimeStart, Integer snoozeIntervalTime, String snoozeTitle, String soundFileName, boolean vibration, Integer alertDaysBefore, String alertTime) {
        this.id = id;
        this.shiftDate = shiftDate;
        this.dispName = dispName;
        this.dispColor = dispColor;
        this.workTimeStart = workTimeStart;
        // Given in minutes and stored in milliseconds, e.g. 5 becomes 300000; null stays null.
        this.snoozeIntervalTime = snoozeIntervalTime != null ? (snoozeIntervalTime * 60 * 1000) : null;
        this.snoozeTitle = snoozeTitle;
        this.soundFileName = soundFileName;
        this.vibration = vibration;
        this.alertDaysBefore = alertDaysBefore;
        this.alertTime = alertTime;
    }
}
