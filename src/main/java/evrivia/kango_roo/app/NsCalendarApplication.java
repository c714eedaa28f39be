/*
 * Sets up process-wide services once in onCreate and exposes them through static accessors: the
 * database helper, a Volley request queue, the current theme and an export flag. A lifecycle
 * listener counts started activities to track the foreground state. It posts sticky EventBus
 * events when the first activity starts, and it removes a sticky event and broadcasts a widget
 * update when the last one stops. The database and queue accessors dereference fields assigned in
 * onCreate, so they need onCreate to have run first.
 */
package evrivia.kango_roo.app;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import evrivia.kango_roo.app.activities.BaseActivity;
import evrivia.kango_roo.app.activities.SplashActiviy;
import evrivia.kango_roo.app.events.AaidStickyEvent;
import evrivia.kango_roo.app.events.AppForegroundStickyEvent;
import evrivia.kango_roo.app.events.AutoEvent;
import evrivia.kango_roo.app.managers.BaseApplication;
import evrivia.kango_roo.app.managers.MyOpenHelper;
import evrivia.kango_roo.app.models.DailyAlertSettings;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.Theme;
import evrivia.kango_roo.app.models.logic.ThemeSettingLogic;
import evrivia.kango_roo.app.network.api.GsonRequest;
import evrivia.kango_roo.app.network.model.MyResponse;
import evrivia.kango_roo.app.network.task.ApiService;
import evrivia.kango_roo.app.network.task.UpdateFcmTokenTask;
import evrivia.kango_roo.app.services.CalendarChangedJobService;
import evrivia.kango_roo.app.utils.AlarmUtils;
import evrivia.kango_roo.app.utils.DateUtils;
import evrivia.kango_roo.app.utils.FirebaseUtil;
import evrivia.kango_roo.app.utils.NotificationUtils;
import evrivia.kango_roo.app.utils.PrefUtils;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.notifications.DateChangedReceiver;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.time.LocalDateTime;

import org.greenrobot.eventbus.EventBus;

public class NsCalendarApplication extends BaseApplication {
    /**
     * Order matters: isForeground compares ordinals, so every constant after BACKGROUND counts as
     * foreground.
     */
    public enum TypeAppStatus {
        BACKGROUND,
        RETURNED_TO_FOREGROUND,
        FOREGROUND
    }

    private static boolean mIsExporting = false;
    private static MyOpenHelper mDbHelper;
    private static RequestQueue mQueue;
    private static TypeAppStatus mAppStatus = TypeAppStatus.BACKGROUND;
    private static Theme mTheme;
    /**
     * Picks what getAppTheme returns: a theme computed from mPreviewThemeSetting when true, or the
     * cached mTheme when false.
     */
    private static boolean mIsPreviewTheme;
    private static ThemeSetting mPreviewThemeSetting;

    public static RequestQueue getQueue() {
        return mQueue;
    }

    public static void setPreviewTheme(boolean val) {
        mIsPreviewTheme = val;
    }

    public static void setPreviewTheme(ThemeSetting themeSetting) {
        mPreviewThemeSetting = themeSetting;
    }

    public static Theme getAppTheme() {
        // In preview mode, the theme is recomputed from mPreviewThemeSetting on every call. The
        // flag and the setting are assigned by separate overloads.
        return (mIsPreviewTheme? new ThemeSettingLogic().getSelectedTheme(mPreviewThemeSetting): mTheme);
    }

    public static void refreshAppTheme() {
        // Reloads the cached theme. getAppTheme outside preview mode sees a new selection only
        // after this runs.
        mTheme = new ThemeSettingLogic().getSelectedTheme();
    }

    private static class MyActivityLifeCycleListener implements Application.ActivityLifecycleCallbacks {
        /**
         * Counts activities that have started but not yet stopped. It is static, so it is shared
         * by all listener instances.
         */
        private static int running = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            running++;
            // A step from 0 to 1 means the app has just come to the front: one activity starting
            // from 0 gives RETURNED_TO_FOREGROUND, and a second starting while the first is still
            // started gives 2 and FOREGROUND. The sync event's flag is false only when the
            // starting activity is SplashActiviy.
            if (running == 1) {
                mAppStatus = TypeAppStatus.RETURNED_TO_FOREGROUND;
                EventBus.getDefault().postSticky(new AutoEvent.AutoSyncScheduleStickyEvent(!(activity instanceof SplashActiviy)));
                // Reads launch_from_alarm before the put below clears it.
                EventBus.getDefault().postSticky(new BaseActivity.LockEvent(PrefUtils.getPrefs().launch_from_alarm().get()));
                EventBus.getDefault().postSticky(new AaidStickyEvent());
            } else if (running > 1) {
                mAppStatus = TypeAppStatus.FOREGROUND;
            }
            // Cleared on every start, so a set flag affects only the next activity start.
            PrefUtils.getPrefs().launch_from_alarm().put(false);
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            running--;
            // When the count falls to 0, the app is in the background. The sticky foreground event
            // is removed so that later subscribers do not receive it, and widgets are asked to
            // refresh.
            if (running == 0) {
                mAppStatus = TypeAppStatus.BACKGROUND;
                EventBus.getDefault().removeStickyEvent(AppForegroundStickyEvent.class);
                NsCalendarApplication.getInstance().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

    }

