/*
 * Checks and requests the app's permissions in two ways. Runtime permissions (calendar, audio, and
 * notifications on Android 13 and later) go through the system request. Every path ends in the
 * caller's onRequestPermissionsResult, which is called directly when nothing is missing, so
 * callers continue from one place. Special grants (exact alarms, notifications, overlay) cannot be
 * requested that way. For those, ask shows a dialog and either opens the settings screen through
 * the caller's launcher or runs next. A preference can remember a refusal so that later calls skip
 * the dialog.
 */
package evrivia.kango_roo.app.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;

/**
 * 権限の確認と要求。
 * 実行時権限は requestPermissions で、アラーム・通知・オーバーレイは説明ダイアログから設定画面へ誘導する
 */
public class PermissionUtil {
    /**
     * Both codes fit in the low 16 bits, so isRequestedFromFragment reads them as activity
     * requests.
     */
    private static final int REQUEST_CODE_ALL = 1;
    private static final int REQUEST_CODE_CALENDAR = 2;

    private PermissionUtil() {
    }

    public static boolean hasAlarmPermission(Context context) {
        // Below Android 12, exact alarms need no grant.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return true;
        return ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).canScheduleExactAlarms();
    }

    public static boolean hasReadCalendarPermission(Context context) {
        return isGranted(context, Manifest.permission.READ_CALENDAR);
    }

    public static boolean hasWriteCalendarPermission(Context context) {
        return isGranted(context, Manifest.permission.WRITE_CALENDAR);
    }

    public static boolean hasReadMediaAudioPermission(Context context) {
        // Checks whichever permission audioPermission picks for the running version.
        return isGranted(context, audioPermission());
    }

    /**
     * 起動時にまとめて要求する。全て許可済みなら要求せずに結果を返す
     */
    public static void requestPermissionAll(Activity activity) {
        List<String> missing = new ArrayList<>();
        List<String> all = new ArrayList<>();
        all.add(Manifest.permission.READ_CALENDAR);
        all.add(Manifest.permission.WRITE_CALENDAR);
        all.add(audioPermission());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            all.add(Manifest.permission.POST_NOTIFICATIONS);
        }
        for (String permission : all) {
            if (!isGranted(activity, permission)) missing.add(permission);
        }
        if (missing.isEmpty()) {
            // Empty arrays mean nothing was asked, so the result handler has to accept empty
            // arrays as the all-granted case.
            activity.onRequestPermissionsResult(REQUEST_CODE_ALL, new String[0], new int[0]);
        } else {
            // Only the missing permissions are asked for, so the result arrays list just those,
            // not the full set.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE_ALL);
        }
    }

    /**
     * Requests made by a fragment reach the activity with a code above 16 bits, activity requests
     * use the lower 16 bits only.
     */
    public static boolean isRequestedFromFragment(int requestCode) {
        // Example: 0x00010002 has bits set above the low 16 and gives true; 2 gives false.
        return (requestCode & 0xffff0000) != 0;
    }

    /**
     * カレンダーの読み書き。許可済みなら要求せずに結果を返す
     */
    @SuppressWarnings("deprecation")
    public static void requestPermissionReadWriteCalendar(Fragment fragment) {
        String[] permissions = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        Context context = fragment.requireContext();
        if (hasReadCalendarPermission(context) && hasWriteCalendarPermission(context)) {
            // Reports a full grant with the same code and permission order that a real request
            // would use, so the fragment handles both paths alike.
            fragment.onRequestPermissionsResult(REQUEST_CODE_CALENDAR, permissions,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        } else {
            // Fragment.requestPermissions is deprecated, hence the suppression; its result arrives
            // in the fragment's onRequestPermissionsResult.
            fragment.requestPermissions(permissions, REQUEST_CODE_CALENDAR);
        }
    }

    /**
     * 正確なアラーム(Android 12以降)。
     *
     * @param always false なら一度断られた後は聞かない
     */
    public static void requestPermissionAlarm(Activity activity, ActivityResultLauncher<Intent> launcher, Runnable next, boolean always) {
        // Below Android 12 the intent is null. hasAlarmPermission is then true, so ask runs next
        // at once and never launches it.
        Intent intent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, packageUri(activity)) : null;
        // With always true, showPref is null, so an earlier refusal is ignored and the dialog
        // shows whenever the grant is missing.
        ask(activity, launcher, intent, next, hasAlarmPermission(activity),
                always ? null : PrefUtils.getPrefs().show_alarm_permission_error(),
                "アラームを指定の時刻に鳴らすには「アラームとリマインダー」の許可が必要です。設定画面を開きますか？");
    }

    /**
     * 通知(断られた記録は持たないので always に関わらず聞く)
     */
    public static void requestPermissionPostNotifications(Activity activity, ActivityResultLauncher<Intent> launcher, Runnable next, boolean always) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        // The check covers notifications for the whole app, and the intent opens this package's
        // notification settings page.
        ask(activity, launcher, intent, next, NotificationManagerCompat.from(activity).areNotificationsEnabled(), null,
                "通知を受け取るには通知の許可が必要です。設定画面を開きますか？");
    }

    /**
     * 他のアプリの上に重ねて表示(アラーム画面用)。
     *
     * @param always false なら一度断られた後は聞かない
     */
    public static void requestPermissionOverlay(Activity activity, ActivityResultLauncher<Intent> launcher, Runnable next, boolean always) {
        // The overlay grant does not exist before Android 6, so it counts as granted there.
        boolean granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity);
        ask(activity, launcher, new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri(activity)), next, granted,
                always ? null : PrefUtils.getPrefs().show_overlay_permission_error(),
                "アラーム画面を表示するには「他のアプリの上に重ねて表示」の許可が必要です。設定画面を開きますか？");
    }

    /**
     * Runs next at once when granted or no longer asked; otherwise asks, and either opens the
     * settings screen through the launcher (whose result goes on) or records the refusal and goes on.
     */
    private static void ask(Activity activity, ActivityResultLauncher<Intent> launcher, Intent intent, Runnable next,
                            boolean granted, BooleanPrefField showPref, String message) {
        // showPref false means the user declined earlier and is not asked again; null means always
        // ask.
        if (granted || (showPref != null && !showPref.get())) {
            next.run();
            return;
        }
        // Not cancelable, so the user must pick a button, and the flow always continues through
        // one of them.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("設定する", (dialog, which) -> launcher.launch(intent))
                .setNegativeButton("今はしない", (dialog, which) -> {
                    // Only a refusal is stored here; choosing settings leaves the flag unchanged.
                    if (showPref != null) showPref.put(false);
                    next.run();
                })
                .show();
    }

    private static boolean isGranted(Context context, String permission) {
        // ContextCompat makes this check callable on every API level.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static String audioPermission() {
        // Android 13 split the storage read permission, so audio files need READ_MEDIA_AUDIO there
        // and READ_EXTERNAL_STORAGE before it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    private static Uri packageUri(Context context) {
        // The package: URI points the settings screen at this app's own entry.
        return Uri.parse("package:" + context.getPackageName());
    }
}
