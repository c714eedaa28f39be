package evrivia.kango_roo.app.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The list stays empty rather than null when "array" is missing.
 */
public class GroupMemberList extends MyResponseString {
    @SerializedName("array")
    public List<GroupMember> list;

    public GroupMemberList() {
        list = new ArrayList<GroupMember>();
    }

}
