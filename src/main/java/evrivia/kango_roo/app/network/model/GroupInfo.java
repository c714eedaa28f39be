/*
 * Gson model of one group's reply: id, delete flag, name, memo, the sending user, a member id
 * string and change details, each mapped from an upper-case JSON key.
 */
package evrivia.kango_roo.app.network.model;

import com.google.gson.annotations.SerializedName;

public class GroupInfo extends MyResponseString {
    @SerializedName("ID")
    public String id;
    @SerializedName("DELETE_FLAG")
    public String delete_flag;
    @SerializedName("NAME")
    public String name;
    @SerializedName("MEMO")
    public String memo;
    @SerializedName("FROM_USERID")
    public String from_userId;
    @SerializedName("MEMBER_ID")
    public String member_id;
    @SerializedName("CHANGE_USER")
    public String change_user;
    @SerializedName("CHANGE_DATE")
    public String change_date;

    /**
     * It has no annotation, so Gson matches the key "user_exists". As a Boolean it stays null when
     * that key is missing.
     */
    public Boolean user_exists;

}
