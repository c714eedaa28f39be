/*
 * Shows the calendar as a vertical list that holds one twelve-month window at a time, and shifts
 * the window by a year when the user pulls at the top or bottom. calledAfterViews wires the list
 * listeners, loads the window for mArgCurrentDate, sets up the tutorial balloons and the pull
 * handler, and then scrolls to that date. scrollTo and selectAndScroll reload the window only when
 * the target falls outside the current one. mIsSwipeRefreshTop records that the last reload came
 * from a top pull, so notifyItemRangeChanged anchors the list at the window's end; a touch or any
 * scroll call clears it.
 */
package evrivia.kango_roo.app.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.utils.PrefUtils;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.BalloonView;
import evrivia.kango_roo.app.views.ListCalendarRecyclerView;
import evrivia.kango_roo.app.views.base.MultiSwipyRefreshLayout;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.time.LocalDate;

public class ListVerticalFragment extends ListCalendarFragmentAbstract {

    public static final String TAG = ListVerticalFragment.class.getSimpleName();

    ListCalendarRecyclerView recycler_view;

    MultiSwipyRefreshLayout swipy_refresh_layout;

    BalloonView balloon_swipe_down;

    BalloonView balloon_swipe_up;

    /**
     * True only from a top pull until the next touch, scroll or select call.
     * notifyItemRangeChanged uses it to choose between restoring from the window's last day and
     * restoring from the current scroll position.
     */
    private boolean mIsSwipeRefreshTop = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // The tutorial is shown each time the fragment becomes visible again, while at first
            // setup it is gated by Utils.shouldShowScheduleListTutorial.
            recycler_view.showTutorial();
        }
    }

    @Override
    void calledAfterViews() {
        recycler_view.setOnItemClickListener(this);
        recycler_view.setOnVisibleRangeListener(this);

        // The window has to be loaded before the scrollTo at the end, which compares against
        // recycler_view.getStartMonth.
        refresh(mArgCurrentDate);

        if (!PrefUtils.getPrefs().confirmed_tutorial_list_swipe_down().get() ||
            !PrefUtils.getPrefs().confirmed_tutorial_list_swipe_up().get()) {
            // The listener is added only while at least one balloon is unconfirmed. Each check
            // inside reads the preference again, so a balloon stops toggling once it has been
            // confirmed.
            recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (!PrefUtils.getPrefs().confirmed_tutorial_list_swipe_down().get()) {
                        // canScrollVertically(-1) is false when the list sits at the top, and the
                        // balloon appears only on real movement (dy not zero). It hides on any
                        // scroll with dy of zero or more away from this case, and stays as it is
                        // while the user scrolls up short of the top.
                        if (!recyclerView.canScrollVertically(-1) && dy != 0) {
                            balloon_swipe_down.setVisibility(View.VISIBLE);
                        } else if (dy >= 0) {
                            balloon_swipe_down.setVisibility(View.GONE);
                        }
                    }
                    if (!PrefUtils.getPrefs().confirmed_tutorial_list_swipe_up().get()) {
                        // Same rule mirrored for the bottom: the balloon shows at the end of the
                        // list on movement, and hides for any dy of zero or less otherwise.
                        if (!recyclerView.canScrollVertically(1) && dy != 0) {
                            balloon_swipe_up.setVisibility(View.VISIBLE);
                        } else if (dy <= 0) {
                            balloon_swipe_up.setVisibility(View.GONE);
                        }
                    }
                }
            });

        }

        recycler_view.setOnTouchListener((v, event) -> {
            // Any touch ends the top-pull anchoring. The listener returns false so the list still
            // handles the touch.
            clearSwipeRefresh();
            return false;
        });

        swipy_refresh_layout.setSwipeableChildren(R.id.recycler_view);
        swipy_refresh_layout.setOnRefreshListener(direction -> {
            // Start of the loaded window, for example April of year Y. A top pull then loads April
            // Y-1 to March Y, and a bottom pull loads April Y+1 to March Y+2.
            LocalDate currentMonth = recycler_view.getStartMonth();
            if(direction == SwipyRefreshLayoutDirection.TOP){
                mIsSwipeRefreshTop = true;
                // Jumping to the last position shows the months just before the old window, which
                // keeps the top pull feeling continuous.
                refresh(currentMonth.minusYears(1L));
                recycler_view.scrollToLastPosition();
                if (balloon_swipe_down.getVisibility() == View.VISIBLE) {
                    balloon_swipe_down.setVisibility(View.GONE);
                    // Pulling while the balloon is visible counts as confirming the tutorial. The
                    // preference is stored, so the balloon and the scroll checks above stay off
                    // from then on.
                    PrefUtils.getPrefs().confirmed_tutorial_list_swipe_down().put(true);
                }
            }else{
                mIsSwipeRefreshTop = false;
                refresh(currentMonth.plusYears(1L));
                recycler_view.scrollToPosition(0);
                if (balloon_swipe_up.getVisibility() == View.VISIBLE) {
                    balloon_swipe_up.setVisibility(View.GONE);
                    PrefUtils.getPrefs().confirmed_tutorial_list_swipe_up().put(true);
                }
            }
            // The refresh indicator is stopped once the window has been replaced, for either
            // direction.
            swipy_refresh_layout.setRefreshing(false);
        });



        if (Utils.shouldShowScheduleListTutorial()) {
            recycler_view.showTutorial();
        }

        scrollTo(mArgCurrentDate);
    }

    private void refresh(final LocalDate startDate) {
        // The date is normalised to day 1 and 12 months are requested, so each window spans
        // exactly one year starting on the first of a month.
        recycler_view.setPeriod(startDate.withDayOfMonth(1), 12);
    }

    @Override
    public int getSelectedShiftPattern(){
        // This view reports no selected shift pattern and always returns 0.
        return 0;
    }

    @Override
    public void scrollToToday() {
        scrollTo(LocalDate.now());
    }

    @Override
    public void scrollToPrevious() {
        scrollTo(recycler_view.getCurrentMonth().minusMonths(1L));
    }

    @Override
    public void scrollToNext() {
        scrollTo(recycler_view.getCurrentMonth().plusMonths(1L));
    }

    @Override
    public void scrollTo(final LocalDate date) {
        clearSwipeRefresh();
        // Finds the year-long window, aligned to the current start, that contains the date. The
        // list is reloaded only if that window differs from the one already loaded.
        LocalDate startMonth = getStartMonth(date);
        if (!recycler_view.getStartMonth().equals(startMonth)) {
            refresh(startMonth);
        }
        LocalDate curMonth = recycler_view.getCurrentMonth();
        recycler_view.scrollToImmediate(date);

        // updateTitle is called directly only when scrollToImmediate left the current month
        // unchanged.
        if (curMonth.equals(recycler_view.getCurrentMonth())) {
            updateTitle(date);
        }
    }

    /**
     * Steps whole years from the current start until a window [current, current + 1 year - 1 day]
     * contains the date. The direction is fixed once, by comparing the date with the start.
     * Example: with a start of April Y and a date in February Y+2, one step gives April Y+1, whose
     * window ends on the last day of March Y+2 and so contains the date.
     */
    private LocalDate getStartMonth(final LocalDate date) {
        LocalDate current = recycler_view.getStartMonth();
        int timeDifference = (date.compareTo(current) < 0) ? -1 : 1;

        while (true) {
            LocalDate endTime = current.plusYears(1L).minusDays(1L);
            if ((current.compareTo(date) <= 0) && (endTime.compareTo(date) >= 0)) {
                return current;
            }
            current = current.plusYears(timeDifference);
        }
    }

    @Override
    public void selectAndScroll(final LocalDate date) {
        clearSwipeRefresh();
        // Unlike scrollTo, this restarts the window at the date's own month, so the selected month
        // becomes the first in the list. The scrollTo that follows then finds the date already
        // inside the window and does not reload.
        LocalDate startMonth = date.withDayOfMonth(1);

        if (!recycler_view.getStartMonth().equals(startMonth)) {
            refresh(startMonth);
        }
        scrollTo(date);
    }

    @Override
    public void notifyDataSetChanged() {
        recycler_view.refresh();
    }

    @Override
    public void notifyItemChanged(final LocalDate date) {

    }

    @Override
    public void notifyItemRangeChanged(final LocalDate date) {
        // Reacts only when the date falls within the loaded window; for any other date nothing
        // happens.
        LocalDate startMonth = recycler_view.getStartMonth();
        LocalDate endMonth = startMonth.plusYears(1L).minusDays(1L);
        if (startMonth.compareTo(date) <= 0 && endMonth.compareTo(date) >= 0) {
            int offset = 0;
            LocalDate baseDate = endMonth;
            // After a top pull the list returns to the window's last day with no offset. Otherwise
            // it returns to the current date and keeps the first child's pixel offset, so the
            // visible row does not jump after the reload.
            if (!mIsSwipeRefreshTop) {
                View firstView = recycler_view.getChildAt(0);
                baseDate = recycler_view.getCurrentDate();
                if (firstView != null) {
                    // Example: a first child partly scrolled off with top -30 px and padding 0
                    // gives an offset of -30. The offset stays 0 when the list has no children.
                    offset = firstView.getTop() - recycler_view.getPaddingTop();
                }
            }
            notifyDataSetChanged();
            recycler_view.scrollToImmediate(baseDate, offset);
        }
    }

    private void clearSwipeRefresh() {
        mIsSwipeRefreshTop = false;
    }
}
