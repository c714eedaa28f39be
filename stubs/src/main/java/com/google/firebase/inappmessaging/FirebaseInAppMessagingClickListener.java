// Plain stand-in for Firebase In-App Messaging's click listener (see FirebaseInAppMessaging).
package com.google.firebase.inappmessaging;

public interface FirebaseInAppMessagingClickListener {
    /**
     * This takes an Object, not Firebase's InAppMessage.
     */
    void messageClicked(Object message, FirebaseInAppMessaging.Action action);
}
