/*
 * One group member's row as read by Gson: ids, display name, shift date and several
 * comma-separated shift fields. Because the class has a no-argument constructor, the defaults of
 * -1 for the ids and "" for most strings stay in place when a key is missing from the JSON. The
 * three getters split the display, id and colour lists at commas and keep empty entries, so an
 * empty entry still takes its position.
 */
package evrivia.kango_roo.app.network.model;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.StringUtils;

public class GroupMember {
    public int id = -1;
    @SerializedName("GROUP_ID")
    public int groupId = -1;
    @SerializedName("USER_ID")
    public int memberId = -1;
    @SerializedName("DISP_NAME")
    public String disMemberName="";
    @SerializedName("SHIFT_DISP")
    public String csvDispShift ="";
    @SerializedName("SHIFT_ID")
    public String csvShiftId ="";
    @SerializedName("SHIFT_COLOR")
    public String csvShiftColor = "";
    @SerializedName("SHIFT_DATE")
    public String shiftDate = "";
    /**
     * This field and the next three have no default, so they are null when their keys are absent.
     */
    @SerializedName("HOLIDAY")
    public String csvHoliday;
    @SerializedName("SHIFT_START")
    public String csvWorkTimeStart;
    @SerializedName("SHIFT_END")
    public String csvWorkTimeEnd;
    @SerializedName("REGISTED")
    public String registed;
    @SerializedName("DELETE_FLAG")
    public String delete_Flag = "";

    /**
     * "A,,B" gives ["A","","B"]; the default "" gives an empty array.
     */
    public String[] getDispShiftArray() {
        return StringUtils.splitPreserveAllTokens(csvDispShift, ",");
    }

    public String[] getShiftIdArray() {
        return StringUtils.splitPreserveAllTokens(csvShiftId, ",");
    }

    public String[] getShiftColorArray() {
        return StringUtils.splitPreserveAllTokens(csvShiftColor, ",");
    }

}
