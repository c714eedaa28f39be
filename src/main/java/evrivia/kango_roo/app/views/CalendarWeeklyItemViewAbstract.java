/*
 * Base view for one week row of seven columns. It binds dates, shifts and the selected cell, and
 * gives subclasses the steps their bindSchedule needs. clearSchedule resets the grid and allocates
 * the per-column counters. getColumn and getSize map a schedule's dates onto columns,
 * addScheduleCount tallies schedules per column, and mIsViewAdded records which row slots got a
 * view. addNumberTextView then adds "+n" labels for what did not fit. The settings are read by the
 * bind methods, so setCurrentMonth and the divider flags should be set before bindDate runs.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;
import androidx.legacy.widget.Space;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.CalendarShift;
import evrivia.kango_roo.app.models.ScheduleInterface;
import evrivia.kango_roo.app.views.base.theme.ThemeDivider;
import evrivia.kango_roo.app.views.base.theme.ThemeTextView;
import evrivia.kango_roo.app.views.base.theme.ThemeViewInterface;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 週カレンダーアイテムのViewの抽象クラス。<br>
 */
public abstract class CalendarWeeklyItemViewAbstract extends RelativeLayout implements ThemeViewInterface {

    /** アイテムは常に7列固定 */
    static final int MAX_COL = 7;
    /** セル選択用のリソースIDテーブル */
    private static final int[] CELL_RES_IDS = {R.id.cell1, R.id.cell2, R.id.cell3, R.id.cell4, R.id.cell5, R.id.cell6, R.id.cell7};

    /**
     * Assigned by the subclass after inflation and null before that; clearSchedule and
     * addNumberTextView add their views here.
     */
    GridLayout layout_schedule;
    List<CalendarDayView> days;
    List<TextView> shifts;
    List<View> cells;
    List<ThemeDivider> horizontal_dividers;
    List<View> vertical_dividers;
    /**
     * Pixel thickness of a normal horizontal divider; divider_size_bold below is used for the
     * first week of a month.
     */
    int divider_size;
    int divider_size_bold;

    /**
     * When null, cell clicks are ignored.
     */
    private OnItemClickListener mListener;
    /** 開始日 */
    private LocalDate mFirstDate;
    /** 現在の表示月の開始日（nullの場合すべて現在の月とする） */
    private LocalDate mCurrentStart;
    /** 現在の表示月の終了日（nullの場合すべて現在の月とする） */
    private LocalDate mCurrentEnd;
    /** 同じ月ごとの垂直区切り線表示フラグ */
    private boolean mIsMonthlyDividerVisible;
    /** 選択週に水平区切り線を表示するフラグ */
    private boolean mIsCurrentWeekDividerVisible;
    /** テキストサイズ */
    private TypeTextSize mTypeTextSize;
    /** GridLayoutの各行・列にViewを追加したかの状態 */
    boolean[][] mIsViewAdded;
    /** スケジュール最大表示数 */
    private int mScheduleMaxRow = 1;
    /** 予定表示の際、+x表示だけにする */
    private boolean mIsScheduleOnlyNumber;
    /** 列ごとの予定数 */
    private int[] mNumbers;
    /** 予定表示を均等割りするかを決める */
    private boolean mIsDividedEqually = true;

    /**
     * @param listener the listener to set
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Stores only the text size; the children do not exist yet, so nothing can be bound here.
     */
    public CalendarWeeklyItemViewAbstract(Context context, TypeTextSize typeTextSize) {
        super(context);
        mTypeTextSize = typeTextSize;
    }

