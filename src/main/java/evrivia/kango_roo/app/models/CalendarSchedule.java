/*
 * Display model for one calendar schedule entry, built from string columns. The constructor parses
 * start and end into both date-time and date fields, turns integer flags into booleans and turns a
 * color string into an int. getId returns null, so these objects carry no row id. The
 * ScheduleInterface getters return the parsed fields, and the millisecond values are derived
 * through DateUtils.
 */
package evrivia.kango_roo.app.models;

import android.graphics.Color;

import evrivia.kango_roo.app.utils.DateUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;

import org.apache.commons.lang3.StringUtils;

public class CalendarSchedule extends EntityAbstract implements ScheduleInterface {

    @Override
    public Long getId() {
        return null;
    }

    /**
     * スケジュール開始日時
     */
    public LocalDateTime startDateTime;

    /**
     * スケジュール終了日時
     */
    public LocalDateTime endDateTime;

    /**
     * スケジュール開始日
     */
    public LocalDate startDate;

    /**
     * スケジュール終了日
     */
    public LocalDate endDate;

    /**
     * 終日
     */
    public boolean isAllday;

    /**
     * タイトル
     */
    public String title;

    /**
     * アイコンID
     */
    public String iconId;

    /**
     * 背景色
     */
    public int color;

    /**
     * アイコン優先
     */
    public boolean iconPriority;

    public CalendarSchedule() {
    }

    public CalendarSchedule(String startDateTime, String endDateTime, int isAllday,
                            String title, String iconId, String color, int iconPriority) {

        this.startDateTime = DateUtils.parseLocalDateTime(startDateTime);
        this.endDateTime = DateUtils.parseLocalDateTime(endDateTime);
        this.startDate = DateUtils.parseLocalDate(startDateTime);
        this.endDate = DateUtils.parseLocalDate(endDateTime);

        // 開始日と終了日が異なり、終了時刻が00:00の場合は終了日を含めない
        if (this.endDate != null) {
            // An entry ending exactly at 00:00 on a later day does not occupy that day: one
            // starting at 22:00 and ending at 00:00 the next day ends up with endDate equal to
            // startDate. The check reads only the last five characters of the raw end string.
            if (!this.startDate.isEqual(this.endDate) && StringUtils.equals(StringUtils.right(endDateTime, 5), "00:00")) {
                this.endDate = this.endDate.minusDays(1);
            }
        }

        // Only 1 means true; 0 and any other value give false. Color.parseColor throws
        // IllegalArgumentException for a string it cannot read.
        this.isAllday = isAllday == 1;
        this.title = title;
        this.iconId = iconId;
        this.color = Color.parseColor(color);
        this.iconPriority = iconPriority == 1;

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
        return startDate;
    }

    @Override
    public LocalDate getEndDate() {
        return endDate;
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
        return this.isAllday;
    }

}
