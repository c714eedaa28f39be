/*
 * Reacts to calendar provider changes only when the app is not exporting and at least one calendar
 * is chosen for sync. It then posts a sticky ExCalendarChangedStickyEvent on EventBus. When the
 * app is not in the foreground, it also broadcasts a widget update.
 */
package evrivia.kango_roo.app.views.notifications;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.events.ExCalendarEvent;
import evrivia.kango_roo.app.utils.LogUtil;
import evrivia.kango_roo.app.utils.PrefUtils;

import org.apache.commons.lang3.ArrayUtils;
import org.greenrobot.eventbus.EventBus;

public class CalendarChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d("PROVIDER_CHANGED");
        long[] calendarIds = PrefUtils.getSyncCalendar();

        if (!NsCalendarApplication.isExporting()
                && ArrayUtils.isNotEmpty(calendarIds)) {
            // Because the event is sticky, a subscriber that registers later still receives the
            // most recent change.
            EventBus.getDefault().postSticky(new ExCalendarEvent.ExCalendarChangedStickyEvent());
            if (!((NsCalendarApplication) NsCalendarApplication.getInstance()).isForeground()) {
                NsCalendarApplication.getInstance().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
            }
        }
    }
}