    /**
     * 生成確定後に呼び出される処理
     */
    void CalledAfterViews() {

        refreshTheme();
        // Only SMALL changes sizes; DEFAULT keeps whatever the layout defines.
        if (mTypeTextSize == TypeTextSize.SMALL) {
            for (CalendarDayView v : days) {
                v.setSmallTextSize();
            }
            // getDimension returns a value already scaled to pixels, so it is applied with
            // COMPLEX_UNIT_PX to avoid scaling it a second time.
            float size = getResources().getDimension(R.dimen.calendar_shift_text_size_small);
            for (TextView tv : shifts) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
    }

    /**
     * 現在の表示月のセット
     * 
     * @param start 開始日
     */
    public void setCurrentMonth(LocalDate start) {
        if (start == null) {
            mCurrentStart = null;
            mCurrentEnd = null;
        } else {
            mCurrentStart = start;
            // The end is the last day of the start's month. For example, a start on day 10 of a
            // 30-day month gives an end on day 30. The start is not moved to day 1, so earlier
            // days of that month count as outside.
            mCurrentEnd = mCurrentStart.withDayOfMonth(mCurrentStart.lengthOfMonth());
        }
    }

    /**
     * 週カレンダーアイテムに日付をバインドする
     * 
     * @param firstDate 週カレンダーで表示する開始日
     * @param selDate 選択状態にする日
     */
    public void bindDate(LocalDate firstDate, LocalDate selDate) {
        // getColumn and getSize measure from mFirstDate, so bindDate must run before a subclass
        // maps schedules.
        mFirstDate = LocalDate.from(firstDate);

        // 選択週への処理
        boolean hasSelectedWeek = false;
        // 日付の設定
        for (int i = 0; i < days.size(); i++) {
            LocalDate date = firstDate.plusDays(i);
            // selDate must not be null, or isEqual throws.
            boolean selected = selDate.isEqual(date);
            // Once any day of the week matches, the flag stays true for the rest of the loop.
            if (hasSelectedWeek || selected) {
                hasSelectedWeek = true;
            }

            days.get(i).bind(date, selected, isCurrentMonth(date));

            // With the flag off, the divider visibility and heights are left as they were set by
            // any earlier binding.
            if (mIsMonthlyDividerVisible) {
                // 起点のセルのみ一番左側に縦線を表示する
                int font = date.getDayOfMonth();
                // A column's vertical divider shows only when that column is the first day of a
                // month.
                vertical_dividers.get(i).setVisibility(font == 1 ? VISIBLE : GONE);
                for (int j = 0; j < 2; j++) {
                    // 起点セルの一つ上のセルも対応
                    boolean toBigger = (1 <= font && font <= 7) || (font == 8 && i != 0 && j == 0);
                    // Days 1 to 7 make both of the column's horizontal dividers bold. Day 8 makes
                    // only the first one (j == 0) bold, and only when it is not in column 0. For
                    // example, day 8 in column 3 gives index 6 bold and index 7 normal, day 8 in
                    // column 0 gives both normal, and day 15 gives both normal.
                    int h = toBigger ? divider_size_bold : divider_size;
                    ViewGroup.LayoutParams params = horizontal_dividers.get(i * 2 + j).getLayoutParams();
                    params.height = h;
                    horizontal_dividers.get(i * 2 + j).setLayoutParams(params);
                }
            }
        }
        // The coloring covers the whole row. It applies only when the flag is set and the selected
        // date falls in this week.
        for (ThemeDivider tv : horizontal_dividers) {
            tv.setIsColored(mIsCurrentWeekDividerVisible && hasSelectedWeek);
        }
    }

    /**
     * 週カレンダーアイテムに予定をバインドする
     * 
     * @param list 予定のリスト
     */
    public abstract void bindSchedule(List<ScheduleInterface> list);

    /**
     * 日ごとのシフトをバインドする
     * 
     * @param list シフトのリスト
     */
    public void bindShift(List<CalendarShift> list) {
        // The list is read by column position, so it needs at least days.size() entries. A null
        // entry hides that column's label with INVISIBLE, which keeps its space in the layout.
        for (int i = 0; i < days.size(); i++) {
            TextView tv = shifts.get(i);
            CalendarShift t = list.get(i);
            if (t != null) {
                tv.setVisibility(VISIBLE);
                tv.setText(t.dispName);
                tv.setTextColor(Color.WHITE);
                tv.setBackgroundTintList(ColorStateList.valueOf(t.color));
                // 対象日が現在の表示月でなければ半透明にする
                tv.setAlpha(isCurrentMonth(t.shiftDate) ? 1.0f : 0.5f);
            } else {
                tv.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * 予定表示を均等割りするかを決める
     * 
     * @param isDivided 均等割りフラグ
     */
    void setDividedEqually(boolean isDivided) {
        // Read by clearSchedule when it sets row weights, so it must be set before that call.
        mIsDividedEqually = isDivided;
    }

    /**
     * 予定表示を+x表示だけにするかを決める
     * 
     * @param isScheduleOnlyNumber only numberフラグ
     */
    public void setScheduleOnlyNumber(boolean isScheduleOnlyNumber) {
        // Makes getScheduleMaxRow return 0, so no schedule rows exist and only the "+n" counters
        // appear.
        mIsScheduleOnlyNumber = isScheduleOnlyNumber;
    }

    /**
     * 同じ月ごとの垂直区切り線表示フラグをセットする
     * 
     * @param visible 表示フラグ
     */
    public void setMonthlyDividerVisible(boolean visible) {
        mIsMonthlyDividerVisible = visible;
    }

    /**
     * 選択週に水平区切り線を表示するフラグをセットする
     * 
     * @param visible 表示フラグ
     */
    public void setCurrentWeekDividerVisible(boolean visible) {
        mIsCurrentWeekDividerVisible = visible;
    }

    /**
     * セルをクリックした際の処理
     * 
     * @param view セル
     */
    void onClickedCell(View view) {
        if (mListener != null) {
            // indexOf gives -1 when the id is not among the seven cells; otherwise the listener
            // receives a column from 0 to 6.
            int id = ArrayUtils.indexOf(CELL_RES_IDS, view.getId());
            mListener.onItemClick(id);
        }
    }

    /**
     * 選択状態をセットする
     * 
     * @param id セルの位置
     */
    public void setChecked(int id) {
        for (int i = 0; i < cells.size(); i++) {
            // An id outside 0 to 6, such as -1, deselects every cell.
            cells.get(i).setSelected(i == id);
        }
    }

    /**
     * 選択状態を外す
     */
    public void clearCheck() {
        for (int i = 0; i < cells.size(); i++) {
            cells.get(i).setSelected(false);
        }
    }

    /**
     * 予定に記載されている開始日を取得
     * 
     * @param si 予定のエンティティ
     * @return 開始日
     */
    LocalDate getScheduleStartDate(ScheduleInterface si) {
        return si.getStartDate();
    }

    /**
     * 予定に記載されている終了日を取得
     * 
     * @param si 予定のエンティティ
     * @return 終了日
     */
    LocalDate getScheduleEndDate(ScheduleInterface si) {
        return si.getEndDate();
    }

    /**
     * 日付とアイテムの開始日から、セルの位置を返す。
     * 
     * @param date 日付
     * @return セルの位置
     */
    int getColumn(LocalDate date) {
        // Counts the days from mFirstDate. If the first date is day 10, then day 13 gives 3. Day
        // 20 gives 10 and day 8 gives -2, and both of those fall back to column 0.
        int col = (int) mFirstDate.until(date, ChronoUnit.DAYS);
        if (col < 0 || col >= MAX_COL) {
            return 0;
        }
        return col;
    }

    /**
     * 予定アイテムの表示日数を返す
     * 
     * @param start 開始日
     * @param end 終了日
     * @return 表示日数
     */
    int getSize(LocalDate start, LocalDate end) {
        // A schedule with no end date takes one column.
        if (end == null) {
            return 1;
        }

        // A start before the week is moved to the week's first day. The count is not capped at
        // seven here; addScheduleCount caps it. For example, a start two days before the first
        // date and an end three days after it give 3 + 1 = 4.
        LocalDate firstDate = start.isBefore(mFirstDate) ? mFirstDate : start;
        return (int) firstDate.until(end, ChronoUnit.DAYS) + 1;
    }

    /**
     * 表示しきれない予定数の数字Viewの追加
     */
    void addNumberTextView() {
        // For each column, the rows up to the lowest one holding a view count as already shown.
        // For example, with three rows, five schedules and views in rows 0 and 1, s is 2 and the
        // label reads "+3". With no views, the full count is shown. This must run after
        // clearSchedule with the same getScheduleMaxRow value, because the loop indexes
        // mIsViewAdded by it.
        for (int i = 0; i < MAX_COL; i++) {
            // 最後にViewを追加した行までの行数を表示済みとして差し引く
            int s = 0;
            for (int j = getScheduleMaxRow() - 1; j >= 0; j--) {
                if (mIsViewAdded[j][i]) {
                    s = j + 1;
                    break;
                }
            }
            // The counter is reduced in place, so a second call subtracts the shown rows again.
            mNumbers[i] -= s;
            if (mNumbers[i] > 0) {
                addNumberTextView(i, String.format(Locale.getDefault(), "+%d", mNumbers[i]));
            }
        }
    }

    /**
     * スケジュール表示の最大数を設定する
     * 
     * @param maxRow 設定値
     */
    void setScheduleMaxRow(int maxRow) {
        // A negative value becomes 0.
        mScheduleMaxRow = Math.max(maxRow, 0);
    }

    /**
     * スケジュール表示の最大数を返す（ただし、only numberを設定した場合、0とする）
     * 
     * @return 最大表示数
     */
    int getScheduleMaxRow() {
        return mIsScheduleOnlyNumber ? 0 : mScheduleMaxRow;
    }

    /**
     * 数字Viewの追加
     * 
     * @param col セルの位置
     * @param s 表示文字列
     */
    private void addNumberTextView(int col, String s) {
        TextView tv = new ThemeTextView(getContext(), null, R.attr.calendarNumberStyle);
        tv.setText(s);
        // Spans rows 0 to maxRow with bottom and right alignment, so the label sits at the bottom
        // right of its column. It lands in the extra row that clearSchedule reserves.
        GridLayout.LayoutParams param = new GridLayout.LayoutParams(GridLayout.spec(0, getScheduleMaxRow() + 1, GridLayout.BOTTOM),
                GridLayout.spec(col, GridLayout.RIGHT));
        layout_schedule.addView(tv, param);
    }

    /**
     * すべてのViewの削除
     */
    void clearSchedule() {
        // Allocates fresh counters and slot flags; this must come before addScheduleCount, any
        // marking of mIsViewAdded, and addNumberTextView.
        mNumbers = new int[MAX_COL];
        mIsViewAdded = new boolean[getScheduleMaxRow()][MAX_COL];

        layout_schedule.removeAllViews();
        // One row more than the schedule rows, which holds the "+n" labels.
        layout_schedule.setRowCount(getScheduleMaxRow() + 1);

        for (int i = 0; i < MAX_COL; i++) {
            // A zero-size Space with column weight 1 in each column makes all seven columns share
            // the width equally, even with no schedules.
            GridLayout.LayoutParams p = new GridLayout.LayoutParams(new ViewGroup.LayoutParams(0, 0));
            // Row weight 1 lets row 0 share the height when rows are divided equally; otherwise
            // row 0 takes no spare height.
            p.rowSpec = mIsDividedEqually ? GridLayout.spec(0, 1f) : GridLayout.spec(0);
            p.columnSpec = GridLayout.spec(i, 1f);
            
            layout_schedule.addView(new Space(getContext()), p);
        }
        if (mIsDividedEqually) {
            // Weighted spacers in column 0 of rows 1 to maxRow-1 give those rows weight too, so
            // the schedule rows split the height evenly; row 0 already got its weight above.
            for (int j = 1; j < getScheduleMaxRow(); j++) {
                GridLayout.LayoutParams p = new GridLayout.LayoutParams(new ViewGroup.LayoutParams(0, 0));
                p.rowSpec = GridLayout.spec(j, 1f);
                p.columnSpec = GridLayout.spec(0, 1f);
    
                layout_schedule.addView(new Space(getContext()), p);
            }
        }
    }

    /**
     * 予定表示数を加算
     * 
     * @param col セルの位置
     * @param size サイズ
     */
    void addScheduleCount(int col, int size) {
        // Stops at the last column. For example, col 5 with size 4 gives end 7, so only columns 5
        // and 6 are counted.
        int end = Math.min(col + size, MAX_COL);
        for (; col < end; col++) {
            mNumbers[col]++;
        }
    }

    /**
     * 表示月内に含まれているかを判定
     * 
     * @param date 対象日
     * @return 含まれていればtrue
     */
    boolean isCurrentMonth(LocalDate date) {
        return isCurrentMonth(date, null);
    }

    /**
     * 表示月内に含まれているかを判定
     * 
     * @param date 対象日
     * @param end 対象日の終了日
     * @return 含まれていればtrue
     */
    boolean isCurrentMonth(LocalDate date, LocalDate end) {
        // With no month set, every date counts as current.
        if (mCurrentStart == null) {
            return true;
        }
        // Without an end, the date must lie between mCurrentStart and mCurrentEnd. With an end,
        // the range only has to overlap the month: the start must not be after mCurrentEnd and the
        // end must not be before mCurrentStart.
        return (end != null || date.compareTo(mCurrentStart) >= 0) &&
                date.compareTo(mCurrentEnd) <= 0 &&
                (end == null || end.compareTo(mCurrentStart) >= 0);
    }

    /**
     * VIEWに対してテーマを適用する
     */
    @Override
    public void refreshTheme() {
        // One drawable is shared by all cells for the selected state: a 2-pixel primary-color
        // stroke with a secondary-color fill. Calling this again rebuilds it from the current
        // theme.
        GradientDrawable gdnormal = new GradientDrawable();
        gdnormal.setStroke((int) 2, NsCalendarApplication.getAppTheme().primaryColor);
        gdnormal.setColor(NsCalendarApplication.getAppTheme().secondaryColor);
        for (View view : cells) {
            StateListDrawable style = new StateListDrawable();
            // Unselected cells get a transparent background; the two state sets exclude each
            // other, so their order does not affect the result.
            style.addState(new int[] {-android.R.attr.state_selected}, new ColorDrawable(Color.TRANSPARENT));
            style.addState(new int[] {android.R.attr.state_selected}, gdnormal);
            view.setBackground(style);
        }

    }

    public interface OnItemClickListener {
        /**
         * Receives the column index worked out by onClickedCell, which is -1 when the clicked
         * view's id is not one of the seven cells.
         */
        void onItemClick(int column);
    }

    public enum TypeTextSize {
        DEFAULT,
        SMALL,
    }

}
