// Plain stand-in for Firebase Installations, which cannot be had here: the installation id is a
// local random value made once per process.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstallations {
    private static final FirebaseInstallations INSTANCE = new FirebaseInstallations();
    private final String mId = UUID.randomUUID().toString();

    public static FirebaseInstallations getInstance() {
        return INSTANCE;
    }

    public Task<String> getId() {
        // This task is already complete, unlike Firebase's, which may finish later.
        return Tasks.forResult(mId);
    }
}
