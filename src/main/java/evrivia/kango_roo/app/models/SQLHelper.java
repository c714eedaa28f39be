package evrivia.kango_roo.app.models;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;

import evrivia.kango_roo.app.IconCategory;
import evrivia.kango_roo.app.IconShortcut;
import evrivia.kango_roo.app.Member;
import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.RssItem;
import evrivia.kango_roo.app.ScheduleInstance;
import evrivia.kango_roo.app.ShareGroup;
import evrivia.kango_roo.app.ShareLogin;
import evrivia.kango_roo.app.Snooze;
import evrivia.kango_roo.app.Sound;
import evrivia.kango_roo.app.fragments.RssItemFragment;
import evrivia.kango_roo.app.models.logic.AlertsLogic;
import evrivia.kango_roo.app.models.logic.ColorsLogic;
import evrivia.kango_roo.app.models.logic.IconCategoriesLogic;
import evrivia.kango_roo.app.models.logic.IconShortcutsLogic;
import evrivia.kango_roo.app.models.logic.IconsHistoriesLogic;
import evrivia.kango_roo.app.models.logic.IconsLogic;
import evrivia.kango_roo.app.models.logic.MembersLogic;
import evrivia.kango_roo.app.models.logic.RssItemsLogic;
import evrivia.kango_roo.app.models.logic.ScheduleAlertsLogic;
import evrivia.kango_roo.app.models.logic.ScheduleInstancesLogic;
import evrivia.kango_roo.app.models.logic.SchedulesLogic;
import evrivia.kango_roo.app.models.logic.SettingsLogic;
import evrivia.kango_roo.app.models.logic.ShareGroupMembersHistoryLogic;
import evrivia.kango_roo.app.models.logic.ShareGroupMembersLogic;
import evrivia.kango_roo.app.models.logic.ShareGroupMembersOrderLogic;
import evrivia.kango_roo.app.models.logic.ShareGroupsLogic;
import evrivia.kango_roo.app.models.logic.ShareLoginLogic;
import evrivia.kango_roo.app.models.logic.ShiftPatternsLogic;
import evrivia.kango_roo.app.models.logic.ShiftsLogic;
import evrivia.kango_roo.app.models.logic.SnoozesLogic;
import evrivia.kango_roo.app.models.logic.SoundsLogic;
import evrivia.kango_roo.app.models.logic.TodoAlertsLogic;
import evrivia.kango_roo.app.models.logic.TodosLogic;
import evrivia.kango_roo.app.network.model.AllGroupMemberInfoUpdate;
import evrivia.kango_roo.app.network.model.GroupDownload;
import evrivia.kango_roo.app.network.model.GroupMemberInfoUpdate;
import evrivia.kango_roo.app.network.model.GroupMemberList;
import evrivia.kango_roo.app.network.model.LoginFirst;
import evrivia.kango_roo.app.utils.DateUtils;
import evrivia.kango_roo.app.utils.LogUtil;
import evrivia.kango_roo.app.utils.PrefUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Holds no per-call state: the only fields are static, so every caller works through the instance
 * returned by getInstance and shares the same cached device identifier.
 */
public class SQLHelper {
	/**
	 * Created on the first getInstance call and reused for the life of the process.
	 */
	private static SQLHelper mHelper;
	/**
	 * Hardware identifier read from preferences; stays null until getInstance has run with a
	 * non-empty stored value, and until then writers would pass null as the creator.
	 */
	private static String mDeviceId;

	/**
	 * Synchronized so that two threads making the first call cannot build two instances or race on
	 * the identifier read.
	 */
	synchronized public static SQLHelper getInstance() {
		if (null == mHelper) {
			mHelper = new SQLHelper();
		}

		// Retried on each call while still empty, so an identifier saved to preferences after the
		// first call is picked up by a later one.
		if (TextUtils.isEmpty(mDeviceId)) {
			mDeviceId = PrefUtils.getPrefs().hardware_id().get();
		}

		return mHelper;
	}

	/**
	 * These three wrappers act on the shared helper, and callers use them as begin, then try with
	 * setTransactionSuccessful as the last step, then end in finally, so any exception before the
	 * success mark leaves the work unmarked.
	 */
	private void beginTransaction() {
		NsCalendarApplication.getDbHelper().beginTransaction();
	}

	private void setTransactionSuccessful() {
		NsCalendarApplication.getDbHelper().setTransactionSuccessful();
	}

	private void endTransaction() {
		NsCalendarApplication.getDbHelper().endTransaction();
	}

	/**
	 * スケジュール
	 */

	/**
	 * スケジュール取得.
     *
	 * @param scheduleId スケジュールID
	 * @return スケジュール
	 */
	public evrivia.kango_roo.app.Schedule getSchedule(int scheduleId) {
		SchedulesLogic logic = new SchedulesLogic();

		return logic.load(scheduleId);
	}

	public List<Pair<Integer, String>> getDispMembers() {
		MembersLogic logic = new MembersLogic();

		return logic.loadDisp();
	}

	public List<Pair<Integer, String>> getScheduleAlerts() {
		AlertsLogic logic = new AlertsLogic();

		return logic.load();
	}

	public int[] getScheduleAlertIds(int scheduleId, String creator) {
		ScheduleAlertsLogic logic = new ScheduleAlertsLogic();

		return logic.getAlertIds(scheduleId, creator);
	}

	public String getAlertTitle(int id) {
		AlertsLogic logic = new AlertsLogic();

		return logic.getDispName(id);
	}

	/**
	 * Maps each alert id to its display title in the same order, one lookup per id; for example
	 * {2, 5} gives {title of 2, title of 5}. A null array returns null rather than an empty array.
	 */
	public String[] getAlertTitles(int[] alertIds) {
		if (null == alertIds) {
			return null;
		}

		String[] alerts = new String[alertIds.length];
		for (int i = 0; i < alertIds.length; i++) {
			alerts[i] = getAlertTitle(alertIds[i]);
		}

		return alerts;
	}

	public List<Pair<Integer, Integer>> getColors() {
		ColorsLogic logic = new ColorsLogic();

		return logic.load();
	}

	/**
	 * Converts the stored color string into an ARGB int.
	 */
	public int getColor(int colorId) {
		ColorsLogic logic = new ColorsLogic();
		String color = logic.getColor(colorId);
		// A null or empty stored value yields 0 (fully transparent black) without parsing, so
		// callers receive no exception for a missing color.
		if (StringUtils.isEmpty(color)) {
			return 0;
		} else {
			// Color.parseColor takes forms such as "#RRGGBB"; "#FF0000" yields 0xFFFF0000, and a
			// string it cannot parse throws IllegalArgumentException to the caller.
			return Color.parseColor(color);
		}
	}

	/**
	 * スケジュールを登録する
     *
	 * @param row
	 * @param alerts
	 * @return
	 */
	public int insertSchedule(evrivia.kango_roo.app.Schedule row, int[] alerts) {
		// Holds the new instance id on success and becomes -1 on any failure, which is the only
		// failure signal the caller gets.
		int instanceId = 0;
		beginTransaction();
		try {
			SchedulesLogic scheduleLogic = new SchedulesLogic();
			// The schedule row is written first because its generated id must exist before alerts
			// and the instance can refer to it.
			int scheduleId = scheduleLogic.insert(row, mDeviceId);
			// The row is updated in memory with its new id and this device as creator so that
			// insertInstance below builds the instance from the stored identity.
			row.setId((long) scheduleId);
			row.setCreator(mDeviceId);
			// A null alerts array means the schedule is saved without alerts.
			if (alerts != null) {
				ScheduleAlertsLogic logic = new ScheduleAlertsLogic();
				logic.insert(scheduleId, mDeviceId, alerts);
			}

			ScheduleInstancesLogic scheduleInstancesLogic = new ScheduleInstancesLogic();
			instanceId = scheduleInstancesLogic.insertInstance(row);

			setTransactionSuccessful();
		} catch (Exception ex) {
			// The success mark is skipped on this path, so the schedule, alert and instance writes
			// are not marked successful together.
			instanceId = -1;
			LogUtil.w(ex);
		} finally {
			endTransaction();
		}

		return instanceId;
	}

