/*
 * Stores and queries calendar schedules in SQLite through the raw SQL helpers inherited from
 * BaseLogic, with each schedule keyed by the pair of id and creator. Each schedule row is joined
 * to its schedule_instances rows, which carry the start and end time of each occurrence. It is
 * also joined to icons, colors and alerts to build the models for list, calendar, export and alert
 * screens. Deletion is soft: a flag is set, and the list, calendar and export queries skip flagged
 * rows. sync and importFromOld copy rows in from a database attached as sub_db, so that attachment
 * must exist before either is called.
 */
package evrivia.kango_roo.app.models.logic;

import android.database.Cursor;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.Schedule;
import evrivia.kango_roo.app.ScheduleDao;
import evrivia.kango_roo.app.models.CalendarSchedule;
import evrivia.kango_roo.app.models.ExSchedule;
import evrivia.kango_roo.app.models.ScheduleAlertDetail;
import evrivia.kango_roo.app.models.ScheduleDailyAlertDetail;
import evrivia.kango_roo.app.utils.DateUtils;

import java.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The DAO set in the constructor must be a ScheduleDao, because load casts mDao to that type to
 * turn a cursor row into an entity.
 */
public class SchedulesLogic extends BaseLogic<Schedule, Void> {

    public SchedulesLogic() {
        mDao = NsCalendarApplication.getDaoSession().getScheduleDao();
    }

    /**
     * Looks up by instance id, not schedule id, and returns the parent schedule with startDateTime
     * and endDateTime taken from that instance, or null when no instance matches. readEntity is
     * given offset 0, so the order of the select list must match the entity's column order.
     */
    public Schedule load(int instanceId) {
        Cursor cursor = rawQuery("SELECT scheduleId,"
                        + " title,"
                        + " i.startDateTime,"
                        + " i.endDateTime,"
                        + " memo,"
                        + " iconId,"
                        + " repeatEndDate,"
                        + " allday,"
                        + " frequency,"
                        + " days,"
                        + " weekNumber,"
                        + " interval,"
                        + " colorId,"
                        + " location,"
                        + " url,"
                        + " iconPriority,"
                        + " deleteFlag,"
                        + " s.creator,"
                        + " modifier,"
                        + " modified"
                        + " FROM schedule_instances i"
                        + " INNER JOIN schedules s ON scheduleId = s.id AND i.creator = s.creator"
                        + " WHERE i.id = ?;",
                Integer.valueOf(instanceId));
        Schedule schedule = null;

        if (cursor.moveToFirst()) {
            schedule = ((ScheduleDao) mDao).readEntity(cursor, 0);
        }
        cursor.close();

        return schedule;
    }

    /**
     * Returns the per-creator id of the new row, or 0 if it cannot be read back. The caller's
     * creator is written as both creator and modifier, and is bound a third time for the WHERE of
     * the id subquery.
     */
    public int insert(Schedule schedule, String creator) {
        String title = schedule.getTitle();
        String startDateTime = schedule.getStartDateTime();
        String endDateTime = schedule.getEndDateTime();
        String memo = schedule.getMemo();
        String iconId = schedule.getIconId();
        String repeatEndDate = schedule.getRepeatEndDate();
        Integer allday = schedule.getAllday();
        Integer frequency = schedule.getFrequency();
        String days = schedule.getDays();
        Integer weekNumber = schedule.getWeekNumber();
        Integer intrl = schedule.getInterval();
        Integer colorId = schedule.getColorId();
        String location = schedule.getLocation();
        String url = schedule.getUrl();
        Integer iconPriority = schedule.getIconPriority();
        String modified = getModified();

        // The new id is the next free id among this creator's schedules
        execSQL("INSERT INTO schedules (id,"
                        + " title,"
                        + " startDateTime,"
                        + " endDateTime,"
                        + " memo,"
                        + " iconId,"
                        + " repeatEndDate,"
                        + " allday,"
                        + " frequency,"
                        + " days,"
                        + " weekNumber,"
                        + " interval,"
                        + " colorId,"
                        + " location,"
                        + " url,"
                        + " iconPriority,"
                        + " creator,"
                        + " modifier,"
                        + " modified)"
                        + " SELECT IFNULL(MAX(id)+1, 1), ?, ?, ?, ?, ?, ?, ?, ?, ?, "
                        + "?, ?, ?, ?, ?, ?, ?, ?, ?"
                        + " FROM schedules WHERE creator = ?;",
                title, startDateTime, endDateTime, memo, iconId, repeatEndDate,
                allday, frequency, days, weekNumber, intrl, colorId, location,
                url, iconPriority, creator, creator, modified, creator);

        // The id column is computed per creator, so the new id is read from the row whose ROWID
        // was just inserted rather than taken from last_insert_rowid itself.
        Cursor cursor = rawQuery("select id from schedules where ROWID = last_insert_rowid();");
        int id = 0;

        if (cursor.moveToFirst()) {
            id = cursor.getInt(0);
        }
        cursor.close();

        return id;
    }

