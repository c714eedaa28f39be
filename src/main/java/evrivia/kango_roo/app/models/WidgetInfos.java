/*
 * Maps integer keys to each widget's displayed calendar month date and its selected date.
 */
package evrivia.kango_roo.app.models;

import java.time.LocalDate;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class WidgetInfos {
    public WidgetInfos() {
        this.map = new HashMap<>();
    }

    public Map<Integer, WidgetInfo> map;
    /**
     * Serializable, so its two LocalDate fields can be serialized along with it.
     */
    public static class WidgetInfo implements Serializable {
        public WidgetInfo(LocalDate currentCalendarDate, LocalDate selectedDate) {
            this.currentCalendarDate = currentCalendarDate;
            this.selectedDate = selectedDate;
        }

        public LocalDate currentCalendarDate;
        public LocalDate selectedDate;
    }
}
