/*
 * Runs daily upkeep at each local midnight and on time, time-zone, boot, exact-alarm permission
 * and package-replaced events. It refreshes widgets and re-schedules today's event and to-do
 * alerts. It re-arms the daily alert when that is enabled and starts the monthly shift auto-update
 * when the month has changed. It then re-registers its own midnight alarm, so each run schedules
 * the next. Only the self-scheduled action is checked for the app version code it carries.
 */
package evrivia.kango_roo.app.views.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.models.DailyAlertSettings;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.utils.AlarmUtils;
import evrivia.kango_roo.app.utils.DateUtils;
import evrivia.kango_roo.app.utils.InfoUtil;
import evrivia.kango_roo.app.utils.LogUtil;
import evrivia.kango_roo.app.utils.PrefUtils;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class DateChangedReceiver extends BroadcastReceiver {
    public static final String ACTION_PACKAGE_REPLACED = "PACKAGE_REPLACED";

    /**
     * Set from the package name when the class loads. It matches the action that
     * createDateChangePendingIntent puts on the alarm intent.
     */
    private static final String ACTION_DATE_CHANGED = NsCalendarApplication.getInstance().getPackageName() + ".action.DATE_CHANGED";
    private static final String EXTRA_APP_VER = "APP_VER";
    private static final String[] ACTIONS = {
            ACTION_DATE_CHANGED,
            Intent.ACTION_TIME_CHANGED,
            Intent.ACTION_TIMEZONE_CHANGED,
            Intent.ACTION_BOOT_COMPLETED,
            "android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED",
            ACTION_PACKAGE_REPLACED
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ArrayUtils.contains(ACTIONS, intent.getAction())) {
            return;
        }

        // Only the midnight action needs APP_VER. System and package-replaced broadcasts pass
        // straight through.
        if (StringUtils.equalsAny(intent.getAction(), ACTION_DATE_CHANGED)) {
            int app_ver = intent.getIntExtra(EXTRA_APP_VER, -1);
            if (app_ver < 0) {
                LogUtil.i("実行しない");
                return;
            }
        }

        onDateChanged(context);
        // The next midnight is computed from the current clock, which also moves the alarm after a
        // time or time-zone change.
        registerDateChangeAlarm(context);
    }

    private void onDateChanged(Context context) {
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra("EXTRA_DATE_CHANGED", true));
        setAllScheduleAlert(context);
        setDailyAlert();
        setMonthlyShiftAutoUpdate(context);
    }

    private void setAllScheduleAlert(Context context) {
        String today = DateUtils.getTodayStr();

        String scheduleAlertDate = PrefUtils.getPrefs().schedule_alart_date().getOr(null);
        // A stored date later than today, as when the clock is set back, first has that date's
        // event alerts cancelled, along with today's to-do alerts.
        if (!TextUtils.isEmpty(scheduleAlertDate) && scheduleAlertDate.compareTo(today) > 0) {
            AlarmUtils.cancel(SQLHelper.getInstance().getScheduleAlerts(scheduleAlertDate), context);
            AlarmUtils.cancelTodo(SQLHelper.getInstance().getTodoAlerts(today), NsCalendarApplication.getInstance());
        }

        // The date is recorded before scheduling, so the next run can tell which date's alerts
        // were set.
        PrefUtils.getPrefs().schedule_alart_date().put(today);

        AlarmUtils.set(SQLHelper.getInstance().getScheduleAlerts(today), context);
        AlarmUtils.setTodo(SQLHelper.getInstance().getTodoAlerts(today), context);
    }

    private void setDailyAlert() {
        DailyAlertSettings settings = SQLHelper.getInstance().getDailyAlertSettings();
        if (settings.dailyAlert) {
            AlarmUtils.set(settings);
        }
    }

    public static void registerDateChangeAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // The previous midnight alarm is cancelled before a new one is set, so repeated calls keep
        // one pending alarm.
        unregisterDateChangeAlarm(context);

        // Next midnight
        long tomorrow = ZonedDateTime.now(ZoneId.systemDefault()).truncatedTo(ChronoUnit.DAYS).plusDays(1).toEpochSecond();
        // RTC does not wake the device. setAndAllowWhileIdle may fire late but is allowed in Doze.
        // For example, at 21:15 local time the trigger is 00:00 the next day, passed in epoch
        // millis.
        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC, tomorrow * 1000, createDateChangePendingIntent(context));
    }

    public static void unregisterDateChangeAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Cancel matches an equal PendingIntent: the same request code 0, component and action.
        // Extras are not part of the match.
        alarmManager.cancel(createDateChangePendingIntent(context));
    }

    private void setMonthlyShiftAutoUpdate(Context context) {
        String current_month = DateUtils.getMonthStr(LocalDate.now());
        String current_month_pref = PrefUtils.getPrefs().current_month().get();

        // When no month is stored yet, this run only records the month. The update is started only
        // when a stored month differs from the current one.
        if (StringUtils.isNotEmpty(current_month_pref)
                && !StringUtils.equals(current_month, current_month_pref)) {
            // if month has changed
            PrefUtils.putNeedsShareUploadRegisteredTime();

            AlarmUtils.setMonthlyShiftAutoUpdate(context);
        }

        PrefUtils.getPrefs().current_month().put(current_month);
    }

    private static PendingIntent createDateChangePendingIntent(Context context) {
        Intent intent = new Intent(context, DateChangedReceiver.class);
        intent.setAction(ACTION_DATE_CHANGED);
        intent.putExtra(EXTRA_APP_VER, InfoUtil.getAppVersionCode());
        // FLAG_UPDATE_CURRENT refreshes the version extra on the existing PendingIntent.
        // FLAG_IMMUTABLE is added on Android 12 and later, where a mutability flag must be given.
        return PendingIntent.getBroadcast(context, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
