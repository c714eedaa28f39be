/*
 * Loads the settings once views are ready, binds the toggle and time row, and keeps edits in
 * mDailyAlertSettings until save. Saving an enabled alert goes through the alarm permission, then
 * the notification permission, then executeSave; a disabled alert saves at once.
 */
package evrivia.kango_roo.app.activities;

import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.DailyAlertSettings;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.utils.AlarmUtils;
import evrivia.kango_roo.app.utils.DateUtils;
import evrivia.kango_roo.app.utils.PermissionUtil;
import evrivia.kango_roo.app.views.base.theme.ThemeTextToggleButton;
import evrivia.kango_roo.app.views.base.theme.ThemeTextView;
import evrivia.kango_roo.app.views.dialogs.AlarmDialogFragment_;
import evrivia.kango_roo.app.views.dialogs.views.AlarmPickerDialogView;

import java.time.LocalTime;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

/**
 * 日次アラート設定
 * <p>
 * Edits the daily alert: on/off, and the day (当日 or 前日) and time it fires. Saving stores the
 * settings, reschedules or cancels the alarm and returns RESULT_OK to the settings list.
 */
@EActivity(R.layout.activity_daily_alert_settings)
public class DailyAlertSettingsActivity extends BaseActivity implements AlarmPickerDialogView.OnTimeSetListener {

    @ViewById
    ThemeTextToggleButton toggle_alarm;

    @ViewById
    ThemeTextView text_alarm_time;

    /**
     * Kept across recreation as instance state; edits live only here until executeSave writes
     * them.
     */
    @InstanceState
    DailyAlertSettings mDailyAlertSettings;

    /**
     * Whatever the alarm permission screen returns, the notification permission is asked next.
     */
    private final ActivityResultLauncher<Intent> mLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> requestPermissionPostNotifications());

    /**
     * Reached after the notification permission screen closes, whatever its outcome, and completes
     * the save; like mLauncher it is registered during construction, before the activity starts,
     * as registerForActivityResult requires.
     */
    private final ActivityResultLauncher<Intent> mLauncherNotifications = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> executeSave());

    @Override
    protected void calledAfterViews() {
        setToolBarTitle(R.string.calendar_settings_daily_alert);
        setToolBarButton(TypeMenu.CANCEL, TypeMenu.SAVE);
        // Read from the database here, after the views exist; the toggle and time row are filled
        // later in calledAfterViews2.
        mDailyAlertSettings = SQLHelper.getInstance().getDailyAlertSettings();
    }

    @Override
    protected void calledAfterViews2() {
        // Attached before setChecked so the first display also sets the time row's visibility.
        toggle_alarm.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only the in-memory copy changes; nothing is stored until save.
            mDailyAlertSettings.dailyAlert = isChecked;
            display();
        });
        toggle_alarm.setChecked(mDailyAlertSettings.dailyAlert);
        display();
    }

    private void display() {
        // The hidden row still receives its text, so it is correct the moment the alert is turned
        // on.
        text_alarm_time.setVisibility(mDailyAlertSettings.dailyAlert ? View.VISIBLE : View.GONE);
        // A daysBefore of 0 prints 当日 and 1 prints 1日前, followed by the time formatted by
        // DateUtils.
        text_alarm_time.setText(String.format("%s %s",
                mDailyAlertSettings.dailyAlertDaysBefore == 0 ? "当日" : mDailyAlertSettings.dailyAlertDaysBefore + "日前",
                DateUtils.format(mDailyAlertSettings.dailyAlertTime)));
    }

    @Click
    void text_alarm_time() {
        // The picker allows the day before from noon or the same day until 11:59.
        AlarmDialogFragment_.builder()
                .mArgDaysBefore(mDailyAlertSettings.dailyAlertDaysBefore)
                .mArgTime(mDailyAlertSettings.dailyAlertTime)
                .mArgMode(AlarmPickerDialogView.MODE_ONE_DAY_FROM_NOON)
                .build()
                .show(getSupportFragmentManager(), null);
    }

    @Override
    public void onTimeSet(int daysBefore, LocalTime time) {
        // Called by the picker dialog; updates the copy and redraws, still without saving.
        mDailyAlertSettings.dailyAlertDaysBefore = daysBefore;
        mDailyAlertSettings.dailyAlertTime = time;
        display();
    }

    @Override
    void action_save() {
        // Permissions are asked only when the alert is turned on.
        if (mDailyAlertSettings.dailyAlert) {
            // requestPermissionPostNotifications is given both as the launcher's follow-up and as
            // the direct next step, so the chain reaches the notification request whichever path
            // PermissionUtil takes.
            PermissionUtil.requestPermissionAlarm(this, mLauncher, this::requestPermissionPostNotifications, true);
        } else {
            executeSave();
        }
    }

    private void requestPermissionPostNotifications() {
        // Same pattern one step later: both the launcher result and the method reference end in
        // executeSave.
        PermissionUtil.requestPermissionPostNotifications(this, mLauncherNotifications, this::executeSave, true);
    }

    private void executeSave() {
        // The database is written before the alarm changes, and RESULT_OK goes back to the caller;
        // a disabled alert cancels the alarm through AlarmUtils instead of scheduling one.
        SQLHelper.getInstance().updateDailyAlertSettings(mDailyAlertSettings);
        if (mDailyAlertSettings.dailyAlert) {
            AlarmUtils.set(mDailyAlertSettings);
        } else {
            AlarmUtils.cancel();
        }
        setResult(RESULT_OK);
        finish();
    }
}
