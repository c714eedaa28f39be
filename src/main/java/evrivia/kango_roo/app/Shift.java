/*
 * Holds one day's shift as an in-memory entity: plain getters and setters keep the values in the
 * same shape as the database columns, while helper methods convert them into easier forms. The
 * sixty member flags live in one int array indexed by memberId - 1. getMemberId and setMemberId
 * are the general way in, the numbered getters read fixed slots, and getCheckedMemberIds and
 * setCheckedMember convert between the flags and a list of IDs. Time strings are converted to and
 * from LocalTime with a single "HH:mm" pattern, and boolean overloads map flags to their stored
 * int values. clone gives the copy its own member array.
 */
package evrivia.kango_roo.app;

import evrivia.kango_roo.app.models.EntityAbstract;

import java.io.Serializable;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import org.apache.commons.lang3.ArrayUtils;

/**
 * シフト(1日分)エンティティ。shiftDate は "yyyy-MM-dd"、時刻は "HH:mm" 形式。
 * memberId1..60 はメンバーID 1..60 がこの日の勤務に入っているか(1=入っている)。
 */
public class Shift extends EntityAbstract implements Serializable {
    /**
     * メンバー列の数(memberId1..memberId60)。
     */
    public static final int MEMBER_COUNT = 60;

    private Long id;
    private String shiftDate;
    private int shiftPatternId;
    /**
     * One slot per member column, at index memberId - 1. A value of 1 marks the member as working
     * that day and any other value as not. The array always has MEMBER_COUNT entries, because
     * setCheckedMember replaces it only with a new array of the same size.
     */
    private int[] memberIds = new int[MEMBER_COUNT];
    private String memo;
    /**
     * Stored as an int so it maps straight to the INTEGER column; setEdited(boolean) writes 1 or
     * 0.
     */
    private int edited;
    private String workTimeStart;
    private String workTimeEnd;
    /**
     * Compared against ALLDAY_ON by isAllday; setAllday(boolean) writes either ALLDAY_ON or
     * ALLDAY_OFF.
     */
    private int allday;
    /**
     * Boxed so that an unset value stays null and maps to a NULL column; hasAlert treats a null
     * alertDaysBefore as no alert.
     */
    private Integer snoozeId;
    private String soundFileName;
    private Integer vibration;
    private Integer alertDaysBefore;
    private String alertTime;
    private int deleteFlag;
    private String creator;
    private String modifier;
    private String modified;

    public Shift() {
    }

