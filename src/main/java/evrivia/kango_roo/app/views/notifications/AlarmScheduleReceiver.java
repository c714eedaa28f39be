/*
 * Builds the title and body of an event reminder. The title is the "title" extra. The body is
 * "予定日時：" followed by a time range built from the "startTime" and "endTime" extras.
 */
package evrivia.kango_roo.app.views.notifications;

import android.content.Intent;

import evrivia.kango_roo.app.utils.DateUtils;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

public class AlarmScheduleReceiver extends AlarmBaseReceiver {
    @Override
    String buildContentTitle(Intent intent) {
        return intent.getStringExtra("title");
    }

    @Override
    String buildContentText(Intent intent) {
        String startDateTimeStr = intent.getStringExtra("startTime");
        String endDateTimeStr = intent.getStringExtra("endTime");

        LocalDateTime startDateTime = DateUtils.parseLocalDateTime(startDateTimeStr);
        // Without a start that parses, no body is built, and the null text is passed on to the
        // notification call.
        if (startDateTime == null) return null;
        LocalDateTime endDateTime = DateUtils.parseLocalDateTime(endDateTimeStr);

        String dateTimeStr;
        if (endDateTime == null) {
            dateTimeStr = DateUtils.format(startDateTime, "MM月dd日 HH:mm");
        } else if (ChronoUnit.DAYS.between(startDateTime, endDateTime) == 0) {
            dateTimeStr = String.format("%s - %s",
                    DateUtils.format(startDateTime, "MM月dd日 HH:mm"),
                    DateUtils.format(endDateTime, "HH:mm"));
        } else {
            dateTimeStr = String.format("%s - %s",
                    DateUtils.format(startDateTime, "MM月dd日 HH:mm"),
                    DateUtils.format(endDateTime, "MM月dd日 HH:mm"));
        }

        return "予定日時：" + dateTimeStr;
    }
}
