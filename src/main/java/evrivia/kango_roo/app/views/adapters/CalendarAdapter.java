package evrivia.kango_roo.app.views.adapters;

import android.content.Context;
import android.view.ViewGroup;

import evrivia.kango_roo.app.models.CalendarSchedule;
import evrivia.kango_roo.app.models.CalendarShift;
import evrivia.kango_roo.app.models.CalendarTodo;
import evrivia.kango_roo.app.models.comparator.IconScheduleExceptShiftComparator;
import evrivia.kango_roo.app.models.comparator.ScheduleExceptShiftComparator;
import evrivia.kango_roo.app.models.externalcalendar.ExCalendarEvent;
import evrivia.kango_roo.app.utils.DateUtils;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.CalendarWeeklyItemBeltView_;
import evrivia.kango_roo.app.views.CalendarWeeklyItemIconView_;
import evrivia.kango_roo.app.views.CalendarWeeklyItemViewAbstract;
import evrivia.kango_roo.app.views.CalendarWeeklyItemViewAbstract.TypeTextSize;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class CalendarAdapter extends RecyclerViewAdapterBase<CalendarWeeklyItemViewAbstract> {
    Context mContext;
    private int mOffset;
    private boolean mIsCalendarTypeIcon;
    private boolean mIsScheduleOnlyNumber = false;
    private boolean mIsMonthlyDividerVisible = false;
    private boolean mIsCurrentWeekDividerVisible = true;
    private TypeTextSize mTypeTextSize = TypeTextSize.DEFAULT;
    /**
     * Passed to every row view on each full bind.
     */
    private final LocalDate mCurrentMonth;
    private final LocalDate mStartDate;
    /**
     * Rows visible at once; onCreateItemView divides the parent's height by it.
     */
    private final int mWeeks;
    /**
     * Number of mWeeks-sized blocks of rows; getItemCount is mWeeks * mPages.
     */
    private final int mPages;
    /**
     * -1 means no row is selected; mSelectedCol is then -1 too, otherwise the day column 0 to 6
     * within that row.
     */
    private int mSelectedPosition = -1;
    private int mSelectedCol = -1;
    private LocalDate mSelectedDate;
    /**
     * Refreshed only on construction and in setItems, so the day drawn as today changes only when
     * new items are set.
     */
    private LocalDate mToday = LocalDate.now();
    /**
     * Keyed by the date formatted as yyyy-MM-dd; a day with no entry gets a null slot in
     * onBindViewHolder.
     */
    private Map<String, CalendarShift> mShifts;
    private List<CalendarSchedule> mSchedules;
    /**
     * Same yyyy-MM-dd keys as mShifts, with a list of events per day.
     */
    private Map<String, List<ExCalendarEvent>> mExSchedules;
    private List<CalendarTodo> mTodos;

    public CalendarAdapter(Context context, boolean isCalendarTypeIcon, Map<String, CalendarShift> shifts,
                           List<CalendarSchedule> schedules, Map<String, List<ExCalendarEvent>> exSchedules,
                           List<CalendarTodo> todos, LocalDate currentMonth, LocalDate startDate, int weeks, int pages) {
        mContext = context;
        mIsCalendarTypeIcon = isCalendarTypeIcon;
        setItems(shifts, schedules, exSchedules, todos);
        mCurrentMonth = currentMonth;
        mStartDate = startDate;
        mWeeks = weeks;
        mPages = pages;
        // Row mOffset maps to mStartDate, so rows before it are earlier weeks. Example: weeks 6,
        // pages 3 gives 6 * (3/2) = 6, so rows 0 to 5 precede mStartDate.
        mOffset = weeks * (mPages / 2);
    }

    public CalendarAdapter(Context context, boolean isCalendarTypeIcon, Map<String, CalendarShift> shifts,
                           List<CalendarSchedule> schedules, Map<String, List<ExCalendarEvent>> exSchedules,
                           List<CalendarTodo> todos, LocalDate currentMonth, LocalDate startDate, int weeks,
                           boolean scheduleOnlyNumber) {
        this(context, isCalendarTypeIcon, shifts, schedules, exSchedules, todos, currentMonth,
                startDate, weeks, scheduleOnlyNumber, false);
    }

    /**
     * Single-page form: pages is 1 and mOffset is 0, so row 0 starts at mStartDate and only mWeeks
     * rows exist. smallText is read when row views are created, so it has to be chosen here.
     */
    public CalendarAdapter(Context context, boolean isCalendarTypeIcon, Map<String, CalendarShift> shifts,
                           List<CalendarSchedule> schedules, Map<String, List<ExCalendarEvent>> exSchedules,
                           List<CalendarTodo> todos, LocalDate currentMonth, LocalDate startDate, int weeks,
                           boolean scheduleOnlyNumber, boolean smallText) {
        this(context, isCalendarTypeIcon, shifts, schedules, exSchedules, todos, currentMonth,
                startDate, weeks, 1);
        // With pages 1, weeks * (1/2) is already 0 in integer division; this keeps the value 0
        // regardless.
        mOffset = 0;
        mIsScheduleOnlyNumber = scheduleOnlyNumber;
        if (smallText) {
            mTypeTextSize = TypeTextSize.SMALL;
        }
    }

    /**
     * Also switches getItemViewType for every row, and the full notify makes each row rebind with
     * the new flag.
     */
    public void setScheduleOnlyNumber(boolean enabled) {
        mIsScheduleOnlyNumber = enabled;
        notifyDataSetChanged();
    }

    /**
     * Takes effect only on the next bind; no notify is sent here or in
     * setCurrentWeekDividerVisible.
     */
    public void setMonthlyDividerVisible(boolean monthlyDividerVisible) {
        mIsMonthlyDividerVisible = monthlyDividerVisible;
    }

    public void setCurrentWeekDividerVisible(boolean currentWeekDividerVisible) {
        mIsCurrentWeekDividerVisible = currentWeekDividerVisible;
    }

    /**
     * Keeps the given collections by reference, so putShift and removeShift change the caller's
     * shift map. Nothing is redrawn until a notify is sent.
     */
    public void setItems(Map<String, CalendarShift> shifts, List<CalendarSchedule> schedules,
                         Map<String, List<ExCalendarEvent>> exSchedules, List<CalendarTodo> todos) {
        mToday = LocalDate.now();
        mShifts = shifts;
        mSchedules = schedules;
        mExSchedules = exSchedules;
        mTodos = todos;
    }

    public void putShift(Map<String, CalendarShift> shifts) {
        mShifts.putAll(shifts);
        notifyDataSetChanged();
    }

    public void removeShift(LocalDate date) {
        // Must use the same yyyy-MM-dd pattern as the bind code, or the key would not match.
        String dateString = date.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        mShifts.remove(dateString);
        notifyDataSetChanged();
    }

    public LocalDate getToday() {
        return mToday;
    }

    @Override
    protected CalendarWeeklyItemViewAbstract onCreateItemView(ViewGroup parent, int viewType) {
        CalendarWeeklyItemViewAbstract view;
        // The view type is ignored; the icon or belt layout follows the constructor flag.
        if (mIsCalendarTypeIcon) {
            view = CalendarWeeklyItemIconView_.build(mContext, mTypeTextSize);
        } else {
            view = CalendarWeeklyItemBeltView_.build(mContext, mTypeTextSize);
        }
        // Splits the parent's measured height evenly among mWeeks rows, e.g. 600 px with 6 weeks
        // gives 100 px rows.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                parent.getMeasuredHeight() / mWeeks));
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 and 1 only tell the two schedule display modes apart; onCreateItemView builds the same
        // kind of view for both.
        return mIsScheduleOnlyNumber ? 0 : 1;
    }

    @Override
    protected void onAfterCreateViewHolder(ViewWrapper<CalendarWeeklyItemViewAbstract> viewHolder, int viewType) {
        // The listener receives the tapped day column, 0 to 6.
        viewHolder.getView().setOnItemClickListener(position -> {
            // A negative adapter position means the holder is no longer bound to a row, so the tap
            // is dropped.
            if (!isEnabled() || viewHolder.getAdapterPosition() < 0) {
                return;
            }
            // True when the tapped cell was already selected; passed on as isReselected.
            boolean isSelected = mSelectedPosition == viewHolder.getAdapterPosition() && mSelectedCol == position;
            select(viewHolder.getAdapterPosition(), position, isSelected);
        });
    }

    /**
     * Selects by date without counting as a reselection, and still calls onItemClicked.
     */
    public void select(LocalDate date) {
        select(getPosition(date), getCol(date), false);
    }

    /**
     * mSelectedDate is rebuilt from the row's first date plus the column, e.g. first date D and
     * column 2 gives D plus 2 days. The payload true routes both rows to the payload bind, which
     * only moves the check mark.
     */
    private void select(int position, int col, boolean isSelected) {
        int prevPosition = mSelectedPosition;
        mSelectedPosition = position;
        mSelectedCol = col;
        mSelectedDate = getFirstDate(position).plusDays(mSelectedCol);

        // 選択されたものと選択解除されたものの2つを更新
        notifyItemChanged(prevPosition, true);
        notifyItemChanged(mSelectedPosition, true);
        onItemClicked(mSelectedDate, isSelected);
    }

    /**
     * Does nothing when nothing is selected; otherwise clears the selection and redraws only the
     * row that held it.
     */
    public void reset() {
        if (mSelectedDate == null) {
            return;
        }
        mSelectedDate = null;
        int prevPosition = mSelectedPosition;
        mSelectedPosition = -1;
        mSelectedCol = -1;
        notifyItemChanged(prevPosition, true);
    }

    /**
     * Hook for subclasses; empty here.
     */
    protected void onItemClicked(LocalDate date, boolean isReselected) {
    }

    @Override
    public void onBindViewHolder(ViewWrapper<CalendarWeeklyItemViewAbstract> holder, int position) {
        CalendarWeeklyItemViewAbstract view = holder.getView();
        view.setScheduleOnlyNumber(mIsScheduleOnlyNumber);
        view.setMonthlyDividerVisible(mIsMonthlyDividerVisible);
        view.setCurrentWeekDividerVisible(mIsCurrentWeekDividerVisible);
        view.setCurrentMonth(mCurrentMonth);

        // 日付バインド
        LocalDate firstDate = getFirstDate(position);
        view.bindDate(firstDate, getToday());

        // シフトバインド
        List<CalendarShift> shifts = new ArrayList<>();
        List<ExCalendarEvent> exEvents = new ArrayList<>();
        // Exactly seven shift slots are added, one per day in order and null where the map has no
        // key, so bindShift can index them by column.
        for (int i = 0; i < 7; i++) {
            String dateString = DateUtils.format(firstDate.plusDays(i), "yyyy-MM-dd");
            shifts.add(mShifts.get(dateString));
            List<ExCalendarEvent> exSchedule = mExSchedules.get(dateString);
            if (null != exSchedule) {
                // An event listed under several days is gathered once per day here and reduced to
                // one below.
                exEvents.addAll(exSchedule);
            }
        }
        view.bindShift(shifts);

        // スケジュールバインド
        LocalDate lastDate = getLastDate(position);
        List events = new ArrayList<>();
        for (CalendarSchedule schedule : mSchedules) {
            LocalDate start = schedule.startDate;
            LocalDate end = schedule.endDate;
            // A schedule with no end counts only if its start falls in the week; one with an end
            // counts if its range overlaps the week, e.g. one ending on the row's first day still
            // appears.
            if ((null == end && firstDate.compareTo(start) <= 0 && lastDate.compareTo(start) >= 0)
                    || (null != end && firstDate.compareTo(end) <= 0 && lastDate.compareTo(start) >= 0)) {
                events.add(schedule);
            }
        }
        // LinkedHashSet drops equal events while keeping first-seen order.
        events.addAll(new ArrayList<>(new LinkedHashSet<>(exEvents)));

        // ToDoをバインド
        for (CalendarTodo todo : mTodos) {
            LocalDate todoDate = todo.deadlineDateTime.toLocalDate();
            if (firstDate.compareTo(todoDate) <= 0 && lastDate.compareTo(todoDate) >= 0) {
                events.add(todo);
            }
        }

        // Sorted once all three sources are in, with a comparator matching the icon or belt
        // layout.
        Collections.sort(events, mIsCalendarTypeIcon ? new IconScheduleExceptShiftComparator()
                : new ScheduleExceptShiftComparator());
        view.bindSchedule(events);
    }

    @Override
    public void onBindViewHolder(ViewWrapper<CalendarWeeklyItemViewAbstract> holder, int position, List<Object> payloads) {
        CalendarWeeklyItemViewAbstract view = holder.getView();

        // 日付を選択状態にまたは解除
        if (mSelectedPosition == position) {
            view.setChecked(mSelectedCol);
        } else {
            view.clearCheck();
        }

        // Payload notifications from select and reset stop here; only a bind without payloads is
        // passed to the superclass.
        if (payloads == null || payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        // e.g. 6 weeks and 3 pages give 18 rows.
        return mWeeks * mPages;
    }

    public LocalDate getFirstDate(int position) {
        return mStartDate.plusDays(getDateOffset(position));
    }

    public LocalDate getLastDate(int position) {
        return getFirstDate(position).plusDays(6);
    }

    public LocalDate getSelectedDate() {
        return mSelectedDate;
    }

    /**
     * Whole weeks away from row mOffset, times seven; e.g. with mOffset 6, row 4 gives -14, two
     * weeks before mStartDate.
     */
    private int getDateOffset(int position) {
        return (position - mOffset) * 7;
    }

    public int getOffset() {
        return mOffset;
    }

    /**
     * Row of the date's week: mOffset plus the week difference that Utils.getDiffWeeks reports.
     */
    public int getPosition(LocalDate date) {
        return getOffset() + Utils.getDiffWeeks(mStartDate, date);
    }

    public int getCol(LocalDate date) {
        // Day distance from mStartDate reduced to 0..6, also for earlier dates: 9 gives 2, -1
        // gives 6 - 0 = 6, -7 gives 6 - 6 = 0, -8 gives 6.
        int col = (int) mStartDate.until(date, ChronoUnit.DAYS);
        return col >= 0 ? col % 7 : 6 - (Math.abs(col + 1) % 7);
    }

    /**
     * Returns -1 when no date is selected or the selected date has no shift entry.
     */
    public int getSelectedShiftPattern() {
        if (null == mSelectedDate) {
            return -1;
        }
        String dateString = mSelectedDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        CalendarShift shift = mShifts.get(dateString);
        return null != shift ? shift.shiftPatternId : -1;
    }
}
