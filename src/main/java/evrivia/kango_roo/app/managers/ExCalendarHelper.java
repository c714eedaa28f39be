/*
 * Static entry points for external calendar work: listing the device's Google calendars, building
 * and reading a per-date event cache, reading events straight from a calendar, and updating,
 * deleting and exporting events. Each method turns its LocalDate arguments into the string keys
 * the logic classes take, "yyyy-MM-dd" for a day and "yyyy-MM" for a month, and forwards the call.
 * Cached and uncached reads take separate paths: the cached ones pass only date keys, while the
 * uncached ones also pass the calendar returned by PrefUtils.getSyncCalendar. The nested classes
 * are plain message objects, and building one of them also clears the application's exporting
 * flag.
 */
package evrivia.kango_roo.app.managers;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.models.ExSchedule;
import evrivia.kango_roo.app.models.ExShift;
import evrivia.kango_roo.app.models.ScheduleDailyAlertDetail;
import evrivia.kango_roo.app.models.externalcalendar.ExCalendar;
import evrivia.kango_roo.app.models.externalcalendar.ExCalendarEvent;
import evrivia.kango_roo.app.models.externalcalendar.ExCalendarEventLogic;
import evrivia.kango_roo.app.models.externalcalendar.ExCalendarLogic;
import evrivia.kango_roo.app.utils.DateUtils;
import evrivia.kango_roo.app.utils.PrefUtils;

import java.time.LocalDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

public class ExCalendarHelper {

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private ExCalendarHelper() {}

    /**
     * システム上のGoogleアカウントから書き込み可能カレンダー一覧を取得
     */
    public static void getWriteableGoogleCalendars(final ExCalendarLogic.TaskListener listener) {
        // Passing true limits the lookup to writable calendars; the result comes back through the
        // listener, not as a return value.
        ExCalendarLogic.getGoogleCalendars(true, listener);
    }

    /**
     * システム上のGoogleアカウントからカレンダー一覧を取得
     */
    public static void getGoogleCalendars(final ExCalendarLogic.TaskListener listener) {
        // Same lookup with the writable-only flag turned off.
        ExCalendarLogic.getGoogleCalendars(false, listener);
    }

    /**
     * カレンダー予定キャッシュを作成
     */
    public static void createCache(long[] calendarIds, String yearMonth) {
        // ArrayUtils.isEmpty is true for both a null and a zero-length array, so neither one
        // reaches the logic layer.
        if (ArrayUtils.isEmpty(calendarIds)) {
            return;
        }
        ExCalendarEventLogic.createCache(calendarIds, yearMonth);
    }

    /**
     * カレンダー予定キャッシュを再作成
     */
    public static void recreateCache(long[] calendarIds, String yearMonth) {
        ExCalendarEventLogic.recreateCache(calendarIds, yearMonth);
    }

    /**
     * 指定された日付のカレンダー予定一覧を取得（キャッシュを使用）
     */
    public static List<ExCalendarEvent> read(LocalDate ymd) {
        // The cache is keyed by day strings in yyyy-MM-dd form, so the date is formatted before
        // the lookup.
        return ExCalendarEventLogic.read(DateUtils.format(ymd, "yyyy-MM-dd"));
    }

    /**
     * 指定された日付範囲のカレンダー予定一覧を取得（キャッシュを使用）
     */
    public static Map<String, List<ExCalendarEvent>> read(LocalDate start, LocalDate end) {
        // Walks the range one day at a time with both ends included; if start is after end the
        // loop never runs and the map comes back empty.
        LocalDate iterator = start;
        Map<String, List<ExCalendarEvent>> results = new HashMap<>();
        while (!iterator.isAfter(end)) {
            String key = DateUtils.format(iterator, "yyyy-MM-dd");
            List<ExCalendarEvent> data = ExCalendarEventLogic.read(key);
            // Days with no cache entry are left out of the map rather than mapped to null. For a
            // three-day range where only the middle day is cached, the map has one key.
            if (data != null) {
                results.put(key, data);
            }
            iterator = iterator.plusDays(1);
        }
        return results;
    }

