/*
 * Central access point for saved app settings. Two preference wrappers are created lazily from the
 * application context and cached in static fields, and typed helpers convert values to and from
 * their stored text. Timestamps go through DateUtils as strings, calendar id lists and the
 * per-calendar icon map as Gson JSON, and widget state as JsonUtil JSON in the widget preferences.
 * Alarm counters are plain ints in the default SharedPreferences. Helpers that read myPrefs
 * directly, rather than through getPrefs, need getPrefs to have run once before, or the field is
 * still null. Map and widget updates re-read, change and rewrite the whole stored value.
 */
package evrivia.kango_roo.app.utils;

import android.preference.PreferenceManager;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.managers.BaseApplication;
import evrivia.kango_roo.app.models.Constants;
import evrivia.kango_roo.app.models.MyPrefs_;
import evrivia.kango_roo.app.models.WidgetInfos;
import evrivia.kango_roo.app.models.WidgetPrefs_;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.time.LocalDate;
import java.time.LocalDateTime;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Static Class Utils
 */
public class PrefUtils {

    private PrefUtils() {
    }

    /**
     * Filled on the first getPrefs call and reused afterwards; the direct-access helpers below
     * read it without setting it up themselves.
     */
    private static MyPrefs_ myPrefs;

    /**
     * Returns the same instance on every later call; the first call needs NsCalendarApplication's
     * instance to exist already.
     */
    public static MyPrefs_ getPrefs() {
        if (PrefUtils.myPrefs == null) {
            myPrefs = new MyPrefs_(NsCalendarApplication.getInstance().getApplicationContext());
        }
        return myPrefs;
    }

    private static WidgetPrefs_ widgetPrefs;

    /**
     * Same lazy pattern as getPrefs, and the widget helpers below always go through it, so they
     * work even if nothing touched the widget preferences first.
     */
    public static WidgetPrefs_ getWidgetPrefs() {
        if (PrefUtils.widgetPrefs == null) {
            widgetPrefs = new WidgetPrefs_(NsCalendarApplication.getInstance().getApplicationContext());
        }
        return widgetPrefs;
    }

