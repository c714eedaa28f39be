/*
 * Checks that a login registers the push token with the server and a logout withdraws it, by
 * polling the saved registered_fcm_token preference. It also checks that the notification choice
 * saved from the share settings screen is kept on the server: the local value is erased, and
 * GetShiftNotificationTask must then restore it.
 */
package evrivia.kango_roo.app;

import android.app.Activity;

import evrivia.kango_roo.app.models.Constants;
import evrivia.kango_roo.app.network.task.GetShiftNotificationTask;
import evrivia.kango_roo.app.network.task.LoginTask;
import evrivia.kango_roo.app.network.task.LogoutTask;
import evrivia.kango_roo.app.utils.PrefUtils;
import evrivia.kango_roo.app.views.base.theme.ThemeTextView;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static evrivia.kango_roo.app.BackupRestoreTest.await;
import static evrivia.kango_roo.app.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Shift-change notifications: the setting kept by the server, and the push token sent to it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareNoticeTest {

    @Test
    public void noticeSettingIsSavedOnTheServerAndTheTokenFollowsTheLogin() throws Exception {
        Activity main = startToMain();
        // The log-in sends the push token (the messaging stand-in's) to the server.
        run(new LoginTask("share-notice@example.com", "pass1"));
        // This is the token that FirebaseMessaging hands out; the preference matches it only once
        // the login's registration has finished, so it is polled.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        await(() -> token.equals(PrefUtils.getPrefs().registered_fcm_token().get()));

        tap(main, R.id.nav_setting_share);
        Activity settings = next();
        tapText(settings, "通知の設定");
        // Nothing chosen yet: badge and notification with sound.
        assertTrue(((ThemeTextView) settings.findViewById(R.id.text_all)).isChecked());
        tap(settings, R.id.text_notice);
        tap(settings, R.id.toolbar_button_save);
        // The choice is saved through the server, so the local type is polled until it turns OFF.
        await(() -> PrefUtils.getTypeNotification() == Constants.TypeNotification.OFF);

        // Read back from the server, as after a restore.
        PrefUtils.getPrefs().share_notification().remove();
        run(new GetShiftNotificationTask());
        assertEquals(Constants.TypeNotification.OFF, PrefUtils.getTypeNotification());

        // Logged out, the token is taken back.
        run(new LogoutTask());
        // After logout the stored token is polled until it is empty.
        await(() -> PrefUtils.getPrefs().registered_fcm_token().get().isEmpty());
    }
}
