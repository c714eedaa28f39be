/*
 * Reads and writes share_group_members, which holds one row per group, member and shift month,
 * through raw SQL on the inherited rawQuery and execSQL. The load queries start from
 * share_group_members_order, so only members with a display-order row appear, sorted by dispOrder.
 * Month rows are joined on and, for other members, the history snapshot for the same month is
 * joined beside them. The display name is always taken from the member's row with the latest
 * shiftDate. Downloaded shifts are saved month by month, and the delete methods prune by month,
 * group or member.
 */
package evrivia.kango_roo.app.models.logic;

import android.database.Cursor;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.ShareGroupMember;
import evrivia.kango_roo.app.models.ShareGroupMemberDetail;
import evrivia.kango_roo.app.models.ShareMember;
import evrivia.kango_roo.app.network.model.GroupMember;
import evrivia.kango_roo.app.network.model.GroupMemberList;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ShareGroupMembersLogic extends BaseSingleKeyLogic<ShareGroupMember> {
	public ShareGroupMembersLogic() {
		this.mDao = NsCalendarApplication.getDaoSession().getShareGroupMemberDao();
	}
	/**
	 * シフト詳細情報を読み込む
	 * @param groupId
	 * @param memberId
	 * @param yearMonth
	 * @return
	 */
	public ShareGroupMemberDetail loadBy(int groupId, int memberId, String yearMonth) {
		// The month filter sits in the LEFT JOIN's ON clause rather than in WHERE, so a member
		// with an order row but no shifts that month still returns one row, with m.id and the
		// shift columns null. The name subquery ignores the month and reads the newest row across
		// all months.
		String sql = "SELECT"
				+ " m.id"
				+ ", o.groupId"
				+ ", o.memberId"
				+ ", (SELECT dispMemberName FROM share_group_members n WHERE o.groupId=n.groupId AND o.memberId=n.memberId ORDER BY shiftDate DESC LIMIT 1) AS dispMemberName"
				+ ", csvDispShift"
				+ ", csvShiftId"
				+ ", csvShiftColor"
				+ ", shiftDate"
				+ ", csvWorkTimeStart"
				+ ", csvWorkTimeEnd"
				+ ", registered"
				+ ", holiday"
				+ " FROM share_group_members_order AS o"
				+ " LEFT JOIN share_group_members AS m"
				+ " ON (o.groupId=m.groupId AND o.memberId=m.memberId AND SUBSTR(shiftDate, 1, 7)=?)"
				+" WHERE o.groupId=?"
				+" AND o.memberId=?;";
		// Values bind in placeholder order: yearMonth for the ON clause, then groupId and
		// memberId. yearMonth is compared whole to a seven-character substring, so here it is not
		// truncated the way the delete methods truncate their argument.
		Cursor dataset = rawQuery(sql, yearMonth, groupId, memberId);
		// With no matching order row, the caller gets this empty detail rather than null.
		ShareGroupMemberDetail result = new ShareGroupMemberDetail();
		if (dataset.moveToFirst()) {
			// Only the first row is read; the five trailing nulls stand for the history columns,
			// which this query does not select.
			result = new ShareGroupMemberDetail(
					dataset.isNull( 0) ? null : dataset.getLong(  0)
					, dataset.isNull( 1) ? null : dataset.getInt( 1)
					, dataset.isNull( 2) ? null : dataset.getInt( 2)
					, dataset.isNull( 3) ? null : dataset.getString( 3)
					, dataset.isNull( 4) ? null : dataset.getString( 4)
					, dataset.isNull( 5) ? null : dataset.getString( 5)
					, dataset.isNull( 6) ? null : dataset.getString( 6)
					, dataset.isNull( 7) ? null : dataset.getString( 7)
					, dataset.isNull( 8) ? null : dataset.getString( 8)
					, dataset.isNull( 9) ? null : dataset.getString( 9)
					, dataset.isNull(10) ? null : dataset.getString(10)
					, dataset.isNull(11) ? null : dataset.getString(11)
					, null
					, null
					, null
					, null
					, null
			);
		}
		if (dataset != null) {
			dataset.close();
		}
		return result;
	}
	/**
	 * シフト詳細情報を読み込む（ログインメンバー以外）
	 * @param groupId
	 * @param myMemberId
	 * @param yearMonth
	 * @return
	 */
	public List<ShareGroupMemberDetail> loadExcludeBy(int groupId, int myMemberId, String yearMonth) {
		// Both joins carry their month filter in ON, so every other member in the order table
		// appears even without shifts or history that month. Current values (m) and snapshot
		// values (h) come back side by side for comparison. More than one matching m or h row for
		// a member yields one result row per pairing.
		String sql = "SELECT"
				+ " m.id"
				+ ", o.groupId"
				+ ", o.memberId"
				+ ", (SELECT dispMemberName FROM share_group_members n WHERE o.groupId=n.groupId AND o.memberId=n.memberId ORDER BY shiftDate DESC LIMIT 1) AS dispMemberName"
				+ ", m.csvDispShift"
				+ ", m.csvShiftId"
				+ ", m.csvShiftColor"
				+ ", m.shiftDate"
				+ ", m.csvWorkTimeStart"
				+ ", m.csvWorkTimeEnd"
				+ ", m.registered"
				+ ", m.holiday"
				+ ", h.id AS historyId"
				+ ", h.csvDispShift"
				+ ", h.csvWorkTimeStart"
				+ ", h.csvWorkTimeEnd"
				+ ", h.holiday"
				+ " FROM share_group_members_order AS o"
				+ " LEFT JOIN share_group_members AS m"
				+ " ON (o.groupId=m.groupId AND o.memberId=m.memberId AND SUBSTR(m.shiftDate, 1, 7)=?)"
				+ " LEFT JOIN share_group_members_history AS h"
				+ " ON (o.groupId=h.groupId AND o.memberId=h.memberId AND SUBSTR(h.shiftDate, 1, 7)=?)"
				+" WHERE o.groupId=?"
				+" AND o.memberId<>?"
				+" ORDER BY dispOrder;";

		// yearMonth is bound twice, once for each join, ahead of groupId and the excluded member
		// ID.
		Cursor dataset = rawQuery(sql, yearMonth, yearMonth, groupId, myMemberId);
		List<ShareGroupMemberDetail> result = new ArrayList<ShareGroupMemberDetail>();
		ShareGroupMemberDetail item;
		// Columns 12 to 16 carry the history fields; historyId is read as an int, while the
		// current row's id in column 0 is read as a long.
		while (dataset.moveToNext()) {
			item = new ShareGroupMemberDetail(
					dataset.isNull( 0) ? null : dataset.getLong(  0)
					, dataset.isNull( 1) ? null : dataset.getInt( 1)
					, dataset.isNull( 2) ? null : dataset.getInt( 2)
					, dataset.isNull( 3) ? null : dataset.getString( 3)
					, dataset.isNull( 4) ? null : dataset.getString( 4)
					, dataset.isNull( 5) ? null : dataset.getString( 5)
					, dataset.isNull( 6) ? null : dataset.getString( 6)
					, dataset.isNull( 7) ? null : dataset.getString( 7)
					, dataset.isNull( 8) ? null : dataset.getString( 8)
					, dataset.isNull( 9) ? null : dataset.getString( 9)
					, dataset.isNull(10) ? null : dataset.getString(10)
					, dataset.isNull(11) ? null : dataset.getString(11)
					, dataset.isNull(12) ? null : dataset.getInt(  12)
					, dataset.isNull(13) ? null : dataset.getString(13)
					, dataset.isNull(14) ? null : dataset.getString(14)
					, dataset.isNull(15) ? null : dataset.getString(15)
					, dataset.isNull(16) ? null : dataset.getString(16)
			);
			result.add(item);
		}
		if (dataset != null) {
			dataset.close();
		}
		return result;
	}
	/**
	 * グループに所属するログインメンバー以外のリストを取得
	 * @param groupId
	 * @return
	 */
	public List<ShareMember> loadGroupOtherMembers(int groupId) {
		// DISTINCT collapses the member's per-month rows into one entry. The INNER JOIN keeps only
		// members holding an order row. Any memberId found as a usrId in share_login is left out.
		String sql = "SELECT DISTINCT "
				+"m.memberId"
				+", (SELECT dispMemberName FROM share_group_members n WHERE m.groupId=n.groupId AND m.memberId=n.memberId ORDER BY shiftDate DESC LIMIT 1) AS dispMemberName "
				+"FROM share_group_members AS m "
				+"INNER JOIN share_group_members_order AS o "
				+"ON m.groupId = o.groupId AND m.memberId = o.memberId "
				+"WHERE m.groupId = ? "
				+"AND m.memberId NOT IN (SELECT usrId FROM share_login) "
				+"ORDER BY dispOrder;";

		Cursor dataset = rawQuery(sql, groupId);
		List<ShareMember> result = new ArrayList<ShareMember>();
 		while (dataset.moveToNext()) {
			ShareMember shareMember = new ShareMember(dataset.getInt(0), dataset.getString(1));
			result.add(shareMember);
		}
		if (dataset != null) {
			dataset.close();
		}
		return result;
	}
	/**
	 * 対象月以前のメンバーシフトデータを削除
	 * @param yearMonth
	 */
	public void deleteBy(String yearMonth) {
		// Inclusive of the given month across all groups; the argument is cut to its first seven
		// characters first.
		String sql = "DELETE FROM share_group_members WHERE SUBSTR(shiftDate,1,7) <= ?";
		execSQL(sql, StringUtils.left(yearMonth, 7));
	}
	/**
	 * 存在しないメンバーIDのシフトデータを削除
	 * @param groupId
	 * @param members
	 */
	public void deleteBy(int groupId, int[] members) {
		// Same shape as the history table's deleteBy(int, int[]): groupId binds first, then one
		// placeholder per remaining member ID.
		String sql = "DELETE FROM share_group_members "
				+ "WHERE groupId = ? "
				+ "AND memberId NOT IN (" + makePlaceholders(members.length) +  ");";
		execSQL(sql, groupId, members);
	}
	/**
	 * メンバーシフト一覧を保存（削除フラグ付きのものは削除のみ）
	 * @param list
	 */
	public void insert(GroupMemberList list) {
		// Each entry first clears that member's rows for the entry's month and is re-inserted only
		// when delete_Flag is "0", so a flagged entry acts as a pure delete. Two entries for the
		// same group, member and month leave only the later one, because the later delete removes
		// the earlier insert.
		for (GroupMember member : list.list) {
			deleteBy(member.groupId, member.memberId, member.shiftDate);
			if (!member.delete_Flag.equals("0")) continue;
			insert(member);
		}
	}
	/**
	 * メンバーシフトを保存
	 * @param member
	 */
	private void insert(GroupMember member) {
		// id is left out of the column list; registed and csvHoliday from the download fill
		// registered and holiday.
		String sql = "INSERT INTO share_group_members "
				+ "(groupId,memberId,dispMemberName,csvDispShift,csvShiftId,csvShiftColor"
				+ ", shiftDate,csvWorkTimeStart,csvWorkTimeEnd,registered,holiday) "
				+ "VALUES (?,?,?,?,?,?,?,?,?,?,?); ";
		execSQL(sql, member.groupId, member.memberId, member.disMemberName, member.csvDispShift, member.csvShiftId, member.csvShiftColor
					, member.shiftDate, member.csvWorkTimeStart, member.csvWorkTimeEnd, member.registed , member.csvHoliday);
	}
	/**
	 * 対象メンバーのシフトデータを削除
	 * @param groupId
	 * @param memberId
	 * @param shiftDate
	 */
	private void deleteBy(int groupId, int memberId, String shiftDate) {
		// Matches on month rather than exact shiftDate, so all of that member's rows in the month
		// go, whatever day they carry.
		String sql = "DELETE FROM share_group_members WHERE groupId = ? AND memberId = ? AND SUBSTR(shiftDate,1,7) = ?";
		execSQL(sql, groupId, memberId, StringUtils.left(shiftDate, 7));
	}
	/**
	 * 対象期間内での更新日の最大を取得
	 * @param groupId
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public String getLastRegisted(int groupId, String startDate, String endDate) {
		// MAX over no rows still returns one row holding NULL, and BETWEEN includes both end
		// months. Values are compared as text, so registered strings must sort in time order for
		// the maximum to be the latest.
		String sql = "SELECT MAX(registered) FROM share_group_members "
				+ "WHERE groupId = ? AND SUBSTR(shiftDate, 1, 7) BETWEEN ? AND ?;";
		// Both bounds are cut to seven characters, so full dates can be passed and whole months
		// are covered at each end.
		Cursor dataset = rawQuery(sql, groupId, StringUtils.left(startDate, 7), StringUtils.left(endDate, 7));
		String result = null;
		if (dataset.moveToFirst()) result = dataset.getString(0);
		if (dataset != null) { dataset.close(); }
		return result;
	}
	/**
	 * 存在しないグループIDを持つシフトデータを削除
	 */
	public void deleteNotExists() {
		// Clears member rows whose group no longer exists in share_groups, for example after
		// ShareGroupsLogic.insert rebuilds that table.
		String sql = "DELETE FROM share_group_members "
					+ "WHERE groupId NOT IN ( SELECT groupId FROM share_groups );";
		execSQL(sql);
	}
	/**
	 * 対象グループのシフトデータを削除
	 * @param groupId
	 */
	public void deleteByGroupId(int groupId) {
		String sql = "DELETE FROM share_group_members where groupId=?;";
		execSQL(sql, groupId);
	}
	/**
	 * 対象メンバーのシフトデータに表示用メンバー名を付加
	 * @param groupId
	 * @param memberId
	 * @param dispName
	 */
	public void updateDispMemberName(int groupId, int memberId, String dispName) {
		// Every month's row for the member is renamed, which is what the latest-row name
		// subqueries above then read.
		String sql = "UPDATE share_group_members SET dispMemberName = ? WHERE groupId = ? AND memberId = ?;";
		execSQL(sql, dispName, groupId, memberId);
	}
	/**
	 * 指定グループIDの対象月以前のシフトデータを削除
	 * @param groupId
	 * @param yearMonth
	 */
	public void deleteBy(int groupId, String yearMonth) {
		// Like deleteBy(String) but limited to one group, again inclusive of the given month.
		String sql = "DELETE FROM share_group_members WHERE groupId = ? AND SUBSTR(shiftDate,1,7) <= ?";
		execSQL(sql, groupId, StringUtils.left(yearMonth, 7));
	}
}
