/*
 * Holds one member's shift record in a share group: nullable ids, a display name, a date, and
 * several comma-separated strings for shift labels, shift ids, colours, start and end times, and
 * holiday flags. The array getters split those strings with splitPreserveAllTokens, so empty
 * entries keep their positions. getAlldayArray and getHolidayArray turn the start-time and holiday
 * strings into boolean arrays by exact string comparison. Group and member ids are stored as
 * nullable Integer but read as int through the inherited toInt.
 */
package evrivia.kango_roo.app;

import evrivia.kango_roo.app.models.EntityAbstract;

import org.apache.commons.lang3.StringUtils;

public class ShareGroupMemberHistory extends EntityAbstract{

    /**
     * Null until it is set through a constructor or setId.
     */
    private Long id;
    /**
     * Stored as nullable Integer, while getGroupId returns a primitive int produced by toInt.
     */
    private Integer groupId;
    private Integer memberId;
    private String dispMemberName;
    private String csvDispShift;
    private String csvShiftId;
    private String csvShiftColor;
    /**
     * A single value that no getter splits, unlike the csv fields.
     */
    private String shiftDate;
    private String csvWorkTimeStart;
    private String csvWorkTimeEnd;
    private String registered;

    /** Comma-separated flags; "1" marks a holiday */
    private String holiday;

    /**
     * Compared exactly with each holiday token, so a token such as " 1" or "true" counts as false.
     */
    public final static String HOLIDAY_ON = "1";

    /**
     * A start-time token equal to this exact value marks that entry as all-day in getAlldayArray.
     */
    public final static String WORK_TIME_ALL = "all";

    /**
     * Leaves every field null.
     */
    public ShareGroupMemberHistory() {
    }

    public ShareGroupMemberHistory(Long id) {
        this.id = id;
    }

    public ShareGroupMemberHistory(Long id, Integer groupId, Integer memberId, String dispMemberName, String csvDispShift, String csvShiftId, String csvShiftColor, String shiftDate, String csvWorkTimeStart, String csvWorkTimeEnd, String registered, String holiday) {
        this.id = id;
        this.groupId = groupId;
        this.memberId = memberId;
        this.dispMemberName = dispMemberName;
        this.csvDispShift = csvDispShift;
        this.csvShiftId = csvShiftId;
        this.csvShiftColor = csvShiftColor;
        this.shiftDate = shiftDate;
        this.csvWorkTimeStart = csvWorkTimeStart;
        this.csvWorkTimeEnd = csvWorkTimeEnd;
        this.registered = registered;
        this.holiday = holiday;
    }

    /**
     * Overrides the id accessor declared by EntityAbstract.
     */
    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    public String getDispMemberName() {
        return dispMemberName;
    }

    public void setDispMemberName(String dispMemberName) {
        this.dispMemberName = dispMemberName;
    }

    public String getCsvDispShift() {
        return csvDispShift;
    }

    public void setCsvDispShift(String csvDispShift) {
        this.csvDispShift = csvDispShift;
    }

    public String getCsvShiftId() {
        return csvShiftId;
    }

    public void setCsvShiftId(String csvShiftId) {
        this.csvShiftId = csvShiftId;
    }

    public String getCsvShiftColor() {
        return csvShiftColor;
    }

    public void setCsvShiftColor(String csvShiftColor) {
        this.csvShiftColor = csvShiftColor;
    }

    public String getShiftDate() {
        return shiftDate;
    }

    public void setShiftDate(String shiftDate) {
        this.shiftDate = shiftDate;
    }

    public String getCsvWorkTimeStart() {
        return csvWorkTimeStart;
    }

    public void setCsvWorkTimeStart(String csvWorkTimeStart) {
        this.csvWorkTimeStart = csvWorkTimeStart;
    }

    public String getCsvWorkTimeEnd() {
        return csvWorkTimeEnd;
    }

    public void setCsvWorkTimeEnd(String csvWorkTimeEnd) {
        this.csvWorkTimeEnd = csvWorkTimeEnd;
    }

    public String getRegistered() {
        return registered;
    }

    public void setRegistered(String registered) {
        this.registered = registered;
    }

    public String getHoliday() {
        return holiday;
    }

    public void setHoliday(String holiday) {
        this.holiday = holiday;
    }

    public String[] getDispShiftArray() {
        // splitPreserveAllTokens keeps empty tokens, so "A,,B" gives ["A","","B"] and "A," gives
        // ["A",""]. A null field gives null and an empty string gives an empty array. The same
        // rules apply to the getters below.
        return StringUtils.splitPreserveAllTokens(csvDispShift, ",");
    }

    public String[] getShiftIdArray() {
        return StringUtils.splitPreserveAllTokens(csvShiftId, ",");
    }

    public String[] getShiftColorArray() {
        return StringUtils.splitPreserveAllTokens(csvShiftColor, ",");
    }

    public String[] getWorkStartTimeArray() {
        return StringUtils.splitPreserveAllTokens(csvWorkTimeStart, ",");
    }

    public String[] getWorkEndTimeArray() {
        return StringUtils.splitPreserveAllTokens(csvWorkTimeEnd, ",");
    }


    /**
     * The array length equals the number of start-time tokens, not holiday tokens. For example,
     * "all,09:00,all" gives [true,false,true], and a null start-time string gives an empty array.
     */
    public boolean[] getAlldayArray() {
        String[] workStartTimeList = getWorkStartTimeArray();
        if (workStartTimeList == null) {
            return new boolean[]{};
        }
        boolean[] allDay = new boolean[workStartTimeList.length];
        for (int i = 0; i < workStartTimeList.length; i++) {
            allDay[i] = StringUtils.equals(WORK_TIME_ALL, workStartTimeList[i]);
        }
        return allDay;
    }

    public boolean[] getHolidayArray() {
        // For example, "1,,0" gives [true,false,false]. A null holiday string gives an empty array
        // rather than null.
        String[] holidayArray =  StringUtils.splitPreserveAllTokens(holiday, ",");
        if (holidayArray == null) {
            return new boolean[]{};
        }
        boolean[] booleanArray = new boolean[holidayArray.length];
        for (int i = 0; i < holidayArray.length; i++) {
            booleanArray[i] = StringUtils.equals(HOLIDAY_ON, holidayArray[i]);
        }
        return booleanArray;
    }

    /**
     * Returns a primitive int even though the field may be null. The value comes from the
     * inherited toInt.
     */
    public int getGroupId() {
        return toInt(groupId);
    }

    public int getMemberId() {
        return toInt(memberId);
    }
}