	/**
	 * スケジュールを更新する
     *
	 * @param row
	 * @param alerts
	 * @param instanceId
	 */
	public void updateSchedule(evrivia.kango_roo.app.Schedule row, int[] alerts, int instanceId) {
		// Updates one schedule, replaces or clears its alerts, and rewrites the start and end of
		// the single instance whose id the caller passes; errors are only logged.
		beginTransaction();
		try {
			// スケジュールを更新
			SchedulesLogic scheduleLogic = new SchedulesLogic();
			scheduleLogic.update(row, mDeviceId);

			// アラートを更新
			int scheduleId = row.getPublicId();
			// Alerts and the instance are keyed by the row's own public id and creator, while the
			// schedule update above passes this device's identifier, so a schedule created on
			// another device keeps its original creator key here.
			String creator = row.getCreator();

			// A non-null array is handed to the alert insert; a null array removes any alerts the
			// schedule already has.
			if (alerts != null) {
			ScheduleAlertsLogic logic = new ScheduleAlertsLogic();
				logic.insert(scheduleId, creator, alerts);
			} else {
				// アラートが存在している場合、削除
				ScheduleAlertsLogic logic = new ScheduleAlertsLogic();
            	logic.deleteByScheduleId(row.getPublicId(), creator);
			}
			
			ScheduleInstancesLogic scheduleInstancesLogic = new ScheduleInstancesLogic();
			// Rebuilds the instance with the caller's instance id and the row's new start and end,
			// so only that one occurrence is moved.
			ScheduleInstance instance = new ScheduleInstance(Long.valueOf(instanceId), scheduleId, row.getStartDateTime(), row.getEndDateTime(), creator);
			scheduleInstancesLogic.update(instance);

			setTransactionSuccessful();
		} catch (Exception ex) {
			LogUtil.w(ex);
		} finally {
			endTransaction();
		}
	}

	/**
	 * 繰り返しスケジュールを更新する
     *
	 * @param row
	 * @param alerts
	 * @param instanceId
	 * @param futher
	 * @return
	 */
	public int updateRecurrentSchedule(evrivia.kango_roo.app.Schedule row, int[] alerts, int instanceId, boolean futher) {
        // Instance id returned to the caller; it points at the new or re-attached occurrence, or
        // is -1 when the transaction step fails.
        int resultInstanceId = 0;

		beginTransaction();
		try {
			// 繰り返しの流れ
            // ① 新しいスケジュールを登録
		    // ② 該当日(以降)のインスタンスを①のスケジュールに付け替える
            // ③ 元のスケジュールのインスタンスが無くなれば削除、あれば繰り返し終了日を更新
			SchedulesLogic scheduleLogic = new SchedulesLogic();
            // Before inserting, the edited occurrence is loaded and its start and end compared
            // with the row's, using the null-tolerant isEqual; a change in either time sets
            // dateTimeIsChanged.
            ScheduleInstancesLogic instanceLogic = new ScheduleInstancesLogic();

            // 変更前のデータを取得
            ScheduleInstance oldInstance = instanceLogic.load(instanceId);
            // 日時または時間が変更されたかどうか
            boolean dateTimeIsChanged =
                    (!(isEqual(row.getStartLocalDateTime(), oldInstance.getStartLocalDateTime())) ||
                    !isEqual(row.getEndLocalDateTime(), oldInstance.getEndLocalDateTime()));

			// Splits the edit off into a new schedule: with futher true it carries the repeat end
			// date, frequency, days, week number and interval, so the new schedule continues the
			// recurrence; with futher false those fields are null and it becomes a single
			// non-repeating entry.
			evrivia.kango_roo.app.Schedule newSchedule = new evrivia.kango_roo.app.Schedule(
                    null, // ID
                    row.getTitle(),
                    row.getStartDateTime(),
                    row.getEndDateTime(),
                    row.getMemo(),
                    row.getIconId(),
                    futher ? row.getRepeatEndDate() : null,
                    row.getAllday(),
                    futher ? row.getFrequency() : null,
                    futher ? row.getDays() : null,
                    futher ? row.getWeekNumber() : null,
                    futher ? row.getInterval() : null,
                    row.getColorId(),
                    row.getLocation(),
                    row.getUrl(),
                    row.getIconPriority(),
                    row.getDeleteFlag(),
                    null, // create_date,
                    null, // update_date,
                    null); // deviceId
			// スケジュールを登録
			int scheduleId = scheduleLogic.insert(newSchedule, mDeviceId);
            // Id and creator are set in memory so the instance calls below see the new schedule's
            // identity.
            newSchedule.setId((long) scheduleId);
            newSchedule.setCreator(mDeviceId);
			// Created outside the alerts check because the same object is reused below to clear
			// the original schedule's alerts when no instances remain.
			ScheduleAlertsLogic logic = new ScheduleAlertsLogic();
			if (alerts != null) {
				// アラートを登録
				logic.insert(scheduleId, mDeviceId, alerts);
			}

            // インスタンスを挿入する
            if (dateTimeIsChanged) {
                // When the times changed, fresh instances are generated from the new schedule and
                // the original's instances from the edited start onward, or only that one when
                // futher is false, are deleted.
                resultInstanceId = instanceLogic.insertInstance(newSchedule);
                // インスタンスを削除
                instanceLogic.deleteByDate(
                        oldInstance.getScheduleId(),
                        oldInstance.getCreator(),
                        oldInstance.getStartDateTime(),
                        futher);
            } else {
                // When the times are unchanged, the existing instances are re-pointed to the new
                // schedule instead, so the caller's instance id stays valid and is returned as is.
                resultInstanceId = oldInstance.getPublicId();
                // インスタンスを更新
                instanceLogic.updateScheduleId(
                        row.getPublicId(),
                        row.getCreator(),
                        newSchedule.getPublicId(),
                        newSchedule.getCreator(),
                        oldInstance.getStartDateTime(),
                        futher);
            }

			// Counts the instances still attached to the original schedule after the split.
			long count = instanceLogic.getCount(row.getPublicId(), row.getCreator());
			if (count == 0) {
				// 一件のインスタンスもないなら、スケジュールとアラートを削除
				scheduleLogic.delete(row.getId(), row.getCreator(), mDeviceId);
				// With zero remaining, the original schedule and its alerts are both deleted so no
				// empty recurring schedule is left behind; otherwise its repeat end date is
				// updated.
				logic.deleteByScheduleId(row.getPublicId(), row.getCreator());
			} else {
				// スケジュールの繰り返し終了日を更新
                scheduleLogic.updateRepeatEndDate(row.getId(), row.getCreator(), mDeviceId);
            }

			setTransactionSuccessful();

		} catch (Exception ex) {
			// Any exception, including a null oldInstance from an unknown instance id, ends here
			// with -1 and without the success mark.
			resultInstanceId = -1;
			LogUtil.w(ex);
		} finally {
			endTransaction();
		}

		return resultInstanceId;
	}

    /**
     * Compares two date-times where either may be null: both null count as equal, exactly one null
     * counts as different, and otherwise LocalDateTime.isEqual compares the two local date-times;
     * for example 09:00 and 09:00 on the same day are equal, while null and 09:00 are not.
     */
    private boolean isEqual(LocalDateTime a, LocalDateTime b) {
        if (a == null && b == null) {
            return true;
        }

        if (a != null && b == null) {
            return false;
        }

        if (a == null) {
            return false;
        }

        return a.isEqual(b);
    }

