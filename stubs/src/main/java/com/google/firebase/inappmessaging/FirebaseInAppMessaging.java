// Plain stand-in for Firebase In-App Messaging, which cannot be had here: no message is ever
// shown, so click listeners are never called.
package com.google.firebase.inappmessaging;

public class FirebaseInAppMessaging {
    private static final FirebaseInAppMessaging INSTANCE = new FirebaseInAppMessaging();

    public static class Action {
        private final String mActionUrl;

        public Action(String actionUrl) {
            mActionUrl = actionUrl;
        }

        public String getActionUrl() {
            return mActionUrl;
        }
    }

    public static FirebaseInAppMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * The listener is dropped here, unlike Firebase, which keeps it until it is removed.
     */
    public void addClickListener(FirebaseInAppMessagingClickListener listener) {
    }

    public void removeClickListener(FirebaseInAppMessagingClickListener listener) {
    }
}
