/*
 * Handles the scheduled shift auto-update broadcast. The intent must carry a non-negative APP_VER,
 * Utils.isLoginFirst() must be true, and auto-update must be turned on. It then requests an
 * UpdateGroupsTask for today through ApiService.
 */
package evrivia.kango_roo.app.views.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import evrivia.kango_roo.app.network.task.ApiService;
import evrivia.kango_roo.app.network.task.UpdateGroupsTask;
import evrivia.kango_roo.app.utils.LogUtil;
import evrivia.kango_roo.app.utils.Utils;

import java.time.LocalDate;

public class ShiftAutoUpdateReceiver extends BroadcastReceiver {
    public static final String ACTION = "ShiftAutoUpdate";
    public static final String EXTRA_APP_VER = "APP_VER";

    @Override
    public void onReceive(Context context, Intent intent) {
        int app_ver = intent.getIntExtra(EXTRA_APP_VER, -1);
        if (app_ver < 0) {
            LogUtil.i("実行しない");
            return;
        }

        if (Utils.isLoginFirst()) {
            if (Utils.getShiftAutoUpdate()) {
                // The task is dated with the device's local date at the moment the broadcast
                // arrives.
                ApiService.request(new UpdateGroupsTask(LocalDate.now()), null);
            }
        }
    }
}