    /**
     * Only display fields are rewritten here: repeatEndDate, frequency, days, weekNumber, interval
     * and deleteFlag keep their stored values. The row is matched by the schedule's own public id
     * and creator, while modifier records who made the edit.
     */
    public void update(Schedule schedule, String modifier) {
        execSQL("UPDATE schedules"
                        + " SET title = ?,"
                        + " startDateTime = ?,"
                        + " endDateTime = ?,"
                        + " memo = ?,"
                        + " iconId = ?,"
                        + " allday = ?,"
                        + " colorId = ?,"
                        + " location = ?,"
                        + " url = ?,"
                        + " iconPriority = ?,"
                        + " modifier = ?,"
                        + " modified = ?"
                        + " WHERE id = ? AND creator = ?;",
                schedule.getTitle(), schedule.getStartDateTime(),
                schedule.getEndDateTime(), schedule.getMemo(),
                schedule.getIconId(), schedule.getAllday(),
                schedule.getColorId(), schedule.getLocation(),
                schedule.getUrl(), schedule.getIconPriority(), modifier,
                getModified(), schedule.getPublicId(), schedule.getCreator());
    }

    /**
     * Sets repeatEndDate to the date part (first 10 characters) of the latest instance start. For
     * example, instances starting "A 09:00" and "B 09:00", with B later, give "B". If the schedule
     * has no instances, MAX yields NULL and repeatEndDate is cleared.
     */
    public void updateRepeatEndDate(long scheduleId, String creator, String modifier) {
        execSQL("UPDATE schedules"
                        + " SET repeatEndDate ="
                        + " (SELECT MAX(substr(startDateTime, 1, 10))"
                        + " FROM schedule_instances"
                        + " WHERE scheduleId = ? AND creator = ?),"
                        + " modifier = ?,"
                        + " modified = ?"
                        + " WHERE id = ? AND creator = ?;",
                scheduleId, creator, modifier, getModified(), scheduleId, creator);
    }

    /**
     * Soft delete: the schedule and its instances stay in the tables, and only queries that test
     * deleteFlag = 0 stop returning it.
     */
    public void delete(long scheduleId, String creator, String modifier) {
        execSQL("UPDATE schedules SET deleteFlag = 1, modifier = ?, modified = ?"
                        + " WHERE id = ? AND creator = ?;",
                modifier, getModified(), scheduleId, creator);
    }

