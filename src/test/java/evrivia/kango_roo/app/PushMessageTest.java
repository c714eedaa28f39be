/*
 * Drives one push message through MyFirebaseMessagingService while the main screen is running,
 * then checks the notification it posts and the badge on the share tab. It then takes the intent
 * saved in the notification's content intent, starts LauncherActivity_ with it, and cycles the
 * main screen through pause and resume, which starts SettingsActivity_ with the message's id. The
 * main screen must be started first: that gives the badge view to watch, and it gives a running
 * screen for the launcher to hand the URL to.
 */
package evrivia.kango_roo.app;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import evrivia.kango_roo.app.activities.LauncherActivity_;
import evrivia.kango_roo.app.activities.SettingsActivity_;
import evrivia.kango_roo.app.services.MyFirebaseMessagingService;
import evrivia.kango_roo.app.views.base.theme.ThemeTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push message as the messaging service delivers it while the app runs: the notification, the
 * share tab's badge and, on a tap, the screen its URL names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushMessageTest {

    @Test
    public void messageIsNotifiedBadgedAndOpensItsUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = StartApp.startToMain();
        // The badge view is fetched once, before the message, so the same instance is checked
        // hidden here and visible after delivery.
        View shareBadge = ((ThemeTabLayout) main.findViewById(R.id.bottom_nav)).getCustomView(R.id.nav_share)
                .findViewById(R.id.c_badge_new);
        assertEquals(View.GONE, shareBadge.getVisibility());

        // The title and body go in the extras under the messaging library's notification keys;
        // "url", "guid" and "groupId" are the message's own data.
        Intent message = new Intent(app, MyFirebaseMessagingService.class)
                .putExtra("from", "sender")
                .putExtra("google.message_id", "m1")
                .putExtra("gcm.notification.title", "お知らせ")
                .putExtra("gcm.notification.body", "新しい記事があります")
                .putExtra("url", "info")
                .putExtra("guid", "12")
                .putExtra("groupId", "3");
        // create() followed by startCommand() hands the intent to the service's receive path;
        // idle() then runs whatever work that path queued on the main looper.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        StartApp.idle();

        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Only the most recently posted notification is checked, so any posted before the message
        // are ignored.
        Notification notification = posted.get(posted.size() - 1);
        assertEquals("お知らせ", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("新しい記事があります", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("share", notification.getChannelId());
        assertEquals(View.VISIBLE, shareBadge.getVisibility());

        // A tap opens the launcher with the URL, which the running main screen then opens.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LauncherActivity_.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(LauncherActivity_.class, tap).setup();
        // The activities started by the launcher's setup are cleared, so the next started activity
        // read below is the one opened from the URL.
        shadowOf(app).clearNextStartedActivities();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingsActivity_.class.getName(), opened.getComponent().getClassName());
        // The "guid" extra "12" reaches the settings screen as the int 12; the -1 default would
        // show that the extra is missing.
        assertEquals(12, opened.getIntExtra(SettingsActivity_.M_ARG_RSS_ID_EXTRA, -1));
    }
}
