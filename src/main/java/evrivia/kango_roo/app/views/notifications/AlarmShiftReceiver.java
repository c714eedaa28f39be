/*
 * Handles shift alarm broadcasts. Snooze and stop actions are forwarded to AlarmService. Any other
 * action counts the ring, may schedule a repeat, wakes the screen and starts AlarmService in the
 * foreground with the alarm details. The work runs on a background thread under goAsync. Ring
 * counts are kept in preferences, keyed by the intent's action string.
 */
package evrivia.kango_roo.app.views.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import androidx.core.content.ContextCompat;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.services.AlarmService;
import evrivia.kango_roo.app.services.AlarmService_;
import evrivia.kango_roo.app.utils.AlarmUtils;
import evrivia.kango_roo.app.utils.LogUtil;
import evrivia.kango_roo.app.utils.PrefUtils;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class AlarmShiftReceiver extends BroadcastReceiver {
    /**
     * Both actions are set in the static block from the package name, so loading this class calls
     * NsCalendarApplication.getInstance().
     */
    public static final String ACTION_SNOOZE;
    public static final String ACTION_STOP;

    public static final String EXTRA_APP_VER = "APP_VER";

    static {
        ACTION_SNOOZE = NsCalendarApplication.getInstance().getPackageName() + ".action.SNOOZE";
        ACTION_STOP = NsCalendarApplication.getInstance().getPackageName() + ".action.STOP";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // Snooze and stop intents skip the APP_VER check. Only ring intents must carry a
        // non-negative version.
        if (!StringUtils.equalsAny(action, ACTION_SNOOZE, ACTION_STOP)) {
            int app_ver = intent.getIntExtra(EXTRA_APP_VER, -1);
            if (app_ver < 0) {
                LogUtil.i("実行しない");
                return;
            }
        }

        // goAsync keeps the broadcast alive after onReceive returns, until the thread below calls
        // finish.
        final PendingResult pendingResult = goAsync();

        new Thread() {
            @Override
            public void run() {
                if (ACTION_SNOOZE.equals(action)) {
                    AlarmService_.intent(NsCalendarApplication.getInstance()).action("snooze").extra("alarm_id", intent.getIntExtra("alarm_id", -1)).start();
                } else if (ACTION_STOP.equals(action)) {
                    AlarmService_.intent(NsCalendarApplication.getInstance()).action("stop").extra("alarm_id", intent.getIntExtra("alarm_id", -1)).start();
                } else {
                    /** 実際にアラーム鳴動させたとき */

                    int alarm_id = intent.getIntExtra("id", 0);
                    String date = intent.getStringExtra("date");
                    String time = intent.getStringExtra("time");
                    String soundFileName = intent.getStringExtra("soundFileName");
                    boolean isVibrateEnabled = intent.getBooleanExtra("isVibrateEnabled", false);
                    String shiftName = intent.getStringExtra("dispName");
                    String dispColor = intent.getStringExtra("dispColor");
                    String snoozeTitle = intent.getStringExtra("snoozeTitle");

                    // The counter is per action string and is incremented before the limit check.
                    // With a maximum of 3, rings 1 and 2 may snooze, ring 3 sounds without snooze,
                    // and ring 4 is dropped by the check below.
                    int alarmCount = PrefUtils.getAlarmCount(intent.getAction(), 0) + 1;
                    PrefUtils.putAlarmCount(intent.getAction(), alarmCount);

                    int maxAlarmNumber = context.getResources().getInteger(R.integer.max_alarm_number);
                    boolean isSnoozeEnabled = intent.getBooleanExtra("isSnoozeEnabled", false) && alarmCount < maxAlarmNumber;
                    if (alarmCount > maxAlarmNumber) {
                        // 鳴動回数が上限を超えたら中止する
                        pendingResult.finish();
                        return;
                    }

                    if (isSnoozeEnabled) {
                        // The repeat is scheduled from the incoming intent itself, before the
                        // service is started.
                        AlarmUtils.setRepeatAlert(intent, NsCalendarApplication.getInstance().getApplicationContext());
                    }

                    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                            PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                                    | PowerManager.ACQUIRE_CAUSES_WAKEUP
                                    | PowerManager.ON_AFTER_RELEASE,
                            "evrivia.kango_roo.app:alarm");
                    // The lock wakes the screen and has a 160-minute timeout. It is released by
                    // hand after a 2-second pause, once the foreground start has been requested.
                    wakeLock.acquire(TimeUnit.MINUTES.toMillis(160));

                    // The received action, not "start", is stored in the extra handed to the
                    // service.
                    AlarmService.AlarmExtra extra = new AlarmService.AlarmExtra(action, alarm_id, date, time, shiftName, dispColor, soundFileName, snoozeTitle, isSnoozeEnabled, isVibrateEnabled);
                    Intent startIntent = AlarmService_.intent(NsCalendarApplication.getInstance()).action("start").extra("alarm", extra).get();
                    // ContextCompat calls startForegroundService on API 26 and later and plain
                    // startService before that.
                    ContextCompat.startForegroundService(NsCalendarApplication.getInstance(), startIntent);

                    try {
                        // The pause keeps the screen lock held while the service starts. An
                        // interrupt only shortens the pause.
                        Thread.sleep(TimeUnit.SECONDS.toMillis(2));
                    } catch (InterruptedException ignore) {
                    }
                    wakeLock.release();
                }

                // The snooze, stop and completed ring paths reach this line. The over-limit path
                // calls finish itself and returns early.
                pendingResult.finish();
            }
        }.start();
    }
}
