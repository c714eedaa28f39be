package evrivia.kango_roo.app.utils;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.models.DailyAlertSettings;
import evrivia.kango_roo.app.models.ScheduleAlertDetail;
import evrivia.kango_roo.app.models.ShiftAlertDetail;
import evrivia.kango_roo.app.models.TodoAlertDetail;
import evrivia.kango_roo.app.views.notifications.AlarmScheduleReceiver;
import evrivia.kango_roo.app.views.notifications.AlarmShiftReceiver;
import evrivia.kango_roo.app.views.notifications.AlarmTodoReceiver;
import evrivia.kango_roo.app.views.notifications.DailyAlertReceiver;
import evrivia.kango_roo.app.views.notifications.ShiftAutoUpdateReceiver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import java.util.List;
import java.util.Locale;
import java.util.Random;

public class AlarmUtils {

  private static final String ACTION_TODO_ALARM = "todo_alarm";

  private static final String DAILY_ALERT_ACTION = "DailyAlert";

  private AlarmUtils() {
  }

  /**
   * The result is used as the Intent action. For example, id 12 with alertId 3 gives "12-3".
   * Several alerts of one schedule share request code 12, but their differing actions keep them as
   * separate alarms.
   */
  private static String createScheduleId(@NonNull ScheduleAlertDetail detail) {
    // note: the alert id is added to prevent alarm key duplication.
    return String.format(Locale.getDefault(), "%d-%d", detail.id, detail.alertId);
  }

  /**
   * Delegates to the single-item set, so the permission check runs once per item.
   */
  public static void set(List<ScheduleAlertDetail> details, Context context) {
    for (ScheduleAlertDetail detail : details) {
      AlarmUtils.set(detail, context);
    }
  }

  public static void set(@NonNull ScheduleAlertDetail detail, Context context) {
    if (!PermissionUtil.hasAlarmPermission(context)) {
      return;
    }
    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    Intent intent = new Intent(context, AlarmScheduleReceiver.class);
    intent.setAction(createScheduleId(detail));
    intent.putExtra("id", detail.id);
    intent.putExtra("title", detail.title);
    intent.putExtra("startTime", detail.startDateTime);
    intent.putExtra("endTime", detail.endDateTime);
    intent.putExtra("APP_VER", InfoUtil.getAppVersionCode());

    // From Android 12 (S) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
    // there. FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent rather
    // than creating a second one.
    final int PendingIntent_FLAGS = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        : PendingIntent.FLAG_UPDATE_CURRENT;
    PendingIntent pendingIntent =
        PendingIntent.getBroadcast(context, detail.id, intent, PendingIntent_FLAGS);

    LocalDateTime alertDateTime = DateUtils.parseLocalDateTime(detail.alertDateTime);
    // The alert time is read in the device's default zone. toEpochSecond drops sub-second parts
    // before scaling to milliseconds.
    long timeInMillis =
        alertDateTime.atZone(ZoneId.systemDefault()).toEpochSecond() * 1000;
    // Alert times at or before now are not registered, even though the PendingIntent above has
    // already been created.
    if (timeInMillis > System.currentTimeMillis()) {
      am.setAlarmClock(new AlarmManager.AlarmClockInfo(timeInMillis, null), pendingIntent);
    }
  }

  public static void cancel(List<ScheduleAlertDetail> details, Context context) {
    for (ScheduleAlertDetail detail : details) {
      cancel(detail, context);
    }
  }

  /**
   * It must rebuild the same action through createScheduleId and use request code detail.id.
   * FLAG_NO_CREATE returns null when no matching PendingIntent exists, in which case nothing is
   * cancelled.
   */
  public static void cancel(@NonNull ScheduleAlertDetail detail, Context context) {
    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    Intent intent = new Intent(context, AlarmScheduleReceiver.class);
    intent.setAction(createScheduleId(detail));

    final int PendingIntent_FLAGS = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        ? PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE
        : PendingIntent.FLAG_NO_CREATE;
    PendingIntent pendingIntent =
        PendingIntent.getBroadcast(context, detail.id, intent, PendingIntent_FLAGS);

    if (pendingIntent == null) {
      return;
    }
    am.cancel(pendingIntent);
  }

