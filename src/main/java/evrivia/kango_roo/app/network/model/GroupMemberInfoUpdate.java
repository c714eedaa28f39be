package evrivia.kango_roo.app.network.model;

/**
 * The all-group update fields plus the target group and its display name.
 */
public class GroupMemberInfoUpdate extends AllGroupMemberInfoUpdate {
    public String group_id;
    public String group_disp_name;
}
