/*
 * Gson model of a group download reply: a list, read from the "array" key, of rows with group,
 * user, shift and change fields. Each row's member_id holds comma-separated member ids;
 * getMemberIdArray splits them and getMemberCount counts them. The list starts empty, so it is
 * non-null when the key is absent.
 */
package evrivia.kango_roo.app.network.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class GroupDownload extends MyResponseString implements Serializable {
    @SerializedName("array")
    public List<Array4Down> list;

    public GroupDownload() {
        list = new ArrayList<Array4Down>();
    }

    public class Array4Down implements Serializable {
        @SerializedName("ID")
        public String id;
        @SerializedName("GROUP_ID")
        public String group_id;
        @SerializedName("USER_ID")
        public String user_id;
        @SerializedName("SHIFT_DATE")
        public String shift_date;
        @SerializedName("NAME")
        public String name;
        @SerializedName("MEMO")
        public String memo;
        @SerializedName("MEMBER_ID")
        public String member_id;
        @SerializedName("DELETE_FLAG")
        public String delete_flag;
        @SerializedName("SHIFT_ID")
        public String shift_id;
        @SerializedName("SHIFT_DISP")
        public String shift_disp;
        @SerializedName("SHIFT_COLOR")
        public String shift_color;
        @SerializedName("DISP_NAME")
        public String disp_name;
        @SerializedName("CHANGE_USER")
        public String change_user;
        @SerializedName("CHANGE_DATE")
        public String change_date;

        /**
         * splitPreserveAllTokens keeps empty tokens: "3,,5" gives ["3","","5"], "" gives an empty
         * array, and a null member_id gives null.
         */
        public String []getMemberIdArray(){
            return StringUtils.splitPreserveAllTokens(member_id, ",");
        }

        /**
         * ArrayUtils.getLength returns 0 for a null array, so a null member_id counts as 0
         * members. "3,,5" counts as 3, with the empty id included.
         */
        public int getMemberCount() {
            return ArrayUtils.getLength(getMemberIdArray());
        }
    }
}
