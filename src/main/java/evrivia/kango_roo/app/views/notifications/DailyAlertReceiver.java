/*
 * Posts the daily summary notification for the "targetDate" extra and re-arms the next daily
 * alert. Schedules, external calendar events and to-dos for that date are merged and sorted by
 * DailyAlertComparator. The first two become lines, and any others are counted in one extra line.
 * Intents without a non-negative APP_VER extra are ignored.
 */
package evrivia.kango_roo.app.views.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.managers.ExCalendarHelper;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.ScheduleDailyAlertDetail;
import evrivia.kango_roo.app.models.ScheduleInterface;
import evrivia.kango_roo.app.utils.AlarmUtils;
import evrivia.kango_roo.app.utils.DateUtils;
import evrivia.kango_roo.app.utils.LogUtil;
import evrivia.kango_roo.app.utils.NotificationUtils;

import java.time.LocalDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DailyAlertReceiver extends BroadcastReceiver {
    public static final String EXTRA_APP_VER = "APP_VER";

    private static final String TAG = "DailyAlert";

    @Override
    public void onReceive(final Context context, Intent intent) {
        int app_ver = intent.getIntExtra(EXTRA_APP_VER, -1);
        if (app_ver < 0) {
            LogUtil.i("実行しない");
            return;
        }

        // The next alert is set before the target date is parsed, so it is re-armed even when no
        // notification is posted.
        AlarmUtils.set(SQLHelper.getInstance().getDailyAlertSettings());

        String targetDateStr = intent.getStringExtra("targetDate");
        LocalDate targetDate = DateUtils.parseLocalDate(targetDateStr);
        if (targetDate == null) return;

        List<ScheduleDailyAlertDetail> schedules = getSchedules(targetDateStr);
        if (schedules.isEmpty()) return;

        String title = context.getString(R.string.notification_daily_title, DateUtils.format(targetDate, "M月d日"));

        List<String> messages = new ArrayList<>();
        for (int i = 0; i < schedules.size() && i < 2; i++) {
            ScheduleDailyAlertDetail schedule_ = schedules.get(i);
            // All-day items, and items whose start date differs from the target date, show only
            // their title. Other items get their start time first, e.g. "09:30 Meeting".
            if (schedule_.isAllday || !targetDate.equals(schedule_.getStartDate())) {
                messages.add(schedule_.title);
            } else {
                messages.add(String.format("%s %s", DateUtils.format(schedule_.getStartDateTime(), "HH:mm"), schedule_.title));
            }
        }
        // With 5 items, two lines are listed and the extra line reports 3. The summary count
        // passed below is the full 5.
        if (schedules.size() > 2) {
            messages.add(context.getString(R.string.notification_daily_other, schedules.size() - 2));
        }

        NotificationUtils.notifyDailyAlert(TAG, title, context.getString(R.string.notification_daily_message, schedules.size()), messages);
    }

    /**
     * The order of the three sources does not matter, because the merged list is sorted
     * afterwards.
     */
    private List<ScheduleDailyAlertDetail> getSchedules(String targetDate) {
        List<ScheduleDailyAlertDetail> schedules = new ArrayList<>();
        schedules.addAll(SQLHelper.getInstance().getDailyAlertSchedules(targetDate));
        schedules.addAll(ExCalendarHelper.getDailyAlertExCalendar(targetDate));
        schedules.addAll(SQLHelper.getInstance().getDailyAlertTodos(targetDate));

        Collections.sort(schedules, new DailyAlertComparator());

        return schedules;
    }

    /**
     * Orders items by start date with all-day first, then by start millis, then by end millis.
     * Only the sign of each long difference is returned, so a gap larger than an int range cannot
     * corrupt the result.
     */
    private class DailyAlertComparator implements Comparator<ScheduleInterface> {
        @Override
        public int compare(ScheduleInterface si1, ScheduleInterface si2) {
            // On the same start date, an all-day item sorts before a timed one whatever their
            // times, e.g. an all-day item on the 5th comes before 08:00 on the 5th.
            if (si1.getStartDate().isEqual(si2.getStartDate())) {
                if (si1.isAllday() != si2.isAllday()) {
                    return si1.isAllday() ? -1 : 1;
                }
            }

            long startTimeDiff = si1.getStartTimeMillis() - si2.getStartTimeMillis();
            if (startTimeDiff != 0) {
                return startTimeDiff >= 0 ? 1 : -1;
            }

            long endTimeDiff = si1.getEndTimeMillis() - si2.getEndTimeMillis();
            if (endTimeDiff != 0) {
                return endTimeDiff >= 0 ? 1 : -1;
            }

            return 0;
        }
    }
}
