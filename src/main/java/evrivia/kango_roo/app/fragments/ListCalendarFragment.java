/*
 * Month-by-month schedule list shown in a ViewPager, where each page is a ListCalendarRecyclerView
 * for one month. Page positions map to months by their offset from the anchor month at
 * PAGER_START_POSITION, and every scroll, title update and refresh goes through getPosition and
 * getDate. Page views are found again through a position tag. A pending scroll date waits in the
 * adapter until the target page is built. Pager listeners update the title, report the visible
 * range, reset neighbouring pages to their top and, when needed, show a tutorial.
 */
package evrivia.kango_roo.app.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import evrivia.kango_roo.app.utils.PrefUtils;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.ListCalendarRecyclerView;
import evrivia.kango_roo.app.views.base.ViewPagerCustomDuration;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

public class ListCalendarFragment extends ListCalendarFragmentAbstract {
    public static final String TAG = ListCalendarFragment.class.getSimpleName();

    /**
     * Sits within the 9000 pages of getCount, leaving positions 0 to 4500 before the anchor month
     * and 4498 pages after it.
     */
    private static final int PAGER_START_POSITION = 4501;

    ViewPagerCustomDuration view_pager;
    private CustomPagerAdapter mAdapter;


    @Override
    void calledAfterViews() {
        // The adapter is anchored to the current month at the time the views are built, and every
        // later position is counted from that anchor.
        mAdapter = new CustomPagerAdapter(getActivity(), LocalDate.now());

        view_pager.setAdapter(mAdapter);
        view_pager.setScrollDurationFactor(0.5);
        // Keeps one page on each side alive; the neighbour refreshes and scroll resets below only
        // reach pages that currently exist.
        view_pager.setOffscreenPageLimit(1);
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateTitle(mAdapter.getDate(position));

                final LocalDate firstVisibleDate = mAdapter.getFirstVisibleDate(position);
                final LocalDate lastVisibleDate = mAdapter.getLastVisibleDate(position);
                // The selected page's view may not be findable by its tag yet, so the range is
                // reported only when both dates are known.
                if (firstVisibleDate != null && lastVisibleDate != null) {
                    onVisibleRangeChanged(firstVisibleDate, lastVisibleDate);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int position = view_pager.getCurrentItem();

                    // When the pager comes to rest, the neighbouring months are put back at their
                    // first row, so swiping to one starts from its top.
                    mAdapter.resetScrollPosition(position - 1);
                    mAdapter.resetScrollPosition(position + 1);
                }
            }
        });
        if (Utils.shouldShowScheduleListTutorial()) {
            view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                private boolean isFirst = true;

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // ページ位置が最初に確定したときに一度だけチュートリアルを表示する
                    if (isFirst && (positionOffset == 0 || positionOffset == 1)) {
                        isFirst = false;
                        showTutorial();
                    }
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        // Besides the first settle, the tutorial is offered again each time a
                        // swipe comes to rest.
                        showTutorial();
                    }
                }
            });
        }
        // Opens on the argument date with resetScroll set, so the page is positioned at that date
        // and not at its month's top.
        scrollTo(mArgCurrentDate);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showTutorial();
        }
    }

    /**
     * チュートリアルを表示する
     */
    private void showTutorial() {
        // CustomPagerAdapterの初期化完了前にshowTutorialの処理が走る場合があるのでnullチェック
        if (mAdapter == null) return;
        final ListCalendarRecyclerView view = mAdapter.getView(view_pager.getCurrentItem());
        if (view != null) {
            view.showTutorial();
        }
    }

    @Override
    public void scrollToToday() {
        scrollTo(LocalDate.now(), false, true);
    }

    @Override
    public void scrollToPrevious() {
        final int position = view_pager.getCurrentItem();
        // One position back is the previous month. The swipe is smooth and keeps that page's
        // scroll, which the idle listener has already reset to the top.
        scrollTo(mAdapter.getDate(position - 1), true, false);
    }

    @Override
    public void scrollToNext() {
        final int position = view_pager.getCurrentItem();
        scrollTo(mAdapter.getDate(position + 1), true, false);
    }

    @Override
    public void scrollTo(LocalDate date) {
        scrollTo(date, false, true);
    }

    /**
     * When resetScroll is set, the adapter places the target page at the given date, either
     * immediately or once that page is built.
     */
    private void scrollTo(LocalDate date, boolean smoothScroll, boolean resetScroll) {
        final int fromPosition = view_pager.getCurrentItem();
        final int toPosition = mAdapter.getPosition(date);

        if (resetScroll) {
            mAdapter.scrollTo(date);
        }

        view_pager.setCurrentItem(toPosition, smoothScroll);

        // Setting the current item to the page already shown dispatches no page selection, so the
        // title is posted here instead; for example, moving to another day of the shown month
        // lands on the same position.
        if (fromPosition == toPosition) {
            updateTitle(date);
        }
    }

    @Override
    public void selectAndScroll(LocalDate date) {
        scrollTo(date);
    }

    private LocalDate getCurrentDate() {
        int position = view_pager.getCurrentItem();
        return mAdapter.getDate(position);
    }

    @Override
    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyItemRangeChanged(LocalDate month) {
        if (mAdapter == null) return;

        final LocalDate currentDate = getCurrentDate();
        // Only the shown month and its neighbours exist as views. With March shown, a change in
        // February or April triggers a refresh (difference 1), while June (difference 3) is
        // ignored.
        long diff = Math.abs(currentDate.until(month, ChronoUnit.MONTHS));
        if (diff > 1) {
            return;
        }
        notifyDataSetChanged();
    }

    @Override
    public void notifyItemChanged(LocalDate date) {
        // TODO 実装
    }

    @Override
    public int getSelectedShiftPattern() {
        return 0;
    }

    private class CustomPagerAdapter extends PagerAdapter {
        private final LocalDate mBaseDate;
        private Context mContext;
        private LocalDate mScrollDate;

        public CustomPagerAdapter(Context context, LocalDate date) {
            mContext = context;
            // Normalised to the first of the month, so getDate returns first-of-month dates and
            // getPosition counts whole months.
            mBaseDate = date.withDayOfMonth(1);
            mScrollDate = null;
        }

        @Override
        public int getCount() {
            return 9000;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            LocalDate date = getDate(position);

            ListCalendarRecyclerView view = new ListCalendarRecyclerView(mContext);
            view.setPeriod(date, 1);
            view.setOnItemClickListener(ListCalendarFragment.this);
            // The range listener is attached only while the list tutorial is unconfirmed, and it
            // forwards only for the current page, so off-screen neighbours stay silent.
            if (!PrefUtils.getPrefs().confirmed_tutorial_list().get()) {
                view.setOnVisibleRangeListener(new ListCalendarRecyclerView.OnVisibleRangeListener() {
                    @Override
                    public void onMonthChanged(LocalDate month) {
                    }

                    @Override
                    public void onVisibleRangeChanged(LocalDate startDate, LocalDate endDate) {
                        if (position == view_pager.getCurrentItem()) {
                            ListCalendarFragment.this.onVisibleRangeChanged(startDate, endDate);
                        }
                    }
                });
            }
            // 各ビューの位置情報をビューのタグに入れておく
            view.setTag(Integer.valueOf(position));
            // A scroll requested before this page existed is applied now and then cleared, so it
            // runs only once.
            if (mScrollDate != null && position == getPosition(mScrollDate)) {
                view.scrollToImmediate(mScrollDate);
                mScrollDate = null;
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = ((View) object);
            container.removeView(view);
        }

        public int getPosition(LocalDate date) {
            date = date.withDayOfMonth(1);
            // Whole months from the anchor month plus the start offset: two months after the
            // anchor maps to 4503, and one month before maps to 4500.
            return (int) mBaseDate.until(date, ChronoUnit.MONTHS) + PAGER_START_POSITION;
        }

        private LocalDate getDate(int position) {
            position = position - PAGER_START_POSITION;
            return mBaseDate.plusMonths(position);
        }

        private LocalDate getFirstVisibleDate(int position) {
            final ListCalendarRecyclerView view = getView(position);
            if (view != null) {
                return view.getFirstVisibleDate();
            }
            return null;
        }

        private LocalDate getLastVisibleDate(int position) {
            final ListCalendarRecyclerView view = getView(position);
            if (view != null) {
                return view.getLastVisibleDate();
            }
            return null;
        }

        @Override
        public void notifyDataSetChanged() {
            // Only the current page and its two neighbours are refreshed; any other month gets a
            // fresh view when it is next instantiated.
            int currentPosition = view_pager.getCurrentItem();
            notifyDataSetChanged(currentPosition);
            notifyDataSetChanged(currentPosition + 1);
            notifyDataSetChanged(currentPosition - 1);
        }

        public ListCalendarRecyclerView getView(int position) {
            // Relies on the Integer tag set in instantiateItem, and returns null for pages that
            // are not currently attached.
            return (ListCalendarRecyclerView) view_pager.findViewWithTag(Integer.valueOf(position));
        }

        public void scrollTo(LocalDate date) {
            int position = getPosition(date);
            ListCalendarRecyclerView view = getView(position);
            if (view != null) {
                view.scrollToImmediate(date);
            } else {
                // Deferred until instantiateItem builds the page at this date's position; only the
                // latest pending request is kept.
                mScrollDate = date;
            }
        }

        /**
         * 各ページのビューのrefresh()メソッドを呼び出してデータセットに変化があったことを通知する.
         *
         * @param position 通知を送りたい各ページのビューの位置情報
         * @see ListCalendarRecyclerView#refresh()
         */
        private void notifyDataSetChanged(int position) {
            ListCalendarRecyclerView view = getView(position);
            if (view != null) {
                view.refresh();
            }
        }

        /**
         * ビューのスクロール位置をリセットする（常に１ヶ月の上）
         */
        public void resetScrollPosition(int position) {
            ListCalendarRecyclerView view = getView(position);
            if (view != null) {
                view.scrollToPosition(0);
            }
        }
    }
}