    /**
     * 指定された年月のカレンダー予定一覧を取得（キャッシュを使用）
     */
    public static List<ExCalendarEvent> readMonthly(LocalDate ym) {
        // Monthly cache keys hold only the year and month, so the day part of ym is ignored.
        return ExCalendarEventLogic.readMonthly(DateUtils.format(ym, "yyyy-MM"));
    }

    /**
     * 指定された年月を起点としてmonthCountに指定された月数分のカレンダー予定一覧を取得（キャッシュを使用）
     */
    public static List<ExCalendarEvent> readMonthly(LocalDate ym, int monthCount) {
        List<ExCalendarEvent> events = new ArrayList<>();
        // Reads monthCount consecutive months starting at ym and joins them in month order: a
        // count of 3 reads ym, ym plus one month and ym plus two months, and 0 or a negative count
        // gives an empty list.
        for (int i = 0; i < monthCount; i++) {
            events.addAll(readMonthly(ym.plusMonths(i)));
        }
        return events;
    }

    /**
     * 指定された日付のカレンダー予定一覧を取得（キャッシュを使用しない）
     */
    public static List<ExCalendarEvent> readWithoutCache(LocalDate ymd) {
        // Bypasses the cache and reads from the calendar chosen in preferences at the moment of
        // the call.
        return ExCalendarEventLogic.readWithoutCache(PrefUtils.getSyncCalendar(), ymd);
    }

    /**
     * 指定された日付範囲のカレンダー予定一覧を取得（キャッシュを使用しない）
     */
    public static List<ExCalendarEvent> readWithoutCache(LocalDate start, LocalDate end) {
        return ExCalendarEventLogic.readWithoutCache(PrefUtils.getSyncCalendar(), start, end);
    }

    /**
     * 指定された年月のカレンダー予定一覧を取得（キャッシュを使用しない）
     */
    public static List<ExCalendarEvent> readMonthlyWithoutCache(LocalDate ym) {
        return ExCalendarEventLogic.readMonthlyWithoutCache(PrefUtils.getSyncCalendar(), ym);
    }

    /**
     * デイリーアラームに表示するカレンダー予定一覧を取得（キャッシュを使用しない）
     */
    public static List<ScheduleDailyAlertDetail> getDailyAlertExCalendar(String ymd) {
        List<ScheduleDailyAlertDetail> alerts = new ArrayList<>();
        // The string date is parsed and read without the cache, and each event becomes one alert
        // detail with id 0 that keeps its title, start, end and all-day flag, in the order of the
        // read.
        for (ExCalendarEvent ec : readWithoutCache(DateUtils.parseLocalDate(ymd))) {
            alerts.add(new ScheduleDailyAlertDetail(0, ec.title, ec.getStartDateTime(), ec.getEndDateTime(), ec.allday));
        }
        return alerts;
    }

    /**
     * カレンダー予定情報を更新
     */
    public static boolean update(ExCalendarEvent exCalendarEvent) {
        return ExCalendarEventLogic.update(exCalendarEvent);
    }

    /**
     * カレンダー予定情報を削除
     */
    public static boolean delete(ExCalendarEvent exCalendarEvent) {
        return ExCalendarEventLogic.delete(exCalendarEvent);
    }

    /**
     * シフト・予定を外部カレンダーへエクスポート
     */
    public static void export(long[] calendarIds, LocalDate start, LocalDate end, List<ExShift> shifts, List<ExSchedule> schedules) {
        // All arguments are passed through unchanged; this helper does no range or empty check.
        ExCalendarEventLogic.export(calendarIds, start, end, shifts, schedules);
    }

    public static void clearCalendarSettingsCache() {
        ExCalendar.clearCalendarSettingsCache();
    }

    public static class CreateCacheTaskEvent {}

    public static class CreateCacheEvent {
        public final String ym;
        public CreateCacheEvent(String ym) {
            this.ym = ym;
        }
    }

    public static class EmptyCacheEvent {}

    public static class ExportTaskStickyEvent {
        public boolean result;

        public ExportTaskStickyEvent(boolean result) {
            this.result = result;
            // Building this event clears the application's exporting flag, so constructing it
            // marks an export as finished, whatever the result.
            NsCalendarApplication.setExporting(false);
        }
    }
}
