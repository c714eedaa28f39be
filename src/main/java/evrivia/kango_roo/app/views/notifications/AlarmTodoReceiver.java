/*
 * Builds to-do deadline notifications. The title is the "title" extra. The body is "締切日時：" plus
 * the "deadlineDateTime" extra formatted as month, day and time, or null when that extra does not
 * parse.
 */
package evrivia.kango_roo.app.views.notifications;

import android.content.Intent;

import evrivia.kango_roo.app.utils.DateUtils;

import java.time.LocalDateTime;

public class AlarmTodoReceiver extends AlarmBaseReceiver {
    @Override
    String buildContentTitle(Intent intent) {
        return intent.getStringExtra("title");
    }

    @Override
    String buildContentText(Intent intent) {
        String deadlineDateTimeStr = intent.getStringExtra("deadlineDateTime");
        LocalDateTime deadlineDateTime = DateUtils.parseLocalDateTime(deadlineDateTimeStr);
        if (deadlineDateTime == null) return null;

        return "締切日時：" + DateUtils.format(deadlineDateTime, "MM月dd日 HH:mm");
    }
}
