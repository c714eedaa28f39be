/*
 * Runs one alarm at a time as a foreground service, driven by start, snooze and stop intents. An
 * intent either carries a serialized AlarmExtra or names a stored alarm by id. A carried
 * AlarmExtra is kept by request code in an insertion-ordered map and saved as JSON in preferences.
 * If the intent does neither, the last saved JSON is restored. start() shows the notification,
 * asks SoundService_ to play and posts a timeout that snoozes or stops; snooze() silences the
 * sound; stop() drops the alarm and falls back to the newest remaining one. Each action writes the
 * state to preferences and brings AlarmActiviy_ forward.
 */
package evrivia.kango_roo.app.services;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import evrivia.kango_roo.app.activities.AlarmActiviy_;
import evrivia.kango_roo.app.utils.AlarmUtils;
import evrivia.kango_roo.app.utils.LogUtil;
import evrivia.kango_roo.app.utils.NotificationUtils;
import evrivia.kango_roo.app.utils.PrefUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class AlarmService extends Service {

    /**
     * Alarm lifecycle. setAlarmState stores the ordinal, not the name, so reordering the constants
     * changes what stored values mean.
     */
    public enum TypeAlarmState {
        STARTED,
        SNOOZE,
        STOPPED
    }

    /**
     * Actions dispatched in onStartCommand; any other action does nothing once the alarm has been
     * resolved.
     */
    public static final String ACTION_START = "start";
    public static final String ACTION_SNOOZE = "snooze";
    public static final String ACTION_STOP = "stop";

    /**
     * EXTRA_ALARM carries a full AlarmExtra; EXTRA_ALARM_ID is the request code of an alarm
     * already seen, and -1 means it is absent.
     */
    public static final String EXTRA_ALARM = "alarm";
    public static final String EXTRA_ALARM_ID = "alarm_id";

    /**
     * Alarm the actions work on; it is reset on every command and, after a stop, replaced by the
     * newest remaining alarm.
     */
    private AlarmExtra mCurrentAlarm;
    private TypeAlarmState mAlarmState;
    /**
     * Alarms received by this instance, keyed by request code. The linked map keeps insertion
     * order, so its last entry is the newest.
     */
    private Map<Integer, AlarmExtra> mAlarmDetails = new LinkedHashMap<>();
    /**
     * Holds the timeout posted by start(); every command clears it.
     */
    private Handler mHandler = new Handler();

    /**
     * Alarm payload passed as a Serializable extra and also saved as JSON through Gson, so the
     * field names form the saved format.
     */
    public static class AlarmExtra implements Serializable {
        public String action;
        public int requestCode;
        public String date;
        public String time;
        public String dispName;
        public String dispColor;
        public String soundFileName;
        public String snooze;
        public boolean isSnoozeEnabled;
        public boolean isVibrateEnabled;

        public AlarmExtra(final String action, final int requestCode,
                          final String date, final String time,
                          final String dispName, final String dispColor,
                          final String soundFileName, final String snooze,
                          final boolean isSnoozeEnabled, final boolean isVibrateEnabled) {
            this.action = action;
            this.requestCode = requestCode;
            this.date = date;
            this.time = time;
            this.dispName = dispName;
            this.dispColor = dispColor;
            this.soundFileName = soundFileName;
            this.snooze = snooze;
            this.isSnoozeEnabled = isSnoozeEnabled;
            this.isVibrateEnabled = isVibrateEnabled;
        }

    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        LogUtil.d("onStartCommand " + intent.getAction());
        String action = intent.getAction();
        mCurrentAlarm = (AlarmExtra) intent.getSerializableExtra(EXTRA_ALARM);
        int alarmId = intent.getIntExtra(EXTRA_ALARM_ID, -1);
        if (mCurrentAlarm != null) {
            // Removing before putting moves a re-sent request code to the end of the order, making
            // it the newest entry for getLastAlarmDetail. A plain put would keep its old position.
            mAlarmDetails.remove(mCurrentAlarm.requestCode);
            mAlarmDetails.put(mCurrentAlarm.requestCode, mCurrentAlarm);
            // Saving it lets a later command without usable extras recover this alarm.
            PrefUtils.getPrefs().exec_shift_alarm().put(new Gson().toJson(mCurrentAlarm));
        } else if (alarmId >= 0) {
            // An id missing from the map leaves the alarm null, so the saved copy below is used
            // instead.
            mCurrentAlarm = mAlarmDetails.get(alarmId);
        }
        if (mCurrentAlarm == null) {
            mCurrentAlarm = new Gson().fromJson(PrefUtils.getPrefs().exec_shift_alarm().get(), AlarmExtra.class);
        }
        // Cancels a pending timeout from an earlier start so it cannot fire against the alarm
        // handled now.
        mHandler.removeCallbacksAndMessages(null);
        if (mCurrentAlarm != null) {
            if (ACTION_START.equals(action)) {
                start();
            } else if (ACTION_SNOOZE.equals(action)) {
                snooze();
            } else if (ACTION_STOP.equals(action)) {
                stop();
            }
        } else {
            // With no alarm to act on, the saved alarm and the active flag are cleared and the
            // service ends.
            PrefUtils.getPrefs().exec_shift_alarm().remove();
            PrefUtils.getPrefs().is_alarm_active().put(false);
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void setAlarmState(TypeAlarmState state) {
        mAlarmState = state;
        // Stored as the ordinal; for example, SNOOZE is saved as 1.
        PrefUtils.getPrefs().alarm_status().put(mAlarmState.ordinal());
    }

    /**
     * How long an alarm rings before it snoozes or stops; AlarmService_ sets it from
     * R.integer.alarm_duration_time.
     */
    int alarm_duration_time;

    private void start() {
        setAlarmState(TypeAlarmState.STARTED);
        PrefUtils.getPrefs().is_alarm_active().put(true);
        showNotification();
        SoundService_.intent(getApplication())
                .action(SoundService_.ACTION_PLAY)
                .extra(SoundService_.EXTRA_FILE_NAME, mCurrentAlarm.soundFileName)
                .extra(SoundService_.EXTRA_VIBRATION, mCurrentAlarm.isVibrateEnabled)
                .start();
        // After alarm_duration_time milliseconds the ringing alarm snoozes if snooze is enabled
        // and stops otherwise, unless another command clears the handler first.
        mHandler.postDelayed(() -> {
            if (mCurrentAlarm.isSnoozeEnabled) {
                snooze();
            } else {
                stop();
            }
        }, alarm_duration_time);
        startApplication();
    }

    /**
     * Only the sound stops here; the alarm stays in the map and in preferences, so a later start
     * or stop can still find it.
     */
    private void snooze() {
        setAlarmState(TypeAlarmState.SNOOZE);
        showNotification();
        SoundService_.intent(getApplication())
                .action(SoundService_.ACTION_STOP)
                .start();
        startApplication();
    }

    private void stop() {
        setAlarmState(TypeAlarmState.STOPPED);
        // The alarm is removed before a successor is chosen, so it cannot pick itself.
        mAlarmDetails.remove(mCurrentAlarm.requestCode);
        AlarmUtils.cancel(mCurrentAlarm.action, mCurrentAlarm.requestCode, getApplicationContext());
        SoundService_.intent(getApplication())
                .action(SoundService_.ACTION_STOP)
                .start();
        // If other alarms remain, the newest becomes current, is saved, and is shown as SNOOZE
        // rather than ringing. For example, with alarms 3 and then 7 received and 7 stopped, alarm
        // 3 takes over.
        AlarmExtra extra = getLastAlarmDetail();
        if (extra == null) {
            PrefUtils.getPrefs().exec_shift_alarm().remove();
            PrefUtils.getPrefs().is_alarm_active().put(false);
        } else {
            mCurrentAlarm = extra;
            PrefUtils.getPrefs().exec_shift_alarm().put(new Gson().toJson(mCurrentAlarm));
            setAlarmState(TypeAlarmState.SNOOZE);
        }
        // With no successor the state is STOPPED, so showNotification does nothing, and stopSelf
        // comes only after the activity launch.
        showNotification();
        startApplication();
        if (extra == null) {
            stopSelf();
        }
    }

    /**
     * Returns the value under the last key in insertion order, or null when the map is empty.
     */
    private AlarmExtra getLastAlarmDetail() {
        AlarmExtra extra = null;
        if (!mAlarmDetails.isEmpty()) {
            Integer[] keys = mAlarmDetails.keySet().toArray(new Integer[0]);
            if (keys != null) {
                extra = mAlarmDetails.get(keys[mAlarmDetails.size() - 1]);
            }
        }
        return extra;
    }

    /**
     * Opens the alarm screen from a service context, which requires NEW_TASK; SINGLE_TOP reuses an
     * instance already on top instead of stacking another.
     */
    private void startApplication() {
        AlarmActiviy_.intent(this).flags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
        ).start();
    }

    /**
     * Puts the service in the foreground with the alarm notification unless the state is STOPPED.
     * A date shaped like "YYYY-MM-DD" splits into three parts, and parts 1 and 2 become the month
     * and day before the time; with fewer parts only the time is shown. The last argument is true
     * only while ringing with snooze enabled.
     */
    private void showNotification() {
        if (mAlarmState != TypeAlarmState.STOPPED) {
            String disp = mCurrentAlarm.dispName;
            String date;
            String[] tmp = StringUtils.split(mCurrentAlarm.date, "-");
            if (ArrayUtils.getLength(tmp) >= 3) {
                date = String.format("予定日時：%s月%s日 %s", tmp[1], tmp[2], mCurrentAlarm.time);
            } else {
                date = String.format("予定日時：%s", mCurrentAlarm.time);
            }
            Notification notification = NotificationUtils.getAlarmSoundNotification(mCurrentAlarm.requestCode,
                    disp, date, mAlarmState == TypeAlarmState.STARTED && mCurrentAlarm.isSnoozeEnabled);
            startForeground(NotificationUtils.TypeServiceNotification.ALARM.getId(), notification);
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.d("onDestroy");
        // Removes the foreground notification and stops the sound service when this service is
        // torn down.
        stopForeground(true);
        SoundService_.intent(getApplication()).stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding returns no interface.
        return null;
    }
}
