/*
 * Holds one share-group row: ids, name, memo, display name, pull date and display order. Member
 * ids are kept in one comma-separated string, which is split on demand to count the members.
 */
package evrivia.kango_roo.app;

import evrivia.kango_roo.app.models.EntityAbstract;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class ShareGroup extends EntityAbstract {

    /**
     * Database row key; ShareGroupDao sets it to the generated row id after insert.
     */
    private Long id;
    private Integer groupId;
    private String groupName;
    private String groupMemo;
    private String myDispName;
    private String csvMemberId;
    private String pullDate;
    private int dispOrder;

    public ShareGroup() {
    }

    public ShareGroup(Long id) {
        this.id = id;
    }

    public ShareGroup(Long id, Integer groupId, String groupName, String groupMemo, String myDispName, String csvMemberId, String pullDate, int dispOrder) {
        this.id = id;
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupMemo = groupMemo;
        this.myDispName = myDispName;
        this.csvMemberId = csvMemberId;
        this.pullDate = pullDate;
        this.dispOrder = dispOrder;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupMemo() {
        return groupMemo;
    }

    public void setGroupMemo(String groupMemo) {
        this.groupMemo = groupMemo;
    }

    public String getMyDispName() {
        return myDispName;
    }

    public void setMyDispName(String myDispName) {
        this.myDispName = myDispName;
    }

    public String getCsvMemberId() {
        return csvMemberId;
    }

    public void setCsvMemberId(String csvMemberId) {
        this.csvMemberId = csvMemberId;
    }

    public String getPullDate() {
        return pullDate;
    }

    public void setPullDate(String pullDate) {
        this.pullDate = pullDate;
    }

    public int getDispOrder() {
        return dispOrder;
    }

    public void setDispOrder(int dispOrder) {
        this.dispOrder = dispOrder;
    }

    /**
     * Splits csvMemberId on commas and keeps empty tokens. For example, "3,,7" gives ["3","","7"],
     * and a null string gives null.
     */
    private String[] getMemberIdArray() {
        String[] array = StringUtils.splitPreserveAllTokens(this.getCsvMemberId(), ",");
        return array;
    }

    /**
     * Counts tokens, not non-empty ids. A null string gives 0 because ArrayUtils.getLength treats
     * null as length 0, "" also gives 0, and "3,,7" gives 3.
     */
    public int getMembersCount() {
        return ArrayUtils.getLength(this.getMemberIdArray());
    }


}
