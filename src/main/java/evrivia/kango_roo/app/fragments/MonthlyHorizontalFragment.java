/*
 * Shows months in a horizontal pager. Page position 4501 is the first day of the month when the
 * adapter was created, and each step of one position moves one month. Pages are
 * CalendarRecyclerView instances built on demand. A tapped date is recorded as the selection and
 * then either passed to onListItemClicked or, if it lies in another month, turns the pager one
 * page toward that month.
 */
package evrivia.kango_roo.app.fragments;

import android.content.Context;
import android.view.ViewGroup;

import evrivia.kango_roo.app.views.CalendarRecyclerView;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

public class MonthlyHorizontalFragment extends CalendarHorizontalFragment<MonthlyHorizontalFragment.MonthlyPagerAdapter> {

    @Override
    MonthlyPagerAdapter createAdapter() {
        // Anchoring on the first day keeps month arithmetic whole, so getDate and getPosition
        // invert each other.
        LocalDate baseDate = LocalDate.now().withDayOfMonth(1);
        return new MonthlyPagerAdapter(getActivity(), baseDate, isCalendarTypeIcon(), mIsFullScreen);
    }

    @Override
    public void notifyItemRangeChanged(LocalDate date) {
        // Counts whole months between the current page's date and the changed date; only changes
        // within one month either way refresh the pager, and a date two or more months away is
        // ignored.
        long diff = getCurrentDate().until(date, ChronoUnit.MONTHS);
        if (Math.abs(diff) <= 1) {
            notifyDataSetChanged();
        }
    }

    class MonthlyPagerAdapter extends CustomPagerAdapter {

        public MonthlyPagerAdapter(Context context, LocalDate baseDate, boolean isIcon, boolean isFullScreen) {
            super(context, baseDate, isIcon, isFullScreen);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // Position 4503 gives the base month plus two; position 4500 gives the month before
            // the base.
            final LocalDate date = mBaseDate.plusMonths(position - 4501);
            CalendarRecyclerView calendarView = new CalendarRecyclerView(mContext, true, date, mIsIcon, !mIsFullScreen);

            calendarView.setOnItemClickListener((date1, flag) -> {
                // Recorded before either branch, so the selection is kept whether the pager
                // scrolls or the click is forwarded.
                mSelectedDate = date1;

                // a date of another month scrolls the pager to that month
                if (!flag && (date1.getYear() != date.getYear() || date1.getMonthValue() != date.getMonthValue())) {
                    // Compares the year first, then the month: a later month scrolls forward, an
                    // earlier month scrolls back one page.
                    if (date1.getYear() > date.getYear() || (date1.getYear() == date.getYear() && date1.getMonthValue() > date.getMonthValue()))
                        scrollToNext();
                    else
                        scrollToPrevious();
                } else {
                    onListItemClicked(date1, flag);
                }
            });

            calendarView.setTag(position);
            if (hasSelectedDate(position))
                calendarView.select(mSelectedDate);
            container.addView(calendarView);
            return calendarView;
        }

        @Override
        public LocalDate getDate(int position) {
            return getBaseDate().plusMonths(position - 4501);
        }

        @Override
        int getPosition(LocalDate date) {
            LocalDate monthDate = date.withDayOfMonth(1);
            // Normalising to the first of the month keeps the whole-month count exact against
            // mBaseDate: any day two months after the base gives 2, plus 4501, so 4503.
            return (int)mBaseDate.until(monthDate, ChronoUnit.MONTHS) + 4501;
        }
    }
}
