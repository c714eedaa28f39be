package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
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

import java.util.List;
import java.util.Map;

public class CalendarRecyclerView extends RecyclerView {

    /**
     * Receives the tapped date and whether it belongs to the displayed month, as reported by the
     * adapter.
     */
    public interface OnItemClickListener {
        void onItemClick(LocalDate date, boolean isCurrentMonth);
    }

    // 外部クラスからセット
    private OnItemClickListener mListener;
    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener;
    }

    /**
     * mScheStartDate and mScheEndDate are the inclusive range of loaded data; initView sets them
     * once and both refresh methods reuse them.
     */
    private LocalDate mDate, mScheStartDate, mScheEndDate;
    private boolean mIsMonthly;
    private boolean mIsIcon;

    private CalendarAdapter mAdapter;
    private boolean mIsScheduleOnlyNumber;

    /**
     * These View-style constructors don't run initView, so mAdapter and the date range stay null;
     * only the constructors taking isMonthly build the adapter that the other public methods use.
     */
    public CalendarRecyclerView(Context context) {
        this(context, null);
    }

    public CalendarRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CalendarRecyclerView(Context context, boolean isMonthly, LocalDate date, boolean iconFlg) {
        this(context, isMonthly, date, iconFlg, false);
    }
    /**
     * コンストラクタ
     * @param context
     * @param isMonthly 月カレンダーのときはtrue/週カレンダーのときはfalse
     * @param date 表示カレンダーの日付。月カレンダーではその月全体、週カレンダーではその日が属する週が表示される
     * @param iconFlg アイコン表示設定
     * @param isScheduleOnlyNumber 予定を数字のみで表示する
     */
    public CalendarRecyclerView(Context context, boolean isMonthly, LocalDate date, boolean iconFlg, boolean isScheduleOnlyNumber) {
        super(context);
        mIsMonthly = isMonthly;
        mDate = date;
        mIsIcon = iconFlg;
        mIsScheduleOnlyNumber = isScheduleOnlyNumber;

        setOverScrollMode(View.OVER_SCROLL_NEVER);
        initView();
    }

    private void initView() {
        Context context = getContext();
        setLayoutManager(new LinearLayoutManager(context));

        // In weekly mode date stays null and weeks stays 1, so the adapter gets no month date and
        // a single row.
        LocalDate startDateFirstWeek = null;
        LocalDate date = null;
        int weeks = 1;

        if (mIsMonthly) {
            date = mDate;
            startDateFirstWeek = Utils.getCalendarStartDate(date);

            // The range either runs from the first to the last day shown in the grid, including
            // days of neighbouring months, or is clipped to the month itself; for a date in a
            // 30-day month the clipped range is day 1 to day 30.
            if (Utils.getShowAnotherMonthSchedule()) {
                // 前後の月の予定も表示する場合
                mScheStartDate = startDateFirstWeek;
                mScheEndDate = Utils.getCalendarEndDate(date);
            } else {
                mScheStartDate = date.withDayOfMonth(1);
                mScheEndDate = date.withDayOfMonth(date.lengthOfMonth());
            }

            weeks = Utils.getCalendarWeeks(date);
        } else {
            // In weekly mode the first shown day and the range start are the same week start.
            startDateFirstWeek = mScheStartDate = Utils.getWeekStartDate(mDate);
            mScheEndDate = Utils.getWeekEndDate(mDate);
        }

        // All four sources are read for the same inclusive range.
        Map<String, CalendarShift> shiftMap = SQLHelper.getInstance().getShifts(this.mScheStartDate, this.mScheEndDate);
        List<CalendarSchedule> scheduleList = SQLHelper.getInstance().getCalendarSchedules(this.mScheStartDate, this.mScheEndDate);
        Map<String, List<ExCalendarEvent>> exCalendarMap = ExCalendarHelper.read(this.mScheStartDate, this.mScheEndDate);
        List<CalendarTodo> todoList = SQLHelper.getInstance().getCalendarTodo(this.mScheStartDate, this.mScheEndDate);

        mAdapter = new CalendarAdapter(context, mIsIcon, shiftMap, scheduleList, exCalendarMap, todoList, date, startDateFirstWeek, weeks, mIsScheduleOnlyNumber) {
            @Override
            protected void onItemClicked(LocalDate date, boolean isCurrentMonth) {
                // The listener is read at click time, so it may be set after construction; with
                // none set, taps do nothing.
                if (CalendarRecyclerView.this.mListener != null){
                    CalendarRecyclerView.this.mListener.onItemClick(date, isCurrentMonth);
                }
            }
        };
        // The current-week divider is shown only in monthly mode.
        mAdapter.setCurrentWeekDividerVisible(mIsMonthly);

        setAdapter(mAdapter);
    }

    public int getSelectedShiftPattern() {
        return mAdapter.getSelectedShiftPattern();
    }

    /**
     * isBefore and isAfter exclude equality, so both range ends count as inside; a date outside
     * the range returns without touching the adapter.
     */
    public void notifyItemChanged(LocalDate date) {
        // 変更された日付のシフトデータが表示されているカレンダー以外は処理を実行しない
        if (date.isBefore(mScheStartDate) || date.isAfter(mScheEndDate)) return;

        // 変更された日付のシフトデータを取得
        Map<String, CalendarShift> shiftMap = getShift(date);

        // getShift returns null when the day has no shift, so the day's entry is removed instead
        // of put.
        if (shiftMap != null) {    // nullチェック
            mAdapter.putShift(shiftMap); // putで実行
        } else {
            mAdapter.removeShift(date); // removeで実行
        }
    }

    /**
     * Reloads every source for the range fixed in initView; the range is not recomputed, so a
     * later change to the show-other-month setting doesn't widen or narrow it.
     */
    public void notifyDataSetChanged() {
        Map<String, CalendarShift> shiftMap = SQLHelper.getInstance().getShifts(mScheStartDate, mScheEndDate);
        List<CalendarSchedule> scheduleList = SQLHelper.getInstance().getCalendarSchedules(mScheStartDate, mScheEndDate);
        Map<String, List<ExCalendarEvent>> exCalendarMap = ExCalendarHelper.read(mScheStartDate, mScheEndDate);
        List<CalendarTodo> todoList = SQLHelper.getInstance().getCalendarTodo(mScheStartDate, mScheEndDate);
        mAdapter.setItems(shiftMap, scheduleList, exCalendarMap, todoList);
        mAdapter.notifyDataSetChanged();
    }

    public void select(LocalDate date) {
        mAdapter.select(date);
    }

    public void reset() {
        mAdapter.reset();
    }

    /**
     * Reads a one-day range and turns an empty map into null, which notifyItemChanged treats as a
     * removal.
     */
    private Map<String, CalendarShift> getShift(LocalDate date) {
        Map<String, CalendarShift> shiftMap = SQLHelper.getInstance().getShifts(date, date);
        return shiftMap.isEmpty() ? null : shiftMap;
    }

    /**
     * Keeps the field in step with the adapter's own setting.
     */
    public void setScheduleOnlyNumber(boolean isScheduleOnlyNumber) {
        mIsScheduleOnlyNumber = isScheduleOnlyNumber;
        mAdapter.setScheduleOnlyNumber(isScheduleOnlyNumber);
    }
}
