/*
 * Keeps share_group_members_history as a per-group snapshot of share_group_members rows, using raw
 * SQL run through the inherited execSQL. update replaces a group's snapshot with its current
 * member rows, and the delete methods prune the snapshot by missing group, missing member or
 * year-month. Month filters compare the first seven characters of shiftDate with the first seven
 * of the argument as strings, so both sides must share that leading year-month layout for the
 * ordering to hold.
 */
package evrivia.kango_roo.app.models.logic;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.ShareGroupMemberHistory;

import org.apache.commons.lang3.StringUtils;

public class ShareGroupMembersHistoryLogic extends BaseSingleKeyLogic<ShareGroupMemberHistory> {
	public ShareGroupMembersHistoryLogic() {
		this.mDao = NsCalendarApplication.getDaoSession().getShareGroupMemberHistoryDao();
	}
	/**
	 * 存在しないグループIDのhistoryデータを削除
	 */
	public void deleteNotExists() {
		String sql = "DELETE FROM share_group_members_history "
					+ "WHERE groupId NOT IN ( SELECT groupId FROM share_groups );";
		execSQL(sql);
	}
	/**
	 * グループ毎に存在しないメンバーIDのhistoryデータを削除
	 * @param groupId
	 * @param members
	 */
	public void deleteBy(int groupId, int[] members) {
		String sql = "DELETE FROM share_group_members_history "
				+ "WHERE groupId = ? "
				+ "AND memberId NOT IN (" + makePlaceholders(members.length) +  ");";
		execSQL(sql, groupId, members);
	}
	/**
	 * 対象月以前のhistoryデータを削除
	 * @param yearMonth
	 */
	public void deleteBy(String yearMonth) {
		// The comparison is inclusive, so rows of the given month itself are deleted along with
		// every earlier month; StringUtils.left lets a caller pass a longer date string.
		String sql = "DELETE FROM share_group_members_history WHERE SUBSTR(shiftDate,1,7) <= ?";
		execSQL(sql, StringUtils.left(yearMonth, 7));
	}
	/**
	 * 対象グループIDの対象月以前のhistoryデータを削除
	 * @param groupId
	 * @param yearMonth
	 */
	public void deleteBy(int groupId, String yearMonth) {
		String sql = "DELETE FROM share_group_members_history WHERE groupId = ? AND SUBSTR(shiftDate,1,7) <= ?";
		execSQL(sql, groupId, StringUtils.left(yearMonth, 7));
	}
	/**
	 * 対象グループのhistory情報を更新
	 * @param groupId
	 */
	public void update(int groupId) {
		// Deleting first keeps the snapshot to a single copy of each member row; running insert
		// alone would append a second copy beside the old one.
		deleteByGroupId(groupId);
		insert(groupId);
	}

	/**
	 * 対象グループのhistoryデータを削除
	 * @param groupId
	 */
	public void deleteByGroupId(int groupId) {
		String sql = "DELETE FROM share_group_members_history where groupId=?;";
		execSQL(sql, groupId);
	}
	/**
	 * 対象グループのhistoryデータを作成
	 *
	 * @param groupId
	 */
	private void insert(int groupId) {
		// SELECT * with no column list only works while the history table has the same columns, in
		// the same order, as share_group_members.
		String sql = "INSERT INTO share_group_members_history SELECT * FROM share_group_members WHERE groupId = ?;";
		execSQL(sql, groupId);
	}
}
