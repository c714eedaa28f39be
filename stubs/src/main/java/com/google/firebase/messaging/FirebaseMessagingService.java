// Plain stand-in for Firebase Cloud Messaging's service, which cannot be had here: nothing is
// pushed from outside. An intent started on the service, carrying the extras FCM would deliver
// ("from", "google.message_id", "gcm.notification.title" / "body" / "sound" and data keys), is
// handled as an incoming message.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // This runs on the main thread, unlike FCM, which calls onMessageReceived on a
            // background thread.
            handleIntent(intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void handleIntent(Intent intent) {
        onMessageReceived(new RemoteMessage(intent.getExtras()));
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
