/*
 * A list entry that holds only a date, with no schedule data.
 */
package evrivia.kango_roo.app.models;

import java.time.LocalDate;

public class ScheduleDate implements ListDataInterface {
    private LocalDate mDate;

    public ScheduleDate(LocalDate date) {
        super();
        mDate = date;
    }

    @Override
    public LocalDate getDate() {
        return mDate;
    }
}
