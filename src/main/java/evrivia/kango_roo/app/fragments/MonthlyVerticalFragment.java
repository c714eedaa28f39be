package evrivia.kango_roo.app.fragments;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.managers.ExCalendarHelper;
import evrivia.kango_roo.app.models.CalendarSchedule;
import evrivia.kango_roo.app.models.CalendarShift;
import evrivia.kango_roo.app.models.CalendarTodo;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.externalcalendar.ExCalendarEvent;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.adapters.CalendarAdapter;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import java.util.List;
import java.util.Map;

public class MonthlyVerticalFragment extends CalendarFragmentAbstract {

    /**
     * Months loaded on each side of mItemsDate, and the distance that onLoad and
     * notifyItemRangeChanged compare against.
     */
    private static final int CACHE_MONTHS = 2;
    private static final int CALENDAR_ROWS = 5;
    private static final int CALENDAR_PAGES = 2200;
    /**
     * First day of the month the loaded window is centred on; each getX helper spans CACHE_MONTHS
     * before and after it.
     */
    private LocalDate mItemsDate;

    RecyclerView recycler_view;

    private LinearLayoutManager mLinearLayoutManager;
    private CalendarAdapter mAdapter;

    @Override
    void calledAfterViews() {
        super.calledAfterViews();

        //アニメーションとチラつきの解消
        recycler_view.setItemAnimator(null);

        //縦スクロール
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(mLinearLayoutManager);

        // Set to day one so the whole-month distances measured in onLoad count from the start of
        // the month.
        mItemsDate = mArgSelectedDate.withDayOfMonth(1);
        Map<String, CalendarShift> shifts = getShifts(mItemsDate);
        List<CalendarSchedule> schedules = getSchedules(mItemsDate);
        Map<String, List<ExCalendarEvent>> exEvents = getExSchedules(mItemsDate);
        List<CalendarTodo> todos = getTodos(mItemsDate);
        LocalDate startDate = Utils.getCalendarStartDate(mItemsDate);

        //アダプターの生成
        mAdapter = new CalendarAdapter(getActivity(), isCalendarTypeIcon(), shifts, schedules, exEvents, todos, null, startDate, CALENDAR_ROWS, CALENDAR_PAGES) {
            @Override
            protected void onItemClicked(LocalDate date, boolean isShiftDetail) {
                MonthlyVerticalFragment.this.onListItemClicked(date, isShiftDetail);
            }
        };

        //間に線を挟むかどうか
        mAdapter.setMonthlyDividerVisible(true);

        recycler_view.setAdapter(mAdapter);

        // 初期選択日・初期表示日
        selectAndScroll(mArgSelectedDate);

        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Both start at 0, so scrolling while row 0 stays first never calls onRowChanged; only
            // a change of the first visible position does.
            int firstVisibleItem, preFirstVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItem != preFirstVisibleItem)
                    onRowChanged(firstVisibleItem);
                preFirstVisibleItem = firstVisibleItem;
            }

            public void onRowChanged(int pos) {
                // The title and the data window both follow the date the adapter reports for the
                // new first row.
                LocalDate lastDate = mAdapter.getLastDate(pos);

                updateTitle(lastDate);

                onLoad(lastDate);
            }
        });
    }

    @Override
    public void scrollToToday() {
        selectAndScroll(mAdapter.getToday());
    }

    @Override
    public void scrollToPrevious() {
        //今見えている先頭行のポジションを取得
        int pos = mLinearLayoutManager.findFirstVisibleItemPosition();
        //その日付を取得
        LocalDate firstDate = mAdapter.getLastDate(pos);
        //前月指定
        scrollTo(firstDate.withDayOfMonth(1).minusMonths(1));
    }

    @Override
    public void scrollToNext() {
        int pos = mLinearLayoutManager.findFirstVisibleItemPosition();
        //その日付を取得
        LocalDate firstDate = mAdapter.getLastDate(pos);
        //次月指定
        scrollTo(firstDate.withDayOfMonth(1).plusMonths(1));
    }

    @Override
    public void scrollTo(LocalDate date) {
        scrollTo(mAdapter.getPosition(date));
    }

    /**
     * Makes the row at pos the top one, then lets onLoad decide whether the data window must move.
     */
    private void scrollTo(int pos) {
        //スクロール前に取得した月
        LocalDate monthBefore = mAdapter.getLastDate(pos);

        //指定の日付を先頭にスクロール
        mLinearLayoutManager.scrollToPositionWithOffset(pos, 0);

        LocalDate firstDate = mAdapter.getLastDate(pos);
        onLoad(firstDate);

        //月が変わっていないときのみ
        if (monthBefore.getMonthValue() == firstDate.getMonthValue()) {
            // When the months differ the title is not set here; the scroll listener sets it as the
            // first visible row changes.
            updateTitle(firstDate);
        }
    }

    /**
     * 日付指定
     */
    @Override
    public void select(LocalDate date) {
        mAdapter.select(date);
    }

    @Override
    public void selectAndScroll(LocalDate date) {
        select(date);
        scrollTo(date);
    }

    /**
     * 選択日表示欄のレイアウトがわからないと動けない
     */
    public void scrollToVisiblePosition(int bottom) {
        // The selected date's row is scrolled to the top when it is not fully on screen, or when
        // its lower edge passes bottom.
        int pos = mAdapter.getPosition(getSelectedDate());

        //表示されているときのみ
        if (pos >= mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() && pos <= mLinearLayoutManager.findLastCompletelyVisibleItemPosition()) {
            //位置を取得
            final View view = mLinearLayoutManager.findViewByPosition(pos);
            final int[] coordinates = new int[2];
            // Screen coordinates are used, so bottom must also be a screen Y value.
            view.getLocationOnScreen(coordinates);

            // Y座標が選択日表示エリアより大きい場合
            if (coordinates[1] + view.getHeight() > bottom) {
                scrollTo(pos);
            }
        } else
            scrollTo(pos);
    }

    private void onLoad(LocalDate date) {
        //先月もしくは来月まで表示されていたら次月をロードする
        if (Math.abs(mItemsDate.until(date, ChronoUnit.MONTHS)) > CACHE_MONTHS - 1) {
            refresh(date.withDayOfMonth(1));
        }
    }

    /**
     * Moves the window centre, replaces all four data sets together, then redraws every row
     * because any day in the window may have changed.
     */
    private void refresh(LocalDate date) {
        mItemsDate = date;
        mAdapter.setItems(getShifts(mItemsDate), getSchedules(mItemsDate), getExSchedules(mItemsDate), getTodos(mItemsDate));
        mAdapter.notifyDataSetChanged();
    }

    private Map<String, CalendarShift> getShifts(LocalDate date) {
        // Same window rule as the other getX helpers: from the Utils calendar start two months
        // before date to the Utils calendar end two months after it.
        LocalDate startDate = Utils.getCalendarStartDate(date.minusMonths(CACHE_MONTHS));
        LocalDate endDate = Utils.getCalendarEndDate(date.plusMonths(CACHE_MONTHS));

        return SQLHelper.getInstance().getShifts(startDate, endDate);
    }

    private Map<String, CalendarShift> getShift(LocalDate date) {
        // Asks for a one-day range; an empty result becomes null so notifyItemChanged can tell a
        // removed shift from an updated one.
        Map<String, CalendarShift> shift = SQLHelper.getInstance().getShifts(date, date);
        if (shift.size() == 0)
            shift = null;

        return shift;
    }

    private List<CalendarSchedule> getSchedules(LocalDate date) {
        LocalDate startDate = Utils.getCalendarStartDate(date.minusMonths(CACHE_MONTHS));
        LocalDate endDate = Utils.getCalendarEndDate(date.plusMonths(CACHE_MONTHS));

        return SQLHelper.getInstance().getCalendarSchedules(startDate, endDate);
    }

    private Map<String, List<ExCalendarEvent>> getExSchedules(LocalDate date) {
        LocalDate startDate = Utils.getCalendarStartDate(date.minusMonths(CACHE_MONTHS));
        LocalDate endDate = Utils.getCalendarEndDate(date.plusMonths(CACHE_MONTHS));

        return ExCalendarHelper.read(startDate, endDate);
    }

    private List<CalendarTodo> getTodos(LocalDate date) {
        LocalDate startDate = Utils.getCalendarStartDate(date.minusMonths(CACHE_MONTHS));
        LocalDate endDate = Utils.getCalendarEndDate(date.plusMonths(CACHE_MONTHS));

        return SQLHelper.getInstance().getCalendarTodo(startDate, endDate);
    }

    @Override
    public LocalDate getSelectedDate() {
        return mAdapter.getSelectedDate();
    }

    @Override
    public int getSelectedShiftPattern() {
        return mAdapter.getSelectedShiftPattern();
    }

    /**
     * シフト情報更新時メソッド
     */
    @Override
    public void notifyItemChanged(LocalDate date) {

        // A found shift is merged into the adapter; null means the day has none now, so its entry
        // is removed.
        Map<String, CalendarShift> shift = getShift(date);
        if (shift != null)
            mAdapter.putShift(shift);
        else
            mAdapter.removeShift(date);
    }

    /**
     * 一括更新時メソッド
     */
    @Override
    public void notifyDataSetChanged() {
        // Reloads the current window without moving it.
        refresh(mItemsDate);
    }

    @Override
    public void notifyItemRangeChanged(LocalDate date) {

        //読み込み済みの範囲内の日付であれば再読み込みする
        if (Math.abs(mItemsDate.until(date, ChronoUnit.MONTHS)) <= CACHE_MONTHS) {
            refresh(mItemsDate);
        }
    }
}
