/*
 * Holds the daily alert settings built from raw stored values, turning the int flag into a boolean
 * that is true only for 1 and keeping the time as a LocalTime.
 */
package evrivia.kango_roo.app.models;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import java.io.Serializable;

public class DailyAlertSettings implements Serializable {
    // 日次アラートを利用する 0:利用しない 1:利用する
    public boolean dailyAlert;
    // アラートのn日前
    public int dailyAlertDaysBefore;
    // 指定アラート時間
    public LocalTime dailyAlertTime;

    public DailyAlertSettings(int daily_alert, int daily_alert_days_before, String daily_alert_time) {
        dailyAlert = (daily_alert == 1);
        dailyAlertDaysBefore = daily_alert_days_before;
        // The HH:mm pattern needs two-digit fields: "07:30" parses, but "7:30" throws
        // DateTimeParseException.
        dailyAlertTime = LocalTime.parse(daily_alert_time, DateTimeFormatter.ofPattern("HH:mm"));
    }

    public String getDailyAlertTime() {
        return dailyAlertTime.format(DateTimeFormatter.ofPattern("HH:mm"));
    }
}
