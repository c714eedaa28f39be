/*
 * Operations a calendar fragment offers its host: moving between pages, reading and changing the
 * selected date and shift pattern, and refreshing the days shown.
 */
package evrivia.kango_roo.app.fragments;

import java.time.LocalDate;

public interface CalendarInterface {
    void scrollToPrevious();
    void scrollToNext();
    void scrollTo(LocalDate date);
    void scrollToToday();


    void select(LocalDate date);
    void selectAndScroll(LocalDate date);
    LocalDate getSelectedDate();
    int getSelectedShiftPattern();

    void notifyItemChanged(LocalDate date);
    void notifyItemRangeChanged(LocalDate date);
    void notifyDataSetChanged();
}
