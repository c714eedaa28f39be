/*
 * Holds one shift day converted from raw values and exposes its date through ListDataInterface.
 * The date string goes through DateUtils.parseLocalDate, the all-day flag is true only for 1, and
 * the start and end times stay the raw strings passed in. getId returns null, so getPublicId
 * yields 0.
 */
package evrivia.kango_roo.app.models;

import evrivia.kango_roo.app.utils.DateUtils;

import java.time.LocalDate;

public class ExShift extends EntityAbstract implements ListDataInterface{
    // 日付
    public LocalDate shiftDate;

    // 表示名
    public String dispName;

    // 終日
    public boolean isAllday;

    // 始業時間
    public String workTimeStart;

    // 終業時間
    public String workTimeEnd;

    // メモ
    public String memo;

    public ExShift() {}

    public ExShift(String shift_date, String disp_name, int allday, String work_time_start, String work_time_end, String memo) {
        this.shiftDate = DateUtils.parseLocalDate(shift_date);
        this.dispName = disp_name;
        this.isAllday = (allday == 1);
        this.workTimeStart = work_time_start;
        this.workTimeEnd = work_time_end;
        this.memo = memo;
    }

    /**
     * primary keyのgetter
     */
    @Override
    public Long getId() {
        return null;
    }

    @Override
    public LocalDate getDate() {
        // Null after the no-argument constructor until shiftDate is set.
        return shiftDate;
    }
}
