/*
 * Holds one member's display position within a share group. groupId and memberId name the pair,
 * dispOrder holds the position, and id is the stored row key.
 */
package evrivia.kango_roo.app;

import evrivia.kango_roo.app.models.EntityAbstract;

/**
 * シェアグループ内のメンバー表示順エンティティ。
 */
public class ShareGroupMemberOrder extends EntityAbstract {

    private Long id;
    private int groupId;
    private int memberId;
    private int dispOrder;

    public ShareGroupMemberOrder() {
    }

    public ShareGroupMemberOrder(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the column order id, groupId, memberId, dispOrder; the three ints are easy
     * to swap by mistake, and the compiler will not catch it.
     */
    public ShareGroupMemberOrder(Long id, int groupId, int memberId, int dispOrder) {
        this.id = id;
        this.groupId = groupId;
        this.memberId = memberId;
        this.dispOrder = dispOrder;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getDispOrder() {
        return dispOrder;
    }

    public void setDispOrder(int dispOrder) {
        this.dispOrder = dispOrder;
    }
}
