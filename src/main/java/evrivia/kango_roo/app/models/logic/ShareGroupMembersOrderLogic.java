/*
 * Maintains share_group_members_order, the per-group member display order that the member queries
 * join on and sort by. insertDeleteMember syncs it with share_group_members in two steps. It first
 * drops order rows for members that no longer have any shift row in the group, then appends
 * members that lack an order row. update rewrites positions from an ordered member list.
 */
package evrivia.kango_roo.app.models.logic;

import android.database.Cursor;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.ShareGroupMemberOrder;
import evrivia.kango_roo.app.models.ShareMember;

import java.util.List;

public class ShareGroupMembersOrderLogic extends BaseSingleKeyLogic<ShareGroupMemberOrder> {
	public ShareGroupMembersOrderLogic() {
		this.mDao = NsCalendarApplication.getDaoSession().getShareGroupMemberOrderDao();
	}
	/**
	 * グループに存在しないメンバーを削除し、新規メンバーを追加する
	 * @param groupId
	 */
	public void insertDeleteMember(int groupId) {
		// Removing stale members before appending keeps MAX(dispOrder) from counting rows that are
		// about to be deleted.
		deleteNotExists(groupId);
		insertNewMember(groupId);
	}
	/**
	 * 存在しないグループIDのメンバー表示順を削除
	 */
	public void deleteNotExists() {
		String sql = "DELETE FROM share_group_members_order "
					+ "WHERE groupId NOT IN ( SELECT groupId FROM share_groups );";
		execSQL(sql);
	}
	/**
	 * 今のグループに存在しないメンバーを削除
	 * @param groupId
	 */
	private void deleteNotExists(int groupId) {
		// GROUP BY memberId yields each member of the group once. Both placeholders take the same
		// groupId.
		String sql = "DELETE FROM share_group_members_order "
				+ "WHERE memberId NOT IN ( "
				+ "SELECT memberId  FROM share_group_members WHERE groupId = ? GROUP BY memberId ) "
				+ "AND groupId = ?;";
		execSQL(sql, groupId, groupId);
	}
	/**
	 * 表示順未登録のメンバーを登録
	 * @param groupId
	 */
	private void insertNewMember(int groupId) {
		// The join against share_login serves only the sort: in SQLite NULLs sort lowest, so with
		// DESC the member matching the logged-in usrId comes first and takes the lowest new
		// position. The rest follow by ascending memberId.
		String sql = "SELECT memberId FROM share_group_members "
				+ "LEFT OUTER JOIN share_login ON memberId = usrId "
				+ "WHERE groupId = ? "
				+ "AND memberId NOT IN (SELECT memberId FROM share_group_members_order WHERE groupId = ?) "
				+ "GROUP BY memberId "
				+ "ORDER BY usrId DESC, memberId;";
		Cursor dataset = rawQuery(sql, groupId, groupId);
		int memberId = 0;
		while (dataset.moveToNext()) {
			memberId = dataset.getInt(0);
			insert(groupId, memberId);
		}
		if (dataset != null) {
			dataset.close();
		}
	}
	/**
	 * メンバーを追加
	 * @param groupId
	 * @param memberId
	 */
	private void insert(int groupId, int memberId) {
		// The new position is the group's current maximum plus one, or 1 for an empty group. For
		// example, existing orders 1, 2 and 3 give 4, and the next call in the loop gives 5.
		String sql = "INSERT INTO share_group_members_order (groupId, memberId, dispOrder) "
				+ "VALUES(?"
				+ ", ?"
				+ ", (SELECT IFNULL(MAX(dispOrder)+1, 1) 'dispOrder' FROM share_group_members_order WHERE groupId = ? )"
				+ ");";
		execSQL(sql, groupId, memberId, groupId);
	}
	/**
	 * 対象グループのメンバー表示順データを削除
	 * @param groupId
	 */
	public void deleteByGroupId(int groupId) {
		String sql = "DELETE FROM share_group_members_order WHERE groupId = ?;";
		execSQL(sql, groupId);
	}
	/**
	 * 対象グループのメンバー表示順序を更新
	 * @param groupId
	 * @param members
	 */
	public void update(int groupId, List<ShareMember> members) {
		// Positions start at 2, so the first listed member gets 2 and the second 3; value 1 is
		// never assigned here. Members missing from the list keep their old dispOrder.
		for (int i=0; i<members.size(); i++ ) {
			String sql = "UPDATE share_group_members_order SET dispOrder = ? WHERE groupId = ? AND memberId = ?;";
			execSQL(sql, i+2, groupId, members.get(i).memberId);
		}
	}
}
