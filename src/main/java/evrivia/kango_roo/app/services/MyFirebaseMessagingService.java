/*
 * Receives Firebase Cloud Messaging messages and turns them into local notifications and badge
 * updates. onMessageReceived copies the message id and every data pair into a Bundle. When the
 * message has a notification part, it posts a notification whose tap opens LauncherActivity_ with
 * that Bundle as extras. handleIntent reads a group id from the raw incoming intent, records it
 * with BadgeUtil and posts UpdateBadgeEvent on the default EventBus. onNewToken does nothing.
 */
package evrivia.kango_roo.app.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.activities.LauncherActivity_;
import evrivia.kango_roo.app.events.UpdateBadgeEvent;
import evrivia.kango_roo.app.utils.BadgeUtil;
import evrivia.kango_roo.app.utils.LogUtil;
import evrivia.kango_roo.app.utils.NotificationUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Keys under which values appear in the launch intent's extras; groupId is read only from the
     * raw incoming intent.
     */
    public static final String EXTRA_MESSAGE_ID = "google.message_id";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_RSS_GUID = "guid";
    private static final String EXTRA_GROUP_ID = "groupId";

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        String from = message.getFrom();
        RemoteMessage.Notification notification = message.getNotification();
        Map<String, String> data = message.getData();
        LogUtil.i("onMessageReceived: from=" + from);
        LogUtil.i("onMessageReceived: notification=" + notification);
        LogUtil.i("onMessageReceived: data=" + data);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_MESSAGE_ID, message.getMessageId());
        // Data pairs are copied after the message id, so a data key equal to EXTRA_MESSAGE_ID
        // overwrites it.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        // Data-only messages produce no notification here.
        if (notification != null) {
            sendNotification(notification, bundle);
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        // The superclass handles the message first; the group id check below then runs on the same
        // intent.
        super.handleIntent(intent);
        String groupId = intent.getStringExtra(EXTRA_GROUP_ID);
        LogUtil.i("onMessageReceived: groupId=" + groupId);
        if (!TextUtils.isEmpty(groupId)) {
            // A non-numeric groupId makes parseInt throw NumberFormatException.
            int id = Integer.parseInt(groupId);
            BadgeUtil.addUpdateGroups(id);
            EventBus.getDefault().post(new UpdateBadgeEvent());
        }
    }

    private void sendNotification(RemoteMessage.Notification notification, Bundle bundle) {
        // A notification with neither a title nor a body is dropped.
        if (TextUtils.isEmpty(notification.getTitle()) && TextUtils.isEmpty(notification.getBody())) {
            return;
        }
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Random id in 10000..1009999, used both as the notification id and as the PendingIntent
        // request code. Separate messages usually get separate notifications, and a repeated id
        // replaces the earlier one.
        int id = (new Random()).nextInt(1000000) + 10000;
        Notification notif = generateNotification(notification, bundle, id);
        notificationManager.notify(id, notif);
    }

    private Notification generateNotification(RemoteMessage.Notification notification, Bundle bundle, int id) {
        // Falls back to the app name when the title is empty; the body may still be empty.
        String title = StringUtils.defaultIfEmpty(notification.getTitle(),
                getString(R.string.app_name));
        String body = notification.getBody();

        int icon = R.drawable.icon_status;
        Intent intent = new Intent(this, LauncherActivity_.class);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_CANCEL_CURRENT replaces any pending intent with the same request code, so the new
        // extras apply. From Android 12 a mutability flag is required, which FLAG_IMMUTABLE
        // supplies.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT
                        : PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NotificationUtils.getShareChannelId())
                .setSmallIcon(icon).setContentTitle(title).setContentText(body)
                .setTicker(body).setContentIntent(pendingIntent).setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        // Before Android 8 there are no channels, so priority is set on the notification itself.
        // Default sound, vibration and lights are also set there when the message asks for the
        // default sound.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            if (notification.getDefaultSound()) {
                builder.setDefaults(NotificationCompat.DEFAULT_SOUND |
                        NotificationCompat.DEFAULT_VIBRATE |
                        NotificationCompat.DEFAULT_LIGHTS);
            }
        }
        return builder.build();
    }

    @Override
    public void onNewToken(@NonNull String token) {
    }
}
