/*
 * Holds one event from an external calendar and turns its stored epoch-millisecond start and end
 * into local date and time values for schedule lists. For all-day events, both times are first
 * reinterpreted by toLocaleTime, and the end is moved back one second so that an exclusive
 * midnight end lands on the last day. Icon, color and birthday checks go to the owning ExCalendar.
 * Two events are equal when id, calendar id and the raw start and end match.
 */
package evrivia.kango_roo.app.models.externalcalendar;

import evrivia.kango_roo.app.models.ListDataInterface;
import evrivia.kango_roo.app.models.ScheduleInterface;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.TimeZone;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.time.DateUtils;

public class ExCalendarEvent implements Serializable, Cloneable, ScheduleInterface, ListDataInterface {
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
    static final int EVENT_ALL_DAY_OFF = 0;
    static final int EVENT_ALL_DAY_ON = 1;
    static final int[] EVENT_ALL_DAYS = new int[]{EVENT_ALL_DAY_OFF, EVENT_ALL_DAY_ON};
    public boolean allday;
    public boolean isReadOnly;
    long id;
    /**
     * Starts as an empty calendar, so the delegating methods below have an object to call unless
     * this field is replaced with null.
     */
    public ExCalendar calendar = new ExCalendar();
    public String title;
    public String location;
    public String memo;
    long dtstart;
    long dtend;
    public String rrule;
    String timezone;
    private LocalDate mDate;

    public void setStartTimeMillis(long time) {
        dtstart = time;
    }

    public void setEndTimeMillis(long time) {
        dtend = time;
    }

    @Override
    public LocalDateTime getStartDateTime() {
        return Instant.ofEpochMilli(getStartTimeMillis()).atZone(ZoneId.systemDefault()).toLocalDateTime();
    }

    @Override
    public LocalDateTime getEndDateTime() {
        return Instant.ofEpochMilli(getEndTimeMillis()).atZone(ZoneId.systemDefault()).toLocalDateTime();
    }

    @Override
    public LocalDate getStartDate() {
        return getStartDateTime().toLocalDate();
    }

    @Override
    public LocalDate getEndDate() {
        final LocalDate startDate = getStartDate();
        final LocalDateTime endDateTime = getEndDateTime();
        LocalDate endDate = endDateTime.toLocalDate();
        // A timed event ending exactly at 00:00 after its start day counts as ending the day
        // before. For example, 22:00 on day D to 00:00 on day D+1 gives end date D.
        if (endDate != null && !startDate.isEqual(endDate) && endDateTime.getHour() == 0 && endDateTime.getMinute() == 0) {
            endDate = endDate.minusDays(1);
        }
        return endDate;
    }

    @Override
    public long getStartTimeMillis() {
        return allday ? toLocaleTime(dtstart) : dtstart;
    }

    @Override
    public long getEndTimeMillis() {
        // The one-second step back keeps an all-day end at midnight inside the final day. An end
        // of 00:00:00 on the next day becomes 23:59:59.
        return allday ? toLocaleTime(dtend - 1000L) : dtend;
    }

    private long toLocaleTime(long orgTime) {
        try {
            // 協定時を端末TZ時刻に変換
            sdf.setTimeZone(TimeZone.getTimeZone(timezone));
            String timeStr = sdf.format(orgTime);

            Date date = DateUtils.parseDate(timeStr, "yyyy/MM/dd HH:mm:ss");
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return orgTime;
        }
    }

    @Override
    public boolean isAllday() {
        return allday;
    }

    public boolean isBirthday(){
        return calendar.isBirthday();
    }

    public String getSettingIconId() {
        return calendar.getSettingIconId();
    }

    public int getSettingColor() {
        return calendar.getSettingColor();
    }

    public void setDate(String dateStr) {
        // The list date is kept separately from the event times and is what getDate returns.
        mDate = evrivia.kango_roo.app.utils.DateUtils.parseLocalDate(dateStr);
    }

    @Override
    public LocalDate getDate() {
        return mDate;
    }

    @Override
    public String toString() {
        return "CalendarEvent{" +
                "allday=" + allday +
                ", id=" + id +
                ", calendarId=" + calendar.id +
                ", calendarTitle='" + calendar.title + '\'' +
                ", title='" + title + '\'' +
                ", location='" + location + '\'' +
                ", memo='" + memo + '\'' +
                ", dtstart=" + dtstart +
                ", dtend=" + dtend +
                ", rrule='" + rrule + '\'' +
                ", calendarColor=" + calendar.color +
                ", timezone=" + timezone +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        boolean result;

        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ExCalendarEvent)) {
            return false;
        }
        if (this == obj) {
            return true;
        }

        ExCalendarEvent event = (ExCalendarEvent) obj;
        // Title, location and other text fields are ignored, and dtstart and dtend are compared
        // raw, before any all-day adjustment.
        result = (id == event.id && calendar.id == event.calendar.id && dtstart == event.dtstart && dtend == event.dtend);

        return result;
    }

    @Override
    public int hashCode() {
        int result = 1;

        // Each long is folded in and then truncated to int. The fields are the same four that
        // equals compares, so equal events hash alike.
        result = (int) (31 * result + id);
        result = (int) (31 * result + this.calendar.id);
        result = (int) (31 * result + dtstart);
        result = (int) (31 * result + dtend);
        result *= 31;

        return result;
    }

    @Override
    protected ExCalendarEvent clone() {
        ExCalendarEvent clone = null;
        try {
            // super.clone copies every field shallowly. The calendar is then replaced by a new
            // ExCalendar holding only id, title and color, so the clone does not share the
            // original's calendar object. If super.clone throws, null is returned.
            clone = (ExCalendarEvent) super.clone();

            clone.id = this.id;
            clone.calendar = new ExCalendar();
            clone.calendar.id = this.calendar.id;
            clone.calendar.title = this.calendar.title;
            clone.calendar.color = this.calendar.color;
            clone.title = this.title;
            clone.location = this.location;
            clone.memo = this.memo;
            clone.allday = this.allday;
            clone.rrule = this.rrule;
            clone.isReadOnly = this.isReadOnly;
            clone.dtstart = this.dtstart;
            clone.dtend = this.dtend;
            clone.timezone = this.timezone;
            clone.mDate = this.mDate;
        } catch (Exception e) {
        }

        return clone;
    }
}
