/*
 * Holds one shift pattern row as fifteen fields that ShiftPatternDao reads and writes column by
 * column: display settings, work start and end times, flags, and optional alert, snooze, sound and
 * vibration settings. Flags and times are kept in the raw form the table uses, int 0/1 flags and
 * "HH:mm" strings. The conversion methods at the end translate them to boolean and LocalTime for
 * callers. The full constructor's argument order is the column order in which the DAO's readEntity
 * passes values, so the two must change together.
 */
package evrivia.kango_roo.app;

import evrivia.kango_roo.app.models.EntityAbstract;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import java.io.Serializable;

/**
 * Data table of shift patterns
 */
public class ShiftPattern extends EntityAbstract implements Serializable {
    /**
     * Values that setVibration(Boolean) stores in vibration; isVibration treats only VIBRATION_ON
     * as on.
     */
    public static final int VIBRATION_OFF = 0;
    public static final int VIBRATION_ON = 1;

    /**
     * Null until the row is inserted; the DAO then writes the new row id back through setId.
     */
    private Long id;
    private int dispOrder;
    private String dispName;
    private int dispColorId;
    /**
     * Start and end are "HH:mm" text; the table declares both NOT NULL, so they must be set before
     * an insert.
     */
    private String workTimeStart;
    private String workTimeEnd;
    private int hidden;
    private String description;
    /**
     * Stored as an int flag where only 1 reads as true through isAllday; holiday below follows the
     * same rule.
     */
    private int allday;
    private Integer snoozeId;
    private String soundFileName;
    /**
     * Null, VIBRATION_OFF or VIBRATION_ON; null is kept as a distinct value and stored as SQL
     * NULL.
     */
    private Integer vibration;
    /**
     * Null means no alert, which is what hasAlart checks.
     */
    private Integer alertDaysBefore;
    private String alertTime;
    private int holiday;

    /**
     * Leaves reference fields null and int fields 0, so dispName and the work times must be filled
     * before an insert.
     */
    public ShiftPattern() {
    }

    public ShiftPattern(Long id) {
        this.id = id;
    }

