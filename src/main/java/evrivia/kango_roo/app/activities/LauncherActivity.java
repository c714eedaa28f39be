/*
 * Routes every entry into the app and then finishes itself, never showing a screen of its own.
 * Deep-link data either hands off to SchemeBackupActivity_ or is saved as the invite scheme. A
 * push-message launch either opens an external URL or saves the message URL and guid to
 * preferences. Finally an active alarm leads to AlarmActiviy_ and anything else to SplashActiviy_,
 * with values passed on through PrefUtils preferences rather than Intent extras.
 */
package evrivia.kango_roo.app.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import evrivia.kango_roo.app.models.Constants;
import evrivia.kango_roo.app.models.logic.ShareLoginLogic;
import evrivia.kango_roo.app.network.task.GetLoginTokenTask;
import evrivia.kango_roo.app.utils.FirebaseUtil;
import evrivia.kango_roo.app.utils.LogUtil;
import evrivia.kango_roo.app.utils.PrefUtils;

import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

@EActivity
public class LauncherActivity extends Activity {

    /**
     * Injected by LauncherActivity_ before onCreate runs; stays false when the extra is absent.
     */
    @Extra
    boolean mArgFromAlarm = false;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        LogUtil.d("uri -> " + intent.getData());
        LogUtil.d("notification url -> " + intent.getStringExtra("url"));
        Uri data = intent.getData();
        if (data != null) {
            LogUtil.d( "[url] " + data);

            // CANCEL FIAM
            if (FirebaseUtil.isFiamScheme(data.getScheme())) {
                // Links whose scheme FirebaseUtil.isFiamScheme accepts end here, with nothing
                // saved and no screen started.
                finish();
                return;
            }

            LogUtil.d( "[url] getScheme -> " + data.getScheme());
            LogUtil.d( "[url] getAuthority -> " + data.getAuthority());
            LogUtil.d( "[url] getQuery -> " + data.getQuery());

            // CONVERT TO QUERY
            String query = StringUtils.replace(data.getQuery(), "://", "");

            // CHECK BACKUPMODE
            if (TextUtils.equals(query, "backup-mode")) {

                SchemeBackupActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
                finish();
                return;
            }

            /** SAVE INVITE SCHEME */
            PrefUtils.getPrefs().invite_scheme().put(query);
        }

        // Launches carrying the "google.message_id" extra are handled as push-message opens, and
        // the url extra decides between opening a link and saving it.
        if (intent.hasExtra("google.message_id")) {
            // URL
            String notificationUrl = intent.getStringExtra("url");

            // CHECK URL
            Constants.TypeAppScreen screen = Constants.TypeAppScreen.urlToScreen(notificationUrl);
            // NOT NOTIFICATION
            if (!StringUtils.isEmpty(notificationUrl) && screen == null) {
                // A non-empty url that Constants.TypeAppScreen.urlToScreen does not map to a
                // screen is opened outside the app. Any exception, such as no activity able to
                // view the URI, is logged and the launcher still finishes.
                try {
                    ShareLoginLogic logic = new ShareLoginLogic();
                    // When ShareLoginLogic.isRegular() is true the URL goes through
                    // GetLoginTokenTask first; all three outcomes open the Uri the task hands
                    // back, so the link is opened even on error.
                    if (logic.isRegular()) {
                        GetLoginTokenTask task = new GetLoginTokenTask(notificationUrl, new
                                GetLoginTokenTask
                                .OnFinishedListener() {
                            @Override
                            public void onSuccess(Uri uri) {
                                startActivityView(uri);
                            }

                            @Override
                            public void onError(Uri uri) {
                                startActivityView(uri);
                            }

                            @Override
                            public void onNetworkError(Uri uri) {
                                startActivityView(uri);
                            }

                            private void startActivityView(Uri uri) {
                                // NEW_TASK lets the viewer open in its own task, apart from this
                                // launcher, which finishes right after the task is started.
                                startActivity(new Intent(Intent.ACTION_VIEW, uri).setFlags
                                        (Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                        });
                        task.start();
                    } else {
                        Uri uri = Uri.parse(notificationUrl);
                        startActivity(new Intent(Intent.ACTION_VIEW, uri).setFlags(Intent
                                .FLAG_ACTIVITY_NEW_TASK));
                    }
                } catch (Exception e) {
                    LogUtil.w(e);
                }
                finish();
                return;
            }

            /** SAVE NOTIFICATION URL */
            PrefUtils.getPrefs().receive_url().put(notificationUrl);

            /** SAVE NOTIFICATION GUID */
            String guid = intent.getStringExtra("guid");
            // NumberUtils.toInt falls back to -1 for a non-numeric guid: "42" is stored as 42,
            // "abc" as -1; an empty or missing guid removes the stored id instead.
            if (StringUtils.isNotEmpty(guid)) {
                PrefUtils.getPrefs().receive_rss_id().put(NumberUtils.toInt(guid, -1));
            } else {
                PrefUtils.getPrefs().receive_rss_id().remove();
            }

            // HAS OTHER ACTIVITY
            if (hasOtherActivities()) {
                // With other activities already in the task, only the preferences saved above
                // record the message and no new screen is started.
                finish();
                return;
            }
        }

        // Reached on a normal launch, on a deep link not handled above, and on a push message
        // whose url is empty or maps to a screen.
        if (PrefUtils.getPrefs().is_alarm_active().get()) {
            AlarmActiviy_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
        } else{
            // CHECK URI
            if (data != null) {
                // A deep link starts over from the splash screen in a cleared task.
                SplashActiviy_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                        .FLAG_ACTIVITY_CLEAR_TASK).start();
            } else {
                // Stored before the early return below, so the saved value always reflects this
                // launch.
                PrefUtils.getPrefs().launch_from_alarm().put(mArgFromAlarm);
                // FINISH (NO ACTION)
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                    // If the Intent brought an existing task to the front, nothing new is started
                    // and that task's screens stay as they were.
                    finish();
                    return;
                }
                // Started without flags, inside the current task.
                SplashActiviy_.intent(this).start();
            }
        }

        // Every path ends in finish(), so this activity never stays on the back stack.
        finish();
    }

    /**
     * Looks only at the first AppTask: this launcher on top of one other screen gives
     * numActivities 2 and returns true, while a missing service or an empty task list returns
     * false.
     */
    private boolean hasOtherActivities() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }

        List<ActivityManager.AppTask> list = am.getAppTasks();
        if (list == null || list.isEmpty()) {
            return false;
        }

        ActivityManager.AppTask appTask = list.get(0);
        return (appTask.getTaskInfo().numActivities > 1);
    }
}
