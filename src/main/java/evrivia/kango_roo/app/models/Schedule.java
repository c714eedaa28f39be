/*
 * Holds one schedule for date-based lists, built either from stored column values (strings and 0/1
 * flags) or from an external calendar event. Both constructors set the list date to the start
 * date, which setDate can later change. getId reports the instance id. The time getters serve
 * ScheduleInterface, with millisecond values worked out by DateUtils.
 */
package evrivia.kango_roo.app.models;

import android.graphics.Color;

import evrivia.kango_roo.app.models.externalcalendar.ExCalendarEvent;
import evrivia.kango_roo.app.utils.DateUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;

public class Schedule extends EntityAbstract implements ListDataInterface, ScheduleInterface {

    public int scheduleId;
    public int scheduleInstanceId;
    public int color;
    public String iconId;
    public String title;
    public boolean isAllday;
    public LocalDateTime startDateTime;
    public LocalDateTime endDateTime;
    public boolean isAlert;
    public String memo;
    public String location;
    public String creator;

    public String calendarTitle;


    /**
     * The date this item is listed under, kept apart from its start and end times.
     */
    private LocalDate mDate;

    /**
     * Stays false unless the external-event constructor copies the event's read-only flag.
     */
    boolean isReadOnly = false;


    public Schedule() {
    }


    /**
     * スケジュール生成
     */
    public Schedule(int scheduleId, int scheduleInstanceId, String colorCode, String iconId, String title, int isAllday, String startDateTime, String endDateTime, boolean isAlert, String memo, String location, String creator) {

        this.scheduleId = scheduleId;
        this.scheduleInstanceId = scheduleInstanceId;
        // Color.parseColor throws IllegalArgumentException for colour text it cannot read.
        this.color = Color.parseColor(colorCode);
        this.iconId = iconId;
        this.title = title;
        // Stored as an int flag, where only 1 means all-day.
        this.isAllday = (isAllday == 1);
        this.startDateTime = DateUtils.parseLocalDateTime(startDateTime);
        this.endDateTime = DateUtils.parseLocalDateTime(endDateTime);
        this.isAlert = isAlert;
        this.memo = memo;
        this.location = location;
        this.creator = creator;
        // The start must parse to a value, since its date is taken here at once.
        setDate(this.startDateTime.toLocalDate());
    }


    /**
     * 他カレンダーイベント生成
     */
    public Schedule(ExCalendarEvent event) {
        calendarTitle = event.calendar.title;
        // External events have no local schedule, so both ids are 0 and getId returns 0; creator
        // is left null.
        scheduleId = 0;
        scheduleInstanceId = 0;

        color = event.getSettingColor();
        iconId = event.getSettingIconId();
        title = event.title;

        isAllday = event.allday;
        startDateTime = event.getStartDateTime();
        endDateTime = event.getEndDateTime();
        isAlert = false;
        memo = event.memo;
        location = event.location;

        isReadOnly = event.isReadOnly;

        setDate(startDateTime.toLocalDate());

    }


    @Override
    public Long getId() {
        // The instance id, not scheduleId, is what identifies this item.
        return Long.valueOf(scheduleInstanceId);
    }

    public void setDate(LocalDate date) {
        mDate = date;
    }

    @Override
    public LocalDate getDate() {
        return mDate;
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
        // Null when no start time is set, instead of throwing.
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