  public static void set(@NonNull ShiftAlertDetail detail, Context context) {
    if (!PermissionUtil.hasAlarmPermission(context)) {
      return;
    }
    // Any existing alarm is cancelled first, so an alert whose days-before or time was cleared
    // leaves no old alarm behind after the early return below.
    cancel(detail, context);

    if (detail.alertDaysBefore == null || TextUtils.isEmpty(detail.alertTime)) {
      return;
    }

    // Shift alarms use request codes offset by 100000
    int requestCode = detail.id + 100000;

    // For example, shift id 7 gives request code 100007 and action "100007start". cancel(int,
    // Context) rebuilds exactly this pair.
    String intentAction = requestCode + "start";

    // The shift date and alert time are joined with a space, parsed, then moved back
    // alertDaysBefore days. For example, alertDaysBefore 1 fires at alertTime on the day before
    // the shift, and 0 fires on the shift day itself.
    long triggerAtMillis = DateUtils.parseLocalDateTime(
            String.format(Locale.getDefault(), "%s %s", detail.shiftDate, detail.alertTime))
        .minusDays(detail.alertDaysBefore)
        .atZone(ZoneId.systemDefault())
        .toEpochSecond() * 1000;

    Intent intent = new Intent(context, AlarmShiftReceiver.class);
    intent.setAction(intentAction);
    intent.putExtra("id", requestCode);
    intent.putExtra("dispName", detail.dispName);
    intent.putExtra("dispColor", detail.dispColor);
    intent.putExtra("date", detail.shiftDate);
    intent.putExtra("time", detail.workTimeStart);
    intent.putExtra("soundFileName", detail.soundFileName);
    intent.putExtra("snoozeTitle", detail.snoozeTitle);
    intent.putExtra("interval", detail.snoozeIntervalTime);
    // Snooze counts as enabled for any positive interval. setRepeatAlert adds this interval
    // directly to triggerAtMillis, so it is treated as milliseconds there.
    intent.putExtra("isSnoozeEnabled",  detail.snoozeIntervalTime > 0);
    intent.putExtra("isVibrateEnabled",  detail.vibration);
    // The planned trigger time travels with the alarm so that setRepeatAlert can compute the next
    // firing from it rather than from the current clock.
    intent.putExtra("triggerAtMillis", triggerAtMillis);
    intent.putExtra("APP_VER", InfoUtil.getAppVersionCode());

    final int PendingIntent_FLAGS = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        : PendingIntent.FLAG_UPDATE_CURRENT;
    PendingIntent pendingIntent =
        PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent_FLAGS);

