/*
 * Horizontal, page-swiping calendar built on a ViewPager whose pages are CalendarRecyclerView
 * views, served by an adapter that a subclass supplies through createAdapter. The adapter's
 * getDate and getPosition map pages to dates and back, so scrolling, selecting and refreshing
 * first turn a date into a page index. The adapter keeps the selected date and applies it only to
 * the page now showing, resetting that page when the date belongs to another page. Refreshes reach
 * the current page and its two neighbours. calledAfterViews creates the adapter, so it must run
 * before the scroll, select and notify methods.
 */
package evrivia.kango_roo.app.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import evrivia.kango_roo.app.views.CalendarRecyclerView;
import evrivia.kango_roo.app.views.base.ViewPagerCustomDuration;

import java.time.LocalDate;

import org.androidannotations.annotations.ViewById;

/**
 * T lets a subclass keep its own adapter type in mAdapter and call that type's extra methods
 * without casts.
 */
public abstract class CalendarHorizontalFragment<T extends CalendarHorizontalFragment.CustomPagerAdapter>
        extends CalendarFragmentAbstract {
    @ViewById ViewPagerCustomDuration view_pager;

    /*
        使用するadapter
     */
    T mAdapter;

    /**
     * Remembered here so the value can be set before the adapter exists and handed to
     * createAdapter later.
     */
    boolean mIsFullScreen = true;

    @Override
    void calledAfterViews() {
        super.calledAfterViews();

        // The adapter is created only after the views are bound, because its methods look pages up
        // in view_pager.
        mAdapter = createAdapter();

        view_pager.setAdapter(mAdapter);
        view_pager.setScrollDurationFactor(0.5);
        // With an off-screen limit of one, the page on each side of the current one stays
        // attached, which is why refreshes and mode changes touch position - 1, position and
        // position + 1.
        view_pager.setOffscreenPageLimit(1);

        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateTitle(mAdapter.getDate(position));
                // The newly shown page gets the selection if it holds the selected date; otherwise
                // its marks are reset.
                mAdapter.select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        // Selection is stored first so that, when scrolling lands on the target page,
        // onPageSelected or the same-page branch finds the selected date already in the adapter.
        select(mArgSelectedDate);
        scrollTo(mArgCurrentDate);
    }

    abstract T createAdapter();

    @Override
    public void scrollToToday() {
        selectAndScroll(mAdapter.getToday());
    }

    @Override
    public void scrollToPrevious() {
        // Pages are consecutive, so the previous page is one position lower; scrollTo also
        // refreshes the title when the position does not change.
        scrollTo(view_pager.getCurrentItem() - 1);
    }

    @Override
    public void scrollToNext() {
        scrollTo(view_pager.getCurrentItem() + 1);
    }

    @Override
    public void scrollTo(LocalDate date) {
        // The date is turned into a page index by the subclass's getPosition, then handled like
        // any page move.
        scrollTo(mAdapter.getPosition(date));
    }

    private void scrollTo(int next) {
        int current = view_pager.getCurrentItem();

        view_pager.setCurrentItem(next);

        //もともと現在のページで、次も現在のページのときは、
        //onPageSelectedが動かないのでタイトルの更新など行う

        if (current == next) {
            updateTitle(mAdapter.getDate(next));
        }
    }

    @Override
    public void select(LocalDate date) {
        mAdapter.select(date);
    }

    @Override
    public void selectAndScroll(LocalDate date) {
        select(date);
        scrollTo(date);
    }

    @Override
    public LocalDate getSelectedDate() {
        return mAdapter.getSelectedDate();
    }

    /**
     * The date for the page on screen, as opposed to getSelectedDate, which may lie on another
     * page.
     */
    LocalDate getCurrentDate() {
        return mAdapter.getDate(view_pager.getCurrentItem());
    }

    @Override
    public int getSelectedShiftPattern() {
        return mAdapter.getSelectedShiftPattern();
    }

    @Override
    public void notifyItemChanged(LocalDate date) {
        mAdapter.notifyItemChanged(date);
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public void setIsFullScreen(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;

        // Before calledAfterViews there is no adapter; the stored flag is passed on when
        // createAdapter builds one.
        if (mAdapter != null) {
            mAdapter.setIsFullScreen(mIsFullScreen);
        }
    }

    /**
     * Base pager adapter over a fixed range of pages. It owns the selected date and finds attached
     * pages by their position tag.
     */
    abstract class CustomPagerAdapter
            extends PagerAdapter{

        /*
            基準となる日付
         */
        final LocalDate mBaseDate;

        /*
            選択された日付
         */
        LocalDate mSelectedDate;
        Context mContext;
        final boolean mIsIcon;

        boolean mIsFullScreen = true;

        public CustomPagerAdapter(Context context,
                                  LocalDate date,
                                  boolean isIcon,
                                  boolean isFullScreen) {
            mContext = context;
            mBaseDate = date;
            // The selection starts from the fragment argument, not from the date passed in, which
            // is the base date.
            mSelectedDate = mArgSelectedDate;
            mIsIcon = isIcon;

            mIsFullScreen = isFullScreen;
        }

        /*
            destroyItemとinstantiateItemは必須
         */
        @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages are plain views added to the container, so removing the view is enough to
            // destroy one.
            container.removeView((View)object);
        }

        public abstract LocalDate getDate(int position);

        @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override public int getCount() {
            // The page count is fixed at 9000, so positions outside 0 to 8999 cannot be shown;
            // subclasses map dates into this range.
            return 9000;
        }

        abstract int getPosition(LocalDate date);

        public LocalDate getToday() {
            return LocalDate.now();
        }

        public LocalDate getBaseDate() {
            return mBaseDate;
        }

        public LocalDate getSelectedDate() {
            return mSelectedDate;
        }

        public int getSelectedShiftPattern() {
            return getCurrentView().getSelectedShiftPattern();
        }

        /**
         * The day is refreshed on the neighbouring pages as well, since a date can also be drawn
         * on an adjacent page; pages that are not attached are skipped.
         */
        public void notifyItemChanged(LocalDate date) {
            int position = getPosition(date);

            notifyItemChanged(date, position);
            notifyItemChanged(date, position + 1);
            notifyItemChanged(date, position - 1);
        }

        private void notifyItemChanged(LocalDate date, int position) {
            CalendarRecyclerView view = getView(position);

            if (view == null) {
                return;
            }

            view.notifyItemChanged(date);
        }

        public void notifyDataSetChanged() {
            int position = view_pager.getCurrentItem();

            notifyDataSetChanged(position);
            notifyDataSetChanged(position + 1);
            notifyDataSetChanged(position - 1);
        }

        void notifyDataSetChanged(int position) {
            CalendarRecyclerView view = getView(position);

            if (view == null) {
                return;
            }

            view.notifyDataSetChanged();
        }

        private CalendarRecyclerView getView(int position) {
            // findViewWithTag compares tags with equals, so this finds a page only if its tag is
            // an Integer equal to the position; it returns null when no such page is attached.
            return (CalendarRecyclerView) view_pager.findViewWithTag(position);
        }

        CalendarRecyclerView getCurrentView() {
            return getView(view_pager.getCurrentItem());
        }

        public void setIsFullScreen(boolean isFullScreen) {
            mIsFullScreen = isFullScreen;

            int position = view_pager.getCurrentItem();

            // Outside full screen, schedules are shown as a count only, hence the inverted flag.
            setScheduleType(position, !mIsFullScreen);
            setScheduleType(position + 1, !mIsFullScreen);
            setScheduleType(position - 1, !mIsFullScreen);
        }

        private void setScheduleType(int position, boolean isOnlyNumber) {
            CalendarRecyclerView view = getView(position);

            if (view == null) {
                return;
            }

            view.setScheduleOnlyNumber(isOnlyNumber);
        }

        public void select(LocalDate date) {
            mSelectedDate = date;

            select();
        }

        public void select() {
            // Before the first page is attached there is nothing to mark; the stored date is
            // applied later from onPageSelected.
            if (getCurrentView() == null) {
                return;
            }

            if (hasSelectedDate(view_pager.getCurrentItem())) {
                getCurrentView().select(mSelectedDate);
            } else {
                getCurrentView().reset();
            }
        }

        boolean hasSelectedDate(int position) {
            // For example, if the selected date maps to page 4500 and the current item is 4501,
            // this is false and the current page is reset instead of marked.
            return position == getPosition(mSelectedDate);
        }
    }
}
