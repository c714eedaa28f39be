/*
 * Re-arms every shift alarm from today onward after boot, first launch, package replacement or a
 * change in exact-alarm permission. Before scheduling it removes the exec_shift_alarm preference
 * and sets is_alarm_active to false. On a permission change it also removes the saved
 * permission-error flag.
 */
package evrivia.kango_roo.app.views.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.ShiftAlertDetail;
import evrivia.kango_roo.app.utils.AlarmUtils;
import evrivia.kango_roo.app.utils.PrefUtils;

import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class BootCompletedReceiver extends BroadcastReceiver {
    public static final String ACTION_FIRST_LAUNCH = "firstLaunch";
    public static final String ACTION_PACKAGE_REPLACED = "PACKAGE_REPLACED";
    private static final String ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED = "android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED";

    /**
     * Any action outside this list is ignored. PACKAGE_REPLACED is a plain app string that
     * PackageReplacedReceiver sends with an explicit intent.
     */
    private static final String[] ACTIONS = {
            Intent.ACTION_BOOT_COMPLETED,
            ACTION_FIRST_LAUNCH,
            ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED,
            ACTION_PACKAGE_REPLACED};

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ArrayUtils.contains(ACTIONS, intent.getAction())) {
            return;
        }

        // Only the permission-change broadcast clears the error flag, so a later permission
        // failure can be reported again.
        if (TextUtils.equals(intent.getAction(), ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED)) {
            PrefUtils.getPrefs().show_alarm_permission_error().remove();
        }

        PrefUtils.getPrefs().exec_shift_alarm().remove();
        PrefUtils.getPrefs().is_alarm_active().put(false);

        setAllShiftAlert(context);
    }

    private void setAllShiftAlert(Context context) {
        SQLHelper sqlHelper = SQLHelper.getInstance();
        // Each alert is set in turn with AlarmUtils.set. An empty list schedules nothing.
        List<ShiftAlertDetail> shiftAlerts = sqlHelper.getShiftAlertsAfterToday();
        for (ShiftAlertDetail shiftAlert : shiftAlerts) {
            AlarmUtils.set(shiftAlert, context);
        }
    }
}
