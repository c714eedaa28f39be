/*
 * Creates the app's four notification channels and builds the notifications posted on them, all
 * from the application instance returned by BaseApplication. On Android 8 and later,
 * createChannels has to run before any notify call, because a post to a channel that does not
 * exist is not shown. Schedule alerts and daily alerts are posted here directly. The alarm
 * notification is only built and returned, for a foreground service to show under the id in
 * TypeServiceNotification. Every tap target is a PendingIntent made with the same flags.
 */
package evrivia.kango_roo.app.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.activities.AlarmActiviy_;
import evrivia.kango_roo.app.activities.LauncherActivity_;
import evrivia.kango_roo.app.managers.BaseApplication;
import evrivia.kango_roo.app.views.notifications.AlarmShiftReceiver;

import java.util.List;

/**
 * 通知チャンネルの作成と通知の表示
 */
public class NotificationUtils {
    /**
     * The system stores channels by these ids, so renaming one creates a new channel and leaves
     * the old one, with the user's settings, in place.
     */
    private static final String CHANNEL_ALARM = "alarm";
    private static final String CHANNEL_SCHEDULE = "schedule";
    private static final String CHANNEL_DAILY_ALERT = "daily_alert";
    private static final String CHANNEL_SHARE = "share";

    /**
     * フォアグラウンドサービスの通知ID
     */
    public enum TypeServiceNotification {
        /**
         * Foreground notification ids must be non-zero, so 1 is the lowest usable value.
         */
        ALARM(1);

        private final int mId;

        TypeServiceNotification(int id) {
            mId = id;
        }

        public int getId() {
            return mId;
        }
    }

    private NotificationUtils() {
    }

    /**
     * Android 8 以降の通知チャンネルを作る(作成済みなら変わらない)。アラーム音は SoundService が鳴らすのでチャンネルは無音
     */
    public static void createChannels() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // IMPORTANCE_HIGH lets the alarm show as a heads-up. After the first creation only the
        // user can change importance and sound, so edits to these values reach only a newly
        // created channel.
        NotificationChannel alarm = new NotificationChannel(CHANNEL_ALARM, "アラーム", NotificationManager.IMPORTANCE_HIGH);
        alarm.setSound(null, null);
        manager.createNotificationChannel(alarm);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_SCHEDULE, "予定・ToDoのお知らせ", NotificationManager.IMPORTANCE_HIGH));
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_DAILY_ALERT, "毎日の予定のお知らせ", NotificationManager.IMPORTANCE_DEFAULT));
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_SHARE, "シェアのお知らせ", NotificationManager.IMPORTANCE_HIGH));
    }

    /**
     * Returns the id so that code outside this class can post to the share channel with its own
     * builder.
     */
    public static String getShareChannelId() {
        return CHANNEL_SHARE;
    }

    /**
     * 予定・ToDoのアラーム通知。タップでアプリを開く
     */
    public static void notifySchedule(int id, String title, String text) {
        // id is both the notification id and the PendingIntent request code. Each schedule
        // therefore gets its own tap intent, and posting the same id again replaces the earlier
        // notification. DEFAULT_ALL asks for the default sound, vibration and lights, which the
        // channel settings override from Android 8 on.
        Notification notification = new NotificationCompat.Builder(context(), CHANNEL_SCHEDULE)
                .setSmallIcon(R.drawable.icon_status)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(launcherIntent(id))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .build();
        NotificationManagerCompat.from(context()).notify(id, notification);
    }

    /**
     * 毎日の予定通知。messages は展開時の各行
     */
    public static void notifyDailyAlert(String tag, String title, String text, List<String> messages) {
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle().setBigContentTitle(title);
        // An empty list gives an expanded view with only the big title; a null list throws here.
        for (String message : messages) {
            style.addLine(message);
        }
        Notification notification = new NotificationCompat.Builder(context(), CHANNEL_DAILY_ALERT)
                .setSmallIcon(R.drawable.icon_status)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(style)
                .setContentIntent(launcherIntent(0))
                .setAutoCancel(true)
                .build();
        // Posted with the tag and the fixed id 0. A later call with the same tag replaces this
        // notification, while alerts with different tags stand side by side.
        NotificationManagerCompat.from(context()).notify(tag, 0, notification);
    }

    /**
     * 鳴動中のシフトアラームのサービス通知。タップでアラーム画面、ボタンでスヌーズ・停止
     *
     * @param showSnooze スヌーズボタンを出すか
     */
    public static Notification getAlarmSoundNotification(int requestCode, String title, String text, boolean showSnooze) {
        Context context = context();
        // SINGLE_TOP means that a tap while the alarm screen is already on top reuses it instead
        // of stacking a second copy.
        Intent activity = new Intent(context, AlarmActiviy_.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Ongoing keeps the user from swiping the notification away, so it stays until it is
        // cancelled in code.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ALARM)
                .setSmallIcon(R.drawable.icon_status)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(PendingIntent.getActivity(context, requestCode, activity, flags()))
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setOngoing(true);
        if (showSnooze) {
            // Icon 0 gives a text-only action button.
            builder.addAction(0, "スヌーズ", alarmAction(AlarmShiftReceiver.ACTION_SNOOZE, requestCode));
        }
        // Stop is always added, so an alarm without snooze can still be ended from the
        // notification.
        builder.addAction(0, "停止", alarmAction(AlarmShiftReceiver.ACTION_STOP, requestCode));
        return builder.build();
    }

    /**
     * Snooze and stop share requestCode but have different actions. The action takes part in
     * intent matching, so the two get separate PendingIntents. The alarm_id extra carries the same
     * requestCode, and FLAG_UPDATE_CURRENT rewrites it on any existing match.
     */
    private static PendingIntent alarmAction(String action, int requestCode) {
        Intent intent = new Intent(context(), AlarmShiftReceiver.class)
                .setAction(action)
                .putExtra("alarm_id", requestCode);
        return PendingIntent.getBroadcast(context(), requestCode, intent, flags());
    }

    private static PendingIntent launcherIntent(int requestCode) {
        Intent intent = new Intent(context(), LauncherActivity_.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context(), requestCode, intent, flags());
    }

    /**
     * FLAG_UPDATE_CURRENT refreshes the extras of a matching existing PendingIntent.
     * FLAG_IMMUTABLE exists from API 23 and stops receivers from filling in the intent. From
     * Android 12 on, a mutability flag is required, or creation throws.
     */
    private static int flags() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
    }

    /**
     * Uses the application instance, so builders and PendingIntents never hold an activity.
     */
    private static Context context() {
        return BaseApplication.getInstance();
    }
}