    public Shift(Long id) {
        this.id = id;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getShiftDate() {
        return shiftDate;
    }

    public void setShiftDate(String shiftDate) {
        this.shiftDate = shiftDate;
    }

    public int getShiftPatternId() {
        return shiftPatternId;
    }

    public void setShiftPatternId(int shiftPatternId) {
        this.shiftPatternId = shiftPatternId;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getEdited() {
        return edited;
    }

    public void setEdited(int edited) {
        this.edited = edited;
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

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    /**
     * メンバーID(1..60)の列の値。
     */
    public int getMemberId(int memberId) {
        // memberId must be in 1..MEMBER_COUNT: memberId 1 reads slot 0 and 60 reads slot 59, while
        // 0 or 61 throws ArrayIndexOutOfBoundsException.
        return memberIds[memberId - 1];
    }

    public void setMemberId(int memberId, int value) {
        // Unlike setCheckedMember, this does no range check, so an ID outside 1..60 throws. Any
        // int is stored as given, not just 0 or 1.
        memberIds[memberId - 1] = value;
    }

    /**
     * Fixed getters for each memberIdN, each reading slot N - 1 directly, so they match the
     * per-column names one to one.
     */
    public int getMemberId1() { return memberIds[0]; }
    public int getMemberId2() { return memberIds[1]; }
    public int getMemberId3() { return memberIds[2]; }
    public int getMemberId4() { return memberIds[3]; }
    public int getMemberId5() { return memberIds[4]; }
    public int getMemberId6() { return memberIds[5]; }
    public int getMemberId7() { return memberIds[6]; }
    public int getMemberId8() { return memberIds[7]; }
    public int getMemberId9() { return memberIds[8]; }
    public int getMemberId10() { return memberIds[9]; }
    public int getMemberId11() { return memberIds[10]; }
    public int getMemberId12() { return memberIds[11]; }
    public int getMemberId13() { return memberIds[12]; }
    public int getMemberId14() { return memberIds[13]; }
    public int getMemberId15() { return memberIds[14]; }
    public int getMemberId16() { return memberIds[15]; }
    public int getMemberId17() { return memberIds[16]; }
    public int getMemberId18() { return memberIds[17]; }
    public int getMemberId19() { return memberIds[18]; }
    public int getMemberId20() { return memberIds[19]; }
    public int getMemberId21() { return memberIds[20]; }
    public int getMemberId22() { return memberIds[21]; }
    public int getMemberId23() { return memberIds[22]; }
    public int getMemberId24() { return memberIds[23]; }
    public int getMemberId25() { return memberIds[24]; }
    public int getMemberId26() { return memberIds[25]; }
    public int getMemberId27() { return memberIds[26]; }
    public int getMemberId28() { return memberIds[27]; }
    public int getMemberId29() { return memberIds[28]; }
    public int getMemberId30() { return memberIds[29]; }
    public int getMemberId31() { return memberIds[30]; }
    public int getMemberId32() { return memberIds[31]; }
    public int getMemberId33() { return memberIds[32]; }
    public int getMemberId34() { return memberIds[33]; }
    public int getMemberId35() { return memberIds[34]; }
    public int getMemberId36() { return memberIds[35]; }
    public int getMemberId37() { return memberIds[36]; }
    public int getMemberId38() { return memberIds[37]; }
    public int getMemberId39() { return memberIds[38]; }
    public int getMemberId40() { return memberIds[39]; }
    public int getMemberId41() { return memberIds[40]; }
    public int getMemberId42() { return memberIds[41]; }
    public int getMemberId43() { return memberIds[42]; }
    public int getMemberId44() { return memberIds[43]; }
    public int getMemberId45() { return memberIds[44]; }
    public int getMemberId46() { return memberIds[45]; }
    public int getMemberId47() { return memberIds[46]; }
    public int getMemberId48() { return memberIds[47]; }
    public int getMemberId49() { return memberIds[48]; }
    public int getMemberId50() { return memberIds[49]; }
    public int getMemberId51() { return memberIds[50]; }
    public int getMemberId52() { return memberIds[51]; }
    public int getMemberId53() { return memberIds[52]; }
    public int getMemberId54() { return memberIds[53]; }
    public int getMemberId55() { return memberIds[54]; }
    public int getMemberId56() { return memberIds[55]; }
    public int getMemberId57() { return memberIds[56]; }
    public int getMemberId58() { return memberIds[57]; }
    public int getMemberId59() { return memberIds[58]; }
    public int getMemberId60() { return memberIds[59]; }

    /**
     * 勤務に入っているメンバーIDの一覧。
     */
    public int[] getCheckedMemberIds() {
        // Starts empty and grows by one per match. The result is therefore never null, is in
        // ascending ID order, and has length 0 when nobody is checked; for example, flags of 1 in
        // slots 2 and 4 give {3, 5}.
        int[] ids = new int[0];
        for (int i = 1; i <= MEMBER_COUNT; i++) {
            // Only the exact value 1 counts; a stored 2 or -1 is treated as not working.
            if (getMemberId(i) == 1) {
                ids = ArrayUtils.add(ids, i);
            }
        }
        return ids;
    }

    /**
     * 指定したメンバーIDだけを勤務に入れる。範囲外のIDは無視する。
     */
    public void setCheckedMember(int[] memberIds) {
        // A fresh all-zero array clears every member first, so the call replaces the selection
        // rather than adding to it. A null argument therefore leaves nobody checked.
        this.memberIds = new int[MEMBER_COUNT];
        if (memberIds == null) {
            return;
        }
        for (int memberId : memberIds) {
            // Out-of-range IDs are skipped instead of reaching setMemberId, which would throw.
            // Duplicates just set the same slot twice, so {3, 0, 61, 3} checks only member 3.
            if (memberId >= 1 && memberId <= MEMBER_COUNT) {
                setMemberId(memberId, 1);
            }
        }
    }

    public boolean isAllday() {
        return allday == ALLDAY_ON;
    }

    public void setAllday(boolean isAllday) {
        setAllday(isAllday ? ALLDAY_ON : ALLDAY_OFF);
    }

    public void setEdited(boolean isEdited) {
        setEdited(isEdited ? 1 : 0);
    }

    public boolean hasAlert() {
        // Only alertDaysBefore decides; a non-null alertTime with a null alertDaysBefore still
        // reports no alert.
        return alertDaysBefore != null;
    }

    public boolean isVibration() {
        // A null vibration counts as off.
        return vibration != null && vibration == ShiftPattern.VIBRATION_ON;
    }

    public void setVibration(Boolean isVibration) {
        // Three-way mapping: null stays null, true becomes VIBRATION_ON and false becomes
        // VIBRATION_OFF. Because this overload takes Boolean and the other takes Integer, a bare
        // null argument does not compile without a cast.
        setVibration(isVibration == null ? null : (isVibration ? ShiftPattern.VIBRATION_ON : ShiftPattern.VIBRATION_OFF));
    }

    public LocalTime getStartLocalTime() {
        return toLocalTime(workTimeStart);
    }

    public void setStartLocalTime(LocalTime time) {
        setWorkTimeStart(format(time));
    }

    public LocalTime getEndLocalTime() {
        return toLocalTime(workTimeEnd);
    }

    public void setEndLocalTime(LocalTime time) {
        setWorkTimeEnd(format(time));
    }

    public LocalTime getAlertLocalTime() {
        return toLocalTime(alertTime);
    }

    public void setAlertLocalTime(LocalTime time) {
        setAlertTime(format(time));
    }

    private static LocalTime toLocalTime(String value) {
        try {
            // Any parse failure yields null instead of an exception, whether the value is null or
            // has the wrong shape such as "9:05", which lacks the two-digit hour. Callers of the
            // LocalTime getters must therefore handle null.
            return LocalTime.parse(value, DateTimeFormatter.ofPattern("HH:mm"));
        } catch (Exception e) {
            return null;
        }
    }

    private static String format(LocalTime time) {
        // Seconds and nanoseconds are dropped, so 09:05:30 is stored as "09:05"; a null time
        // passes through as a null string.
        return time == null ? null : time.format(DateTimeFormatter.ofPattern("HH:mm"));
    }

    /**
     * メンバー配列も複製するので、複製側の変更は元に及ばない。
     */
    @Override
    public Object clone() {
        Shift shift = (Shift) super.clone();
        // Strings and boxed Integers cannot be changed in place, so the int array is the only
        // field that needs its own copy.
        shift.memberIds = memberIds.clone();
        return shift;
    }
}