    /**
     * Selects instances that touch the range, comparing only the yyyy-MM-dd prefix. An instance
     * with an end must start on or before endDate and end on or after startDate. An instance with
     * no end must start inside the range. An instance that spans days and ends exactly at 00:00 on
     * startDate is dropped: start "D-1 22:00", end "D 00:00" with startDate D is excluded. The
     * bind order endDate, startDate, startDate, endDate, startDate follows the placeholders.
     */
    public List<ExSchedule> getExSchedules(String startDate, String endDate) {
        List<ExSchedule> schedules = new ArrayList<>();
        Cursor cursor = rawQuery("SELECT T2.title,"
                        + " T1.title,"
                        + " allday,"
                        + " T3.startDateTime,"
                        + " T3.endDateTime,"
                        + " location,"
                        + " memo"
                        + " FROM schedules T1"
                        + " LEFT JOIN icons T2 ON T1.iconId = T2.id"
                        + " INNER JOIN schedule_instances as T3 ON T1.id = T3.scheduleId"
                        + " AND T1.creator = T3.creator"
                        + " WHERE (( substr(T3.startDateTime, 1, 10) <= substr(?, 1, 10)"
                        + " AND substr(T3.endDateTime, 1, 10) >= substr(?, 1, 10)"
                        + " AND T3.endDateTime <> ''"
                        + " AND T3.endDateTime IS NOT NULL ) OR"
                        + " (  substr(T3.startDateTime, 1, 10) >= substr(?, 1, 10)"
                        + " AND substr(T3.startDateTime, 1, 10) <= substr(?, 1, 10)"
                        + " AND ( T3.endDateTime = '' OR T3.endDateTime IS NULL) ) )"
                        + " AND NOT (substr(T3.endDateTime, 1, 10) = substr(?, 1, 10)"
                        + " AND substr(T3.startDateTime, 1, 10) <> substr(T3.endDateTime, 1, 10)"
                        + " AND substr(T3.endDateTime, 12, 5) = '00:00'"
                        + " AND T3.endDateTime IS NOT NULL )"
                        + " AND deleteFlag = 0"
                        + " ORDER BY T3.startDateTime, T3.endDateTime, T1.id;",
                endDate, startDate, startDate, endDate, startDate);

        while (cursor.moveToNext()) {
            // A null or empty schedule title falls back to the icon title, which is itself null
            // when the LEFT JOIN found no icon.
            schedules.add(new ExSchedule(
                    StringUtils.defaultIfEmpty(cursor.getString(1), cursor.getString(0)),
                    cursor.getInt(2), cursor.getString(3), cursor.getString(4),
                    cursor.getString(5), cursor.getString(6)));
        }
        cursor.close();

        return schedules;
    }

    /**
     * Uses the same date filter and ordering as getExSchedules. The INNER JOIN on colors drops any
     * schedule whose colorId has no colors row. The constructor takes the columns in a different
     * order from the select list.
     */
    public List<CalendarSchedule> getCalendarSchedules(String startDate, String endDate) {
        List<CalendarSchedule> schedules = new ArrayList<>();
        Cursor cursor = rawQuery("SELECT color,"
                        + " iconId,"
                        + " T2.title,"
                        + " T1.title,"
                        + " T3.startDateTime,"
                        + " T3.endDateTime,"
                        + " allday,"
                        + " iconPriority"
                        + " FROM schedules T1"
                        + " LEFT JOIN icons T2 ON T1.iconId = T2.id"
                        + " INNER JOIN schedule_instances as T3 ON T1.id = T3.scheduleId"
                        + " AND T1.creator = T3.creator"
                        + " INNER JOIN colors T4 ON colorId = T4.id"
                        + " WHERE ( ( substr(T3.startDateTime, 1, 10) <= substr(?, 1, 10)"
                        + " AND substr(T3.endDateTime, 1, 10) >= substr(?, 1, 10)"
                        + " AND T3.endDateTime <> '' AND T3.endDateTime IS NOT NULL) OR"
                        + " (  substr(T3.startDateTime, 1, 10) >= substr(?, 1, 10)"
                        + " AND substr(T3.startDateTime, 1, 10) <= substr(?, 1, 10)"
                        + " AND ( T3.endDateTime = '' OR T3.endDateTime IS NULL) ) )"
                        + " AND NOT (substr(T3.endDateTime, 1, 10) = substr(?, 1, 10)"
                        + " AND substr(T3.startDateTime, 1, 10) <> substr(T3.endDateTime, 1, 10)"
                        + " AND substr(T3.endDateTime, 12, 5) = '00:00'"
                        + " AND T3.endDateTime IS NOT NULL )"
                        + " AND deleteFlag = 0"
                        + " ORDER BY T3.startDateTime, T3.endDateTime, T1.id;",
                endDate, startDate, startDate, endDate, startDate);

        while (cursor.moveToNext()) {
            schedules.add(new CalendarSchedule(cursor.getString(4),
                    cursor.getString(5), cursor.getInt(6),
                    StringUtils.defaultIfEmpty(cursor.getString(3), cursor.getString(2)),
                    cursor.getString(1), cursor.getString(0), cursor.getInt(7)));
        }
        cursor.close();

        return schedules;
    }

