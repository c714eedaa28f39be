/*
 * Runs after an app update. When the recorded version code is below 42, it sends PACKAGE_REPLACED
 * broadcasts to BootCompletedReceiver and DateChangedReceiver so they rebuild their alarms. For
 * very old installs it first cancels the alarms of every shift id. The current version code is
 * then stored so later updates compare against it.
 */
package evrivia.kango_roo.app.views.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.models.logic.ShiftsLogic;
import evrivia.kango_roo.app.utils.AlarmUtils;
import evrivia.kango_roo.app.utils.InfoUtil;
import evrivia.kango_roo.app.utils.LogUtil;
import evrivia.kango_roo.app.utils.PrefUtils;

public class PackageReplacedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
            return;
        }

        int oldVerCode = PrefUtils.getPrefs().package_replaced_version_code().get();
        int newVerCode = InfoUtil.getAppVersionCode();
        LogUtil.i("[version] " + oldVerCode + " -> " + newVerCode);

        // A stored code of 42 or more skips the rebuild. The stored code is the one written at the
        // end of an earlier run.
        if (oldVerCode < 42) {
            if (PrefUtils.getPrefs().version_code().get() < 5) {
                int maxShiftId = new ShiftsLogic().getMaxShiftId();
                // Ids run from 1 up to the highest shift id inclusive. With a maximum of 0, the
                // loop does nothing.
                for (int i = 1; i <= maxShiftId; i++) {
                    AlarmUtils.cancel(i, NsCalendarApplication.getInstance());
                }
            }

            context.sendBroadcast(new Intent(context, BootCompletedReceiver.class).setAction(BootCompletedReceiver.ACTION_PACKAGE_REPLACED));
            context.sendBroadcast(new Intent(context, DateChangedReceiver.class).setAction(DateChangedReceiver.ACTION_PACKAGE_REPLACED));
        }

        PrefUtils.getPrefs().package_replaced_version_code().put(InfoUtil.getAppVersionCode());
    }
}
