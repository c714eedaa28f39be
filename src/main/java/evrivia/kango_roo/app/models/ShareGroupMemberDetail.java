/*
 * Extends a shared group member with a history id and four comma-separated history strings, kept
 * private and exposed only as arrays. Each getter splits its string on demand with
 * splitPreserveAllTokens, so empty entries keep their positions. The all-day and holiday getters
 * turn the text into booleans and return an empty array when the source is null.
 */
package evrivia.kango_roo.app.models;

import evrivia.kango_roo.app.ShareGroupMember;

import org.apache.commons.lang3.StringUtils;

public class ShareGroupMemberDetail extends ShareGroupMember {

    public Integer historyId;

    // 以下配列に変換するまでprivateとする
    private String csvDispShift;
    private String csvWorkTimeStart;
    private String csvWorkTimeEnd;
    private String holiday;

    public ShareGroupMemberDetail() {

    }


    public ShareGroupMemberDetail(Long groupId, Integer memberId, Integer orderNo, String memberName, String memberKana, String mailAddress, String phoneNumber, String certNo, String zip, String address, String memberCode, String remarks, Integer historyId, String csvDispShift, String csvWorkTimeStart, String csvWorkTimeEnd, String holiday) {
        super(groupId, memberId, orderNo, memberName, memberKana, mailAddress, phoneNumber, certNo, zip, address, memberCode, remarks);
        this.historyId = historyId;
        this.csvDispShift = csvDispShift;
        this.csvWorkTimeStart = csvWorkTimeStart;
        this.csvWorkTimeEnd = csvWorkTimeEnd;
        this.holiday = holiday;
    }


    public String[] getDispShiftHistoryArray() {
        // splitPreserveAllTokens keeps empty tokens, e.g. "A,,B" gives ["A", "", "B"], and returns
        // null for null input.
        return StringUtils.splitPreserveAllTokens(csvDispShift, ",");
    }

    public String[] getWorkStartTimeHistoryArray() {
        return StringUtils.splitPreserveAllTokens(csvWorkTimeStart, ",");
    }

    public String[] getWorkEndTimeHistoryArray() {
        return StringUtils.splitPreserveAllTokens(csvWorkTimeEnd, ",");
    }

    public boolean[] getAlldayHistoryArray() {
        String[] workTimeStartHistoryArray = getWorkStartTimeHistoryArray();
        if (null == workTimeStartHistoryArray) {
            return new boolean[0];
        }

        boolean[] alldayHistoryArray = new boolean[workTimeStartHistoryArray.length];
        for (int i = 0; i < workTimeStartHistoryArray.length; i++) {
            // A start time of "all" marks an all-day entry, e.g. "all,09:00" gives [true, false].
            alldayHistoryArray[i] = StringUtils.equals("all", workTimeStartHistoryArray[i]);
        }
        return alldayHistoryArray;
    }

    public boolean[] getHolidayHistoryArray() {
        String[] holidayArray = StringUtils.splitPreserveAllTokens(holiday, ",");
        if (null == holidayArray) {
            return new boolean[0];
        }

        boolean[] holidayHistoryArray = new boolean[holidayArray.length];
        for (int i = 0; i < holidayArray.length; i++) {
            // Only "1" counts as a holiday, e.g. "1,0,,1" gives [true, false, false, true].
            holidayHistoryArray[i] = StringUtils.equals("1", holidayArray[i]);
        }
        return holidayHistoryArray;
    }

}