    /**
     * Runs the range query with the same date as start and end, then stamps each result with the
     * parsed day. With range D..D, an instance from "D-2 10:00" to "D 12:00" matches because it
     * starts on or before D and ends on or after D.
     */
    public List<evrivia.kango_roo.app.models.Schedule> getSchedules(String date) {
        List<evrivia.kango_roo.app.models.Schedule> schedules = getSchedules(date, date);
        LocalDate localDate = DateUtils.parseLocalDate(date);

        for (evrivia.kango_roo.app.models.Schedule schedule : schedules) {
            schedule.setDate(localDate);
        }
        return schedules;
    }

    /**
     * The alert column is an EXISTS test, so it is 1 when the schedule has at least one
     * schedule_alerts row and 0 otherwise. It becomes a boolean through the != 0 check below.
     * Icons are not joined here, so iconId is passed through as stored.
     */
    public List<evrivia.kango_roo.app.models.Schedule> getSchedules(String startDate, String endDate) {
        List<evrivia.kango_roo.app.models.Schedule> schedules = new ArrayList<>();
        Cursor cursor = rawQuery(
                "SELECT T1.id,"
                        + " T3.id instanceId,"
                        + " color,"
                        + " iconId,"
                        + " title,"
                        + " allday,"
                        + " T3.startDateTime,"
                        + " T3.endDateTime,"
                        + " EXISTS(SELECT T2.id FROM schedule_alerts T2"
                        + " WHERE T1.id = T2.scheduleId AND T1.creator = T2.creator) alert,"
                        + " memo,"
                        + " location,"
                        + " T1.creator"
                        + " FROM schedules T1"
                        + " INNER JOIN schedule_instances as T3 ON T1.id = T3.scheduleId"
                        + " AND T1.creator = T3.creator"
                        + " INNER JOIN colors T4 ON colorId = T4.id"
                        + " WHERE ( ( substr(T3.startDateTime, 1, 10) <= substr(?, 1, 10)"
                        + " AND substr(T3.endDateTime, 1, 10) >= substr(?, 1, 10)"
                        + " AND T3.endDateTime <> ''"
                        + " AND T3.endDateTime IS NOT NULL ) OR"
                        + " (  substr(T3.startDateTime, 1, 10) >= substr(?, 1, 10)"
                        + " AND substr(T3.startDateTime, 1, 10) <= substr(?, 1, 10)"
                        + " AND ( T3.endDateTime = '' OR T3.endDateTime IS NULL) ) )"
                        + " AND NOT (substr(T3.endDateTime, 1, 10) = substr(?, 1, 10)"
                        + " AND substr(T3.startDateTime, 1, 10) <> substr(T3.endDateTime, 1, 10)"
                        + " AND substr(T3.endDateTime, 12, 5) = '00:00'"
                        + " AND T3.endDateTime IS NOT NULL )"
                        + " AND deleteFlag = 0"
                        + " ORDER BY T3.startDateTime, T3.endDateTime, T1.id;",
                endDate, startDate, startDate, endDate, startDate);

        while (cursor.moveToNext()) {
            // Indexes 0 to 11 follow the select list: ids, color, iconId, title, allday, times,
            // alert, memo, location, creator.
            schedules.add(new evrivia.kango_roo.app.models.Schedule(cursor.getInt(0),
                    cursor.getInt(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getInt(5), cursor.getString(6),
                    cursor.getString(7), cursor.getInt(8) != 0, cursor.getString(9),
                    cursor.getString(10), cursor.getString(11)));
        }
        cursor.close();

        return schedules;
    }

    /**
     * Each alert time is the instance start minus the alert's num minutes, formatted as
     * "YYYY-MM-DD HH:MM" so it can be compared as a string. The window runs from date 00:00 up to,
     * but not including, next day 01:00, which is 25 hours. For example, a start of "D 09:00" with
     * num 30 gives "D 08:30", which is inside the window.
     */
    public List<ScheduleAlertDetail> getAlertDetails(String date, int id, String creator) {
        List<ScheduleAlertDetail> alertDetails = new ArrayList<>();
        String nextDate = getNextDate(date);
        Cursor cursor = rawQuery("SELECT b.id, c.alertId, a.title, e.title AS iconTitle,"
                        + " b.startDateTime, b.endDateTime,"
                        + " STRFTIME('%Y-%m-%d %H:%M', b.startDateTime, '-' || num || ' minutes') AS alertDateTime"
                        + " FROM schedules a"
                        + " INNER JOIN schedule_instances b ON a.id = b.scheduleId"
                        + " AND a.creator = b.creator"
                        + " INNER JOIN schedule_alerts c ON a.id = c.scheduleId"
                        + " AND a.creator = c.creator"
                        + " INNER JOIN alerts d ON c.alertId = d.id"
                        + " LEFT JOIN Icons e ON iconId = e.id"
                        + " WHERE alertDateTime >= ? AND alertDateTime < ? AND a.id = ? AND a.creator = ?;",
                date + " 00:00", nextDate + " 01:00", id, creator);

        while (cursor.moveToNext()) {
            alertDetails.add(new ScheduleAlertDetail(cursor.getInt(0),
                    cursor.getInt(1),
                    StringUtils.defaultIfEmpty(cursor.getString(2), "(" + cursor.getString(3) + ")"),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6)));
        }
        cursor.close();

        return alertDetails;
    }

