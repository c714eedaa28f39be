/*
 * Expands schedules into dated occurrence rows in the schedule_instances table and maintains those
 * rows with raw SQL. insertInstance is the entry point: a schedule with no frequency becomes one
 * row, while a recurring one goes through getInstances, which picks a daily, weekly, monthly or
 * yearly generator. Each generator steps forward from the schedule's start until the date passes
 * the repeat end date, and builds each row with createScheduleInstance, giving every occurrence
 * the same length. Start and end times are stored as fixed-width "yyyy-MM-dd HH:mm" text, so the
 * date-based delete and update methods compare them as strings. sync and importFromOld copy rows
 * from a schema named sub_db, which must be attached to the connection before they run.
 */
package evrivia.kango_roo.app.models.logic;

import android.database.Cursor;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.Schedule;
import evrivia.kango_roo.app.ScheduleInstance;
import evrivia.kango_roo.app.ScheduleInstanceDao;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Queries that select rows by schedule match on scheduleId and creator together, so the same
 * scheduleId under another creator is a separate schedule.
 */
public class ScheduleInstancesLogic extends BaseSingleKeyLogic<ScheduleInstance> {
    public ScheduleInstancesLogic() {
        mDao = NsCalendarApplication.getDaoSession().getScheduleInstanceDao();
    }

    public ScheduleInstance load(int id) {
        Cursor cursor = rawQuery("SELECT id, scheduleId, startDateTime, endDateTime, creator FROM schedule_instances WHERE id = ?;", id);
        // readEntity reads from column offset 0, so the order of the SELECT list matters; an id
        // with no row gives null.
        ScheduleInstance instance = cursor.moveToFirst() ? ((ScheduleInstanceDao) mDao).readEntity(cursor, 0) : null;
        cursor.close();
        return instance;
    }

    private int insert(Schedule schedule) {
        // The new row takes the schedule's public id and its own start and end strings unchanged.
        return insert(new ScheduleInstance(null, schedule.getPublicId(), schedule.getStartDateTime(), schedule.getEndDateTime(), schedule.getCreator()));
    }

    private int insert(ScheduleInstance instance) {
        execSQL("INSERT INTO schedule_instances (scheduleId, startDateTime, endDateTime, creator) VALUES(?, ?, ?, ?);", instance.getScheduleId(), instance.getStartDateTime(), instance.getEndDateTime(), instance.getCreator());
        // last_insert_rowid() belongs to the connection, so this lookup must run on the same
        // connection as the INSERT above; if no row comes back the method returns 0.
        Cursor cursor = rawQuery("select id from schedule_instances where ROWID = last_insert_rowid();");
        int res = 0;
        if (cursor.moveToFirst()) {
            res = cursor.getInt(0);
        }
        cursor.close();
        return res;
    }

    public void update(ScheduleInstance instance) {
        // Only the instance whose id is given gets the new start and end.
        execSQL("UPDATE schedule_instances SET startDateTime = ?, endDateTime = ? WHERE id = ?;", instance.getStartDateTime(), instance.getEndDateTime(), instance.getId());
    }

    public void deleteByDate(int scheduleId, String creator, String fromDate, boolean onwardsFlg) {
        // Because the stored format sorts in time order as text, ">=" removes the given occurrence
        // and every later one, while "=" removes only the occurrence that starts exactly at
        // fromDate.
        String sql = (!onwardsFlg) ?
                "DELETE FROM schedule_instances WHERE scheduleId = ? AND creator = ? AND startDateTime = ?;" :
                "DELETE FROM schedule_instances WHERE scheduleId = ? AND creator = ? AND startDateTime >= ?;";
        execSQL(sql, scheduleId, creator, fromDate);
    }

    public void deleteByScheduleId(int scheduleId, String creator) {
        execSQL("DELETE FROM schedule_instances WHERE scheduleId = ? AND creator = ?;", scheduleId, creator);
    }

