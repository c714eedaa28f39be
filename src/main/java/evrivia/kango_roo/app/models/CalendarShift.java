/*
 * Display model for a shift on one day, parsed from strings: the date string becomes a LocalDate
 * and the color string becomes an int through Color.parseColor. getId returns null, so it carries
 * no row id.
 */
package evrivia.kango_roo.app.models;

import android.graphics.Color;

import evrivia.kango_roo.app.utils.DateUtils;

import java.time.LocalDate;

public class CalendarShift extends EntityAbstract {

    @Override
    public Long getId() {
        return null;
    }

    /**
     * シフト日付
     */
    public LocalDate shiftDate;

    /**
     * シフトパターンID
     */
    public int shiftPatternId;

    /**
     * シフト表示名
     */
    public String dispName;

    /**
     * 背景色
     */
    public int color;

    public CalendarShift() {
    }

    public CalendarShift(String shiftDate, int shiftPatternId, String dispName, String color) {
        this.shiftDate = DateUtils.parseLocalDate(shiftDate);
        this.shiftPatternId = shiftPatternId;
        this.dispName = dispName;
        this.color = Color.parseColor(color);
    }
}