	/**
	 * スケジュールを削除する（繰り返し以外）
     *
	 * @param row
	 */
	public void deleteSchedule(evrivia.kango_roo.app.Schedule row) {
		// Removes the schedule row, its alerts and all of its instances in one transaction, keyed
		// by the row's public id and creator.
		beginTransaction();
		try {
			SchedulesLogic scheduleLogic = new SchedulesLogic();
			scheduleLogic.delete(row.getId(), row.getCreator(), mDeviceId);
			
			ScheduleAlertsLogic logic = new ScheduleAlertsLogic();
			logic.deleteByScheduleId(row.getPublicId(), row.getCreator());

			ScheduleInstancesLogic instanceLogic = new ScheduleInstancesLogic();
			instanceLogic.deleteByScheduleId(row.getPublicId(), row.getCreator());

			setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.w(e);
		} finally {
			endTransaction();
		}
	}

	/**
	 * スケジュールを削除する（繰り返し）
     *
	 * @param row
	 * @param instanceId
	 * @param further
	 */
	public void deleteRecurrentSchedule(evrivia.kango_roo.app.Schedule row, int instanceId, boolean further) {
		beginTransaction();
		try {
			ScheduleInstancesLogic instanceLogic = new ScheduleInstancesLogic();
            // The edited instance supplies the start date-time from which occurrences are removed;
            // further decides whether later occurrences go too or only that one.
            ScheduleInstance oldInstance = instanceLogic.load(instanceId);

			instanceLogic.deleteByDate(
                    row.getPublicId(),
                    row.getCreator(),
                    oldInstance.getStartDateTime(),
                    further);

			// スケジュールを更新
			long count = instanceLogic.getCount(row.getPublicId(), row.getCreator());
			// Same cleanup rule as the recurrent update: no remaining instances deletes the
			// schedule and its alerts, otherwise only its repeat end date is updated.
			if (count == 0) {
				// 一件のインスタンスもないなら、スケジュールとアラートを削除
				SchedulesLogic scheduleLogic = new SchedulesLogic();
				scheduleLogic.delete(row.getId(), row.getCreator(), mDeviceId);
				
				ScheduleAlertsLogic logic = new ScheduleAlertsLogic();
				logic.deleteByScheduleId(row.getPublicId(), row.getCreator());
			} else {
				SchedulesLogic scheduleLogic = new SchedulesLogic();
				// スケジュールの繰り返し終了日を更新
                scheduleLogic.updateRepeatEndDate(row.getId(), row.getCreator(), mDeviceId);
			}

			setTransactionSuccessful();

		} catch (Exception ex) {
			LogUtil.w(ex);
		} finally {
			endTransaction();
		}
	}

    /**
     * 予定リスト取得(一日).
     *
     * @param date 取得する日付
     * @return スケジュールリスト
     */
	public List<Schedule> getSchedules(LocalDate date) {
		// Dates reach the logic layer as "yyyy-MM-dd" strings, the same pattern used by the other
		// range queries here.
		SchedulesLogic logic = new SchedulesLogic();
		return logic.getSchedules(DateUtils.format(date, "yyyy-MM-dd"));
	}

    /**
     * 予定リスト取得(指定期間).
     *
     * @param startDate 取得開始の月
     * @param endDate 取得終了の月
     * @return スケジュールリスト
     */
	public List<Schedule> getSchedules(LocalDate startDate, LocalDate endDate) {
		SchedulesLogic logic = new SchedulesLogic();

		// Both ends are formatted the same way; whether the range is inclusive is decided by the
		// logic layer.
		String strStartDate = DateUtils.format(startDate, "yyyy-MM-dd");
		String strEndDate = DateUtils.format(endDate, "yyyy-MM-dd");

		return logic.getSchedules(strStartDate, strEndDate);
	}

	/**
     * カレンダ表示アイテムリストを取得する.
     *
	 * @param startDate 指定開始日付
	 * @param endDate 指定終了日付
	 * @return
	 */
	public List<CalendarSchedule> getCalendarSchedules(LocalDate startDate, LocalDate endDate) {
		SchedulesLogic logic = new SchedulesLogic();

		String strStartDate = DateUtils.format(startDate, "yyyy-MM-dd");
		String strEndDate = DateUtils.format(endDate, "yyyy-MM-dd");

		return logic.getCalendarSchedules(strStartDate, strEndDate);
	}

	/**
     * カレンダ表示アイテムリストを取得する.
     *
     * @param startDate 指定開始日付
     * @param endDate 指定終了日付
     * @return
	 */
	public List<ExSchedule> getExSchedules(LocalDate startDate, LocalDate endDate) {
		SchedulesLogic logic = new SchedulesLogic();

		String strStartDate = DateUtils.format(startDate, "yyyy-MM-dd");
		String strEndDate = DateUtils.format(endDate, "yyyy-MM-dd");

		return logic.getExSchedules(strStartDate, strEndDate);
	}

    /**
     * 1日ごとのスケジュールを取得する。(アラート用)
     *
     * @param date 取得日付
     * @return Alert用アイテムリスト
     */
	public List<ScheduleDailyAlertDetail> getDailyAlertSchedules(String date) {
		// The date string is passed through unformatted, so the caller must already supply the
		// pattern the query expects.
		SchedulesLogic logic = new SchedulesLogic();

		return logic.getDailyAlertDetails(date);
	}

	/**
	 * 勤務パターン
	 */

    /**
     * シフトパターンを取得する.
     *
     * @return シフトパターン
     */
	public List<ShiftPattern> getShiftPatterns() {
		ShiftPatternsLogic logic = new ShiftPatternsLogic();
		return logic.getShiftPatterns();
	}

	/**
	 * シフト
	 */

    /**
     * シフトを挿入する.
     *
     * @param date 日付
     * @param patternId パターンID
     */
	public void insertShift(LocalDate date, int patternId) {
		// Each shift write below runs in its own transaction and records this device's identifier;
		// failures are only logged.
		beginTransaction();
		try {
			ShiftsLogic logic = new ShiftsLogic();
			logic.insert(date, patternId, mDeviceId);
			setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.w(e);
		} finally {
			endTransaction();
		}
	}

    /**
     * シフトを削除する.
     *
     * @param date 日付
     */
	public void deleteShift(LocalDate date) {
		beginTransaction();
		try {
			ShiftsLogic logic = new ShiftsLogic();
			logic.delete(date, mDeviceId);
			setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.w(e);
		} finally {
			endTransaction();
		}
	}

    /**
     * シフトを更新する.
     *
     * @param row シフト情報
     */
	public void updateShift(evrivia.kango_roo.app.Shift row) {
		beginTransaction();
		try {
			ShiftsLogic logic = new ShiftsLogic();
			logic.update(row, mDeviceId);
			setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.w(e);
		} finally {
			endTransaction();
		}
	}

    /**
	 * スケジュールアラートを取得する
     *
	 * @param date 日付
	 * @param publicId スケジュールID
	 * @param creator 作成者ID
     */
	public List<ScheduleAlertDetail> getScheduleAlerts(String date, int publicId, String creator) {
		SchedulesLogic logic = new SchedulesLogic();
		return logic.getAlertDetails(date, publicId, creator);
	}

	/**
	 * Overload without a schedule key, so it covers the alerts for the whole date rather than one
	 * schedule.
	 */
	public List<ScheduleAlertDetail> getScheduleAlerts(String date) {
		SchedulesLogic logic = new SchedulesLogic();
		return logic.getAlertDetails(date);
	}

