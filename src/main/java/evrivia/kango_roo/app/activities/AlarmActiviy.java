/*
 * Reads the active alarm's JSON and its state from preferences on every resume. It fills in the
 * name, date, time and buttons, and hands stop or snooze back to AlarmService by the alarm's
 * request code.
 */
package evrivia.kango_roo.app.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.services.AlarmService;
import evrivia.kango_roo.app.services.AlarmService_;
import evrivia.kango_roo.app.utils.PrefUtils;

import com.google.gson.Gson;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.lang3.StringUtils;

/**
 * アラーム画面
 * <p>
 * Shows the alarm AlarmService is driving, read from the stored state, with stop and (while
 * ringing with snooze allowed) snooze. The service restarts this screen after every change; once
 * no alarm is active it closes, opening the app through the launcher when nothing is beneath it.
 */
@EActivity(R.layout.activity_alarm)
public class AlarmActiviy extends BaseActivity {

    @ViewById
    TextView text_name;

    @ViewById
    TextView text_date;

    @ViewById
    TextView text_time;

    @ViewById
    Button button_snooze;

    @ViewById
    Button button_stop;

    /**
     * Last alarm decoded in refresh; the buttons send its requestCode, so it is only meaningful
     * after a refresh that did not close the screen.
     */
    private AlarmService.AlarmExtra mAlarm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ロック画面の上に表示して画面を点ける
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        // Applies on every API level, keeping the display on while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void calledAfterViews() {
        setToolBarTitle("アラーム");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing in onResume rather than once in onCreate picks up state the service changed
        // while this screen was paused or restarted.
        refresh();
    }

    private void refresh() {
        mAlarm = new Gson().fromJson(PrefUtils.getPrefs().exec_shift_alarm().get(), AlarmService.AlarmExtra.class);
        // Both checks are needed: the stored alarm may be absent even with the flag on, and the
        // flag may be off with an alarm still stored.
        if (!PrefUtils.getPrefs().is_alarm_active().get() || mAlarm == null) {
            // With no screen of the app beneath, the app is opened; otherwise that screen returns.
            if (isTaskRoot()) {
                LauncherActivity_.intent(this).mArgFromAlarm(true).start();
            }
            finish();
            return;
        }
        // alarm_status stores an ordinal of TypeAlarmState, so the order of that enum's constants
        // must stay fixed.
        AlarmService.TypeAlarmState state = AlarmService.TypeAlarmState.values()[PrefUtils.getPrefs().alarm_status().get()];

        text_name.setText(mAlarm.dispName);
        if (!TextUtils.isEmpty(mAlarm.dispColor)) {
            text_name.setTextColor(Color.parseColor(mAlarm.dispColor));
        }
        // "2024-05-07" is shown as 5月7日; any other form is shown as it is.
        String[] date = StringUtils.split(mAlarm.date, "-");
        // parseInt drops leading zeros, so "05" becomes 5.
        text_date.setText(date != null && date.length >= 3
                ? Integer.parseInt(date[1]) + "月" + Integer.parseInt(date[2]) + "日" : mAlarm.date);
        text_time.setText(mAlarm.time);
        // Snooze shows only while the alarm is STARTED and the alarm allows snoozing; in any other
        // state only stop remains.
        button_snooze.setVisibility(state == AlarmService.TypeAlarmState.STARTED && mAlarm.isSnoozeEnabled
                ? View.VISIBLE : View.GONE);
    }

    @Click
    void button_snooze() {
        sendToService(AlarmService.ACTION_SNOOZE);
    }

    @Click
    void button_stop() {
        sendToService(AlarmService.ACTION_STOP);
    }

    private void sendToService(String action) {
        // The service picks the alarm by EXTRA_ALARM_ID, so the action applies to the alarm read
        // at the last refresh.
        AlarmService_.intent(this).action(action).extra(AlarmService.EXTRA_ALARM_ID, mAlarm.requestCode).start();
    }
}
