/*
 * Holds a schedule entry's id, title, start and end times and all-day flag, exposing them through
 * ScheduleInterface. The text constructor parses both times with DateUtils and turns the 0/1 flag
 * into a boolean, then hands off to the typed constructor, so every field is set in one place. The
 * getters add only null checks for dates and conversion to milliseconds.
 */
package evrivia.kango_roo.app.models;

import evrivia.kango_roo.app.utils.DateUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;

public class ScheduleDailyAlertDetail extends EntityAbstract implements ScheduleInterface {

    public int id;

    public String title;
    public LocalDateTime startDateTime;
    public LocalDateTime endDateTime;
    public boolean isAllday;

    public ScheduleDailyAlertDetail(int id, String title, String startDateTime, String endDateTime, int isAllday) {
        // Only 1 counts as all-day; any other int gives false.
        this(
                id,
                title,
                DateUtils.parseLocalDateTime(startDateTime),
                DateUtils.parseLocalDateTime(endDateTime),
                isAllday == 1
        );

    }

    public ScheduleDailyAlertDetail(int id, String title, LocalDateTime startDateTime, LocalDateTime endDateTime, boolean isAllday) {
        this.id = id;
        this.title = title;
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        this.isAllday = isAllday;
    }


    @Override
    public Long getId() {
        // Boxes the int id into the Long that EntityAbstract's getId returns.
        return Long.valueOf(id);
    }

    @Override
    public LocalDateTime getStartDateTime() {
        return startDateTime;
    }

    @Override
    public LocalDateTime getEndDateTime() {
        return endDateTime;
    }

    @Override
    public LocalDate getStartDate() {
        // A missing start gives null rather than an exception.
        return startDateTime != null ? startDateTime.toLocalDate() : null;
    }

    @Override
    public LocalDate getEndDate() {
        return endDateTime != null ? endDateTime.toLocalDate() : null;
    }

    @Override
    public long getStartTimeMillis() {
        return DateUtils.toMilliseconds(startDateTime);
    }

    @Override
    public long getEndTimeMillis() {
        return DateUtils.toMilliseconds(endDateTime);
    }

    @Override
    public boolean isAllday() {
        return isAllday;
    }
}
