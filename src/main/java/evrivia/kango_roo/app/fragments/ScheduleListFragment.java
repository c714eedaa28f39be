/*
 * Pages through single days with a ViewPager of 9000 cards centred on a start date, one
 * ScheduleListCardView per day. The adapter maps page positions to dates by their offset from
 * position 4501, and that mapping serves scrolling to a date, reading the current date and finding
 * a page's card by its tag. Page changes post the selected date on EventBus, and taps on a card
 * turn into edit screens or EventBus events through the OnViewClickListener methods. When the
 * tutorial is due, the current card is asked to show it once its position settles, after later
 * settled scrolls and when the fragment becomes visible.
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
import evrivia.kango_roo.app.views.ScheduleListCardView;
import evrivia.kango_roo.app.views.ScheduleListCardView_;
import evrivia.kango_roo.app.views.base.ViewPagerCustomDuration;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.greenrobot.eventbus.EventBus;

public class ScheduleListFragment extends BaseFragmentAbstract implements ScheduleListCardView.OnViewClickListener {
    // Public Constants ================================================================================================
    public static final String TAG = ScheduleListFragment.class.getSimpleName();

    // Widgets =========================================================================================================
    ViewPagerCustomDuration view_pager;

    // Instance Fields =================================================================================================
    LocalDate date;
    /**
     * Used whole as the left and right padding and halved as the gap between pages.
     */
    int schedule_list_page_margin;
    private CustomPagerAdapter mAdapter;

    // Override Methods ================================================================================================
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // 表示された時のみチュートリアル表示判定を行う
        if (!hidden) {
            showTutorial();
        }
    }

    @Override
    void setToolBar() {
    }

    // AbstractMethods =================================================================================================
    @Override
    void calledAfterViews() {
        view_pager.setScrollDurationFactor(0.5d);
        // With padding and no clipping, the edges of the neighbouring cards show beside the
        // current one.
        view_pager.setClipToPadding(false);
        view_pager.setPadding(
                schedule_list_page_margin, 0,
                schedule_list_page_margin, 0);
        view_pager.setPageMargin(schedule_list_page_margin / 2);
        // Keeps two cards alive on each side, so at most five exist at once; refreshLoginState
        // walks exactly that span.
        view_pager.setOffscreenPageLimit(2);
        mAdapter = new CustomPagerAdapter(getActivity(), date);
        view_pager.setAdapter(mAdapter);
        // Position 4501 maps to the start date itself.
        view_pager.setCurrentItem(4501);
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Posts the date of the page now current so other screens can follow the
                // selection.
                EventBus.getDefault().post(new MainActivity.ScheduleListSelectedDateChangedEvent(mAdapter.getCurrentDate()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only once scrolling has stopped and the fragment is shown are the cards on
                // either side reset, so a neighbour comes into view with its scroll reset;
                // positions with no card are skipped.
                if (isVisible() && state == ViewPager.SCROLL_STATE_IDLE) {
                    int position = view_pager.getCurrentItem();

                    // 前後のページのスクロール位置をリセットする
                    mAdapter.resetScrollPosition(position - 1);
                    mAdapter.resetScrollPosition(position + 1);
                }
            }
        });

        // チュートリアルを表示
        if (Utils.shouldShowScheduleListTutorial()) {
            view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                private boolean isFirst = true;

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // 初回のみスクロール位置が確定した時点でチュートリアルを表示する
                    if (isFirst && (positionOffset == 0f || positionOffset == 1f)) {
                        // Clearing the flag first limits this path to one call; an offset of
                        // exactly 0 or 1 means the page has stopped moving.
                        isFirst = false;
                        showTutorial();
                    }
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // After that, every settled scroll while shown asks the card again; whether
                    // anything appears is up to the card.
                    if (isVisible() && state == ViewPager.SCROLL_STATE_IDLE) {
                        showTutorial();
                    }
                }
            });
        }
    }

    // Private Methods =================================================================================================
    private void showTutorial() {
        // Until calledAfterViews has created the adapter there is no card to show the tutorial on.
        if (mAdapter == null) {
            return;
        }
        ScheduleListCardView view = mAdapter.getView(view_pager.getCurrentItem());
        if (view != null) {
            view.showTutorial();
        }
    }

    // Public Methods ==================================================================================================
    public void scrollTo(LocalDate date) {
        // Dates further away than the pager's range give positions outside 0..8999, which
        // ViewPager clamps to the first or last page.
        scrollTo(mAdapter.getPosition(date));
    }

    private void scrollTo(int position) {
        view_pager.setCurrentItem(position);
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void notifyItemRangeChanged(LocalDate date) {
        LocalDate currentDate = mAdapter.getCurrentDate();

        // Only a change in the same year and month as the current page's date triggers a rebind of
        // the pages.
        if (currentDate.getYear() == date.getYear() && currentDate.getMonthValue() == date.getMonthValue()) {
            notifyDataSetChanged();
        }
    }

    // ScheduleListCardView.OnViewClickListener ========================================================================
    @Override
    public void onShiftItemClick(LocalDate date) {
        EditShiftActivity_
                .intent(this)
                .mArgDate(date)
                .start();
    }

    @Override
    public void onScheduleItemClick(int scheduleInstanceId, boolean isMask) {
        EditScheduleActivity_
                .intent(this)
                .mArgMode(isMask ? 3 : 2)
                .mArgScheduleInstanceId(scheduleInstanceId)
                .start();
    }

    @Override
    public void onExScheduleItemClick(ExCalendarEvent event) {
        EditExScheduleActivity_.intent(getActivity())
                .mArgMode(event.isReadOnly ? 0 : 2)
                .mArgEvent(event)
                .start();
    }

    @Override
    public void onTodoItemClick(int id, String creator) {
        EditTodoActivity_
                .intent(getActivity())
                .mArgMode(1)
                .mArgTodoId(id)
                .mArgCreator(creator)
                .start();
    }

    @Override
    public void onTodoCheckedChanged(int todoId, String creator, boolean isChecked) {
        SQLHelper.getInstance().updateTodoCompleted(todoId, creator, isChecked);
        // The sticky post lets a subscriber that registers later still receive the change; the
        // local pages are then rebound so they show the new completion state.
        EventBus.getDefault().postSticky(new MainActivity.TodoChangedEvent(this));
        notifyDataSetChanged();
    }

    /**
     * Tapping the background closes the screen the same way as the close button.
     */
    void layout_background() {
        onCloseClick();
    }

    // OnClickListener =================================================================================================
    @Override
    public void onCloseClick() {
        back();
    }

    @Override
    public void onCreateScheduleClick() {
        EditScheduleActivity_.intent(this).mArgMode(1).mArgDate(mAdapter.getCurrentDate()).start();
    }

    @Override
    public void onInputShiftClick() {
        EventBus.getDefault().post(new MainActivity.ActionShiftEvent());
    }

    @Override
    public void onOmikujilick() {
        EventBus.getDefault().post(new MainActivity.OmikujiEvent());
    }

    public void refreshLoginState() {
        // Starts at the current item minus the offscreen limit and covers 2 * limit + 1 positions;
        // with a limit of 2 and current item 4501 that is 4499 through 4503. Positions with no
        // card are skipped by refreshOmikujiVisibility.
        int numOfLimit = view_pager.getOffscreenPageLimit();
        int startPosition = view_pager.getCurrentItem() - numOfLimit;
        for (int i = 0; i < (numOfLimit * 2) + 1; i++) {
            mAdapter.refreshOmikujiVisibility(startPosition + i);
        }
    }

    private class CustomPagerAdapter extends PagerAdapter {
        private final LocalDate mStartDate;
        private Context mContext;

        private CustomPagerAdapter(Context context, LocalDate startDate) {
            mContext = context;
            mStartDate = startDate;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged remove and rebuild every live card, which
            // is how new data reaches the pages.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // 4500 days on each side of the centre in total; with the centre at 4501 the pages run
            // from the start date minus 4501 days to the start date plus 4498 days.
            return 4500 * 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LocalDate date = getDate(position);
            ScheduleListCardView view = ScheduleListCardView_.build(mContext);
            view.bind(date);
            view.setOmikujiVisibility(getOmikujiVisibility(position));
            view.setOnItemClickListener(ScheduleListFragment.this);
            // The position tag is what getView looks up with findViewWithTag, so each card must
            // carry the tag of the page it holds.
            view.setTag(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        private LocalDate getDate(int position) {
            // For example, position 4502 is the day after the start date and position 0 is 4501
            // days before it.
            return mStartDate.plusDays(position - 4501);
        }

        private LocalDate getCurrentDate() {
            return getDate(view_pager.getCurrentItem());
        }

        private ScheduleListCardView getView(int position) {
            return (ScheduleListCardView) view_pager.findViewWithTag(position);
        }

        private ScheduleListCardView getCurrentView() {
            return getView(view_pager.getCurrentItem());
        }

        private void refresh() {
            getCurrentView().refresh();
        }

        private int getPosition(LocalDate date) {
            // Inverse of getDate: a date three days after the start gives 4504. The day count is
            // cast down to int.
            return (int) mStartDate.until(date, ChronoUnit.DAYS) + 4501;
        }

        public void resetScrollPosition(int position) {
            ScheduleListCardView view = getView(position);
            if (view != null) {
                view.resetScrollPosition();
            }
        }

        public void refreshOmikujiVisibility(int position) {
            ScheduleListCardView view = getView(position);
            if (view != null) {
                view.setOmikujiVisibility(getOmikujiVisibility(position));
            }
        }

        private int getOmikujiVisibility(int position) {
            // The omikuji entry is visible only on today's page, and only when the first login is
            // done and the account is regular.
            return Utils.isLoginFirst() && Utils.isRegularAccount() && LocalDate.now().isEqual(getDate(position))
                    ? View.VISIBLE
                    : View.GONE;
        }
    }
}
