/*
 * Holds one schedule row as plain fields in the same order as the schedules table, with every date
 * and time kept as text. Helper accessors sit on top of the raw getters and setters. Start and end
 * text is parsed through ScheduleInstance.toLocalDateTime and written back with the same
 * "yyyy-MM-dd HH:mm" pattern. The repeat end date and the comma-separated day list are parsed on
 * demand, and the int flags allday and iconPriority get boolean views. TypeFreq turns the integer
 * kept in frequency into a named repeat frequency, and none of the parsing helpers throw: bad or
 * missing text comes back as null.
 */
package evrivia.kango_roo.app;

import evrivia.kango_roo.app.models.EntityAbstract;
import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * 予定エンティティ。キーは id と creator の組(id は作成者ごとの連番)。日時は "yyyy-MM-dd HH:mm"、繰り返し終了日は "yyyy-MM-dd" 形式。
 */
public class Schedule extends EntityAbstract implements Serializable {

    private Long id;
    private String title;
    private String startDateTime;
    private String endDateTime;
    private String memo;
    private String iconId;
    private String repeatEndDate;
    /**
     * Stored as an int flag; getAlldayBool and setAllday(boolean) translate it through ALLDAY_ON
     * and ALLDAY_OFF.
     */
    private int allday;
    /**
     * Nullable, unlike allday; a non-null value is meant to be one of the TypeFreq ids, and
     * ScheduleDao keeps a NULL column apart from 0.
     */
    private Integer frequency;
    /**
     * Comma-separated numbers that getDayArray splits; null when the column is NULL.
     */
    private String days;
    private Integer weekNumber;
    private Integer interval;
    private int colorId;
    private String location;
    private String url;
    /**
     * Only the value 1 counts as set in getIconPriorityBool; the boolean setter writes 1 or 0.
     */
    private int iconPriority;
    private int deleteFlag;
    private String creator;
    private String modifier;
    private String modified;

    public Schedule() {
    }

    public Schedule(Long id) {
        this.id = id;
    }

    /**
     * Argument order mirrors the column order ScheduleDao.readEntity reads, so a new field has to
     * be added at the same position in both places.
     */
    public Schedule(Long id, String title, String startDateTime, String endDateTime, String memo, String iconId, String repeatEndDate, int allday, Integer frequency, String days, Integer weekNumber, Integer interval, int colorId, String location, String url, int iconPriority, int deleteFlag, String creator, String modifier, String modified) {
        this.id = id;
        this.title = title;
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        this.memo = memo;
        this.iconId = iconId;
        this.repeatEndDate = repeatEndDate;
        this.allday = allday;
        this.frequency = frequency;
        this.days = days;
        this.weekNumber = weekNumber;
        this.interval = interval;
        this.colorId = colorId;
        this.location = location;
        this.url = url;
        this.iconPriority = iconPriority;
        this.deleteFlag = deleteFlag;
        this.creator = creator;
        this.modifier = modifier;
        this.modified = modified;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public String getRepeatEndDate() {
        return repeatEndDate;
    }

    public void setRepeatEndDate(String repeatEndDate) {
        this.repeatEndDate = repeatEndDate;
    }

    public int getAllday() {
        return allday;
    }

    public void setAllday(int allday) {
        this.allday = allday;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public Integer getWeekNumber() {
        return weekNumber;
    }

    public void setWeekNumber(Integer weekNumber) {
        this.weekNumber = weekNumber;
    }

    public Integer getInterval() {
        return interval;
    }

    public void setInterval(Integer interval) {
        this.interval = interval;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIconPriority() {
        return iconPriority;
    }

    public void setIconPriority(int iconPriority) {
        this.iconPriority = iconPriority;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    /**
     * 繰り返しの頻度。id は frequency 列に保存する値。
     */
    public enum TypeFreq {
        /**
         * Stored ids are matched by the id field, not by ordinal, so reordering these constants
         * leaves saved rows readable as long as each id stays the same.
         */
        DAILY(0),
        WEEKLY(1),
        MONTHLY(2),
        YEARLY(3);

        private final int id;

        TypeFreq(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * 該当なしは null。
         */
        public static TypeFreq valueOf(int id) {
            // Overloads the generated valueOf(String) with a linear scan over the four constants:
            // 2 gives MONTHLY, while 7 or -1 gives null, so callers have to check for null.
            for (TypeFreq typeFreq : values()) {
                if (typeFreq.id == id) {
                    return typeFreq;
                }
            }
            return null;
        }
    }

    public LocalDateTime getStartLocalDateTime() {
        // Null text, or text not in the exact minute pattern, yields null rather than an
        // exception.
        return ScheduleInstance.toLocalDateTime(startDateTime);
    }

    public void setStartLocalDateTime(LocalDateTime dateTime) {
        // A null argument stores null, because format passes null through.
        setStartDateTime(format(dateTime));
    }

    public LocalDateTime getEndLocalDateTime() {
        return ScheduleInstance.toLocalDateTime(endDateTime);
    }

    public void setEndLocalDateTime(LocalDateTime dateTime) {
        setEndDateTime(format(dateTime));
    }

    private static String format(LocalDateTime dateTime) {
        // The formatter is built on each call and drops seconds and nanoseconds, so a value set as
        // 10:15:42 reads back as 10:15.
        return dateTime == null ? null : dateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    /**
     * 開始日(繰り返しの起点)。
     */
    public LocalDate getStartDate() {
        LocalDateTime start = getStartLocalDateTime();
        // Returns null when the start text is missing or unparsable, so the repeat origin can be
        // absent.
        return start == null ? null : start.toLocalDate();
    }

    public LocalDate getRepeatEndLocalDate() {
        // A null repeatEndDate makes parse throw, and the catch handles that along with format
        // errors, so both give null; a value with a time part such as a trailing " 00:00" also
        // fails.
        try {
            return LocalDate.parse(repeatEndDate, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * days("1,3,5" 形式、1=日曜)を配列にする。未設定は null。
     */
    public int[] getDayArray() {
        // StringUtils.split returns null for null input and an empty array for an empty string,
        // and treats adjacent commas as one, so "1,,3" gives two tokens; both empty cases end up
        // as null below.
        String[] values = StringUtils.split(days, ",");
        if (values == null || values.length == 0) {
            return null;
        }
        int[] dayArray = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            // trim lets "1, 3" parse, and NumberUtils.toInt turns any non-numeric token into 0
            // instead of throwing, so "1,x" becomes [1, 0].
            dayArray[i] = NumberUtils.toInt(values[i].trim());
        }
        return dayArray;
    }

    public boolean getAlldayBool() {
        // Any value other than ALLDAY_ON, including ALLDAY_OFF, reads as false.
        return allday == ALLDAY_ON;
    }

    /**
     * Overloads setAllday(int), so both setters end up writing the same field.
     */
    public void setAllday(boolean isAllday) {
        setAllday(isAllday ? ALLDAY_ON : ALLDAY_OFF);
    }

    public boolean getIconPriorityBool() {
        return iconPriority == 1;
    }

    public void setIconPriority(boolean iconPriority) {
        setIconPriority(iconPriority ? 1 : 0);
    }
}