    /**
     * シフトを取得する.
     *
     * @param date 日付
     * @return シフト
     */
	public evrivia.kango_roo.app.Shift getShift(LocalDate date) {
		ShiftsLogic logic = new ShiftsLogic();
		// The single-day lookup formats the date the same way as the range queries.
		return logic.load(DateUtils.format(date, "yyyy-MM-dd"));
	}

    /**
     * シフトを取得する(1日ごと、リスト用).
     *
     * @param date 日付
     * @return シフト
     */
	public Shift getListShift(LocalDate date) {
		ShiftsLogic logic = new ShiftsLogic();
		return logic.getShift(DateUtils.format(date, "yyyy-MM-dd"));
	}

    /**
     * シフトを取得する(指定期間、リスト用).
     *
     * @param startDate 開始日
     * @param endDate 終了日
     * @return シフト
     */
	public List<Shift> getListShifts(LocalDate startDate, LocalDate endDate) {
		ShiftsLogic logic = new ShiftsLogic();
		return logic.getShifts(DateUtils.format(startDate, "yyyy-MM-dd"),
				DateUtils.format(endDate, "yyyy-MM-dd"));
	}

    /**
     * シフトを取得する(カレンダー用).
     *
     *
     * @param startDate 取得開始の月
     * @param endDate 取得終了の月
     * @return シフト
     */
	public Map<String, CalendarShift> getShifts(LocalDate startDate, LocalDate endDate) {
		ShiftsLogic logic = new ShiftsLogic();
		return logic.getCalendarShifts(DateUtils.format(startDate, "yyyy-MM-dd"),
				DateUtils.format(endDate, "yyyy-MM-dd"));
	}

    /**
     * シフトリストを取得する(カレンダー用).
     *
     *
     * @param startDate 取得開始の月
     * @param endDate 取得終了の月
     * @return シフト
     */
	public List<ExShift> getExShifts(LocalDate startDate, LocalDate endDate) {
		// Delegates with isAllFood set to false.
		return getExShifts(startDate, endDate, false);
	}

    /**
     * シフトリストを取得する(カレンダー用).
     *
     *
     * @param startDate 取得開始の月
     * @param endDate 取得終了の月
     * @return シフト
     */
	public List<ExShift> getExShifts(LocalDate startDate,
			LocalDate endDate, boolean isAllFood) {
		ShiftsLogic logic = new ShiftsLogic();
		return logic.getExShifts(DateUtils.format(startDate, "yyyy-MM-dd"),
				DateUtils.format(endDate, "yyyy-MM-dd"), isAllFood);
	}

    /**
     * シフトアラートを取得する.
     *
     * @param date 日付
     * @return シフトアラート
     */
	public ShiftAlertDetail getShiftAlert(LocalDate date) {
		// Formats the LocalDate and delegates to the string overload below, so both paths run the
		// same query.
		return getShiftAlert(DateUtils.format(date, "yyyy-MM-dd"));
	}

    /**
     * シフトアラートを取得する.
     *
     * @param date 日付
     * @return シフトアラート
     */
	public ShiftAlertDetail getShiftAlert(String date) {
		ShiftsLogic logic = new ShiftsLogic();
		return logic.getAlert(date);
	}

	public List<ShiftAlertDetail> getShiftAlertsAfterToday() {
		ShiftsLogic logic = new ShiftsLogic();
		// Uses today's date string from DateUtils as the lower bound.
		return logic.getAlerts(DateUtils.getTodayStr());
	}

	public List<ShiftAlertDetail> getAllShiftAlertsAfterToday(int allUpdate) {
		ShiftsLogic logic = new ShiftsLogic();
		// The allUpdate value is passed through unchanged together with today's date string.
		return logic.getAllAlerts(allUpdate, DateUtils.getTodayStr());
	}

	/**
	 * スヌーズを取得する
     *
	 * @param id スヌーズID
	 * @return スヌーズ
	 */
	public Snooze getSnooze(int id) {
		SnoozesLogic logic = new SnoozesLogic();
		return logic.load(id);
	}

	/**
	 * 音関連
	 */

	/**
	 * サウンド一覧を取得する
     *
	 * @return 音ファイルリスト
	 */
	public List<Sound> getSounds() {
		SoundsLogic logic = new SoundsLogic();
		return logic.loadDisp();
	}

	public String getSoundDispName(String fileName) {
		// A null or empty file name returns null without querying.
		if (TextUtils.isEmpty(fileName)) {
			return null;
		}

		SoundsLogic logic = new SoundsLogic();
		return logic.getDispName(fileName);
	}

	public String getDefaultSoundFileName() {
		SoundsLogic logic = new SoundsLogic();
		return logic.getDefaultFileName();
	}

	public boolean soundContains(String fileName) {
		SoundsLogic logic = new SoundsLogic();
		return logic.contains(fileName);
	}

	public boolean isSoundSilent(String fileName) {
		SoundsLogic logic = new SoundsLogic();
		return logic.isSilent(fileName);
	}

	/**
	 * 勤務パターン取得メソッド.
     *
	 * @param id 勤務パターンID
	 * @return
	 */
	public evrivia.kango_roo.app.ShiftPattern getShiftPattern(int id) {
		ShiftPatternsLogic logic = new ShiftPatternsLogic();
		return logic.load(id);
	}

	/**
	 * 事前通知リスト取得.
     *
	 * @return Snoozeリスト
	 */
	public List<Pair<Integer, String>> getSnoozes() {
		SnoozesLogic logic = new SnoozesLogic();
		return logic.load();
	}

	/**
	 * シェア関連
	 * 
	 */
	
	/**
	 * シェアグループ取得.
     *
	 * @return
	 */
	public List<ShareGroup> getShareGroups() {
		ShareGroupsLogic logic = new ShareGroupsLogic();
		return logic.loadAll();
	}

	/**
	 * シェアグループ取得.
     *
	 * @param GroupId
	 * @return
	 */
	public ShareGroup getShareGroup(int GroupId) {
		ShareGroupsLogic logic = new ShareGroupsLogic();
		return logic.load(GroupId);
	}

	/**
	 * ユーザーID取得.
	 *
	 * @return
	 */
	public int getUserId() {
		ShareLoginLogic logic = new ShareLoginLogic();
		// NumberUtils.toInt gives 0 for a null or non-numeric stored id, so 0 stands for no usable
		// user id.
		return NumberUtils.toInt(logic.getUserId(), 0);
	}

	/**
     * 自分が所属しているグループメンバー取得.
	 *
	 * @param groupId
	 * @param startDate
	 * @param showMonth
	 * @return
	 */
	public List<ShareGroupMemberDetail> getMyMember(int groupId,
			LocalDate startDate, int showMonth) {

		// Builds one entry per month, starting with the month of startDate: showMonth 3 gives the
		// entries for that month and the next two, each looked up by a "yyyy-MM" key; showMonth 0
		// or less yields an empty list.
		List<ShareGroupMemberDetail> result = new ArrayList<>();

		ShareGroupMembersLogic logic = new ShareGroupMembersLogic();
		int userId = getUserId();

		for (int i = 0; i < showMonth; i++) {
			LocalDate date = startDate.plusMonths(i);
			result.add(logic.loadBy(groupId, userId, DateUtils.format(date, "yyyy-MM")));
		}
		return result;
	}

	/**
     * 他メンバーを取得します
     *
     * @param groupId
     * @param startDate
     * @param showMonth
     * @return
     */
	public List<List<ShareGroupMemberDetail>> getOtherMember(int groupId,
			LocalDate startDate,
			int showMonth) {
		List<List<ShareGroupMemberDetail>> result = new ArrayList<>();

		// Same month loop as getMyMember, but each month holds the list of the group's other
		// members, leaving out the current user id.
		ShareGroupMembersLogic logic = new ShareGroupMembersLogic();
		int userId = getUserId();

		for (int i = 0; i < showMonth; i++) {
			LocalDate date = startDate.plusMonths(i);
			result.add(logic.loadExcludeBy(groupId, userId, DateUtils.format(date, "yyyy-MM")));
		}
		return result;
	}

