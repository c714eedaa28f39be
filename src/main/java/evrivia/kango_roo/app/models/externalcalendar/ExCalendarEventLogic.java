/*
 * Reads, caches and writes events of the device calendar provider for this app. Reads go through
 * query against the Instances-by-day table, which always skips events whose description carries
 * one of the app's marker strings, and readWithoutCache spreads each instance into one copy per
 * day it covers. CreateCacheTask fills the static mCacheEvents with a window of months around a
 * given month, and read and readMonthly serve only from it, so they find nothing until createCache
 * or recreateCache has run. export runs an AsyncTask that, per calendar, deletes marked events in
 * the range and then inserts shifts and schedules tagged with the markers. update and delete act
 * on single events by id, and the background tasks announce their results through EventBus.
 */
package evrivia.kango_roo.app.models.externalcalendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CalendarContract;
import android.text.format.Time;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.managers.ExCalendarHelper;
import evrivia.kango_roo.app.models.ExSchedule;
import evrivia.kango_roo.app.models.ExShift;
import evrivia.kango_roo.app.utils.DateUtils;
import evrivia.kango_roo.app.utils.LogUtil;
import evrivia.kango_roo.app.utils.PermissionUtil;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.TimeZone;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class ExCalendarEventLogic {

    /**
     * Markers appended to the description of each event this class inserts. Only the current shift
     * and schedule markers are written, but all four are matched, so events tagged either way are
     * hidden from reads and removed by export.
     */
    private static final String NSCALE_ID_STR_SCHEDULE = "[nscale]";
    private static final String NSCALE_ID_STR_SCHEDULE_OLD = "***NSSCHEDULE***";
    private static final String NSCALE_ID_STR_SHIFT = "*nscale*";
    private static final String NSCALE_ID_STR_SHIFT_OLD = "***NSSHIFT***";

    /**
     * Maps a month key, then a date key (or null), to per-day event copies. CreateCacheTask fills
     * it in the background, and read and readMonthly read it. Keys come from
     * DateUtils.getMonthStr, while read looks a month up by the first seven characters of a date,
     * so those two formats must agree.
     */
    private static HashMap<String, HashMap<String, List<ExCalendarEvent>>> mCacheEvents = new HashMap<>();

    // 処理に使われるカレンダーデータ情報。
    private static final String[] EVENT_PROJECTION = new String[] {
            "event_id",
            "calendar_id",
            "calendar_displayName",
            "title",
            "eventLocation",
            "description",
            "begin",
            "end",
            "allDay",
            "rrule",
            "calendar_color",
            "calendar_access_level",
            "eventTimezone"
    };

    /**
     * 外部カレンダーへのエクスポートタスク。
     */
    private static class ExportTask extends AsyncTask<ExportTask.Param, Void, Void> {

        /**
         * Inputs of one export; the same shift and schedule lists are written into every calendar
         * in calendarIds.
         */
        static class Param {
            private long[] calendarIds;
            private LocalDate startDate;
            private LocalDate endDate;
            private List<ExShift> shifts;
            private List<ExSchedule> schedules;

            Param(long[] calendarIds, LocalDate startDate, LocalDate endDate, List<ExShift> shifts, List<ExSchedule> schedules) {
                this.calendarIds = calendarIds;
                this.startDate = startDate;
                this.endDate = endDate;
                this.shifts = shifts;
                this.schedules = schedules;
            }
        }

        /**
         * 各カレンダーから対象期間のnscaleイベントを削除し、シフトと予定を書き込む。
         * 失敗した場合はタスクをキャンセルする。
         */
        @Override
        protected Void doInBackground(Param... params) {
            // With no parameter the task returns normally, so onPostExecute still reports success.
            if (ArrayUtils.isEmpty(params)) {
                return null;
            }

            Param param = params[0];
            // The && chain stops at the first step that returns false, so a calendar whose old
            // events could not be deleted gets nothing written. These steps return false only when
            // write permission is missing, because insert results are not checked.
            for (long calendarId : param.calendarIds) {
                boolean b = deleteNscaleSchedule(calendarId, param.startDate, param.endDate)
                        && writeShift(calendarId, param.shifts)
                        && writeSchedule(calendarId, param.schedules);
                if (!b) {
                    // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute.
                    // Calendars after this one are left untouched, while earlier ones keep their
                    // new events.
                    cancel(true);
                    break;
                }
            }
            return null;
        }

        /**
         * Posted sticky so that a subscriber registering after the task ends still receives the
         * outcome.
         */
        @Override
        protected void onPostExecute(Void v) {
            // エクスポートは終わった
            EventBus.getDefault().postSticky(new ExCalendarHelper.ExportTaskStickyEvent(true));
        }

        @Override
        protected void onCancelled() {
            // エクスポートは失敗
            EventBus.getDefault().postSticky(new ExCalendarHelper.ExportTaskStickyEvent(false));
        }

    }

    /**
     * Queries event instances between two yyyy-MM-dd dates by Julian day, limited to accounts of
     * type com.google and excluding events that carry any marker. Returns null without read
     * permission or when a date fails to parse. addSelection is appended after a space, so it must
     * begin with a connector such as AND. Its selectionArgs go after the fixed arguments and
     * calendar ids, matching placeholder order.
     */
    private static Cursor query(String[] projection, long[] calendarIds, String start, String end, String addSelection, String[] selectionArgs) {
        // 読み取り権限がなければnullを返す
        if (!PermissionUtil.hasReadCalendarPermission(NsCalendarApplication.getInstance())) {
            return null;
        }
        // 从content provider读取数据
        ContentResolver contentResolver = NsCalendarApplication.getInstance().getContentResolver();

        int[] startEndJulianDays = new int[2];
        String[] ss = new String[]{start, end};
        for (int i = 0; i < ss.length; i++) {
            String dateStr = ss[i];
            Calendar c;
            try {
                c = org.apache.commons.lang3.time.DateUtils.toCalendar(org.apache.commons.lang3.time.DateUtils.parseDate(dateStr, "yyyy-MM-dd"));
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
            // Day, month and year are copied into a UTC Time. Calendar.MONTH and Time both count
            // months from zero, so no shift is needed, and getJulianDay with offset 0 gives the
            // day number the URI expects.
            Time time = new Time("UTC");
            time.set(c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH), c.get(Calendar.YEAR));
            startEndJulianDays[i] = Time.getJulianDay(time.toMillis(true), 0);
        }

        // The by-day Instances URI takes start and end Julian days as path segments and returns
        // one row per occurrence of recurring events.
        Uri.Builder urib = CalendarContract.Instances.CONTENT_BY_DAY_URI.buildUpon();
        ContentUris.appendId(urib, startEndJulianDays[0]);
        ContentUris.appendId(urib, startEndJulianDays[1]);
        Uri uri = urib.build();

        // These arguments fill the first five placeholders of both selection strings in order;
        // calendar ids are added after them.
        String[] args = new String[]{
                "com.google",
                String.format("%%%s%%", NSCALE_ID_STR_SHIFT),
                String.format("%%%s%%", NSCALE_ID_STR_SHIFT_OLD),
                String.format("%%%s%%", NSCALE_ID_STR_SCHEDULE),
                String.format("%%%s%%", NSCALE_ID_STR_SCHEDULE_OLD),
        };
        String selection;
        // With no ids the calendar filter is dropped, and matching events of every com.google
        // calendar are read.
        if (ArrayUtils.isNotEmpty(calendarIds)) {
            selection = "account_type = ? AND description NOT LIKE ? AND description NOT LIKE ? AND description NOT LIKE ? AND description NOT LIKE ? AND calendar_id IN (" + makePlaceholders(calendarIds.length) + ")";
            for (long id : calendarIds) {
                args = ArrayUtils.add(args, String.valueOf(id));
            }
        } else {
            selection = "account_type = ? AND description NOT LIKE ? AND description NOT LIKE ? AND description NOT LIKE ? AND description NOT LIKE ?";
        }
        if (StringUtils.isNotEmpty(addSelection)) {
            selection += " " + addSelection;
        }
        if (selectionArgs != null) {
            args = ArrayUtils.addAll(args, selectionArgs);
        }

        // Earliest begin comes first, the longer event first on equal begin, then calendar name
        // ignoring case. readWithoutCache keeps this order within each of its passes.
        return contentResolver.query(uri, projection, selection, args, "begin ASC, end DESC, UPPER(calendar_displayName) ASC");
    }

    /**
     * Loads missing months around yearMonth into the cache in the background and keeps months
     * already cached.
     */
    public static void createCache(long[] calendarIds, String yearMonth) {
        new CreateCacheTask().execute(new CreateCacheTask.Param(calendarIds, yearMonth));
    }

    /**
     * Works like createCache but empties the whole cache first, so every month of the window is
     * read again.
     */
    public static void recreateCache(long[] calendarIds, String yearMonth) {
        new CreateCacheTask().execute(new CreateCacheTask.Param(calendarIds, yearMonth, true));
    }

    /**
     * Reads all instances from startDate to endDate and returns one clone per day each covers,
     * clipped to the range and stamped by setDate. With dateKey the map is keyed by yyyy-MM-dd;
     * without it every copy goes under the null key. Two passes put birthday-calendar events after
     * the others in each list. If formatting throws, the empty date strings fail to parse in query
     * and the map stays empty.
     */
    private static Map<String, List<ExCalendarEvent>> readWithoutCache(long[] calendarIds, LocalDate startDate, LocalDate endDate, boolean dateKey) {
        String sDate = "", eDate = "";
        Map<String, List<ExCalendarEvent>> map = new HashMap<>();
        try {
            sDate = DateUtils.format(startDate, "yyyy-MM-dd");
            eDate = DateUtils.format(endDate, "yyyy-MM-dd");
        } catch (Exception ignored) {
        }
        // 誕生日カレンダー以外を先に、誕生日カレンダーを後に取得する
        for (boolean filterBirthdayCalendar : new boolean[]{false, true}) {
            // 查询结果
            Cursor cursor = query(EVENT_PROJECTION, calendarIds, sDate, eDate,
                    "AND UPPER(calendar_displayName)" + (filterBirthdayCalendar ? "" : " NOT") + " IN (" + makePlaceholders(ExCalendar.BIRTHDAY_CALENDAR_TITLES.length) + ")",
                    ExCalendar.BIRTHDAY_CALENDAR_TITLES);

            // query returns null without permission or on a bad date, and that pass then adds
            // nothing.
            if (cursor != null) {
                // Instanceタイプのデータを作成
                while (cursor.moveToNext()) {
                    final ExCalendarEvent event = new ExCalendarEvent();
                    event.id = cursor.getLong((cursor.getColumnIndex("event_id")));
                    event.calendar.id = cursor.getInt(cursor.getColumnIndex("calendar_id"));
                    event.calendar.title = cursor.getString(cursor.getColumnIndex("calendar_displayName"));
                    event.title = cursor.getString(cursor.getColumnIndex("title"));
                    event.location = cursor.getString(cursor.getColumnIndex("eventLocation"));
                    event.memo = cursor.getString(cursor.getColumnIndex("description"));
                    event.dtstart = cursor.getLong(cursor.getColumnIndex("begin"));
                    event.dtend = cursor.getLong(cursor.getColumnIndex("end"));
                    event.allday = BooleanUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("allDay")));
                    event.rrule = cursor.getString(cursor.getColumnIndex("rrule"));
                    event.calendar.color = cursor.getInt(cursor.getColumnIndex("calendar_color"));
                    // Any access level other than owner marks the event read-only.
                    event.isReadOnly = cursor.getInt(cursor.getColumnIndex("calendar_access_level")) != CalendarContract.Events.CAL_ACCESS_OWNER;
                    event.timezone = cursor.getString(cursor.getColumnIndex("eventTimezone"));

                    LocalDate s = event.getStartDate();
                    LocalDate e = event.getEndDate();
                    // Clips the event's span to the range. For example, an event running over the
                    // last two days of one month and two days of the next yields two copies when
                    // read for the first month.
                    s = s.isAfter(startDate) ? s : startDate;
                    e = e.isBefore(endDate) ? e : endDate;
                    while (s.compareTo(e) <= 0) {
                        String date = DateUtils.format(s, "yyyy-MM-dd");
                        String key = null;
                        if (dateKey) {
                            key = date;
                        }
                        if (!map.containsKey(key)) {
                            map.put(key, new ArrayList<ExCalendarEvent>());
                        }
                        // Each day gets its own clone, so setDate on one copy leaves the others
                        // unchanged.
                        final ExCalendarEvent newEvent = event.clone();
                        newEvent.setDate(date);
                        map.get(key).add(newEvent);
                        s = s.plusDays(1);
                    }
                }
                cursor.close();
            }
        }
        return map;
    }

    /**
     * 外部カレンダーへシフトと予定をエクスポートする。
     */
    public static void export(long[] calendarIds, LocalDate startDate, LocalDate endDate, List<ExShift> shifts, List<ExSchedule> schedules) {
        new ExportTask().execute(new ExportTask.Param(calendarIds, startDate, endDate, shifts, schedules));
    }

    /**
     * Keeps mCacheEvents covering thirteen months centred on the requested month. Returns TRUE
     * after filling it, or null when there is nothing to show; onPostExecute turns null into
     * EmptyCacheEvent.
     */
    private static class CreateCacheTask extends AsyncTask<CreateCacheTask.Param, Integer, Boolean> {

        static class Param {
            private long[] calendarIds;
            private String date;
            private boolean recreate = false;

            public Param(long[] calendarIds, String date) {
                this.calendarIds = calendarIds;
                this.date = date;
            }

            public Param(long[] calendarIds, String date, boolean recreate) {
                this.calendarIds = calendarIds;
                this.date = date;
                this.recreate = recreate;
            }
        }

        @Override
        protected Boolean doInBackground(Param... params) {
            // A call without a parameter returns null and so also leads to EmptyCacheEvent.
            if (ArrayUtils.isEmpty(params)) {
                return null;
            }

            long[] calendarIds = params[0].calendarIds;
            String date = params[0].date;
            boolean recreate = params[0].recreate;

            if (recreate) {
                clearCache();
            }

            if (ArrayUtils.isEmpty(calendarIds)) {
                // Without calendars nothing is read. A plain create leaves the cache as it is and
                // reports TRUE, while a recreate leaves it empty and returns null.
                return !recreate ? Boolean.TRUE : null; // 再作成でキャッシュが空になった場合はnullを返す。
            }

            LocalDate startDate = DateUtils.parseLocalDate(date);
            String[] months = new String[13];
            for (int i = 0; i < months.length; i++) {
                // Offsets are applied cumulatively: +0, +1, −2, +3, −4 … −12. With centre month M
                // this gives M, M+1, M−1, M+2, M−2 … M+6, M−6, so the nearest months load first.
                startDate = startDate.plusMonths(i % 2 == 1 ? i : -i);
                months[i] = DateUtils.getMonthStr(startDate);
            }
            // Remove caches not matches with months array.
            Iterator<String> it = mCacheEvents.keySet().iterator();
            // Drops cached months outside the new window, so the static cache never holds more
            // than these thirteen.
            while (it.hasNext()) {
                if (!ArrayUtils.contains(months, it.next())) {
                    it.remove();
                }
            }
            // キャッシュ系統の処理。
            for (String month : months) {
                // Months already cached are kept as they are; only recreateCache forces a fresh
                // read of them.
                if (!mCacheEvents.containsKey(month)) {
                    LocalDate tmpStartDate = DateUtils.parseLocalDate(month);
                    LocalDate endDate = tmpStartDate.withDayOfMonth(tmpStartDate.lengthOfMonth());
                    // The empty map is registered before reading, so a read during loading finds
                    // the month with no days yet.
                    mCacheEvents.put(month, new HashMap<String, List<ExCalendarEvent>>());
                    mCacheEvents.get(month).putAll(readWithoutCache(calendarIds, tmpStartDate, endDate, true));
                    // One CreateCacheEvent per newly loaded month lets listeners refresh that
                    // month before the whole window is done.
                    EventBus.getDefault().post(new ExCalendarHelper.CreateCacheEvent(month));
                }
            }

            return true;
        }

        private void clearCache() {
            mCacheEvents.clear();
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // CreateCacheTaskEvent follows in every case, after EmptyCacheEvent when the result is
            // null.
            if (result == null) {
                EventBus.getDefault().post(new ExCalendarHelper.EmptyCacheEvent());
            }
            EventBus.getDefault().post(new ExCalendarHelper.CreateCacheTaskEvent());
        }

    }

    /**
     * Returns the cached events of one yyyy-MM-dd date. Returns null without permission, when the
     * month is not cached, or when that day has no events.
     */
    public static List<ExCalendarEvent> read(String date) {
        if (!PermissionUtil.hasReadCalendarPermission(NsCalendarApplication.getInstance().getApplicationContext())) {
            return null;
        }
        HashMap<String, List<ExCalendarEvent>> cal = mCacheEvents.get(StringUtils.left(date, 7));
        return cal == null ? null : cal.get(date);
    }

    /**
     * Flattens every day of a cached month into one list, empty without permission or when the
     * month is not cached. Day order follows HashMap iteration, and a multi-day event appears once
     * for each day it covers.
     */
    public static List<ExCalendarEvent> readMonthly(String month) {
        List<ExCalendarEvent> events = new ArrayList<>();
        if (!PermissionUtil.hasReadCalendarPermission(NsCalendarApplication.getInstance().getApplicationContext())) {
            return events;
        }
        HashMap<String, List<ExCalendarEvent>> cal = mCacheEvents.get(month);
        if (cal != null) {
            for (Map.Entry<String, List<ExCalendarEvent>> entry : cal.entrySet()) {
                events.addAll(entry.getValue());
            }
        }
        return events;
    }

    /**
     * Reads a single day and bypasses the cache.
     */
    public static List<ExCalendarEvent> readWithoutCache(long[] calendarIds, LocalDate date) {
        return readWithoutCache(calendarIds, date, date);
    }

    /**
     * Reads from the first to the last day of date's month and bypasses the cache.
     */
    public static List<ExCalendarEvent> readMonthlyWithoutCache(long[] calendarIds, LocalDate date) {
        return readWithoutCache(calendarIds, date.withDayOfMonth(1), date.withDayOfMonth(date.lengthOfMonth()));
    }

    /**
     * Returns a flat list of per-day copies in provider order, using the null key so days are not
     * separated. Unlike query, it needs at least one calendar id and returns an empty list
     * otherwise.
     */
    public static List<ExCalendarEvent> readWithoutCache(long[] calendarIds, LocalDate startDate, LocalDate endDate) {

        final List<ExCalendarEvent> eventDates = new ArrayList<>();

        // 読み取り権限がないか、カレンダーが未指定なら空のリストを返す
        if (!PermissionUtil.hasReadCalendarPermission(NsCalendarApplication.getInstance().getApplicationContext()) || ArrayUtils.isEmpty(calendarIds)) {
            return eventDates;
        }
        Map<String, List<ExCalendarEvent>> map = readWithoutCache(calendarIds, startDate, endDate, false);
        if (map.containsKey(null)) {
            eventDates.addAll(map.get(null));
        }

        return eventDates;
    }

    /**
     * Deletes this app's marked events from one calendar between startDate and the end of endDate.
     * Returns false only without write permission; the number of deleted rows does not affect the
     * result.
     */
    private static boolean deleteNscaleSchedule(long calendarId, LocalDate startDate, LocalDate endDate) {
        if (!PermissionUtil.hasWriteCalendarPermission(NsCalendarApplication.getInstance().getApplicationContext())) {
            return false;
        }

        // コンテントリゾルバーを取得する
        final ContentResolver contentResolver = NsCalendarApplication.getInstance().getContentResolver();

        // デリート・ロジック
        Uri uri = CalendarContract.Events.CONTENT_URI;
        long startNormTime = startDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // The end bound is the start of endDate plus 24 hours, so the range covers endDate itself.
        long endNormTime = endDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() + 1000L * 60 * 60 * 24;
        // The delete runs once per allDay value in EVENT_ALL_DAYS, each time with bounds
        // normalized for that kind of event.
        for (int allday : ExCalendarEvent.EVENT_ALL_DAYS) {
            String startStr = String.valueOf(getNormalizeTime(startNormTime, allday));
            String endStr = String.valueOf(getNormalizeTime(endNormTime, allday));
            String[] args = new String[] {
                    String.valueOf(calendarId),
                    String.valueOf(allday),
                    String.format("%%%s%%", NSCALE_ID_STR_SHIFT),
                    String.format("%%%s%%", NSCALE_ID_STR_SHIFT_OLD),
                    startStr, endStr,
                    String.format("%%%s%%", NSCALE_ID_STR_SCHEDULE),
                    String.format("%%%s%%", NSCALE_ID_STR_SCHEDULE_OLD),
                    startStr, endStr, startStr, startStr};
            // Shift-marked events are deleted only when they start inside the range.
            // Schedule-marked events are also deleted when they start before the range and end
            // after its start. The twelve arguments fill the placeholders in order.
            int rowsDeleted = contentResolver.delete(uri, "calendar_id = ? AND allDay = ? AND " +
                    "( " +
                    "((description LIKE ? OR description LIKE ?) AND (dtstart >= ? AND dtstart < ?)) " +
                    "OR " +
                    "((description LIKE ? OR description LIKE ?) AND ((dtstart >= ? AND dtstart < ?) OR (dtstart < ? AND dtend > ?)))" +
                    ")", args);
            LogUtil.d("delete -> Rows deleted:[" + rowsDeleted + "]");
        }
        return true;
    }

    /**
     * Writes the shifts in list order and stops at the first failure; earlier inserts stay.
     */
    private static boolean writeShift(long calendarId, List<ExShift> shifts) {
        for (ExShift shift : shifts) {
            if (!writeShift(calendarId, shift)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Inserts one shift as an event tagged with the shift marker, with times in the default zone.
     * Returns false only without write permission.
     */
    private static boolean writeShift(long calendarId, ExShift shift) {
        if (!PermissionUtil.hasWriteCalendarPermission(NsCalendarApplication.getInstance().getApplicationContext())) {
            return false;
        }
        // 值格式化
        LocalDateTime s, e;
        if (!shift.isAllday) {
            String start = shift.shiftDate + " " + shift.workTimeStart;
            String end = shift.shiftDate + " " + shift.workTimeEnd;
            s = DateUtils.parseLocalDateTime(start);
            e = DateUtils.parseLocalDateTime(end);
            // An end before the start means the shift runs past midnight; for example, 22:00 to
            // 06:00 ends at 06:00 the next day.
            if (s.compareTo(e) > 0) {
                e = e.plusDays(1);
            }
        } else {
            // All-day shifts are stored from 09:00 local on shiftDate to 09:00 the next day.
            String start = shift.shiftDate + " 09:00";
            s = DateUtils.parseLocalDateTime(start);
            e = s.plusDays(1);
        }
        long dtstart = s.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long dtend = e.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();

        // コンテントリゾルバーを取得する
        final ContentResolver contentResolver = NsCalendarApplication.getInstance().getContentResolver();
        // 値を設定する
        ContentValues values = new ContentValues();

        values.put("calendar_id", calendarId);
        values.put("dtstart", dtstart);
        values.put("dtend", dtend);
        values.put("allDay", shift.isAllday ? 1 : 0);
        values.put("title", shift.dispName);
        // A null memo becomes empty, so the description always ends with the marker that reads
        // exclude and export deletes.
        values.put("description", StringUtils.defaultString(shift.memo) + NSCALE_ID_STR_SHIFT);
        values.put("eventTimezone", TimeZone.getDefault().getID());

        Uri uri = contentResolver.insert(CalendarContract.Events.CONTENT_URI, values);
        LogUtil.d("insert shift -> eventID:[" + uri + "]");
        return true;
    }

    /**
     * Writes the schedules in list order and stops at the first failure.
     */
    private static boolean writeSchedule(long calendarId, List<ExSchedule> schedules) {
        for (ExSchedule e : schedules) {
            if (!write(calendarId, e)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Inserts one schedule as an event tagged with the schedule marker. Returns false only without
     * write permission.
     */
    private static boolean write(long calendarId, ExSchedule schedule) {
        if (!PermissionUtil.hasWriteCalendarPermission(NsCalendarApplication.getInstance().getApplicationContext())) {
            return false;
        }
        // 値格式化
        LocalDateTime start = schedule.startDateTime;
        LocalDateTime end = schedule.endDateTime;
        // A missing end gives a zero-length event at start.
        if (end == null) {
            end = start;
        }
        // All-day schedules run from 09:00 on the start day to 09:00 on the day after the end day.
        if (schedule.isAllday) {
            start = start.withHour(9).withMinute(0);
            end = end.withHour(9).withMinute(0).plusDays(1);
        }
        long dtstart = start.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long dtend = end.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();

        // コンテントリゾルバーを取得する
        final ContentResolver contentResolver = NsCalendarApplication.getInstance().getContentResolver();
        // 値を設定する
        ContentValues values = new ContentValues();

        values.put("calendar_id", calendarId);
        values.put("dtstart", dtstart);
        values.put("dtend", dtend);
        values.put("allDay", schedule.isAllday ? 1 : 0);
        values.put("title", schedule.title);
        values.put("eventLocation", schedule.location);
        values.put("description", StringUtils.defaultString(schedule.memo) + NSCALE_ID_STR_SCHEDULE);
        values.put("eventTimezone", TimeZone.getDefault().getID());

        Uri uri = contentResolver.insert(CalendarContract.Events.CONTENT_URI, values);
        LogUtil.d("insert schedule -> eventID:[" + uri + "]");
        return true;
    }

    /**
     * For all-day events (allday == 1), adds the zone's raw offset so that a local-midnight
     * instant lands on UTC midnight of the same date. For example, at UTC+9 local midnight is
     * 15:00 UTC the day before, and adding nine hours gives 00:00 UTC. The raw offset ignores
     * daylight saving.
     */
    private static long getNormalizeTime(long time, int allday) {
        time += allday != 1 ? 0 : TimeZone.getDefault().getRawOffset();
        return time;
    }

    /**
     * Builds a comma-separated list of len question marks for an IN clause; for example, 3 gives
     * "?,?,?", whose length matches the capacity len*2-1. Values below one still yield a single
     * "?".
     */
    private static String makePlaceholders(int len) {
        if (len < 1) {
            return "?";
        }
        StringBuilder sb = new StringBuilder(len * 2 - 1);
        sb.append("?");
        for (int i = 1; i < len; i++) {
            sb.append(",?");
        }
        return sb.toString();
    }

    /**
     * Writes the edited fields of an event back to the provider by id. The passed event is
     * normalized in place first, so its times and time zone change for the caller too. Returns
     * true whenever write permission exists, whatever the number of updated rows.
     */
    public static boolean update(ExCalendarEvent event) {
        if (!PermissionUtil.hasWriteCalendarPermission(NsCalendarApplication.getInstance().getApplicationContext())) {
            return false;
        }

        event = normalize(event);

        // コンテントリゾルバーを取得する
        final ContentResolver contentResolver = NsCalendarApplication.getInstance().getContentResolver();
        // 値を設定する
        ContentValues values = new ContentValues();
        Uri updateUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.id);

        values.put("title", event.title);
        values.put("eventLocation", event.location);
        values.put("description", event.memo);
        values.put("dtstart", event.dtstart);
        // 終日
        values.put("allDay", BooleanUtils.toInteger(event.allday));
        // 繰り返しルール
        values.put("rrule", event.rrule);

        // タイムゾーン
        values.put("eventTimezone", event.timezone);

        // The provider expects dtend for single events and a duration for recurring ones. The
        // duration is the span in seconds; for example, a one-hour event gives "P3600S".
        if (StringUtils.isEmpty(event.rrule)) {
            values.put("dtend", event.dtend);
            values.putNull("duration");
        } else {
            values.putNull("dtend");
            values.put("duration", "P" + ((event.dtend - event.dtstart) / 1000) + "S");
        }


        int rowsUpdated = contentResolver.update(updateUri, values, null, null);
        LogUtil.d("update -> event:[" + event + "]");
        LogUtil.d("update -> Rows updated:[" + rowsUpdated + "]");

        return true;

    }

    /**
     * Deletes the event with this id and returns true whenever write permission exists, even if no
     * row matched.
     */
    public static boolean delete(ExCalendarEvent event) {
        // デリートします。
        if (!PermissionUtil.hasWriteCalendarPermission(NsCalendarApplication.getInstance().getApplicationContext())) {
            return false;
        }

        // コンテントリゾルバーを取得する
        final ContentResolver contentResolver = NsCalendarApplication.getInstance().getContentResolver();

        // デリート・ロジック
        Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.id);
        int rowsDeleted = contentResolver.delete(deleteUri, null, null);
        LogUtil.d("delete -> event:[" + event + "]");
        LogUtil.d("delete -> Rows deleted:[" + rowsDeleted + "]");
        return true;
    }

    /**
     * All-day events move to UTC midnights, with the end set to the day after the local end day.
     * For example, start and end on the same local date become 00:00 UTC of that date and 00:00
     * UTC the next day. Timed events keep their instants and take the default zone.
     */
    private static ExCalendarEvent normalize(ExCalendarEvent event) {
        if (event.allday) {
            event.timezone = "UTC";
            event.dtstart = toUtc(event.dtstart);
            event.dtend = toUtc(event.dtend + 1000 * 60 * 60 * 24);
        } else {
            event.timezone = TimeZone.getDefault().getID();
        }
        return event;
    }

    /**
     * ローカル時刻の日付をUTCの同じ日付の0時に変換する。
     */
    private static long toUtc(long calendarTime) {
        // The date is read in the default zone, so the result follows the local date, not the UTC
        // date, of the input. For example, 08:00 at UTC+9 is 23:00 UTC the day before, yet this
        // returns 00:00 UTC of the local day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(calendarTime);
        TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");
        Calendar utcCal = Calendar.getInstance(utcTimeZone);
        utcCal.clear();
        utcCal.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return utcCal.getTimeInMillis();
    }

}
