/*
 * Shared time accessors implemented by Schedule and ScheduleDailyAlertDetail, so code can read
 * either's start, end and all-day state alike.
 */
package evrivia.kango_roo.app.models;

import java.time.LocalDate;
import java.time.LocalDateTime;

public interface ScheduleInterface {
    LocalDateTime getStartDateTime();
    LocalDateTime getEndDateTime();
    LocalDate getStartDate();
    LocalDate getEndDate();
    long getStartTimeMillis();
    long getEndTimeMillis();
    boolean isAllday();
}