    public void updateScheduleId(int oldScheduleId, String oldCreator, int newScheduleId, String newCreator, String changeDate, boolean onwardsFlg) {
        // Moves occurrences to another schedule and creator, using the same rule as deleteByDate:
        // only the one at changeDate, or that one and all later ones when onwardsFlg is set.
        String sql = (!onwardsFlg) ?
                "UPDATE schedule_instances SET scheduleId = ?, creator = ? WHERE scheduleId = ? AND creator = ? AND startDateTime = ?;" :
                "UPDATE schedule_instances SET scheduleId = ?, creator = ? WHERE scheduleId = ? AND creator = ? AND startDateTime >= ?;";
        execSQL(sql, newScheduleId, newCreator, oldScheduleId, oldCreator, changeDate);
    }

    public long getCount(int scheduleId, String creator) {
        Cursor cursor = rawQuery("SELECT COUNT(*) FROM schedule_instances WHERE scheduleId = ? AND creator = ?;", scheduleId, creator);
        long res = 0;
        if (cursor.moveToFirst()) {
            res = cursor.getInt(0);
        }
        cursor.close();
        return res;
    }

    /**
     * Returns the id of the first row written. A recurring schedule gives -1 when its frequency is
     * not recognised or no occurrence falls on or before the repeat end date.
     */
    public int insertInstance(Schedule schedule) {
        if (schedule.getFrequency() == null) {
            return insert(schedule);
        } else {
            return insertRecurrent(schedule);
        }
    }

    private int insertRecurrent(Schedule schedule) {

        // Stays -1 until the first insert, so only the earliest generated occurrence's id is
        // returned.
        int instanceId = -1;

        List<ScheduleInstance> instances = getInstances(schedule);
        if (instances == null) return instanceId;

        for (ScheduleInstance instance : instances) {
            int id = insert(instance);
            if (instanceId < 0) instanceId = id;
        }

        return instanceId;
    }

    private List<ScheduleInstance> getInstances(Schedule schedule) {

        LocalDateTime startLocalDateTime = schedule.getStartLocalDateTime();
        LocalDateTime endLocalDateTime = schedule.getEndLocalDateTime();
        // A null end gives -1, which createScheduleInstance turns into an empty end string; for
        // example, 09:00 to 10:30 gives 5,400,000 ms, so every occurrence ends 90 minutes after it
        // starts.
        long duration = (endLocalDateTime == null) ? -1 : ChronoUnit.MILLIS.between(startLocalDateTime, endLocalDateTime);
        LocalDate repeatEndLocalDate = schedule.getRepeatEndLocalDate();
        Schedule.TypeFreq typeFreq = Schedule.TypeFreq.valueOf(schedule.getFrequency().intValue());

        // A frequency value that maps to no TypeFreq yields null, so insertRecurrent writes
        // nothing.
        if (typeFreq == null) return null;

        List<ScheduleInstance> instances = new ArrayList<>();

        switch (typeFreq) {
            case DAILY:
                instances = getDailyInstances(schedule.getPublicId(), schedule.getCreator(), startLocalDateTime, repeatEndLocalDate, duration, schedule.getInterval());
                break;
            case WEEKLY:
                instances = getWeeklyInstances(schedule.getPublicId(), schedule.getCreator(), startLocalDateTime, repeatEndLocalDate, duration, schedule.getInterval(), schedule.getDayArray());
                break;
            case MONTHLY:
                int[] dayArray = schedule.getDayArray();
                // With no weekday given, the monthly rule repeats on the start's day of the month;
                // otherwise it uses the first weekday and the week number, for example the second
                // Tuesday.
                instances = (ArrayUtils.isEmpty(dayArray)) ?
                        getMonthlyInstances(schedule.getPublicId(), schedule.getCreator(), startLocalDateTime, repeatEndLocalDate, duration, schedule.getInterval()) :
                        getMonthlyInstances(schedule.getPublicId(), schedule.getCreator(), startLocalDateTime, repeatEndLocalDate, duration, schedule.getInterval(), dayArray[0], schedule.getWeekNumber());
                break;
            case YEARLY:
                instances = getYearlyInstances(schedule.getPublicId(), schedule.getCreator(), startLocalDateTime, repeatEndLocalDate, duration, schedule.getInterval());
                break;
        }

        return instances;
    }

