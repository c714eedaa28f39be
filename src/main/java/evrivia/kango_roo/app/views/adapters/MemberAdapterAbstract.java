/*
 * Base for adapters that show one member's shifts day by day over one or more months starting at
 * mMonth. setMonth lays out the positions: one row per day in mDates and, when more than one month
 * is shown, a title row before each month, with the title positions held in mMonthStartPositions.
 * getItemIndex, getPosition and getDate convert between adapter positions and day indexes using
 * that layout. convertToDisp merges per-month ShareGroupMemberDetail rows into arrays indexed by
 * day and flags days whose values differ from their history. A click on a day row stores the
 * selection, rebinds, and reports both the position and the date to the two onItemClicked hooks.
 */
package evrivia.kango_roo.app.views.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import evrivia.kango_roo.app.models.ShareGroupMemberDetail;
import evrivia.kango_roo.app.views.MemberMonthItemView_;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public abstract class MemberAdapterAbstract extends RecyclerViewAdapterBase<ViewGroup> {
    /**
     * View types: month title rows and per-day shift rows.
     */
    static final int VIEW_TYPE_MONTH = 0;
    static final int VIEW_TYPE_SHIFT = 1;

    Context mContext;
    private LocalDate mMonth;
    private int mDuration;
    /**
     * Adapter positions of the title rows; the array is empty when only one month is shown.
     */
    private int[] mMonthStartPositions;
    private LocalDate[] mDates;

    /**
     * -1 means no row is selected.
     */
    private int mSelectedPosition = -1;

    // シフト表示・時刻表示どちらか
    boolean mIsShift = true;

    public MemberAdapterAbstract(Context context, LocalDate month, int duration) {
        mContext = context;
        setMonth(month, duration);
    }

    /**
     * Keeps the current month count and moves only the start month.
     */
    void setMonth(LocalDate month) {
        setMonth(month, mDuration);
    }

    private void setMonth(LocalDate month, int duration) {
        mMonth = month;
        mDuration = duration;

        if (shouldShowTitle()) {
            // The first title sits at position 0, and each later title follows the previous title
            // plus that month's days. For example, a 31-day month followed by a 30-day month gives
            // positions 0 and 32.
            mMonthStartPositions = new int[mDuration];
            for (int i = 1; i < mMonthStartPositions.length; i++) {
                mMonthStartPositions[i] = mMonthStartPositions[i - 1] + mMonth.plusMonths(i - 1).lengthOfMonth() + 1;
            }
        } else {
            mMonthStartPositions = new int[0];
        }

        // Number of days over the whole range; two months of 31 and 30 days give 61 entries.
        int monthDays = (int) mMonth.until(mMonth.plusMonths(duration), ChronoUnit.DAYS);
        mDates = new LocalDate[monthDays];
        for (int i = 0; i < mDates.length; i++) {
            mDates[i] = mMonth.plusDays(i);
        }
    }

    class MemberDispShift {
        String[] dispShift;
        String[] shiftColor;
        String[] dispTime;
        boolean[] allday;
        boolean[] holiday;
        boolean[] updated;

        MemberDispShift(String[] shift, String[] color, String[] time, boolean[] allday, boolean[] holiday, boolean[] updated) {
            this.dispShift = shift;
            this.shiftColor = color;
            this.dispTime = time;
            this.allday = allday;
            this.holiday = holiday;
            this.updated = updated;
        }
    }

    MemberDispShift convertToDisp(List<ShareGroupMemberDetail> taskRows) {
        // shift
        String[] shift = new String[mDates.length];
        // Cloning the all-null array gives fresh arrays of the same length, each filled with null.
        String[] color = shift.clone();
        String[] time = shift.clone();
        String[] start = shift.clone();
        String[] end = shift.clone();
        boolean[] allday = new boolean[mDates.length];
        boolean[] holiday = new boolean[mDates.length];
        boolean[] updated = new boolean[mDates.length];

        // history
        String[] startHistory = shift.clone();
        String[] endHistory = shift.clone();
        String[] shiftHistory = shift.clone();
        boolean[] holidayHistory = new boolean[mDates.length];

        // シフトの内容を合成
        for (int i = 0; i < mDuration; i++) {
            // Rows with a null id are skipped, and when several rows match the same month, the
            // last one in the list wins.
            ShareGroupMemberDetail memberDetail = null;
            for (ShareGroupMemberDetail row : taskRows) {
                if (row.getId() == null) continue;
                // A row matches month i when its shift date starts with that month's yyyy-MM text.
                if (StringUtils.startsWith(row.getShiftDate(), mMonth.plusMonths(i).format(DateTimeFormatter.ofPattern("yyyy-MM")))) {
                    memberDetail = row;
                }
            }

            if (memberDetail == null) continue;

            // Day index in mDates where month i begins. For i equal to 0 this is 0, the same value
            // the general formula gives.
            int offset = (i == 0) ? 0 : (int) mMonth.until(mMonth.plusMonths(i), ChronoUnit.DAYS);

            // シフト
            copyArray(shift, offset, memberDetail.getDispShiftArray());
            copyArray(color, offset, memberDetail.getShiftColorArray());
            // 就業時間
            copyArray(start, offset, memberDetail.getWorkStartTimeArray());
            copyArray(end, offset, memberDetail.getWorkEndTimeArray());
            copyArray(allday, offset, memberDetail.getAlldayArray());
            copyArray(holiday, offset, memberDetail.getHolidayArray());
            // 更新履歴
            copyArray(shiftHistory, offset, memberDetail.getDispShiftHistoryArray());
            copyArray(startHistory, offset, memberDetail.getWorkStartTimeHistoryArray());
            copyArray(endHistory, offset, memberDetail.getWorkEndTimeHistoryArray());
            copyArray(holidayHistory, offset, memberDetail.getHolidayHistoryArray());
        }

        for (int position = 0; position < mDates.length; position++) {
            // For each day, the holiday flag takes precedence over the all-day flag, then over the
            // times. With neither start nor end set the cell shows a dash; otherwise it shows
            // start and end on two lines.
            if (holiday[position]) {
                time[position] = "休み";
            } else if (allday[position]) {
                time[position] = "終日";
            } else {
                if (TextUtils.isEmpty(start[position]) && TextUtils.isEmpty(end[position])) {
                    time[position] = "-";
                } else {
                    time[position] = start[position] + "\n" + end[position];
                }
            }
            // A day counts as updated when its shift, start or end differs from the history value,
            // with null and empty treated as equal, or when its holiday flag differs from the
            // history flag.
            updated[position] = !((TextUtils.isEmpty(shift[position]) && TextUtils.isEmpty(shiftHistory[position])) || TextUtils.equals(shift[position], shiftHistory[position]))
                    || !((TextUtils.isEmpty(start[position]) && TextUtils.isEmpty(startHistory[position])) || TextUtils.equals(start[position], startHistory[position]))
                    || !((TextUtils.isEmpty(end[position]) && TextUtils.isEmpty(endHistory[position])) || TextUtils.equals(end[position], endHistory[position]))
                    || holiday[position] != holidayHistory[position];
        }
        return new MemberDispShift(shift, color, time, allday, holiday, updated);
    }

    private void copyArray(String[] dest, int offset, String[] src) {
        if (ArrayUtils.isNotEmpty(src)) {
            // Copies at most the room left after offset, so a source longer than the remaining
            // days is cut off rather than overflowing. A null or empty source leaves dest
            // unchanged.
            System.arraycopy(src, 0, dest, offset, Math.min(src.length, dest.length - offset));
        }
    }

    private void copyArray(boolean[] dest, int offset, boolean[] src) {
        if (ArrayUtils.isNotEmpty(src)) {
            System.arraycopy(src, 0, dest, offset, Math.min(src.length, dest.length - offset));
        }
    }

    public void setIsShift(boolean isShift) {
        if (mIsShift != isShift) {
            mIsShift = isShift;
            notifyDataSetChanged();
        }
    }

    /**
     * Sets the selection and rebinds without calling either onItemClicked hook.
     */
    public void syncSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * After the rebind it calls both hooks, first with the position and then with the date at that
     * position.
     */
    private void setSelectedPosition(int position) {
        syncSelectedPosition(position);
        onItemClicked(mSelectedPosition);
        onItemClicked(getDate(mSelectedPosition));
    }

    boolean isSelected(int position) {
        return mSelectedPosition == position;
    }

    private boolean shouldShowTitle() {
        return mDuration > 1;
    }

    @Override
    protected ViewGroup onCreateItemView(ViewGroup parent, int viewType) {
        return MemberMonthItemView_.build(mContext);
    }

    @Override
    protected void onAfterCreateViewHolder(ViewWrapper<ViewGroup> holder, int viewType) {
        // Only day rows get a click listener; title rows are not clickable.
        if (viewType == VIEW_TYPE_SHIFT) {
            holder.getView().setOnClickListener(v -> {
                if (holder.getAdapterPosition() < 0) return;

                setSelectedPosition(holder.getAdapterPosition());
            });
        }
    }

    @Override
    public int getItemCount() {
        // Total rows: one per day plus one per month title.
        return mDates.length + mMonthStartPositions.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position listed in mMonthStartPositions is a title; every other position is a day.
        if (ArrayUtils.contains(mMonthStartPositions, position)) {
            return VIEW_TYPE_MONTH;
        } else {
            return VIEW_TYPE_SHIFT;
        }
    }

    /**
     * A title position maps to the first day of the month it heads.
     */
    public LocalDate getDate(int position) {
        int index = getItemIndex(position);
        return mDates[index];
    }

    public int getPosition(LocalDate date) {
        int position = (int) mMonth.until(date, ChronoUnit.DAYS);
        if (shouldShowTitle()) {
            int month = (int) mMonth.until(date, ChronoUnit.MONTHS);
            // Adds one row for each title at or before the date. On the 1st of a month the count
            // leaves out that month's own title, so the result lands on the title row. With a
            // first month of 31 days, the 1st of the second month gives 31 + 1 = 32, its title,
            // and the 2nd gives 32 + 2 = 34.
            position += date.getDayOfMonth() != 1 ? month + 1 : month;
        }
        // Positions outside the list fall back to 0.
        return (position < 0 || position >= getItemCount()) ? 0 : position;
    }

    int getItemIndex(int position) {
        if (shouldShowTitle()) {
            // Scans the titles from the last one backward. A title maps to the first day it heads,
            // and a day row subtracts the titles before it; for example, position 33, after titles
            // at 0 and 32, gives 33 - 2 = 31.
            for (int i = mMonthStartPositions.length - 1; i >= 0; i--) {
                int val = mMonthStartPositions[i];
                if (val == position) {
                    return position - i;
                }
                if (val < position) {
                    return position - (i + 1);
                }
            }
            // Only a negative position reaches this line, because the first title is at 0.
            return 0;
        } else {
            return position;
        }
    }

    protected void onItemClicked(int position) {
    }

    protected void onItemClicked(LocalDate date) {
    }

}
