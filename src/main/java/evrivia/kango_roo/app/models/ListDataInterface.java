/*
 * Lets different item types expose one LocalDate; ExShift returns its shiftDate.
 */
package evrivia.kango_roo.app.models;

import java.time.LocalDate;

public interface ListDataInterface {
    LocalDate getDate();
}
