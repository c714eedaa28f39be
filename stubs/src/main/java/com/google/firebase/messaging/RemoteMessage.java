// Plain stand-in for Firebase Cloud Messaging's message, which cannot be had here: it reads the
// extras of the intent given to the stand-in FirebaseMessagingService, with FCM's key names.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private static final String KEY_TITLE = "gcm.notification.title";
    private static final String KEY_BODY = "gcm.notification.body";
    private static final String KEY_SOUND = "gcm.notification.sound";

    private final Bundle mExtras;

    public RemoteMessage(Bundle extras) {
        mExtras = extras == null ? new Bundle() : extras;
    }

    public String getFrom() {
        return mExtras.getString("from");
    }

    public String getMessageId() {
        // There is no fallback here; FCM's getMessageId also reads "message_id" when this key is
        // absent.
        return mExtras.getString("google.message_id");
    }

    /**
     * Every extra except "from" and the "google." / "gcm." keys.
     */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : mExtras.keySet()) {
            if (!key.equals("from") && !key.startsWith("google.") && !key.startsWith("gcm.")) {
                // Every value is kept as text here, unlike FCM's getData, which keeps only String
                // values and also drops "message_type" and "collapse_key".
                data.put(key, String.valueOf(mExtras.get(key)));
            }
        }
        return data;
    }

    /**
     * null for a data-only message (no title and no body).
     */
    public Notification getNotification() {
        if (!mExtras.containsKey(KEY_TITLE) && !mExtras.containsKey(KEY_BODY)) return null;
        return new Notification(mExtras.getString(KEY_TITLE), mExtras.getString(KEY_BODY),
                "default".equals(mExtras.getString(KEY_SOUND)));
    }

    public static class Notification {
        private final String mTitle;
        private final String mBody;
        private final boolean mDefaultSound;

        Notification(String title, String body, boolean defaultSound) {
            mTitle = title;
            mBody = body;
            mDefaultSound = defaultSound;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }

        public boolean getDefaultSound() {
            return mDefaultSound;
        }

        @Override
        public String toString() {
            return "Notification{title=" + mTitle + ", body=" + mBody + "}";
        }
    }
}
