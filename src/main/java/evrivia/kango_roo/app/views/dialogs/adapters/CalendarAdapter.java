/*
 * Backs a month grid whose row 0 is a weekday header and rows 1..mWeeks are weeks of seven dates
 * counted from mStartDate. A row's first date is mStartDate plus (position - 1) * 7 days, and a
 * cell's date adds its column; getPosition and getCol map a date back to row and column. Selection
 * lives in mSelectedPosition, mSelectedCol and mSelectedDate. Taps or select() set it and reset()
 * clears it. Each change redraws every row, and each change except reset also calls the
 * onItemClicked hook.
 */
package evrivia.kango_roo.app.views.dialogs.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.adapters.RecyclerViewAdapterBase;
import evrivia.kango_roo.app.views.adapters.ViewWrapper;
import evrivia.kango_roo.app.views.dialogs.views.WeeklyItemView;
import evrivia.kango_roo.app.views.dialogs.views.WeeklyItemView_;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/**
 * 月間のカレンダーのアダプター
 */
public class CalendarAdapter extends RecyclerViewAdapterBase<WeeklyItemView> {

    private Context mContext;
    /**
     * -1 means no row is selected; reset() restores it.
     */
    private int mSelectedPosition = -1; // 選択した週の位置
    private int mSelectedCol = -1; // 選択した週内の日付の位置
    private LocalDate mSelectedDate; // 選択した日付
    private LocalDate mToday; // 今日の日付
    private final LocalDate mCurrentMonth; // 表示中の月
    private final LocalDate mStartDate; // 最初の日付(1週目の開始日付)
    /**
     * Counts week rows only; getItemCount adds one for the header.
     */
    private final int mWeeks; // 週数

    public CalendarAdapter(Context context, LocalDate currentMonth, LocalDate startDate, int weeks) {
        mToday = LocalDate.now();
        mContext = context;
        mCurrentMonth = currentMonth;
        mStartDate = startDate;
        mWeeks = weeks;
    }

    /**
     * カレンダー用今日の取得
     */
    public LocalDate getToday() {
        // Rechecks the date on each call, so a grid left open across a date change picks up the
        // new today. The refresh is posted to the main looper instead of run at once because this
        // is called from onBindViewHolder, and posting defers the redraw until the current bind
        // has returned.
        LocalDate newToday = LocalDate.now();
        if (!newToday.isEqual(mToday)) {
            mToday = newToday;
            new Handler(Looper.getMainLooper()).post(this::notifyDataSetChanged);
        }
        return mToday;
    }

    @Override
    protected WeeklyItemView onCreateItemView(ViewGroup parent, int viewType) {
        WeeklyItemView itemView = WeeklyItemView_.build(mContext, mCurrentMonth);
        // Rows split the parent's measured height evenly, header included: a 700 px parent with 6
        // weeks gives 7 rows of 100 px, and integer division drops any remainder.
        int height = parent.getMeasuredHeight() / getItemCount();
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return itemView;
    }

    @Override
    protected void onAfterCreateViewHolder(ViewWrapper<WeeklyItemView> holder, int viewType) {
        WeeklyItemView view = holder.getView();
        view.setOnItemClickListener(col -> {
            // Taps on the header row are ignored, as are taps on a holder whose adapter position
            // is negative because it is not currently bound to a row.
            if ( holder.getItemViewType() == VIEW_TYPE_WEEKDAY || holder.getAdapterPosition() < 0 ) return;

            // 以前選択されたものと同じかどうか
            boolean prevPosition = (mSelectedPosition == holder.getAdapterPosition() && mSelectedCol == col);

            mSelectedCol = col;
            mSelectedPosition = holder.getAdapterPosition();
            // Redraws every row so the old check mark clears and the new one shows.
            notifyDataSetChanged();

            // 日付
            LocalDate selectedDate = getFirstDate(mSelectedPosition).plusDays(mSelectedCol);
            // Stored so getSelectedDate returns the tapped cell: row 2, column 3 gives mStartDate
            // + 7 + 3 days.
            this.mSelectedDate = selectedDate;

            // The hook runs after the state and redraw are updated, so a subclass calling
            // getSelectedDate sees the new date.
            onItemClicked(selectedDate, prevPosition);
        });
    }

    @Override
    public void onBindViewHolder(ViewWrapper<WeeklyItemView> holder, int position) {

        WeeklyItemView view = holder.getView();

        // 日数
        if ( holder.getItemViewType() == VIEW_TYPE_DAY) {
            // Calling getToday here keeps the today marker current on every bind.
            view.bindDate(getFirstDate(position), getToday()); // 日付
            // 選択中：選択した日付を設定
            if (mSelectedPosition == position) {
                // Only the selected row shows a check, at mSelectedCol; every other row is cleared
                // because reused views may still show an earlier check.
                view.setChecked(mSelectedCol);
            }
            else {
                view.clearCheck();
            }
        }
        else {
            view.bindDayOfWeek(); // 曜日
            // The header row never shows a selection.
            view.clearCheck();
        }
    }

    @Override
    public int getItemCount() {
        return mWeeks + 1; // mWeeks＋曜日
    }

    public LocalDate getFirstDate(int position) {
        // Position 1 maps to mStartDate and position 3 to mStartDate + 14 days; position 0 is the
        // header and is not used for dates.
        return mStartDate.plusDays(getDateOffset(position));
    }

    // 選択した日付
    public LocalDate getSelectedDate() {
        return mSelectedDate;
    }

    // 日付から週位置の計算
    public int getPosition(LocalDate date) {
        // The + 1 skips the header row, mirroring the - 1 in getDateOffset.
        return Utils.getDiffWeeks(mStartDate, date) + 1;
    }

    // 日付から日付位置の計算
    public int getCol(LocalDate date) {
        // Day difference from mStartDate, reduced modulo 7 to a column 0 to 6.
        int diff = (int)mStartDate.until(date, ChronoUnit.DAYS);
        if (diff >= 0) {
            return diff % 7;
        } else {
            //（一週間以内）一週目の開始日付前
            diff++;
            // For negative differences the increment plus 6 - |diff| % 7 gives the non-negative
            // remainder: -1 becomes column 6, -3 becomes 4 and -7 becomes 0.
            return 6 - Math.abs(diff) % 7;
        }
    }

    // 選択
    public void select(LocalDate selectedDate) {
        mSelectedDate = selectedDate;
        // 位置
        mSelectedPosition = getPosition(mSelectedDate);

        mSelectedCol = getCol(mSelectedDate);

        notifyDataSetChanged();

        // Unlike a tap, selecting from code always reports prevPosition as false.
        onItemClicked(mSelectedDate, false);
    }

    // リセット
    public void reset() {
        // With nothing selected there is nothing to clear, so the redraw is skipped.
        if (mSelectedDate == null) return;

        mSelectedDate = null;
        mSelectedPosition = -1;
        mSelectedCol = -1;
        notifyDataSetChanged();
    }

    // 日付選択時の処理（サブクラスで実装）
    protected void onItemClicked(LocalDate date, boolean prevPosition) {
    }

    // 引数positionの行の先頭日付が開始日付から何日目にあたるかを計算する
    private int getDateOffset(int position) {
        // Position 1 gives 0 days, position 2 gives 7.
        return (position - 1) * 7;
    }
    private static final int VIEW_TYPE_WEEKDAY = 0;
    private static final int VIEW_TYPE_DAY = 1;
    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the weekday header; every other row is a week of dates.
        return position == 0 ? VIEW_TYPE_WEEKDAY : VIEW_TYPE_DAY;
    }
}