    /**
     * Same alert window and row mapping as the overload above, but across every schedule and
     * creator.
     */
    public List<ScheduleAlertDetail> getAlertDetails(String date) {
        List<ScheduleAlertDetail> alertDetails = new ArrayList<>();
        String nextDate = getNextDate(date);
        Cursor cursor = rawQuery("SELECT b.id, c.alertId, a.title, e.title AS iconTitle,"
                        + " b.startDateTime, b.endDateTime,"
                        + " STRFTIME('%Y-%m-%d %H:%M', b.startDateTime, '-' || num || ' minutes') AS alertDateTime"
                        + " FROM schedules a"
                        + " INNER JOIN schedule_instances b ON a.id = b.scheduleId"
                        + " AND a.creator = b.creator"
                        + " INNER JOIN schedule_alerts c ON a.id = c.scheduleId"
                        + " AND a.creator = c.creator"
                        + " INNER JOIN alerts d ON c.alertId = d.id"
                        + " LEFT JOIN Icons e ON iconId = e.id"
                        + " WHERE alertDateTime >= ? AND alertDateTime < ?",
                date + " 00:00", nextDate + " 01:00");

        while (cursor.moveToNext()) {
            alertDetails.add(new ScheduleAlertDetail(cursor.getInt(0),
                    cursor.getInt(1),
                    StringUtils.defaultIfEmpty(cursor.getString(2), "(" + cursor.getString(3) + ")"),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6)));
        }
        cursor.close();