    private List<ScheduleInstance> getDailyInstances(int scheduleId, String creator, LocalDateTime startLocalDateTime, LocalDate repeatEndLocalDate, long duration, int interval) {
        List<ScheduleInstance> instances = new ArrayList<>();
        LocalDateTime instanceLocalDateTime = startLocalDateTime;
        // The end date is inclusive: an occurrence that starts on repeatEndLocalDate is still
        // added.
        while (instanceLocalDateTime.toLocalDate().compareTo(repeatEndLocalDate) <= 0) {
            instances.add(createScheduleInstance(scheduleId, creator, instanceLocalDateTime, duration));
            instanceLocalDateTime = instanceLocalDateTime.plusDays(interval);
        }
        return instances;
    }

    private List<ScheduleInstance> getWeeklyInstances(int scheduleId, String creator, LocalDateTime startLocalDateTime, LocalDate repeatEndLocalDate, long duration, int interval, int[] dayArray) {
        List<ScheduleInstance> instances = new ArrayList<>();
        // Weekday values follow the Calendar numbering that toCalendarDayOfWeek produces, from 1
        // for Sunday to 7 for Saturday; an empty array produces no occurrences.
        if (ArrayUtils.isEmpty(dayArray)) return instances;

        dayArray = sort(dayArray, startLocalDateTime.getDayOfWeek());  // 曜日の入ったdayArrayをstartLocalDateTimeより後にソート
        int[] daysUntilDayOfWeek = new int[dayArray.length];
        for (int i = 0; i < dayArray.length; i++) {
            // Each entry holds the gap to the next chosen weekday, and the gap wraps across weeks.
            // For example, Monday(2) and Wednesday(4) with interval 2 give gaps of 2 and then
            // -2+14=12. A single weekday gives interval*7.
            daysUntilDayOfWeek[i] = getDaysUntilNext(dayArray[i], ((i < dayArray.length - 1) ? dayArray[i + 1] : dayArray[0]), interval);
        }

        // The first occurrence is the first chosen weekday on or after the start, not necessarily
        // the start itself.
        LocalDateTime instanceLocalDateTime = startLocalDateTime.plusDays(getDaysUntilFirst(startLocalDateTime.getDayOfWeek(), dayArray[0]));
        int index = 0;
        while (instanceLocalDateTime.toLocalDate().compareTo(repeatEndLocalDate) <= 0) {
            instances.add(createScheduleInstance(scheduleId, creator, instanceLocalDateTime, duration));

            instanceLocalDateTime = instanceLocalDateTime.plusDays(daysUntilDayOfWeek[index]);
            index = (index < dayArray.length - 1) ? index + 1 : 0;
        }

        return instances;
    }

    private int toCalendarDayOfWeek(DayOfWeek dayOfWeek) {
        // Maps ISO numbering (Monday 1 to Sunday 7) to Calendar numbering, for example Monday 1
        // becomes 2 and Sunday becomes 1.
        return (dayOfWeek == DayOfWeek.SUNDAY) ? 1 : dayOfWeek.getValue() + 1;
    }

    private int getDaysUntilFirst(DayOfWeek currentDayOfWeek, int targetDayOfWeek) {
        int days = targetDayOfWeek - toCalendarDayOfWeek(currentDayOfWeek);
        // A negative difference wraps into the following week; a start on Saturday(7) with target
        // Monday(2) gives -5+7=2 days.
        return (days >= 0) ? days : days + 7;
    }