	/**
	 * グループ表示順を更新する
	 *
	 * @param shareGroups
	 */
	public void updateShareGroupOrder(List<ShareGroup> shareGroups) {
		// This and the other share-group writes run without the transaction wrappers used above.
		ShareGroupsLogic logic = new ShareGroupsLogic();
		logic.updateOrder(shareGroups);
	}

	/**
	 * ShareMembersを取得する.
     *
	 * @param groupId
	 * @return
	 */
	public List<ShareMember> getShareOtherMembers(int groupId) {
		ShareGroupMembersLogic logic = new ShareGroupMembersLogic();
		return logic.loadGroupOtherMembers(groupId);
	}

	/**
	 * ShareMembersの表示順を更新する
     *
	 * @param groupId
	 * @param shareMembers
	 */
	public void updateShareMembersOrder(int groupId, List<ShareMember> shareMembers) {
		ShareGroupMembersOrderLogic logic = new ShareGroupMembersOrderLogic();
		logic.update(groupId, shareMembers);
	}

	/**
	 * グループメンバー登録.
	 *
	 * @param model
	 */
	public void insertGroupMember(GroupMemberList model) {
		ShareGroupMembersLogic logic = new ShareGroupMembersLogic();
		logic.insert(model);
	}

	/**
	 * グループ更新.
	 *
	 * @param groupId
	 * @param members
	 */
	public void updateShareGroup(int groupId, int[] members) {
		// Joins the ids with commas, so {3, 7, 9} is stored as "3,7,9" and an empty array as an
		// empty string, before the member rows are reconciled against the same ids.
		ShareGroupsLogic groupLogic = new ShareGroupsLogic();
		String memberIdStr = StringUtils.join(members, ',');
		groupLogic.updateCsvMemberId(groupId, memberIdStr);
		deleteShareGroupMemberNotExists(groupId, members);
	}

	/**
	 * メンバーをアップデート.
	 *
	 * @param groupId
	 * @param members
	 */
	private void deleteShareGroupMemberNotExists(int groupId, int[] members) {
		// Runs three steps in order: member rows and history rows for the group are deleted based
		// on the given ids, then insertGroupMemberOrder is run for the group.
		ShareGroupMembersLogic memberLogic = new ShareGroupMembersLogic();
		memberLogic.deleteBy(groupId, members);

		ShareGroupMembersHistoryLogic historyLogic = new ShareGroupMembersHistoryLogic();
		historyLogic.deleteBy(groupId, members);
		insertGroupMemberOrder(groupId);
	}

	/**
	 * メンバーオーダー更新.
	 *
	 * @param groupId
	 */
	public void insertGroupMemberOrder(int groupId) {
		ShareGroupMembersOrderLogic logic = new ShareGroupMembersOrderLogic();
		logic.insertDeleteMember(groupId);
	}

	/**
     * 履歴更新.
	 *
	 * @param groupId
	 */
	public void updateShareGroupMembersHistory(int groupId) {
		ShareGroupMembersHistoryLogic logic = new ShareGroupMembersHistoryLogic();
		logic.update(groupId);
	}

	/**
	 * ダウンロード実行.
	 *
	 * @param model
	 * @param value
	 */
	public void updateShareGroup(GroupDownload model, String value) {
		ShareGroupsLogic logic = new ShareGroupsLogic();

		// Writes the downloaded group data, runs a global orphan cleanup, then reconciles each
		// stored group against its own stored member CSV.
		logic.update(model, value);
		deleteShareGroupMemberNotExists();
		List<ShareGroup> groups;
		// A failure while reloading groups is logged and treated like having no groups, so the
		// per-group reconciliation is skipped.
		try {
			groups = logic.loadAll();
		} catch (Exception ex) {
			LogUtil.w(ex);
			groups = null;
		}
		if (null == groups) {
			return;
		}
		for (ShareGroup info : groups) {
			deleteShareGroupMemberNotExists(info.getGroupId(),
					info.getCsvMemberId());
		}
	}

	/**
	 * メンバー削除.
	 *
	 * @param groupId
	 * @param memberId
	 */
	private void deleteShareGroupMemberNotExists(int groupId, String memberId) {
		// Parses a member CSV into ints: a null string becomes empty and yields no ids,
		// StringUtils.split drops empty tokens so "3,,7" gives {3, 7}, and a non-numeric token
		// becomes 0 through toInt.
		String[] ids = StringUtils.split(StringUtils.defaultString(memberId), ",");
		int[] members = new int[0];
		for (String id : ids) {
			members = ArrayUtils.add(members, NumberUtils.toInt(id));
		}

		ShareGroupMembersLogic memberLogic = new ShareGroupMembersLogic();
		memberLogic.deleteBy(groupId, members);
		
		ShareGroupMembersHistoryLogic historyLogic = new ShareGroupMembersHistoryLogic();
		historyLogic.deleteBy(groupId, members);
		insertGroupMemberOrder(groupId);
	}

	/**
	 * メンバー削除.
	 */
	private void deleteShareGroupMemberNotExists() {
		// Calls deleteNotExists on the member, history and order tables in turn.
		ShareGroupMembersLogic memberLogic = new ShareGroupMembersLogic();
		memberLogic.deleteNotExists();

		ShareGroupMembersHistoryLogic historyLogic = new ShareGroupMembersHistoryLogic();
		historyLogic.deleteNotExists();
		ShareGroupMembersOrderLogic orderLogic = new ShareGroupMembersOrderLogic();
		orderLogic.deleteNotExists();
	}

	/**
	 * グループ削除.
	 *
	 * @param groupId
	 */
	public void deleteGroup4GroupId(int groupId) {
		// Deletes the group row and then the group's rows in the members, history and order
		// tables, one table at a time.
		ShareGroupsLogic groupLogic = new ShareGroupsLogic();
		groupLogic.deleteByGroupId(groupId);

		ShareGroupMembersLogic memberLogic = new ShareGroupMembersLogic();
		memberLogic.deleteByGroupId(groupId);

		ShareGroupMembersHistoryLogic historyLogic = new ShareGroupMembersHistoryLogic();
		historyLogic.deleteByGroupId(groupId);

		ShareGroupMembersOrderLogic orderLogic = new ShareGroupMembersOrderLogic();
		orderLogic.deleteByGroupId(groupId);
	}

	/**
	 * グループメンバー削除.
	 *
	 * @param groupMember
	 */
	public void deleteGroupMember(String groupMember) {
		// Deletes by the given string from both the member table and the history table.
		ShareGroupMembersLogic logic = new ShareGroupMembersLogic();
		logic.deleteBy(groupMember);

		ShareGroupMembersHistoryLogic historyLogic = new ShareGroupMembersHistoryLogic();
		historyLogic.deleteBy(groupMember);
	}

	/**
	 * グループメンバー情報を取得.
	 *
	 * @return
	 */
	public List<GroupMemberInfoUpdate> getGroupMemberInfo() {
		// Both public overloads share one builder and differ only in the class instantiated for
		// each month.
		return getGroupMemberInfo(GroupMemberInfoUpdate.class);
	}

	public List<AllGroupMemberInfoUpdate> getAllGroupMemberInfo() {
		return getGroupMemberInfo(AllGroupMemberInfoUpdate.class);
	}

