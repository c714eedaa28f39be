// Plain stand-in for Firebase Cloud Messaging, which cannot be had here: the token is a local
// random value made once per process.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final String mToken = "local-" + UUID.randomUUID();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        // This task is already complete; FCM's token task may finish later.
        return Tasks.forResult(mToken);
    }
}
