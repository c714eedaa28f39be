/*
 * A shift for one date with its name, colour, work times, memo, members and alert flag. The
 * constructor parses the date with DateUtils and the colour with Color.parseColor, and treats only
 * 1 as true for the all-day and holiday flags. getDate gives the shift date, and getId returns
 * null.
 */
package evrivia.kango_roo.app.models;

import android.graphics.Color;

import evrivia.kango_roo.app.utils.DateUtils;

import java.time.LocalDate;

/**
 * モデルクラス - 「シフト」
 */
public class Shift extends EntityAbstract implements ListDataInterface {

    public LocalDate shiftDate;
    public String dispName;
    public int color;
    public boolean isAllday;
    public boolean isHoliday;
    public String workTimeStart;
    public String workTimeEnd;
    public String memo;
    public String members;


    public boolean isAlert;

    public Shift() {
    }

    public Shift(String shiftDate, String dispName, String color, int isAllday, int isHoliday, String workTimeStart, String workTimeEnd, String memo, String members, boolean isAlert) {
        this.shiftDate = DateUtils.parseLocalDate(shiftDate);
        this.dispName = dispName;
        // Throws IllegalArgumentException if the colour text cannot be parsed.
        this.color = Color.parseColor(color);
        this.isAllday = (isAllday == 1);
        this.isHoliday = (isHoliday == 1);
        this.workTimeStart = workTimeStart;
        this.workTimeEnd = workTimeEnd;
        this.memo = memo;
        this.members = members;
        this.isAlert = isAlert;
    }

    @Override
    public LocalDate getDate() {
        return shiftDate;
    }

    @Override
    public Long getId() {
        return null;
    }
}