	/**
	 * Returns four monthly entries: the previous month, the current month and the next two.
	 */
	private <T extends AllGroupMemberInfoUpdate> List<T> getGroupMemberInfo(
			Class<T> clazz) {
		List<T> info = new ArrayList<>();

		// Moving to day 1 before subtracting a month keeps every later plusMonths on the first of
		// a month, so the per-day loop below starts on the 1st.
		LocalDate oneMonthAgo =
				LocalDate.now().withDayOfMonth(1).minusMonths(1);

		for (int i = 0; i < 4; i++) {
			info.add(getGroupMemberInfo(oneMonthAgo.plusMonths(i), clazz));
		}
		return info;
	}

	/**
	 * Builds one month of this device's shifts as parallel CSV strings with one field per calendar
	 * day; the date must be the first of the month so that index i maps to day i + 1.
	 */
	private <T extends AllGroupMemberInfoUpdate> T getGroupMemberInfo(
			LocalDate date, Class<T> clazz) {
		String shiftDate = DateUtils.format(date, "yyyy-MM-dd 00:00:00");

		// lengthOfMonth gives 28 to 31, so every CSV has exactly that many fields.
		int dayOfMonth = date.lengthOfMonth();
		String[] shiftIds = new String[dayOfMonth];
		String[] dispShifts = new String[dayOfMonth];
		String[] colors = new String[dayOfMonth];
		String[] workTimeStarts = new String[dayOfMonth];
		String[] workTimeEnds = new String[dayOfMonth];
		String[] holidays = new String[dayOfMonth];

		ShiftsLogic shiftsLogic = new ShiftsLogic();
		for (int i = 0; i < dayOfMonth; i++) {
			LocalDate calcDate = date.plusDays(i);
			// A day with no shift leaves null in every array, which StringUtils.join renders as an
			// empty field; for example shifts on days 1 and 3 only give "A,,B,...".
			ShareShift model = shiftsLogic.getShareShift(DateUtils.format(calcDate, "yyyy-MM-dd"));
			if (model != null) {
				shiftIds[i] = String.valueOf(model.shiftPatternId);
				dispShifts[i] =
						StringUtils.replaceAll(model.dispName, ",", "，");
				colors[i] = model.color;
				holidays[i] = String.valueOf(model.holiday);
				// All-day shifts store the literal "all" for both start and end instead of times.
				if (model.isAllday) {
					workTimeStarts[i] = "all";
					workTimeEnds[i] = "all";
				} else {
					workTimeStarts[i] = model.workTimeStart;
					workTimeEnds[i] = model.workTimeEnd;
				}
			}
		}

		T result;
		try {
			// Needs a public no-argument constructor; if creation fails the error is logged and
			// null is returned, which the caller adds to its list as a null month.
			result = clazz.newInstance();
		} catch (Exception e) {
			LogUtil.w(e);
			return null;
		}
		result.shift_date = shiftDate;

		// All six CSVs are joined from arrays of the same length, so field k in each refers to the
		// same day.
		String csvDispShift = StringUtils.join(dispShifts, ",");
		result.csvDispShift = csvDispShift;

		String csvShiftColor = StringUtils.join(colors, ",");
		result.csvShiftColor = csvShiftColor;

		String csvShiftId = StringUtils.join(shiftIds, ",");
		result.csvShiftId = csvShiftId;

		String csvWorkTimeStart = StringUtils.join(workTimeStarts, ",");
		result.csvWorkTimeStart = csvWorkTimeStart;

		String csvWorkTimeEnd = StringUtils.join(workTimeEnds, ",");
		result.csvWorkTimeEnd = csvWorkTimeEnd;

		String csvHoliday = StringUtils.join(holidays, ",");
		result.csvHoliday = csvHoliday;

		return result;
	}

	/**
	 * グループ更新.
	 *
	 * @param groupId
	 * @param groupName
	 * @param groupDispName
	 * @param memberDispName
	 */
	public void updateShareGroup(int groupId, String groupName, String groupDispName, String memberDispName) {
		// The group is updated first and then the current user's display name in that group's
		// member rows.
		int userId = getUserId();
		ShareGroupsLogic groupLogic = new ShareGroupsLogic();
		groupLogic.update(groupId, groupName, groupDispName, memberDispName);

		ShareGroupMembersLogic memberLogic = new ShareGroupMembersLogic();
		memberLogic.updateDispMemberName(groupId, userId, memberDispName);
	}

	/**
     * グループアップデート
	 *
	 * @param model
	 * @param value
	 */
	public void updateShareGroup(GroupDownload.Array4Down model, String value) {

		ShareGroupsLogic logic = new ShareGroupsLogic();

		logic.update(model, value);
		// The group id string is parsed with toInt, so an unparseable id becomes 0; the member CSV
		// is then reconciled for that id.
		deleteShareGroupMemberNotExists(NumberUtils.toInt(model.group_id),
				model.member_id);
	}

	/**
	 * グループメンバー削除.
	 *
	 * @param groupId
	 * @param memberIds
	 */
	public void deleteGroupMember(int groupId, String memberIds) {
		ShareGroupMembersLogic logic = new ShareGroupMembersLogic();
		logic.deleteBy(groupId, memberIds);

		ShareGroupMembersHistoryLogic historyLogic = new ShareGroupMembersHistoryLogic();
		historyLogic.deleteBy(groupId, memberIds);
	}

	/**
	 * ハッシュ確認.
	 *
	 * @return
	 */
	public String getHash() {
		ShareLoginLogic logic = new ShareLoginLogic();
		return logic.getHash();
	}

	/**
	 * セット認証リスト.
	 *
	 * @param user
	 * @param userId
	 * @param hash
	 */
	public void addLogin(String user, LoginFirst userId, String hash) {
		ShareLoginLogic logic = new ShareLoginLogic();
		logic.insert(user, userId, hash);
	}

	/**
	 * アップデート認証リスト.
	 *
	 * @param model
	 */
	public void updateLogin(ShareLogin model) {
		ShareLoginLogic logic = new ShareLoginLogic();
		logic.update(model);
	}

	/**
	 * アップデート認証リスト.
	 *
	 * @param userId
	 */
	public void updateLogin(String userId) {
		ShareLoginLogic logic = new ShareLoginLogic();
		logic.update(userId);
	}

	/**
	 * 認証リスト取得.
	 *
	 * @return
	 */
	public ShareLogin getLogin() {
		ShareLoginLogic logic = new ShareLoginLogic();
		return logic.load();
	}

	/**
     * 初回ログインかどうかを判定
	 *
	 * @return ハッシュが登録されている場合true
	 */
	public boolean isFirstLogin() {
		// Returns true whenever any non-empty hash is stored.
		return StringUtils.isNotEmpty(getHash());
	}


	/**
	 * 指定グループのメンバーの最終登録日を取得
     *
	 * @param groupId
	 * @param deviceId
	 * @param date
	 */
	public String getGroupMemberLastRegisted(int groupId, String deviceId, String date) {
		ShareGroupMembersLogic logic = new ShareGroupMembersLogic();
		return logic.getLastRegisted(groupId ,deviceId, date);
	}

	// RSS
	public List<RssItem> getRssItems() {
		RssItemsLogic logic = new RssItemsLogic();
		return logic.loadAll();
	}

	/**
	 * Replaces the stored list by deleting every item and then saving the given ones, without the
	 * transaction wrappers.
	 */
	public void updateRssItems(List<RssItem> list){
		RssItemsLogic logic = new RssItemsLogic();
    	logic.deleteAll();
    	logic.saveAll(list); 	
    }

	public int getRssUnreadNumber(){
		RssItemsLogic logic = new RssItemsLogic();
		return logic.loadUnreadNumber();
	}

	public List<RssItem> getRssTitles() {
		RssItemsLogic logic = new RssItemsLogic();
		return logic.loadRssItems();
	}

