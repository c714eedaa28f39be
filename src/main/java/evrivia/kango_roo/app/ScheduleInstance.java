/*
 * Holds one concrete occurrence of a schedule, tied to it by scheduleId together with creator,
 * with start and end kept as text. The two LocalDateTime getters parse that text through
 * toLocalDateTime, which Schedule also uses, so both classes accept exactly the same format.
 */
package evrivia.kango_roo.app;

import evrivia.kango_roo.app.models.EntityAbstract;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * 予定の実体(一回分)エンティティ。日時は "yyyy-MM-dd HH:mm" 形式で、終了なしは空文字か null。
 */
public class ScheduleInstance extends EntityAbstract {

    private Long id;
    /**
     * An int, so it can only refer to schedules whose Long id fits in int range.
     */
    private int scheduleId;
    private String startDateTime;
    private String endDateTime;
    private String creator;

    public ScheduleInstance() {
    }

    public ScheduleInstance(Long id) {
        this.id = id;
    }

    public ScheduleInstance(Long id, int scheduleId, String startDateTime, String endDateTime, String creator) {
        this.id = id;
        this.scheduleId = scheduleId;
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        this.creator = creator;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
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

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public LocalDateTime getStartLocalDateTime() {
        return toLocalDateTime(startDateTime);
    }

    public LocalDateTime getEndLocalDateTime() {
        // An end with no value gives null, the same result as an unparsable one.
        return toLocalDateTime(endDateTime);
    }

    /**
     * 空文字や形式違いは null。
     */
    static LocalDateTime toLocalDateTime(String value) {
        try {
            // The catch covers the NullPointerException from null input as well as parse errors.
            // The strict pattern also rejects trailing seconds such as ":30", so callers only ever
            // get a minute-precision value or null.
            return LocalDateTime.parse(value, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        } catch (Exception e) {
            return null;
        }
    }
}