    if (triggerAtMillis > System.currentTimeMillis()) {
      AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      am.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerAtMillis, null), pendingIntent);
    }
  }

  /**
   * Re-arms a fired shift alarm for its snooze. It copies the received action and extras, advances
   * triggerAtMillis by interval and registers the result under the same request code, taken from
   * the "id" extra. For example, a trigger of 1,000,000 with interval 300,000 re-arms at
   * 1,300,000.
   */
  public static void setRepeatAlert(Intent intent, Context context) {
    if (!PermissionUtil.hasAlarmPermission(context)) {
      return;
    }
    Intent newIntent = new Intent(context, AlarmShiftReceiver.class);

    String intentAction = intent.getAction();
    Bundle extras = intent.getExtras();
    int requestCode = intent.getIntExtra("id", 0);
    newIntent.setAction(intentAction);
    if (extras != null) {
      newIntent.putExtras(extras);
    }

    // Missing extras default to 0. With an interval of 0 the next time equals the time that just
    // fired, which has already passed, so the branch below cancels instead.
    long triggerAtMillis = intent.getLongExtra("triggerAtMillis", 0);
    int interval = intent.getIntExtra("interval", 0);
    triggerAtMillis += interval;
    newIntent.putExtra("triggerAtMillis", triggerAtMillis);

    // The next trigger time has already passed, so cancel
    if (triggerAtMillis < System.currentTimeMillis()) {
      // Cancelling also clears the stored alarm count for this action.
      cancel(intentAction, requestCode, context);
      return;
    }

    final int PendingIntent_FLAGS = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        : PendingIntent.FLAG_UPDATE_CURRENT;
    // The PendingIntent is built from the application instance, while AlarmManager comes from the
    // passed context.
    PendingIntent pendingIntent =
        PendingIntent.getBroadcast(NsCalendarApplication.getInstance(), requestCode, newIntent,
            PendingIntent_FLAGS);

    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    am.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerAtMillis, null), pendingIntent);
  }

  public static void cancel(ShiftAlertDetail detail, Context context) {
    cancel(detail.id, context);
  }

  public static void cancel(int id, Context context) {
    int requestCode = id + 100000;
    String intentAction = requestCode + "start";
    cancel(intentAction, requestCode, context);
  }

  /**
   * Looks up the shift PendingIntent with FLAG_NO_CREATE and cancels it when found. The alarm
   * count stored under the action is removed either way.
   */
  public static void cancel(String intentAction, int requestCode, Context context) {
    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    Intent intent = new Intent(context, AlarmShiftReceiver.class);
    intent.setAction(intentAction);

    final int PendingIntent_FLAGS = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        ? PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE
        : PendingIntent.FLAG_NO_CREATE;
    PendingIntent pendingIntent =
        PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent_FLAGS);

    if (pendingIntent != null) {
      am.cancel(pendingIntent);
    }

    PrefUtils.removeAlarmCount(intentAction);
  }

  public static void setTodo(List<TodoAlertDetail> details, Context context) {
    for (TodoAlertDetail detail : details) {
      AlarmUtils.setTodo(detail, context);
    }
  }

  public static void setTodo(@NonNull TodoAlertDetail detail, Context context) {
    if (!PermissionUtil.hasAlarmPermission(context)) {
      return;
    }
    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    Intent intent = new Intent(context, AlarmTodoReceiver.class);
    intent.setAction(ACTION_TODO_ALARM);
    intent.putExtra("id", detail.id);
    intent.putExtra("title", detail.title);
    intent.putExtra("deadlineDateTime", detail.deadlineDateTime);
    intent.putExtra("APP_VER", InfoUtil.getAppVersionCode());

    final int PendingIntent_FLAGS = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        : PendingIntent.FLAG_UPDATE_CURRENT;
    PendingIntent pendingIntent =
        PendingIntent.getBroadcast(context, detail.id, intent, PendingIntent_FLAGS);

    LocalDateTime alertDateTime = DateUtils.parseLocalDateTime(detail.alertDateTime);
    long timeInMillis =
        alertDateTime.atZone(ZoneId.systemDefault()).toEpochSecond() * 1000;
    if (timeInMillis > System.currentTimeMillis()) {
      am.setAlarmClock(new AlarmManager.AlarmClockInfo(timeInMillis, null), pendingIntent);
    }
  }

  public static void cancelTodo(List<TodoAlertDetail> details, Context context) {
    for (TodoAlertDetail detail : details) {
      cancelTodo(detail, context);
    }
  }

  /**
   * Must use the same fixed action and request code detail.id that setTodo used, or the lookup
   * returns null and nothing is cancelled.
   */
  public static void cancelTodo(TodoAlertDetail detail, Context context) {
    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    Intent intent = new Intent(context, AlarmTodoReceiver.class);
    intent.setAction(ACTION_TODO_ALARM);

    final int PendingIntent_FLAGS = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        ? PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE
        : PendingIntent.FLAG_NO_CREATE;
    PendingIntent pendingIntent =
        PendingIntent.getBroadcast(context, detail.id, intent, PendingIntent_FLAGS);

    if (pendingIntent == null) {
      return;
    }
    am.cancel(pendingIntent);
  }

  public static void set(DailyAlertSettings detail) {
    Context context = NsCalendarApplication.getInstance();
    if (!PermissionUtil.hasAlarmPermission(context)) {
      return;
    }
    // LocalTime.parse throws DateTimeParseException if the stored time is not in HH:mm form.
    LocalDateTime dateTime =
        LocalDateTime.of(LocalDate.now(),
            LocalTime.parse(detail.getDailyAlertTime(), DateTimeFormatter.ofPattern("HH:mm")));
    // A time equal to or earlier than now is moved to tomorrow. For example, 07:00 set at 08:00
    // fires tomorrow at 07:00.
    if (dateTime.compareTo(LocalDateTime.now()) <= 0) {
      dateTime = dateTime.plusDays(1L);
    }
    long triggerAtMillis = dateTime.atZone(ZoneId.systemDefault()).toEpochSecond() * 1000;

    // The receiver gets the date being alerted about: the firing date plus dailyAlertDaysBefore. A
    // value of 1 means the alert fires on the day before that date.
    String targetDate = DateUtils.format(dateTime.toLocalDate().plusDays(detail.dailyAlertDaysBefore),
        "yyyy-MM-dd");

    Intent intent = new Intent(context, DailyAlertReceiver.class);
    intent.setAction(DAILY_ALERT_ACTION);
    intent.putExtra("targetDate", targetDate);
    intent.putExtra("APP_VER", InfoUtil.getAppVersionCode());

    final int PendingIntent_FLAGS = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        : PendingIntent.FLAG_UPDATE_CURRENT;
    // Request code 0 with a fixed action means each call replaces the one daily alarm instead of
    // adding another. cancel() relies on the same pair.
    PendingIntent pendingIntent =
        PendingIntent.getBroadcast(context, 0, intent, PendingIntent_FLAGS);

    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    am.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerAtMillis, null), pendingIntent);
  }

  /**
   * Rebuilds the daily alert's receiver, action and request code 0 to find and cancel its alarm.
   * It does nothing if none is registered.
   */
  public static void cancel() {
    Context context = NsCalendarApplication.getInstance();
    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    Intent intent = new Intent(context, DailyAlertReceiver.class);
    intent.setAction(DAILY_ALERT_ACTION);

    final int PendingIntent_FLAGS = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        ? PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE
        : PendingIntent.FLAG_NO_CREATE;
    PendingIntent pendingIntent =
        PendingIntent.getBroadcast(context, 0, intent, PendingIntent_FLAGS);

    if (pendingIntent == null) {
      return;
    }
    am.cancel(pendingIntent);
  }

  /**
   * 毎月自動更新のAlarm予約
   *
   * @param context Context
   */
  @SuppressLint("MissingPermission")
  public static void setMonthlyShiftAutoUpdate(Context context) {
    // Unlike the other set methods, this one performs no alarm permission check.
    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    Intent intent = new Intent(context, ShiftAutoUpdateReceiver.class);
    intent.setAction("ShiftAutoUpdate");
    intent.putExtra("APP_VER", InfoUtil.getAppVersionCode());
    final int PendingIntent_FLAGS = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            : PendingIntent.FLAG_UPDATE_CURRENT;
    PendingIntent pendingIntent =
            PendingIntent.getBroadcast(context, 0, intent, PendingIntent_FLAGS);

    // nextInt(60) yields 0 to 59 and nextInt(6) yields 0 to 5.
    long minute = new Random().nextInt(60);
    long hour = new Random().nextInt(6);

    // 当日0時〜5時台のランダムな時刻に設定
    long schedule = LocalDateTime.of(LocalDate.now(), LocalTime.of((int) (hour), (int) (minute)))
            .atZone(ZoneId.systemDefault()).toEpochSecond() * 1000;

    // RTC does not wake the device. setAndAllowWhileIdle lets the inexact alarm still fire while
    // the device is in Doze.
    am.setAndAllowWhileIdle(AlarmManager.RTC, schedule, pendingIntent);
  }

}
