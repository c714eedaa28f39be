/*
 * A shift row for shared views, keyed by its date. The constructor parses the date text with
 * DateUtils and turns the 0/1 all-day flag into a boolean, but keeps the colour as text and
 * holiday as an int. getDate returns the shift date, and getId returns null.
 */
package evrivia.kango_roo.app.models;

import evrivia.kango_roo.app.utils.DateUtils;

import java.time.LocalDate;

/**
 * Share用　Shift
 */
public class ShareShift extends EntityAbstract implements ListDataInterface {

    public LocalDate shiftDate;
    public int shiftPatternId;
    public String dispName;
    public String color;
    public boolean isAllday;
    public String workTimeStart;
    public String workTimeEnd;
    public int holiday;


    public ShareShift() {
    }

    public ShareShift(String shiftDate, int shiftPatternId, String dispName, String color, int isAllday, String workTimeStart, String workTimeEnd, int holiday) {
        this.shiftDate = DateUtils.parseLocalDate(shiftDate);
        this.shiftPatternId = shiftPatternId;
        this.dispName = dispName;
        this.color = color;
        this.isAllday = (isAllday == 1);
        this.workTimeStart = workTimeStart;
        this.workTimeEnd = workTimeEnd;
        this.holiday = holiday;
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
