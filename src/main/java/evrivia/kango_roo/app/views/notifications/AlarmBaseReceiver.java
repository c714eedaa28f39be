/*
 * Base for receivers that post one notification from an alarm intent. An intent without a
 * non-negative APP_VER extra is ignored. Otherwise its "id" extra and the title and text built by
 * the subclass hooks go to NotificationUtils.notifySchedule.
 */
package evrivia.kango_roo.app.views.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import evrivia.kango_roo.app.utils.LogUtil;
import evrivia.kango_roo.app.utils.NotificationUtils;

public abstract class AlarmBaseReceiver extends BroadcastReceiver {
    public static final String EXTRA_APP_VER = "APP_VER";

    @Override
    public void onReceive(Context context, Intent intent) {
        int app_ver = intent.getIntExtra(EXTRA_APP_VER, -1);
        // A missing extra reads as -1, so only intents that carry a version value get past this
        // check.
        if (app_ver < 0) {
            LogUtil.i("実行しない");
            return;
        }

        NotificationUtils.notifySchedule(intent.getIntExtra("id", -1),
                buildContentTitle(intent),
                buildContentText(intent));
    }

    abstract String buildContentText(Intent intent);
    abstract String buildContentTitle(Intent intent);
}
