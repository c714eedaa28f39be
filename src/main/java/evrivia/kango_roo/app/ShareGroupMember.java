/*
 * Holds one group member's shift data: ids, display name, a shift date and several comma-separated
 * lists (shown shifts, shift ids, colors, work start and end times, holiday flags). The split
 * accessors turn each list into an array and keep empty tokens, so every entry keeps its index.
 * getAlldayArray and getHolidayArray go one step further and map tokens to booleans by comparing
 * them with WORK_TIME_ALL and HOLIDAY_ON. groupId and memberId are set as Integer but read back as
 * int through the inherited toInt.
 */
package evrivia.kango_roo.app;

import evrivia.kango_roo.app.models.EntityAbstract;

import org.apache.commons.lang3.StringUtils;

public class ShareGroupMember extends EntityAbstract {

    /**
     * A holiday token equal to this string marks a holiday; any other token, including an empty
     * one, does not.
     */
    public static final String HOLIDAY_ON = "1";
    /**
     * A work start time token equal to this string marks an all-day entry in getAlldayArray.
     */
    public static final String WORK_TIME_ALL = "all";
    private Long id;
    private Integer groupId;
    private Integer memberId;
    private String dispMemberName;
    private String csvDispShift;
    private String csvShiftId;
    private String csvShiftColor;
    private String shiftDate;
    private String csvWorkTimeStart;
    private String csvWorkTimeEnd;
    private String registered;
    private String holiday;

    public ShareGroupMember() {
    }

    public ShareGroupMember(Long id) {
        this.id = id;
    }

    public ShareGroupMember(Long id, Integer groupId, Integer memberId, String dispMemberName, String csvDispShift, String csvShiftId, String csvShiftColor, String shiftDate, String csvWorkTimeStart, String csvWorkTimeEnd, String registered, String holiday) {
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


    /**
     * Like the other split getters, returns null when the field is null and an empty array for "".
     * For example, "A,,B" gives three elements with an empty middle one.
     */
    public String[] getDispShiftArray() {
        String[] array = StringUtils.splitPreserveAllTokens(this.csvDispShift, ",");
        return array;
    }

    public String[] getShiftIdArray() {
        String[] array = StringUtils.splitPreserveAllTokens(this.csvShiftId, ",");
        return array;
    }

    public String[] getShiftColorArray() {
        String[] array = StringUtils.splitPreserveAllTokens(this.csvShiftColor, ",");
        return array;
    }

    public String[] getWorkStartTimeArray() {
        String[] array = StringUtils.splitPreserveAllTokens(this.csvWorkTimeStart, ",");
        return array;
    }

    public String[] getWorkEndTimeArray() {
        String[] array = StringUtils.splitPreserveAllTokens(this.csvWorkTimeEnd, ",");
        return array;
    }


    /**
     * Derives all-day flags from the start-time list alone: index i is true only when token i is
     * "all". For example, "all,09:00,,all" gives [true,false,false,true].
     */
    public boolean[] getAlldayArray() {

        String[] workStartArray = this.getWorkStartTimeArray();

        // A null start-time string yields an empty array rather than null, so callers can loop
        // without a null check.
        if (workStartArray == null) {
            return new boolean[0];
        }

        boolean[] alldays = new boolean[workStartArray.length];


        for (int i = 0; i < workStartArray.length; i++) {
            // StringUtils.equals compares without failing on null, so empty tokens simply give
            // false.
            alldays[i] = StringUtils.equals(ShareGroupMember.WORK_TIME_ALL, workStartArray[i]);
        }

        return alldays;
    }


    /**
     * Same scheme for the holiday list. For example, "1,0,,1" gives [true,false,false,true], and a
     * null holiday string gives an empty array.
     */
    public boolean[] getHolidayArray() {

        String[] array = StringUtils.splitPreserveAllTokens(this.holiday, ",");

        if (array == null) {
            return new boolean[0];
        }

        boolean[] holidays = new boolean[array.length];


        for (int i = 0; i < array.length; i++) {
            holidays[i] = StringUtils.equals(ShareGroupMember.HOLIDAY_ON, array[i]);
        }

        return holidays;
    }

    /**
     * The field is an Integer and setGroupId accepts null, but this getter returns a primitive int
     * through the inherited toInt.
     */
    public int getGroupId() {
        return this.toInt(this.groupId);
    }

    /**
     * Same conversion as getGroupId, applied to memberId.
     */
    public int getMemberId() {
        return this.toInt(this.memberId);
    }


}