        return alertDetails;
    }

    /**
     * LocalDate.plusDays handles month and year rollover. Formatting as yyyy-MM-dd keeps the
     * result comparable with the date-prefix strings used in SQL.
     */
    private String getNextDate(String date) {
        return DateUtils.format(DateUtils.parseLocalDate(date).plusDays(1), "yyyy-MM-dd");
    }

    /**
     * Collects instances relevant to one day from three branches. The first holds those that start
     * before the day and end after it. The second holds those that started on a different day and
     * end on this day at any time other than 00:00. The third holds those that start on this day.
     * UNION removes duplicate rows. Ordering puts all-day entries before timed ones with the same
     * start. For example, "D-1 20:00" to "D 00:00" fails all three branches for day D.
     */
    public List<ScheduleDailyAlertDetail> getDailyAlertDetails(String date) {
        List<ScheduleDailyAlertDetail> dailyAlertDetails = new ArrayList<>();
        Cursor cursor = rawQuery("SELECT s.id, s.title, i.title AS iconTitle,"
                        + " startDateTime, endDateTime, allday"
                        + " FROM ("
                        + " SELECT b.id, a.title, iconId, b.startDateTime, b.endDateTime, allday"
                        + " FROM schedules a"
                        + " INNER JOIN schedule_instances b ON a.id = b.scheduleId"
                        + " AND a.creator = b.creator"
                        + " WHERE ? > substr(b.startDateTime, 1, 10)"
                        + " AND ? < substr(b.endDateTime, 1, 10)"
                        + " UNION"
                        + " SELECT b.id, a.title, iconId, b.startDateTime, b.endDateTime, allday"
                        + " FROM schedules a"
                        + " INNER JOIN schedule_instances b ON a.id = b.scheduleId"
                        + " AND a.creator = b.creator"
                        + " WHERE substr(b.startDateTime, 1, 10) <> substr(b.endDateTime, 1, 10)"
                        + " AND substr(b.endDateTime,1 ,10) = ?"
                        + " AND substr(b.endDateTime, 12, 5) <> '00:00'"
                        + " UNION"
                        + " SELECT b.id, a.title, iconId, b.startDateTime, b.endDateTime, allday"
                        + " FROM schedules a"
                        + " INNER JOIN schedule_instances b ON a.id = b.scheduleId"
                        + " AND a.creator = b.creator"
                        + " WHERE ? = substr(b.startDateTime, 1, 10)"
                        + ") s"
                        + " LEFT JOIN Icons i ON iconId = i.id"
                        + " ORDER BY startDateTime, allday DESC, endDateTime, s.id;",
                date, date, date, date);

        while (cursor.moveToNext()) {
            dailyAlertDetails.add(new ScheduleDailyAlertDetail(
                    cursor.getInt(0),
                    StringUtils.defaultIfEmpty(cursor.getString(1), "(" + cursor.getString(2) + ")"),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getInt(5)));
        }
        cursor.close();

        return dailyAlertDetails;
    }

    /**
     * Copies each sub_db.schedules row that is missing locally, or whose modified string is
     * greater than the local one. With equal modified values the local row is kept. The a.id IS
     * NULL test is needed because comparing against a missing row yields NULL. REPLACE removes a
     * conflicting local row before inserting the incoming one.
     */
    public void sync() {
        execSQL("REPLACE INTO schedules (id, title, startDateTime, endDateTime, memo, iconId, "
                + "repeatEndDate, allday, frequency, days, weekNumber, interval, colorId, location, url, "
                + "iconPriority, deleteFlag, creator, modifier, modified) "
                + "SELECT b.id, b.title, b.startDateTime, b.endDateTime, b.memo, b.iconId, "
                + "b.repeatEndDate, b.allday, b.frequency, b.days, b.weekNumber, b.interval, b.colorId, "
                + "b.location, b.url, b.iconPriority, b.deleteFlag, b.creator, b.modifier, b.modified "
                + "FROM sub_db.schedules as b "
                + "LEFT JOIN schedules as a "
                + "on (a.id = b.id AND a.creator = b.creator) "
                + "WHERE b.modified > a.modified OR a.id IS NULL;");
    }

    /**
     * Replaces every schedule with rows from sub_db.schedule, keeping their ids and setting
     * creator and modifier to userId. Times are cut to 16 characters (yyyy-MM-dd HH:mm) and
     * colorId is fixed to 1. icon1 '1' becomes a NULL iconId with iconPriority 0; any other icon1
     * has 'ns' replaced by 'nsp' and, unless NULL, gets priority 1. Rows without a start time are
     * skipped.
     */
    public void importFromOld(String userId, String modified) {
        // The table is emptied first so the copied ids cannot collide with existing rows.
        execSQL("DELETE FROM schedules;");

        execSQL("INSERT INTO schedules ("
                        + "     id, title, startDateTime, endDateTime,"
                        + " memo, iconId, repeatEndDate, allday,"
                        + " frequency, days, weekNumber, interval,"
                        + " colorId, iconPriority,"
                        + " deleteFlag,"
                        + " creator,"
                        + " modifier,"
                        + " modified"
                        + ") SELECT"
                        + "     id,"
                        + "     title,"
                        + "     substr(startDateTime, 1, 16) AS startDateTime,"
                        + "     substr(endDateTime, 1, 16) AS endDateTime,"
                        + "     memo,"
                        + "     (CASE WHEN icon1 = '1' THEN NULL ELSE replace(icon1, 'ns', 'nsp') END) AS iconId,"
                        + "     repeatEndDate,"
                        + "     ifnull(allday,0) AS allday,"
                        + "     frequency,"
                        + "     days,"
                        + "     weekNumber,"
                        + "     interval,"
                        + "     1 AS colorId,"
                        + "     (CASE WHEN icon1 IS NULL THEN 0"
                        + " WHEN icon1 = 1 THEN 0"
                        + " ELSE 1 END) AS iconPriority,"
                        + "     0 AS deleteFlag,"
                        + "     ? AS creator,"
                        + "     ? AS modifier,"
                        + "     ? AS modified"
                        + " FROM sub_db.schedule WHERE startDateTime IS NOT NULL;",
                userId, userId, modified);
    }
}
