/*
 * Holds one to-do entry converted from stored columns, where integer flags become booleans and the
 * deadline text becomes a LocalDateTime. It exposes its id as a Long and its deadline's date
 * through getDate for shared list handling.
 */
package evrivia.kango_roo.app.models;

import android.graphics.Color;

import evrivia.kango_roo.app.utils.DateUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;

public class Todo extends EntityAbstract implements ListDataInterface {
    public int todoId;
    public java.lang.String title;
    public int priority;
    public LocalDateTime deadlineDateTime;
    public boolean isAllday;
    public int color;
    public boolean isCompleted;
    public boolean hasAlert;
    public java.lang.String creator;


    @Override
    public Long getId() {
        return (long) todoId;
    }

    public Todo() {}

    /**
     * Only the value 1 turns isAllday or isCompleted true; 0, 2 or -1 all give false, and an
     * unparseable color string makes parseColor throw.
     */
    public Todo(int todoId, String title, int priority, String datetime, int isAllday, String color, int isCompleted, boolean hasAlert, String creator) {
        this.todoId = todoId;
        this.title = title;
        this.priority = priority;
        this.deadlineDateTime = DateUtils.parseLocalDateTime(datetime);
        this.isAllday = isAllday == 1;
        this.color = Color.parseColor(color);
        this.isCompleted = isCompleted == 1;
        this.hasAlert = hasAlert;
        this.creator = creator;
        // With no parsed deadline, mDate stays null, so callers of getDate must handle null.
        if (this.deadlineDateTime != null) {
            setDate(this.deadlineDateTime.toLocalDate());
        }
    }

    private LocalDate mDate;

    public void setDate(LocalDate date) {
        mDate = date;
    }

    public LocalDate getDate() {
        return mDate;
    }
}
