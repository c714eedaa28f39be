/*
 * Stores which alerts belong to a schedule, with each schedule identified by scheduleId together
 * with creator. insert(array) first deletes that schedule's rows and then adds one row per alert
 * id, so the stored set is replaced. getAlertIds reads the set back in alerts.dispOrder order.
 * sync and importFromOld pull from a database attached as sub_db, and importFromOld maps old
 * minute offsets onto alert rows.
 */
package evrivia.kango_roo.app.models.logic;

import android.database.Cursor;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.ScheduleAlert;

import org.apache.commons.lang3.ArrayUtils;

public class ScheduleAlertsLogic extends BaseSingleKeyLogic<ScheduleAlert> {

    public ScheduleAlertsLogic(){
        mDao = NsCalendarApplication.getDaoSession().getScheduleAlertDao();
    }

    /**
     * スケジュールIDからアラートIDの一覧を取得する。該当なしの場合はnull
     */
    public int[] getAlertIds(int scheduleId, String creator) {

        Cursor cursor = rawQuery("SELECT alertId FROM schedule_alerts "+
                                        "INNER JOIN alerts " +
                                        "ON alertId = alerts.id " +
                                        "WHERE scheduleId = ? " +
                                        "AND creator = ? " +
                                        "ORDER BY dispOrder;",
                                    scheduleId, creator);

        // The result starts as null, and ArrayUtils.add grows a new array for each row. Rows 3
        // then 5 give [3], then [3, 5], and no rows leave null.
        int[] alertIds = null;
        while (cursor.moveToNext()) {
            alertIds = ArrayUtils.add(alertIds, cursor.getInt(0));
        }
        cursor.close();

        return alertIds;
    }

    private void insert(int scheduleId, String creator, int alertId) {
        // Parameters are bound in column order: scheduleId, alertId, creator.
        execSQL("INSERT INTO schedule_alerts (scheduleId, alertId, creator) VALUES(?, ?, ?);",
                scheduleId, alertId, creator);
    }

    public void deleteByScheduleId(int scheduleId, String creator) {
        execSQL("DELETE FROM schedule_alerts WHERE scheduleId = ? AND creator = ?;",
                scheduleId, creator);
    }

    public void insert(int scheduleId, String creator, int[] alertIdList) {

        // Deleting first means repeated calls replace the set instead of adding to it, and an
        // empty array just clears it.
        deleteByScheduleId(scheduleId, creator);

        for (int alertId : alertIdList) {
            insert(scheduleId, creator, alertId);
        }
    }

    /**
     * 予め、sub_dbはattach済みのこと
     */
    public void sync() {
        // sub_dbのスケジュールの方が新しいアラートを消す
        execSQL("DELETE FROM schedule_alerts WHERE id IN "+
                "( " +
                "SELECT sa.id FROM schedule_alerts sa "+
                "LEFT JOIN schedules AS s on (sa.scheduleId = s.id AND sa.creator = s.creator) "+
                "LEFT JOIN sub_db.schedules AS sub_s on (sa.scheduleId = sub_s.id AND sa.creator = sub_s.creator) "+
                "WHERE sub_s.modified > s.modified "+
                ");");
        // sub_dbの方が新しい又は新規のレコードはReplace
        execSQL("REPLACE INTO schedule_alerts (scheduleId, alertId, creator) "+
                "SELECT sub_sa.scheduleId, sub_sa.alertId, sub_sa.creator "+
                "FROM sub_db.schedule_alerts as sub_sa " +
                "LEFT JOIN sub_db.schedules as sub_s on (sub_sa.scheduleId = sub_s.id AND sub_sa.creator = sub_s.creator) "+
                "LEFT JOIN schedules as s on (sub_sa.scheduleId = s.id AND sub_sa.creator = s.creator) "+
                "WHERE sub_s.modified > s.modified OR s.id IS NULL;");
    }

    public void importFromOld(String loginUser) {

        // The table is emptied so that the import replaces it entirely, and old row ids are kept.
        execSQL("DELETE FROM schedule_alerts;");

        // num is the number of minutes from alertTime on the start date, moved back
        // alertDaysBefore days, up to startDateTime. A start of 09:00 with alertTime 08:30 and 0
        // days gives 30. The smallest visible alert id whose num is at least that value is chosen,
        // falling back to the largest alert id, and every row gets loginUser as creator.
        execSQL("INSERT INTO schedule_alerts (id, scheduleId, alertId, creator) " +
                "SELECT " +
                "    c.id AS id, " +
                "    c.scheduleId AS scheduleId, " +
                "    ifnull((SELECT min(d.id) " +
                "        FROM alerts AS d " +
                "        WHERE d.num >= c.num AND d.hidden = 0), (SELECT max(id) FROM alerts)) AS alertId, " +
                "    ? AS creator " +
                "FROM " +
                "    (SELECT a.id, " +
                "     a.scheduleId, " +
                "     (strftime('%s', b.startDateTime) - strftime('%s', datetime(strftime('%Y-%m-%d ', b.startDateTime)||a.alertTime, '-'||a.alertDaysBefore||' days')))/60 AS num " +
                "     FROM sub_db.scheduleAlert AS a " +
                "     INNER JOIN sub_db.schedule AS b " +
                "     ON a.scheduleId = b.id) AS c;",
                loginUser);
    }
}