	/*
	 * 既読フラグを更新
	 */
	public void updateRssReadFlag(long id){
		RssItemsLogic logic = new RssItemsLogic();
		logic.updateReadFlag(id);
	}
	
	public RssItemFragment.RssItemBean getRssItem(int id){
		RssItemsLogic logic = new RssItemsLogic();
		return logic.getRssItem(id);
	}

	/**
	 * RSS挿入
	 *
	 * @param list
	 */
	public void addRssItems(List<nl.matshofman.saxrssreader.RssItem> list) {
		// The whole batch is saved in one transaction; an exception is logged and the batch is not
		// marked successful.
		beginTransaction();
		try {
			RssItemsLogic logic = new RssItemsLogic();
			logic.save(list);
			setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.w(e);
		} finally {
			endTransaction();
		}
	}

	/**
	 *　設定関連
	 */
	public String getSyncScheduleDate() {
		SettingsLogic logic = new SettingsLogic();

		return logic.getSyncDate();
	}

	// アイコン関連
	public List<IconCategory> getIconCategories() {
		IconCategoriesLogic logic = new IconCategoriesLogic();
		return logic.load();
	}

	public List<IconShortcut> getIconShortcuts() {
		IconShortcutsLogic logic = new IconShortcutsLogic();
		return logic.load();
	}

	public List<IconInfo> getIcons(int categoryId) {
		IconsLogic logic = new IconsLogic();
		return logic.getIcons(categoryId);
	}

	/**
     * アイコン履歴.
	 * @return
	 */
	public List<IconInfo> getIconHistories() {
		IconsHistoriesLogic logic = new IconsHistoriesLogic();
		return logic.getIcons();
	}

	/**
     * アイコン検索.
	 *
	 * @param keyword
	 * @return
	 */
	public List<IconInfo> searchIcon(String keyword) {
		IconsLogic logic = new IconsLogic();
		return logic.search(keyword);
	}

	public void insertIconHistory(String iconId) {
		IconsHistoriesLogic logic = new IconsHistoriesLogic();
		logic.addHistory(iconId);
	}

	public List<ShiftPatternSettings> getAllShiftPatterns() {
		ShiftPatternsLogic logic = new ShiftPatternsLogic();
		return logic.getAllShiftPatterns();
	}

	public IconInfo getIcon(String iconId) {
		IconsLogic logic = new IconsLogic();
		return logic.getIcon(iconId);
	}

	public String getIconImageFileName(String iconId) {
		// A null id returns null without a lookup, and "-1" maps straight to the bundled default
		// icon path; any other id is resolved by the icon table.
		if (iconId == null) {
			return null;
		}

		if (iconId.equals("-1")) {
			return "images/icons/default.png";
		}

		IconsLogic logic = new IconsLogic();
		return logic.getImageFileName(iconId);
	}

	public void updateShiftPatternOrder(List<SettingInterface> shiftPatterns) {
		beginTransaction();
		try {
			ShiftPatternsLogic shiftPatternLogic = new ShiftPatternsLogic();
			// The list position becomes the stored order, counted from 1, so a list of three
			// patterns is saved as orders 1, 2 and 3 together with each item's hidden flag.
			for (int i = 0; i < shiftPatterns.size(); i++) {
				SettingInterface model = shiftPatterns.get(i);
				int publicId = model.getPublicId();
				shiftPatternLogic.updateShiftPatternOrder(publicId, i + 1, model.isHidden(), mDeviceId);
			}
			setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.w(e);
		} finally {
			endTransaction();
		}
	}

	public void updateShiftPattern(evrivia.kango_roo.app.ShiftPattern shiftPattern) {
		beginTransaction();
		try {
			ShiftPatternsLogic shiftPatternLogic = new ShiftPatternsLogic();
			ShiftsLogic shiftsLogic = new ShiftsLogic();

			int shiftPatternId = shiftPattern.getPublicId();
			// For a holiday pattern, the shift work-time and edited updates run before the pattern
			// row is saved, and the work-time update runs again after the pattern and shift
			// pattern updates.
			if (shiftPattern.isHoliday()) {
				// 休みシフトを更新
				shiftsLogic.updateWorkTimePattern(shiftPatternId);
				shiftsLogic.updateEdited(shiftPatternId);

			}
			shiftPatternLogic.update(shiftPattern, mDeviceId);
			shiftsLogic.updatePattern(shiftPatternId);

			if (shiftPattern.isHoliday()) {
				new ShiftsLogic().updateWorkTimePattern(shiftPatternId);
			}

			setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.w(e);
		} finally {
			endTransaction();
		}
	}

	public String getMemberName(int memberId) {
		MembersLogic logic = new MembersLogic();
		return logic.getName(memberId);
	}

	public void updateMemberName(int memberId, String name) {
		beginTransaction();
		try {
			// Renames one member in a transaction, recording this device's identifier.
			MembersLogic logic = new MembersLogic();
			logic.updateName(memberId, name, mDeviceId);
			setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.w(e);
		} finally {
			endTransaction();
		}
	}

	public List<Member> getMembers() {
		MembersLogic logic = new MembersLogic();
		return logic.load();
	}

	public void updateMemberOrder(List<SettingInterface> members) {
		beginTransaction();
		try {
			MembersLogic membersLogic = new MembersLogic();
			for (int i = 0; i < members.size(); i++) {
				SettingInterface model = members.get(i);
				int publicId = model.getPublicId();
				// As with shift patterns, the list position i + 1 becomes the stored order along
				// with the hidden flag.
				membersLogic.updateOrder(publicId, i + 1, model.isHidden(), mDeviceId);
			}
			setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.w(e);
		} finally {
			endTransaction();
		}
	}

	public DailyAlertSettings getDailyAlertSettings() {
		SettingsLogic logic = new SettingsLogic();
		return logic.getDailyAlertSettings();
	}

	public void updateDailyAlertSettings(DailyAlertSettings settings) {
		SettingsLogic logic = new SettingsLogic();
		logic.updateDailyAlertSettings(settings);
	}

	public void updateWeekStartOfMonday(boolean isChecked) {
		SettingsLogic logic = new SettingsLogic();
		logic.updateWeekStartOfMonday(isChecked);
	}

	public void updateCalendarType(SettingsLogic.CalendarType type) {
		SettingsLogic logic = new SettingsLogic();
		logic.updateCalendarType(type);
	}

	public void updateScrollOrientation(SettingsLogic.ScrollOrientation scrollOrientation) {
		SettingsLogic logic = new SettingsLogic();
		logic.updateScrollOrientation(scrollOrientation);
	}

	public void updateShowAnotherMonthSchedule(boolean isChecked) {
		SettingsLogic logic = new SettingsLogic();
		logic.updateShowAnotherMonthSchedule(isChecked);
	}

	public void updateShowShiftChanges(boolean isChecked) {
		SettingsLogic logic = new SettingsLogic();
		logic.updateShowShiftChanges(isChecked);
	}

	public void updateWidgetWeekStart(SettingsLogic.WidgetWeekStart widgetWeekStart) {
		SettingsLogic logic = new SettingsLogic();
		logic.updateWidgetWeekStart(widgetWeekStart);
	}

	public void insertTodo(evrivia.kango_roo.app.Todo row, int[] alerts) {
		beginTransaction();
		try {
			TodosLogic todoLogic = new TodosLogic();
			int todoId = todoLogic.insert(row, mDeviceId);
			row.setId((long) todoId);
			row.setCreator(mDeviceId);
			if (alerts != null) {
				TodoAlertsLogic logic = new TodoAlertsLogic();
				logic.insert(todoId, mDeviceId, alerts);
			}
			setTransactionSuccessful();
		} catch (Exception ex) {
			LogUtil.w(ex);
		} finally {
			endTransaction();
		}
	}