    /**
     * Alarm counters bypass both wrappers and live in the default SharedPreferences under
     * caller-chosen keys, reached through BaseApplication rather than NsCalendarApplication.
     */
    public static int getAlarmCount(String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance().getApplicationContext()).getInt(key, defValue);
    }

    /**
     * apply() writes in the background, so the new value is readable at once but may reach disk
     * later.
     */
    public static void putAlarmCount(String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance().getApplicationContext()).edit().putInt(key, value).apply();
    }

    public static void removeAlarmCount(String key) {
        PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance().getApplicationContext()).edit().remove(key).apply();
    }

    /**
     * Stores the current moment as a DateUtils string; like the other timestamp helpers, it needs
     * myPrefs already set by getPrefs.
     */
    public static void putNeedsShareUploadRegisteredTime() {
        myPrefs.needs_share_upload_registered_time().put(DateUtils.getNow());
    }

    public static void putLastShareDownloadStartTime() {
        myPrefs.last_share_download_start_time().put(DateUtils.getNow());
    }

    /**
     * Reverses the matching put by parsing the stored string back into a LocalDateTime.
     */
    public static LocalDateTime getLastShareDownloadStartTime() {
        return DateUtils.parseLocalDateTime(myPrefs.last_share_download_start_time().get());
    }

    public static void putNeedsBackupRegisteredTime() {
        myPrefs.needs_backup_registered_time().put(DateUtils.getNow());
    }

    public static void putLastSyncScheduleStartTime() {
        myPrefs.last_sync_schedule_start_time().put(DateUtils.getNow());
    }

    public static LocalDateTime getLastSyncScheduleStartTime() {
        return DateUtils.parseLocalDateTime(myPrefs.last_sync_schedule_start_time().get());
    }

    /**
     * Both overloads write the same JSON array, so ids 3 and 7 become [3,7] and either getter
     * below can read what either setter wrote.
     */
    public static void putSyncCalendar(long[] ids) {
        myPrefs.sync_calendar().put(new Gson().toJson(ids, long[].class));
    }

    public static void putSyncCalendar(List<Long> ids) {
        myPrefs.sync_calendar().put(new Gson().toJson(ids, List.class));
    }

    public static long[] getSyncCalendar() {
        return new Gson().fromJson(myPrefs.sync_calendar().get(), long[].class);
    }

    /**
     * The TypeToken keeps the element type, so the numbers come back as Long rather than as Gson's
     * default Double.
     */
    public static List<Long> getSyncCalendarList() {
        return new Gson().fromJson(myPrefs.sync_calendar().get(), new TypeToken<List<Long>>() {
        }.getType());
    }

    /**
     * A null Gson result is replaced with an empty map, so callers never receive null and can put
     * into the result directly.
     */
    public static HashMap<Long, ExCalendarSetting> getExCalendarIcons() {
        return ObjectUtils.defaultIfNull(
                new Gson().fromJson(myPrefs.ex_calendar_icons().get(), new TypeToken<HashMap<Long, ExCalendarSetting>>() {
                }.getType()),
                new HashMap<>()
        );
    }

    /**
     * Gson writes the Long keys as JSON member names, and the same TypeToken in the getter turns
     * them back into Long.
     */
    public static void putExCalendarIcons(HashMap<Long, ExCalendarSetting> value) {
        myPrefs.ex_calendar_icons().put(new Gson().toJson(value, new TypeToken<HashMap<Long, ExCalendarSetting>>() {
        }.getType()));
    }

    public static ExCalendarSetting getExCalendarIcon(long calendarId) {
        return getExCalendarIcons().get(calendarId);
    }

    /**
     * Read-modify-write of the whole map: the fresh copy gets the entry added or replaced, then
     * the full map is serialized back.
     */
    public static void putExCalendarIcon(long calendarId, ExCalendarSetting iconId) {
        HashMap<Long, ExCalendarSetting> icons = getExCalendarIcons();
        icons.put(calendarId, iconId);
        putExCalendarIcons(icons);
    }

    public static void removeExCalendarIcon(long calendarId) {
        HashMap<Long, ExCalendarSetting> icons = getExCalendarIcons();
        icons.remove(calendarId);
        putExCalendarIcons(icons);
    }

    /**
     * Enum.valueOf throws IllegalArgumentException when the stored text matches no constant name,
     * and NullPointerException when it is null.
     */
    public static Constants.TypeNotification getTypeNotification() {
        return Constants.TypeNotification.valueOf(myPrefs.share_notification().get());
    }

    /**
     * Also writes false to touch_id, so that flag does not stay set once the passcode is gone.
     */
    public static void removePasscode() {
        myPrefs.passcode().remove();
        myPrefs.touch_id().put(false);
    }

    /**
     * True only for a non-null, non-empty stored passcode; a single space still counts.
     */
    public static boolean hasPasscode() {
        return StringUtils.isNotEmpty(myPrefs.passcode().get());
    }

    /**
     * Plain Gson-mapped value; colorId is a boxed Integer, so it is null when the JSON entry has
     * no colorId.
     */
    public static class ExCalendarSetting {
        public String iconId;
        public Integer colorId;
    }

    /**
     * Synchronized on PrefUtils.class together with removeWidgetInfo, so two updates cannot
     * interleave their read and write and drop each other's change.
     */
    public synchronized static void putWidgetInfo(int appWidgetId, WidgetInfos.WidgetInfo widgetInfo) {
        WidgetInfos infos = getWidgetInfos();
        infos.map.put(appWidgetId, widgetInfo);
        putWidgetInfos(infos);
    }

    /**
     * Returns null when no info is stored for that widget id.
     */
    public static WidgetInfos.WidgetInfo getWidgetInfo(int appWidgetId) {
        WidgetInfos infos = getWidgetInfos();
        return infos.map.get(appWidgetId);
    }

    public synchronized static void removeWidgetInfo(int appWidgetId) {
        WidgetInfos infos = getWidgetInfos();
        infos.map.remove(appWidgetId);
        putWidgetInfos(infos);
    }

    private static void putWidgetInfos(WidgetInfos widgetInfos) {
        PrefUtils.getWidgetPrefs().info().put(JsonUtil.serialize(widgetInfos));
    }

    /**
     * A null parse result becomes a new WidgetInfos, so the callers above use infos.map without a
     * null check on infos.
     */
    private static WidgetInfos getWidgetInfos() {
        WidgetInfos infos = JsonUtil.parse(PrefUtils.getWidgetPrefs().info().get(), WidgetInfos.class);
        return infos == null ? new WidgetInfos() : infos;
    }

    private static void removeWidgetInfos() {
        PrefUtils.getWidgetPrefs().info().remove();
    }

    /**
     * Stores only today's date string, with no time part, which getAdBannerClosedDate parses back
     * as a LocalDate.
     */
    public static void putAdBannerClosedDate() {
        PrefUtils.getPrefs().ad_banner_closed_date().put(DateUtils.getTodayStr());
    }

    public static LocalDate getAdBannerClosedDate() {
        return DateUtils.parseLocalDate(PrefUtils.getPrefs().ad_banner_closed_date().get());
    }

}