    private int[] sort(int[] dayArray, DayOfWeek startDayOfWeek) {
        int targetIndex = 0;
        int startIndex = toCalendarDayOfWeek(startDayOfWeek);
        for (int i = 0; i < dayArray.length; i++) {
            if (dayArray[i] >= startIndex) {
                targetIndex = i;
                break;
            }
        }
        // Rotates the array so it begins at the first entry not earlier than the start's weekday.
        // For example, start Thursday(5) and [2,4,6] give [6,2,4]. If no entry qualifies, the
        // index stays 0 and the array is left as it is.
        return ArrayUtils.addAll(ArrayUtils.subarray(dayArray, targetIndex, dayArray.length), ArrayUtils.subarray(dayArray, 0, targetIndex));
    }

    private List<ScheduleInstance> getMonthlyInstances(int scheduleId, String creator, LocalDateTime startLocalDateTime, LocalDate repeatEndLocalDate, long duration, int interval) {
        List<ScheduleInstance> instances = new ArrayList<>();
        LocalDateTime instanceLocalDateTime = LocalDateTime.from(startLocalDateTime);
        int weeks = 1;
        while (instanceLocalDateTime.toLocalDate().compareTo(repeatEndLocalDate) <= 0) {
            instances.add(createScheduleInstance(scheduleId, creator, instanceLocalDateTime, duration));

            // Each date is computed from the original start rather than from the previous
            // occurrence, so month-end clamping does not build up: a start on 31 January yields
            // the end of February, then 31 March.
            instanceLocalDateTime = startLocalDateTime.plusMonths(interval * weeks);
            weeks++;
        }
        return instances;
    }

    private List<ScheduleInstance> getMonthlyInstances(int scheduleId, String creator, LocalDateTime startLocalDateTime, LocalDate repeatEndLocalDate, long duration, int interval, int fromDayOfWeek, int weekOfMonth) {
        List<ScheduleInstance> instances = new ArrayList<>();
        // Converts the Calendar weekday (1 for Sunday) to java.time's DayOfWeek, so 1 becomes
        // SUNDAY(7) and 3 becomes TUESDAY(2).
        DayOfWeek dayOfWeek = DayOfWeek.of((fromDayOfWeek == 1) ? 7 : fromDayOfWeek - 1);
        LocalDateTime instanceLocalDateTime = LocalDateTime.from(startLocalDateTime);
        int months = 1;
        while (instanceLocalDateTime.toLocalDate().compareTo(repeatEndLocalDate) <= 0) {
            // ALIGNED_WEEK_OF_MONTH is (day-1)/7+1, which equals the weekday's ordinal in the
            // month. The start date is therefore added only if it is itself the requested nth
            // weekday, and for ordinals 1 to 4 every adjusted date later passes this check.
            if (weekOfMonth == instanceLocalDateTime.get(ChronoField.ALIGNED_WEEK_OF_MONTH)) {
                instances.add(createScheduleInstance(scheduleId, creator, instanceLocalDateTime, duration));
            }
            // The move back to the first of the start month happens before adding months, so the
            // nth-weekday adjuster always works within the target month and keeps the time of day.
            instanceLocalDateTime = startLocalDateTime.withDayOfMonth(1).plusMonths(interval * months).with(TemporalAdjusters.dayOfWeekInMonth(weekOfMonth, dayOfWeek));
            months++;
        }
        return instances;
    }

    private List<ScheduleInstance> getYearlyInstances(int scheduleId, String creator, LocalDateTime startLocalDateTime, LocalDate repeatEndLocalDate, long duration, int interval) {
        List<ScheduleInstance> instances = new ArrayList<>();
        // A 29 February start needs special stepping because plusYears moves it to 28 February in
        // non-leap years.
        boolean is295th = (startLocalDateTime.getMonth().getValue() == 2 && startLocalDateTime.getDayOfMonth() == 29);
        LocalDateTime instanceLocalDateTime = startLocalDateTime;
        while (instanceLocalDateTime.toLocalDate().compareTo(repeatEndLocalDate) <= 0) {
            instances.add(createScheduleInstance(scheduleId, creator, instanceLocalDateTime, duration));

            int years = 1;
            if (is295th) {
                // Feb 29 only recurs in years that actually have a Feb 29
                years = 4;
                LocalDateTime nextLocalDateTime = instanceLocalDateTime.plusYears(interval * years);
                // The step grows by four years at a time until the result really falls on 29
                // February, which skips century years that are not leap years.
                while (nextLocalDateTime.getMonth().getValue() != 2 || nextLocalDateTime.getDayOfMonth() != 29) {
                    years += 4;
                    nextLocalDateTime = instanceLocalDateTime.plusYears(interval * years);
                }
            }
            instanceLocalDateTime = instanceLocalDateTime.plusYears(years * interval);
        }
        return instances;
    }