    public ShiftPattern(Long id, int dispOrder, String dispName, int dispColorId, String workTimeStart, String workTimeEnd, int hidden, String description, int allday, Integer snoozeId, String soundFileName, Integer vibration, Integer alertDaysBefore, String alertTime, int holiday) {
        this.id = id;
        this.dispOrder = dispOrder;
        this.dispName = dispName;
        this.dispColorId = dispColorId;
        this.workTimeStart = workTimeStart;
        this.workTimeEnd = workTimeEnd;
        this.hidden = hidden;
        this.description = description;
        this.allday = allday;
        this.snoozeId = snoozeId;
        this.soundFileName = soundFileName;
        this.vibration = vibration;
        this.alertDaysBefore = alertDaysBefore;
        this.alertTime = alertTime;
        this.holiday = holiday;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getDispOrder() {
        return dispOrder;
    }

    public void setDispOrder(int dispOrder) {
        this.dispOrder = dispOrder;
    }

    public String getDispName() {
        return dispName;
    }

    public void setDispName(String dispName) {
        this.dispName = dispName;
    }

    public int getDispColorId() {
        return dispColorId;
    }

    public void setDispColorId(int dispColorId) {
        this.dispColorId = dispColorId;
    }

    public String getWorkTimeStart() {
        return workTimeStart;
    }

    public void setWorkTimeStart(String workTimeStart) {
        this.workTimeStart = workTimeStart;
    }

    public String getWorkTimeEnd() {
        return workTimeEnd;
    }

    public void setWorkTimeEnd(String workTimeEnd) {
        this.workTimeEnd = workTimeEnd;
    }

    public int getHidden() {
        return hidden;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getAllday() {
        return allday;
    }

    public void setAllday(int allday) {
        this.allday = allday;
    }

    public Integer getSnoozeId() {
        return snoozeId;
    }

    public void setSnoozeId(Integer snoozeId) {
        this.snoozeId = snoozeId;
    }

    public String getSoundFileName() {
        return soundFileName;
    }

    public void setSoundFileName(String soundFileName) {
        this.soundFileName = soundFileName;
    }

    public Integer getVibration() {
        return vibration;
    }

    public void setVibration(Integer vibration) {
        this.vibration = vibration;
    }

    public Integer getAlertDaysBefore() {
        return alertDaysBefore;
    }

    public void setAlertDaysBefore(Integer alertDaysBefore) {
        this.alertDaysBefore = alertDaysBefore;
    }

    public String getAlertTime() {
        return alertTime;
    }

    public void setAlertTime(String alertTime) {
        this.alertTime = alertTime;
    }

    public int getHoliday() {
        return holiday;
    }

    public void setHoliday(int holiday) {
        this.holiday = holiday;
    }


    //--------------------------------------------------------------------------
    // Conversion methods
    //--------------------------------------------------------------------------


    public boolean isHoliday() {
        // Only the exact value 1 is true, so a stored 2 or -1 reads as false.
        return (this.getHoliday() == 1);
    }


    /**
     * Writes 1 or 0, so a round trip through isHoliday returns the same boolean.
     */
    public void setHoliday(boolean isHoliday) {
        setHoliday(isHoliday ? 1 : 0);
    }


    public boolean isAllday() {
        return (this.getAllday() == 1);
    }


    public void setAllday(boolean isAllday) {
        setAllday(isAllday ? 1 : 0);
    }


    public LocalTime getStartLocalTime() {
        LocalTime localTime = null;
        try {
            // Parses strictly two-digit hours and minutes: "08:30" gives 08:30, while "8:30" or a
            // null field makes parse throw and the catch returns null, so callers must handle
            // null.
            localTime = LocalTime.parse(getWorkTimeStart(), DateTimeFormatter.ofPattern("HH:mm"));
        } catch (Exception e) {
        }
        return localTime;
    }

    public void setStartLocalTime(LocalTime startTime) {
        // startTime must be non-null because format is called on it directly; 08:05 is stored as
        // "08:05".
        setWorkTimeStart(startTime.format(DateTimeFormatter.ofPattern("HH:mm")));
    }

    public LocalTime getEndLocalTime() {
        LocalTime localTime = null;
        try {
            // Same parsing and null-on-failure rule as getStartLocalTime, applied to workTimeEnd.
            localTime = LocalTime.parse(getWorkTimeEnd(), DateTimeFormatter.ofPattern("HH:mm"));
        } catch (Exception e) {
        }
        return localTime;
    }

    public void setEndLocalTime(LocalTime endTime) {
        setWorkTimeEnd(endTime.format(DateTimeFormatter.ofPattern("HH:mm")));
    }

    public LocalTime getAlertLocalTime() {
        LocalTime localTime = null;
        try {
            // A null alertTime is normal here because the column is nullable, and it yields null
            // through the catch.
            localTime = LocalTime.parse(getAlertTime(), DateTimeFormatter.ofPattern("HH:mm"));
        } catch (Exception e) {
        }
        return localTime;
    }

    public void setAlertLocalTime(LocalTime alertTime) {
        // Unlike the work-time setters, this passes null through so the alert time can be cleared.
        setAlertTime(alertTime == null ? null : alertTime.format(DateTimeFormatter.ofPattern("HH:mm")));
    }

    public boolean hasAlart() {
        // Depends only on alertDaysBefore, so alertTime may still be null when this returns true.
        return (this.getAlertDaysBefore() != null);
    }

    public boolean isVibration() {
        Integer vibration = this.getVibration();
        // The null check comes first because unboxing a null Integer in the comparison would throw
        // NullPointerException.
        return (vibration != null && vibration == VIBRATION_ON);
    }

    /**
     * Overloads setVibration(Integer), so a bare null literal argument is ambiguous to the
     * compiler and needs a cast.
     */
    public void setVibration(Boolean isVibration) {
        // Maps null to null, true to VIBRATION_ON and false to VIBRATION_OFF.
        this.setVibration((isVibration == null) ? null : (isVibration ? VIBRATION_ON : VIBRATION_OFF));
    }

}
