/*
 * Manages share_groups, the downloaded share groups with their display order, through raw SQL and
 * the DAO's readEntity. update is the main sync path. It records the existing group IDs in display
 * order, then lets insert wipe and reload the table from the download with no dispOrder. Finally
 * it renumbers groups one at a time, each taking the current maximum plus one. Other methods load
 * groups, reorder them from a list or edit single fields.
 */
package evrivia.kango_roo.app.models.logic;

import android.database.Cursor;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.ShareGroup;
import evrivia.kango_roo.app.ShareGroupDao;
import evrivia.kango_roo.app.network.model.GroupDownload;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;

public class ShareGroupsLogic extends BaseSingleKeyLogic<ShareGroup> {
	public ShareGroupsLogic() {
		this.mDao = NsCalendarApplication.getDaoSession().getShareGroupDao();
	}
	/**
	 * 対象グループを読み込む
	 * @param groupId
	 * @return
	 */
	public ShareGroup load(int groupId) {
		// Column order must match what readEntity reads starting at offset 0; null is returned
		// when the group is absent.
		String sql = "SELECT id, groupId, groupName, groupMemo, myDispName, csvMemberId, pullDate, dispOrder FROM share_groups WHERE groupId = ?;";
		Cursor c = rawQuery(sql, groupId);
		ShareGroup item = null;
		if (c.moveToFirst()) {
			item = ((ShareGroupDao) this.mDao).readEntity(c, 0);
		}
		c.close();
		return item;
	}
	/**
	 * グループ情報を全件読み込み
	 * @return
	 */
	public List<ShareGroup> loadAll() {
		List<ShareGroup> result = new ArrayList<ShareGroup>();
		String sql = "SELECT id, groupId, groupName, groupMemo, myDispName, csvMemberId, pullDate, dispOrder FROM share_groups ORDER BY dispOrder;";
		Cursor dataset = rawQuery(sql);
		while (dataset.moveToNext()) {
			result.add(((ShareGroupDao) mDao).readEntity(dataset, 0));
		}
		if (dataset != null) {
			dataset.close();
		}
		return result;
	}
	/**
	 * グループ表示順序を更新
	 * @param groups
	 */
	public void updateOrder(List<ShareGroup> groups) {
		// Positions run from 1 in list order; groups not in the list keep their old value.
		for (int i=0; i<groups.size(); i++ ) {
			String sql = "UPDATE share_groups SET dispOrder = ? WHERE groupId = ?;";
			execSQL(sql, i+1, groups.get(i).getGroupId());
		}
	}
	/**
	 * グループ情報を更新
	 * @param groups
	 * @param pullDate
	 */
	public void update(GroupDownload groups, String pullDate) {
		// The old IDs must be read before insert, because insert deletes every row and the
		// previous order would be lost.
		int[] group_ids = getGroupIds();
		insert(groups, pullDate);
		// New groups are numbered first, by descending groupId, and then known groups in their
		// former order. For example, old order [5, 3] and a download of 3, 5, 8 and 9 are numbered
		// 9, 8, 5, 3. Old IDs missing from the download match no row and are skipped.
		if (group_ids.length > 0) {
			updateDispOrderOtherGroup(group_ids);
			updateDispOrder(group_ids);
		} else {
			// With no previous groups, all rows are numbered by descending groupId.
			updateDispOrder();
		}
	}
	/**
	 * 全グループIDを取得
	 * @return
	 */
	private int[] getGroupIds() {
		int[] group_ids;
		String sql = "SELECT groupId FROM share_groups ORDER BY dispOrder;";
		Cursor dataset = rawQuery(sql);
		// The array is sized from the cursor's row count, so each fetched row has a slot.
		group_ids = new int[dataset.getCount()];
		int i = 0;
		while (dataset.moveToNext()) {
			group_ids[i] = dataset.getInt(0);
			i++;
		}
		if (dataset != null) {
			dataset.close();
		}
		return group_ids;
	}
	/**
	 * グループ情報を保存
	 * @param groups
	 * @param pullDate
	 */
	public void insert(GroupDownload groups, String pullDate) {
		// Every existing row is removed, and entries whose delete_flag is not "0" are then not
		// re-inserted.
		deleteAll();
		for (GroupDownload.Array4Down group : groups.list) {
			if (!group.delete_flag.equals("0")) continue;
			insert(group, pullDate);
		}
	}
	/**
	 * 対象グループ情報を保存
	 * @param group
	 * @param pullDate
	 */
	private void insert(GroupDownload.Array4Down group, String pullDate) {
		String sql = "INSERT INTO share_groups (id, groupId, groupName, groupMemo, myDispName, csvMemberId, pullDate) VALUES (?, ?, ?, ?, ?, ?, ?);";
		// group_id arrives as text and is parsed with NumberUtils.toInt, which yields 0 for text
		// that does not parse.
		execSQL(sql, group.id, NumberUtils.toInt(group.group_id), group.name, group.memo, group.disp_name, group.member_id, pullDate);
	}
	/**
	 * 該当レコード以外のレコードの表示順を更新
	 * @param groupIds
	 */
	private void updateDispOrderOtherGroup(int[] groupIds) {
		// Callers reach here only with a non-empty groupIds, so the NOT IN list always has
		// placeholders.
		String sql = "SELECT groupId FROM share_groups WHERE groupId NOT IN (" + makePlaceholders(groupIds.length) + ") ORDER BY groupId DESC;";
		Cursor dataset = rawQuery(sql, groupIds);
		while (dataset.moveToNext()) {
			updateDispOrder(dataset.getInt(0));
		}
		if (dataset != null) {
			dataset.close();
		}
	}
	/**
	 * 全レコードの表示順を更新
	 * @param groupIds
	 */
	private void updateDispOrder(int[] groupIds) {
		for (int groupId : groupIds) {
			updateDispOrder(groupId);
		}
	}
	/**
	 * 表示順を更新
	 */
	private void updateDispOrder() {
		String sql = "SELECT groupId FROM share_groups ORDER BY groupId DESC;";
		Cursor dataset = rawQuery(sql);
		while (dataset.moveToNext()) {
			updateDispOrder(dataset.getInt(0));
		}
		if (dataset != null) {
			dataset.close();
		}
	}
	/**
	 * 表示順を更新
	 * @param groupId
	 */
	private void updateDispOrder(int groupId) {
		// MAX is taken over the whole table, not per group. For example, with the highest
		// dispOrder at 4, the row gets 5.
		String sql = "UPDATE share_groups SET "
				+ "dispOrder = ( SELECT IFNULL(MAX(dispOrder) + 1, 1) 'dispOrder' FROM share_groups) "
				+ "WHERE groupId = ?;";
		execSQL(sql, groupId);
	}
	/**
	 * 対象グループを削除
	 * @param groupId
	 */
	public void deleteByGroupId(int groupId) {
		String sql = "DELETE FROM share_groups WHERE groupId= ?;";
		execSQL(sql, groupId);
	}
	/**
	 * 対象グループIDに対応するレコードを更新
	 * @param group
	 * @param pullDate
	 */
	public void update(GroupDownload.Array4Down group, String pullDate) {
		String sql = "UPDATE share_groups SET groupName=?, groupMemo=?, myDispName=?, csvMemberId=?, pullDate=? WHERE groupId=?;";
		execSQL(sql, group.name, group.memo, group.disp_name, group.member_id, pullDate, group.group_id);
	}
	/**
	 * 対象グループのレコードを更新
	 * @param groupId
	 * @param groupName
	 * @param groupMemo
	 * @param myDispName
	 */
	public void update(int groupId, String groupName, String groupMemo, String myDispName) {
		execSQL("UPDATE share_groups SET groupName=?, groupMemo=?, myDispName=? WHERE groupId=?;", groupName, groupMemo, myDispName, groupId);
	}
	/**
	 * グループ内のメンバーIDを更新
	 * @param groupId
	 * @param csvMemberId
	 */
	public void updateCsvMemberId(int groupId, String csvMemberId) {
		String sql = "UPDATE share_groups SET csvMemberId = ? WHERE groupId = ?;";
		execSQL(sql, csvMemberId, groupId);
	}
}
