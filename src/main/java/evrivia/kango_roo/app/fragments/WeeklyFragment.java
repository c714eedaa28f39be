/*
 * Shows a week-by-week calendar pager above a day-by-day schedule list pager and keeps the two in
 * step. WeeklyPagerAdapter maps each page position to a week offset from the base week; a date
 * tapped in a week view either reveals the list, scrolls the list pager and posts a selected-date
 * event, or calls scrollToNext or scrollToPrevious. SchedulePagerAdapter maps each list page to
 * one day offset from today. calledAfterViews builds the list pager before handing off to the
 * superclass, and select, scrollTo and the notify methods extend the superclass versions to also
 * move, show or refresh the list pager. Taps inside a list open the matching edit screen.
 */
package evrivia.kango_roo.app.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import evrivia.kango_roo.app.activities.EditExScheduleActivity_;
import evrivia.kango_roo.app.activities.EditScheduleActivity_;
import evrivia.kango_roo.app.activities.EditShiftActivity_;
import evrivia.kango_roo.app.activities.EditTodoActivity_;
import evrivia.kango_roo.app.activities.MainActivity;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.externalcalendar.ExCalendarEvent;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.CalendarRecyclerView;
import evrivia.kango_roo.app.views.ScheduleListView;
import evrivia.kango_roo.app.views.ScheduleListView_;
import evrivia.kango_roo.app.views.base.ViewPagerCustomDuration;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeeklyFragment extends CalendarHorizontalFragment<WeeklyFragment.WeeklyPagerAdapter> implements ScheduleListView.OnViewClickListener {
    public static final String TAG = "WeeklyFragment";

    /**
     * Positions are week offsets with 4501 as the base week; e.g. position 4502 is the week after
     * mBaseDate and 4500 the week before.
     */
    class WeeklyPagerAdapter extends CalendarHorizontalFragment.CustomPagerAdapter {

        public WeeklyPagerAdapter(Context context, LocalDate baseDate, boolean isIcon) {
            super(context, baseDate, isIcon, false);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // mBaseDate is the week start given by createAdapter, so date is the start of this
            // page's week.
            LocalDate date = mBaseDate.plusWeeks(position - 4501);
            CalendarRecyclerView view = new CalendarRecyclerView(mContext, false, date, mIsIcon);
            // When isSelected is true the list pager is only revealed; otherwise the page holding
            // the tapped date is compared with this page.
            view.setOnItemClickListener((selectedDate, isSelected) -> {
                mSelectedDate = selectedDate;
                if (isSelected) {
                    view_pager_list.setVisibility(View.VISIBLE);
                }
                else {
                    // Same page: the list scrolls to the day and a
                    // CalendarSelectedDateChangedEvent is posted; a later week, e.g. position 4501
                    // with selectedPosition 4502, calls scrollToNext, and an earlier week calls
                    // scrollToPrevious.
                    int selectedPosition = getPosition(selectedDate);
                    if (position == selectedPosition) {
                        scrollScheduleList(selectedDate);
                        EventBus.getDefault().post(new MainActivity.CalendarSelectedDateChangedEvent(selectedDate));
                    }
                    else if (position < selectedPosition) {
                        scrollToNext();
                    }
                    else {
                        scrollToPrevious();
                    }
                }
            });
            // The tag lets findViewWithTag locate this page by its position.
            view.setTag(position);
            // A page rebuilt after scrolling back into range shows the selection again if its week
            // holds mSelectedDate.
            if (position == getPosition(mSelectedDate)) {
                view.select(mSelectedDate);
            }

            container.addView(view);
            return view;
        }

        @Override
        public LocalDate getDate(int position) {
            // Returns the week's end date, whereas getStartDate returns its start; both derive
            // from getBaseDate() through the Utils week helpers.
            return Utils.getWeekEndDate(getBaseDate()).plusWeeks(position - 4501);
        }

        @Override
        int getPosition(LocalDate date) {
            // Inverse of the position-to-week mapping above, e.g. Utils.getDiffWeeks returning 2
            // gives position 4503.
            return Utils.getDiffWeeks(mBaseDate, date) + 4501;
        }

        LocalDate getStartDate(int position) {
            return Utils.getWeekStartDate(getBaseDate()).plusWeeks(position - 4501);
        }

        LocalDate getEndDate(int position) {
            return Utils.getWeekEndDate(getBaseDate()).plusWeeks(position - 4501);
        }
    }

    /**
     * One page per day: position 31501 is mBaseDate and getCount gives 63000 positions (0 to
     * 62999), so 31501 days back and 31498 days ahead are reachable.
     */
    private class SchedulePagerAdapter extends PagerAdapter {

        private Context mContext;
        private final LocalDate mBaseDate;

        public SchedulePagerAdapter(Context context, LocalDate baseDate) {
            mContext = context;
            mBaseDate = baseDate;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LocalDate date = getDate(position);
            // Each page builds a fresh list view bound to its day; its clicks go to the fragment's
            // OnViewClickListener methods.
            ScheduleListView view = ScheduleListView_.build(mContext);
            view.setOnItemClickListener(WeeklyFragment.this);
            view.bind(date);
            // getView finds this page later through this tag.
            view.setTag(position);
            view.setCloseButtonVisibility(false);
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The view is only removed, not cached, so a page scrolled back into range is built
            // again.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return LIST_PAGER_COUNT;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        // Refreshes only the current page and its neighbours
        public void notifyDataSetChanged() {
            // With an offscreen limit of 1 these three positions are the attached pages; any that
            // is not attached returns null and is skipped.
            int position = view_pager_list.getCurrentItem();
            notifyDataSetChanged(position);
            notifyDataSetChanged(position + 1);
            notifyDataSetChanged(position - 1);
        }

        public void notifyItemChanged(LocalDate date) {
            // Same neighbour refresh, but centred on the date's page instead of the current one;
            // e.g. a change on mBaseDate refreshes 31500, 31501 and 31502.
            int position = getPosition(date);
            notifyDataSetChanged(position);
            notifyDataSetChanged(position + 1);
            notifyDataSetChanged(position - 1);
        }

        private void notifyDataSetChanged(int position) {
            ScheduleListView view = getView(position);
            if (view != null) {
                view.refresh();
            }
        }

        private ScheduleListView getView(int position) {
            // Searches the pager's children for the position tag; null when that page is not
            // attached.
            return (ScheduleListView) view_pager_list.findViewWithTag(position);
        }

        private int getPosition(LocalDate date) {
            // Day difference plus 31501, e.g. mBaseDate plus 3 days maps to 31504; the long
            // difference is narrowed to int.
            return (int)mBaseDate.until(date, ChronoUnit.DAYS) + LIST_PAGER_START_POSITION;
        }

        private LocalDate getDate(int position) {
            return mBaseDate.plusDays(position - LIST_PAGER_START_POSITION);
        }

        public void resetScrollPosition(int position) {
            ScheduleListView view = getView(position);
            if (view != null) {
                view.resetScrollPosition();
            }
        }
    }

    /**
     * Position of mBaseDate in the list pager, about half of LIST_PAGER_COUNT, so scrolling works
     * in both directions.
     */
    private static final int LIST_PAGER_START_POSITION = 31501;
    private static final int LIST_PAGER_COUNT = 63000;

    /**
     * Bound in the subclass's onViewChanged and set to null in its onDestroyView.
     */
    ViewPagerCustomDuration view_pager_list;

    /**
     * Created in calledAfterViews; null until then, which select, scrollTo, notifyDataSetChanged,
     * notifyItemChanged and showTutorial check for.
     */
    private SchedulePagerAdapter mScheduleAdapter;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The tutorial is offered again each time the fragment becomes visible.
        if (!hidden) {
            showTutorial();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMemberChangedEvent(MainActivity.MemberChangedEvent2 event) {
        notifyDataSetChanged();
    }

    @Override
    void calledAfterViews() {
        // The list is anchored on today, while createAdapter anchors the week pager on the start
        // of the current week.
        mScheduleAdapter = new SchedulePagerAdapter(getActivity(), LocalDate.now());
        view_pager_list.setAdapter(mScheduleAdapter);
        view_pager_list.setScrollDurationFactor(0.5);
        // Keeps only the current day and its two neighbours attached, matching the three-page
        // refreshes in SchedulePagerAdapter.
        view_pager_list.setOffscreenPageLimit(1);
        view_pager_list.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int position) {
                // select disables the pager around its jump, so programmatic moves from select do
                // not feed back into selectAndScroll here.
                if (!view_pager_list.isEnabled()) {
                    return;
                }
                LocalDate date = mScheduleAdapter.getDate(position);
                selectAndScroll(date);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once a swipe settles, the scroll positions of both neighbouring pages are reset.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int position = view_pager_list.getCurrentItem();
                    mScheduleAdapter.resetScrollPosition(position - 1);
                    mScheduleAdapter.resetScrollPosition(position + 1);
                }
            }
        });

        // Added only when Utils reports the tutorial should show; it fires on the first settled
        // offset and on every idle state.
        if (Utils.shouldShowScheduleListTutorial()) {
            view_pager_list.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                private boolean isFirst = true;
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (isFirst) {
                        // An offset of exactly 0 or 1 means a page is settled; isFirst makes this
                        // trigger the tutorial only once.
                        if (positionOffset == 0 || positionOffset == 1) {
                            isFirst = false;
                            showTutorial();
                        }
                    }
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        showTutorial();
                    }
                }
            });
        }

        // Called last, so mScheduleAdapter and the list pager are set up before the superclass
        // continues.
        super.calledAfterViews();
    }

    private void showTutorial() {
        if (mScheduleAdapter == null) {
            return;
        }
        // Only the current day's list view gets the tutorial; nothing happens if that page is not
        // attached yet.
        ScheduleListView scheduleListView = mScheduleAdapter.getView(view_pager_list.getCurrentItem());
        if (scheduleListView != null) {
            scheduleListView.showTutorial();
        }
    }

    @Override
    public void select(LocalDate date) {
        super.select(date);

        if (mScheduleAdapter != null) {
            int position = mScheduleAdapter.getPosition(date);
            // The pager is disabled before the jump and re-enabled after, so onPageSelected
            // ignores it; smoothScroll false makes it immediate.
            view_pager_list.setEnabled(false);
            view_pager_list.setCurrentItem(position, false);
            mScheduleAdapter.resetScrollPosition(position);
            view_pager_list.setEnabled(true);
        }
    }

    @Override
    public void scrollTo(LocalDate date) {
        super.scrollTo(date);
        if (mAdapter == null || mScheduleAdapter == null) {
            return;
        }

        // The list pager stays visible only while the week pager's current page holds the selected
        // date; scrolling to another week hides it.
        int currentPosition = view_pager.getCurrentItem();
        if (mAdapter.hasSelectedDate(currentPosition)) {
            view_pager_list.setVisibility(View.VISIBLE);
        }
        else {
            view_pager_list.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        if (mScheduleAdapter != null) {
            mScheduleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyItemRangeChanged(LocalDate date) {
        int position = view_pager.getCurrentItem();
        // The range spans from the first of the month of the previous week's start to the last day
        // of the month of the next week's end.
        LocalDate startDate = mAdapter.getStartDate(position - 1).withDayOfMonth(1);
        // Last day of the month containing the next week's end: first of that month, plus one
        // month, minus one day; e.g. a week ending on the 12th of a 31-day month gives the 31st.
        LocalDate endDate = mAdapter.getEndDate(position + 1).withDayOfMonth(1).plusMonths(1).minusDays(1);
        // Both ends are inclusive; a date outside the range refreshes nothing.
        if (!date.isBefore(startDate) && !date.isAfter(endDate)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void notifyItemChanged(LocalDate date) {
        super.notifyItemChanged(date);

        if (mScheduleAdapter != null) {
            // Refreshes the date's day page and its two neighbours, where attached.
            mScheduleAdapter.notifyItemChanged(date);
        }
    }

    @Override
    WeeklyPagerAdapter createAdapter() {
        // The week pager's base is the start of the current week, so position 4501 is this week.
        final LocalDate nowWeekDate = Utils.getWeekStartDate(LocalDate.now());
        return new WeeklyPagerAdapter(getActivity(), nowWeekDate, isCalendarTypeIcon());
    }

    private void scrollScheduleList(LocalDate date) {
        int index = mScheduleAdapter.getPosition(date);
        // Skipped when already on that day; otherwise the pager scrolls with animation and
        // onPageSelected then calls selectAndScroll.
        if (index != view_pager_list.getCurrentItem()) {
            view_pager_list.setCurrentItem(index);
        }
    }

    @Override
    public void onShiftItemClick(LocalDate date) {
        EditShiftActivity_.intent(getActivity()).mArgDate(date).start();
    }

    @Override
    public void onScheduleItemClick(int scheduleInstanceId, boolean isReadOnly) {
        // Read-only schedules open in mode 3, others in mode 2.
        EditScheduleActivity_.intent(getActivity())
                .mArgMode(isReadOnly ? 3 : 2)
                .mArgScheduleInstanceId(scheduleInstanceId)
                .start();
    }

    @Override
    public void onExScheduleItemClick(ExCalendarEvent exCalendarEvent) {
        // Read-only external events open in mode 0, others in mode 2.
        EditExScheduleActivity_.intent(getActivity())
                .mArgMode(exCalendarEvent.isReadOnly ? 0 : 2)
                .mArgEvent(exCalendarEvent)
                .start();
    }

    @Override
    public void onTodoItemClick(int todoId, String creator) {
        EditTodoActivity_.intent(getActivity())
                .mArgMode(1)
                .mArgTodoId(todoId).mArgCreator(creator)
                .start();
    }

    @Override
    public void onTodoCheckedChanged(int instanceId, String creator, boolean isCompleted) {
        // Stores the completed state for this instance and creator, then the week pager and
        // attached list pages are refreshed.
        SQLHelper.getInstance().updateTodoCompleted(instanceId, creator, isCompleted);
        notifyDataSetChanged();
        notifyDataSetChanged();
    }

    @Override
    public void onCloseClick() {

    }

}