    private int getDaysUntilNext(int currentDayOfWeek, int targetDayOfWeek, int interval) {
        int days = targetDayOfWeek - currentDayOfWeek;
        // A zero or negative difference means the next weekday lies in a later week, so interval
        // weeks are added; a positive difference stays within the same week.
        return (days > 0) ? days : days + interval * 7;
    }

    private ScheduleInstance createScheduleInstance(int scheduleId, String creator, LocalDateTime startDateTime, long duration) {
        String dateTimeFormat = "yyyy-MM-dd HH:mm";
        String from = startDateTime.format(DateTimeFormatter.ofPattern(dateTimeFormat));
        // Seconds and smaller units are dropped by the pattern, which matches the 16-character
        // strings that importFromOld keeps.
        String to = (duration < 0) ? "" : startDateTime.plus(duration, ChronoUnit.MILLIS).format(DateTimeFormatter.ofPattern(dateTimeFormat));
        return new ScheduleInstance(null, scheduleId, from, to, creator);
    }

    /**
     * The DELETE must run before the REPLACE so that outdated occurrences of schedules changed in
     * sub_db are gone before the new ones are copied in. With the LEFT JOINs, instances whose
     * schedule is missing on either side compare against NULL and are not deleted.
     */
    public void sync() {

        // 更新されているスケジュールのインスタンスの削除
        execSQL("DELETE FROM schedule_instances WHERE id IN ( " +
                "SELECT si.id FROM schedule_instances si "+
                "LEFT JOIN schedules AS s on (si.scheduleId = s.id AND si.creator = s.creator) " +
                "LEFT JOIN sub_db.schedules AS sub_s on (si.scheduleId = sub_s.id AND si.creator = sub_s.creator) " +
                "WHERE sub_s.modified > s.modified);");

        // sub_dbのスケジュール及びスケジュールインスタンスの情報でデータ同期を行う
        execSQL("REPLACE INTO schedule_instances (scheduleId, startDateTime, endDateTime, creator) " +
                "SELECT sub_si.scheduleId, sub_si.startDateTime, sub_si.endDateTime, sub_si.creator " +
                 "FROM sub_db.schedule_instances as sub_si " +
                 "LEFT JOIN sub_db.schedules as sub_s on (sub_si.scheduleId = sub_s.id AND sub_si.creator = sub_s.creator) " +
                 "LEFT JOIN schedules as s on (sub_si.scheduleId = s.id AND sub_si.creator = s.creator) " +
                 "WHERE sub_s.modified > s.modified " +
                 "OR s.id IS NULL;");
    }

    /**
     * Empties the table first, then copies old rows with their ids kept and every row stamped with
     * the given creator. substr(...,1,16) cuts the times to "yyyy-MM-dd HH:mm", and rows with no
     * start time are skipped.
     */
    public void importFromOld(String creator) {
        execSQL("DELETE FROM schedule_instances;");
        execSQL("INSERT INTO schedule_instances (id, scheduleId, startDateTime, endDateTime, creator) " +
                "SELECT " +
                "    id, " +
                "    scheduleId, " +
                "    substr(startDateTime, 1, 16) AS startDateTime, " +
                "    substr(endDateTime, 1, 16) AS endDateTime, " +
                "    ? AS creator " +
                "FROM sub_db.scheduleInstance " +
                "WHERE startDateTime IS NOT NULL;", creator);
    }
}