	public evrivia.kango_roo.app.Todo getTodo(int todoId, String creator) {
		TodosLogic logic = new TodosLogic();
		return logic.load(todoId, creator);
	}

	public int[] getTodoAlertIds(int todoId, String creator) {
		TodoAlertsLogic logic = new TodoAlertsLogic();
		return logic.getAlertIds(todoId, creator);
	}

	public void deleteTodo(evrivia.kango_roo.app.Todo row) {
		beginTransaction();
		try {
			TodosLogic todoLogic = new TodosLogic();
			todoLogic.delete(row.getId(), row.getCreator(), mDeviceId);
			
			TodoAlertsLogic todoAlertsLogic = new TodoAlertsLogic();
			todoAlertsLogic.deleteByTodoId(row.getPublicId(), row.getCreator());
			setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.w(e);
		} finally {
			endTransaction();
		}
	}

	/**
	 * Only the completion flag changes, keyed by id and creator, with this device recorded as the
	 * editor.
	 */
	public void updateTodoCompleted(long id, String creator, boolean isCompleted) {
		beginTransaction();
		try {

			TodosLogic todoLogic = new TodosLogic();
			todoLogic.updateCompleted(id, creator, isCompleted, mDeviceId);
			setTransactionSuccessful();
			
		} catch (Exception ex) {
			LogUtil.w(ex);
		} finally {
			endTransaction();
		}
	}

	public List<Todo> getTodoOrderByPriority() {
		TodosLogic logic = new TodosLogic();
		return logic.loadAllOrderByPriority();
	}

	public List<Todo> getTodoOrderByDeadline() {
		TodosLogic logic = new TodosLogic();
		return logic.loadAllOrderByDeadline();
	}

	public List<Todo> getTodoWithDeadline(LocalDate date) {
		// A single day is queried as a range whose start and end are the same date.
		return getTodoWithDeadline(date, date);
	}

	public List<Todo> getTodoWithDeadline(LocalDate startDate, LocalDate endDate) {
		TodosLogic logic = new TodosLogic();
		String strStartDate = DateUtils.format(startDate, "yyyy-MM-dd");
		String strEndDate = DateUtils.format(endDate, "yyyy-MM-dd");
		return logic.loadWithDeadline(strStartDate, strEndDate);
	}

	public List<TodoAlertDetail> getTodoAlerts(String date, int publicId, String creator) {
		TodosLogic logic = new TodosLogic();
		return logic.getAlertDetails(date, publicId, creator);
	}

	public List<TodoAlertDetail> getTodoAlerts(String date) {
		TodosLogic logic = new TodosLogic();
		return logic.getAlertDetails(date);
	}

	public void updateTodo(evrivia.kango_roo.app.Todo row, int[] alerts) {
		beginTransaction();
		try {
			TodosLogic todoLogic = new TodosLogic();
			todoLogic.update(row, mDeviceId);

			int todoId = row.getPublicId();
			String creator = row.getCreator();

			if (alerts != null) {
				TodoAlertsLogic logic = new TodoAlertsLogic();
				logic.insert(todoId, creator, alerts);
			} else {
				TodoAlertsLogic todoAlertsLogic = new TodoAlertsLogic();
				todoAlertsLogic.deleteByTodoId(row.getPublicId(), row.getCreator());
			}

			setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.w(e);
		} finally {
			endTransaction();
		}
	}

	public List<CalendarTodo> getCalendarTodo(LocalDate startDate, LocalDate endDate) {
		TodosLogic logic = new TodosLogic();
		String strStartDate = DateUtils.format(startDate, "yyyy-MM-dd");
		String strEndDate = DateUtils.format(endDate, "yyyy-MM-dd");
		return logic.loadCalendarTodo(strStartDate, strEndDate);
	}

	public List<ScheduleDailyAlertDetail> getDailyAlertTodos(String date) {
		TodosLogic logic = new TodosLogic();
		return logic.getDailyAlertDetails(date);
	}

	// 同期処理
	public boolean syncSchedule(String filePath, String syncTime) {
		// Returns false when any merge step throws; an exception from the attach itself is not
		// caught here.
		boolean result = true;

		SQLiteDatabase db = NsCalendarApplication.getDbHelper().getDatabase();
		// SQLite does not allow ATTACH inside an open transaction, so the file is attached before
		// beginTransaction, with its path bound as a parameter.
		db.execSQL("attach database ? as sub_db", new String[] {filePath});
		// Uses the raw SQLiteDatabase transaction instead of the helper wrappers, so all merges
		// from sub_db commit together or are rolled back together.
		db.beginTransaction();

		try {
			ShiftsLogic shiftsLogic = new ShiftsLogic();
			shiftsLogic.sync();

			ShiftPatternsLogic shiftPatternsLogic = new ShiftPatternsLogic();
			shiftPatternsLogic.sync();

			MembersLogic membersLogic = new MembersLogic();
			membersLogic.sync();

			ScheduleInstancesLogic scheduleInstancesLogic = new ScheduleInstancesLogic();
			scheduleInstancesLogic.sync();

			ScheduleAlertsLogic scheduleAlertsLogic = new ScheduleAlertsLogic();
			scheduleAlertsLogic.sync();

			SchedulesLogic schedulesLogic = new SchedulesLogic();
			schedulesLogic.sync();

			TodoAlertsLogic todoAlertsLogic = new TodoAlertsLogic();
			todoAlertsLogic.sync();

			TodosLogic todosLogic = new TodosLogic();
			todosLogic.sync();

			SettingsLogic settingsLogic = new SettingsLogic();
			// The sync date is written inside the same transaction, so it only advances when every
			// table merge above commits.
			settingsLogic.updateSyncDate(syncTime);

			db.setTransactionSuccessful();
		} catch (Exception ex) {
			LogUtil.w(ex);
			result = false;
		} finally {
			db.endTransaction();
		}

		// Detaching is likewise not allowed inside a transaction, so it runs after endTransaction
		// and on both the success and failure paths.
		db.execSQL("detach database sub_db;");

		return result;
	}

	// 旧データからの引き継ぎ処理
	public boolean importFromOld(String filePath, String oldDeviceId, String hardwareId) {
		boolean result = true;
		// Logs the hardware identifier that the imported rows are assigned to.
		LogUtil.d(String.format("hardwareId:%s", hardwareId));

		SQLiteDatabase db = NsCalendarApplication.getDbHelper().getDatabase();
		db.execSQL("attach database ? as sub_db", new String[] {filePath});
		db.beginTransaction();

		try {
			MembersLogic membersLogic = new MembersLogic();
			// Imports from the attached file in a fixed order: members, schedule alerts, schedule
			// instances, schedules, shift patterns and then shifts, all in one transaction.
			membersLogic.importFromOld(hardwareId, oldDeviceId);

			ScheduleAlertsLogic scheduleAlertsLogic = new ScheduleAlertsLogic();
			scheduleAlertsLogic.importFromOld(hardwareId);

			ScheduleInstancesLogic scheduleInstancesLogic = new ScheduleInstancesLogic();
			scheduleInstancesLogic.importFromOld(hardwareId);

			SchedulesLogic schedulesLogic = new SchedulesLogic();
			schedulesLogic.importFromOld(hardwareId, oldDeviceId);

			ShiftPatternsLogic shiftPatternsLogic = new ShiftPatternsLogic();
			shiftPatternsLogic.importFromOld(hardwareId, oldDeviceId);

			ShiftsLogic shiftsLogic = new ShiftsLogic();
			shiftsLogic.importFromOld(hardwareId, oldDeviceId);

			db.setTransactionSuccessful();
		} catch (Exception ex) {
			LogUtil.w(ex);
			result = false;
		} finally {
			db.endTransaction();
		}

		db.execSQL("detach database sub_db;");

		return result;
	}
}