    public void onCreate() {
        super.onCreate();

        // Registered first, so every later activity start is counted.
        registerActivityLifecycleCallbacks(new MyActivityLifeCycleListener());

        ApiService.stopService();

        mDbHelper = new MyOpenHelper(getApplicationContext(), null);

        mQueue = Volley.newRequestQueue(this);

        DateChangedReceiver.registerDateChangeAlarm(this);

        // eventInheritance(false) delivers an event only to subscribers of its exact class, not to
        // subscribers of its superclasses.
        try {
            // アプリ再起動等で EventBus が deploy された状態だと初期化中に例外発生
            EventBus.builder()
                    .logNoSubscriberMessages(false)
                    .eventInheritance(false)
                    .installDefaultEventBus();
        } catch (Exception ignore) {}

        // The id is generated only when the preference is empty, from the current time formatted
        // as yyyyMMddHHmmss, and is kept from then on.
        if (TextUtils.isEmpty(PrefUtils.getPrefs().hardware_id().get())) {
            String deviceId = DateUtils.format(LocalDateTime.now(), "yyyyMMddHHmmss");
            PrefUtils.getPrefs().hardware_id().put(deviceId);
        }
        NotificationUtils.createChannels();

        UpdateFcmTokenTask updateFcmTokenTask = new UpdateFcmTokenTask();
        updateFcmTokenTask.start();

        // The calendar change job is scheduled only on API level 24 (N) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            CalendarChangedJobService.scheduleJob(this);
        }

        // On every process start, the daily alarm is set or cancelled to match the stored setting.
        DailyAlertSettings dailyAlertSettings = SQLHelper.getInstance().getDailyAlertSettings();
        if (dailyAlertSettings.dailyAlert) {
            AlarmUtils.set(dailyAlertSettings);
        } else {
            AlarmUtils.cancel();
        }

        boolean isLoggedoIn = Utils.isLoginFirst();
        FirebaseUtil.setLoginProperty(this, isLoggedoIn);
        // The guest property is true only when the user is logged in and the account is not a
        // regular one.
        FirebaseUtil.setGuestProperty(this, isLoggedoIn && !Utils.isRegularAccount());
        FirebaseUtil.updateUserGroupProperty(this);

        // Fills mTheme, which getAppTheme returns while preview mode is off.
        refreshAppTheme();
    }

    public static DaoSession getDaoSession() {
        return mDbHelper.getDaoSession();
    }

    public static void recreateDatabase() {
        mDbHelper.recreateDatabase();
    }

    public static void recreateDatabase(String fileName) {
        mDbHelper.recreateDatabase(fileName);
        // After recreating from a file, the helper is replaced with a new instance. The
        // no-argument overload keeps the existing helper.
        mDbHelper = new MyOpenHelper(NsCalendarApplication.getInstance().getApplicationContext(), null);
    }

    public static MyOpenHelper getDbHelper() {
        return mDbHelper;
    }

    public static boolean isDbLocked() {
        // The lock methods come in two families, plain and WithTransaction, and each only
        // delegates to the current helper.
        return mDbHelper.isDbLocked();
    }

    public static void lockDb() {
        mDbHelper.lockDb();
    }

    public static void unlockDb() {
        mDbHelper.unlockDb();
    }

    public static boolean isDbLockedWithTransaction() {
        return mDbHelper.isDbLockedWithTransaction();
    }

    public static void lockDbWithTransaction() {
        mDbHelper.lockDbWithTransaction();
    }

    public static void unlockDbWithTransaction() {
        mDbHelper.unlockDbWithTransaction();
    }

    public static <T extends MyResponse> void addVolleyRequest(GsonRequest<T> request) {
        // Uses the queue created in onCreate.
        mQueue.add(request);
    }

    public static void setExporting(boolean val) {
        // The export flag is only stored here; nothing in this class reads it except isExporting.
        mIsExporting = val;
    }

    public static boolean isExporting() {
        return mIsExporting;
    }

    public TypeAppStatus getAppStatus() {
        return mAppStatus;
    }

    public boolean isForeground() {
        // Both RETURNED_TO_FOREGROUND and FOREGROUND return true.
        return (mAppStatus.ordinal() > TypeAppStatus.BACKGROUND.ordinal());
    }

}
