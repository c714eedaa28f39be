/*
 * Event with an optional date; the no-argument constructor leaves date null.
 */
package evrivia.kango_roo.app.events;

import java.time.LocalDate;

public class ShiftModifiedStickyEvent {
    public LocalDate date;

    public ShiftModifiedStickyEvent() {
    }

    public ShiftModifiedStickyEvent(LocalDate date) {
        this.date = date;
    }
}
