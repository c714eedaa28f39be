/*
 * Display model for a to-do, handled as a schedule item that starts and ends at its deadline. The
 * start and end getters, dates and millisecond values all come from deadlineDateTime, so a to-do
 * always has zero length and falls on the deadline's date. Integer flags become true only when
 * they equal 1.
 */
package evrivia.kango_roo.app.models;

import android.graphics.Color;

import evrivia.kango_roo.app.utils.DateUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;

public class CalendarTodo extends EntityAbstract implements ScheduleInterface {

    @Override
    public Long getId() {
        return null;
    }

    /**
     * タイトル
     */
    public String title;

    /**
     * ToDo期限日時
     */
    public LocalDateTime deadlineDateTime;

    /**
     * 期限時間指定なし
     */
    public boolean isAllday;

    /**
     * 色
     */
    public int color;

    /**
     * 完了フラグ
     */
    public boolean isCompleted;

    public CalendarTodo() {
    }

    public CalendarTodo(String title, String deadlineDateTime, int isAllday, String color, int isCompleted) {
        this.title = title;
        this.deadlineDateTime = DateUtils.parseLocalDateTime(deadlineDateTime);
        this.isAllday = isAllday == 1;
        this.color = Color.parseColor(color);
        this.isCompleted = isCompleted == 1;
    }

    @Override
    public LocalDateTime getStartDateTime() {
        return deadlineDateTime;
    }

    @Override
    public LocalDateTime getEndDateTime() {
        return getStartDateTime();
    }

    @Override
    public LocalDate getStartDate() {
        // toLocalDate needs a parsed deadline; a null deadlineDateTime throws here.
        return deadlineDateTime.toLocalDate();
    }

    @Override
    public LocalDate getEndDate() {
        return getStartDate();
    }

    @Override
    public long getStartTimeMillis() {
        return DateUtils.toMilliseconds(deadlineDateTime);
    }

    @Override
    public long getEndTimeMillis() {
        return getStartTimeMillis();
    }

    @Override
    public boolean isAllday() {
        return isAllday;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

}
