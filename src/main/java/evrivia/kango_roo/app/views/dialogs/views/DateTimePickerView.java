/*
 * Combines a date picker and a time picker in one frame that acts as a single picker, sending each
 * date or time read or write to the matching child. The child fields are assigned from outside,
 * and calledAfterViews is called once they are bound. Nearly every method dereferences the
 * children, so none of those methods should run before that point. When either child reports that
 * it became active, the other child's selection is cleared and the id goes on to an optional
 * OnActiveListener. setMode shows one or both children and divides the row between them with
 * layout weights.
 */
package evrivia.kango_roo.app.views.dialogs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DateTimePickerView extends FrameLayout implements NumberPickerViewAbstract.OnActiveListener {

    /**
     * These are the values setMode accepts, and the Mode annotation below lets lint check that
     * callers pass only these.
     */
    public static final int MODE_DATETIME = 0;
    public static final int MODE_DATE = 1;
    public static final int MODE_TIME = 2;

    /**
     * Package-private so the binding subclass in this package can assign them; they are null until
     * it does.
     */
    DatePickerView date_picker;
    TimePickerView time_picker;

    /**
     * Optional. When it is null, activity changes are handled only inside this view.
     */
    private OnActiveListener mOnActiveListener;

    public interface OnActiveListener {
        void onActive(int id);
    }

    public void setOnActiveListener(OnActiveListener onActiveListener) {
        mOnActiveListener = onActiveListener;
    }

    /**
     * SOURCE retention keeps the annotation for source checks only; it does not exist at run time.
     */
    @IntDef({MODE_DATETIME, MODE_DATE, MODE_TIME})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {}

    public DateTimePickerView(Context context) {
        this(context, null);
    }

    public DateTimePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateTimePickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Called once the child pickers have been bound
    void calledAfterViews() {
        // Registers this view with both children so onActive below hears from either one. This
        // must wait until the children are bound, because they are null before that.
        date_picker.setOnActiveListener(this);
        time_picker.setOnActiveListener(this);
    }

    public void setOnDateChangedListener(DatePickerView.OnDateChangedListener onDateChangedListener) {
        date_picker.setOnDateChangedListener(onDateChangedListener);
    }

    public void setOnTimeChangedListener(TimePickerView.OnTimeChangedListener onTimeChangedListener) {
        time_picker.setOnTimeChangedListener(onTimeChangedListener);
    }

    @Override
    public void onActive(NumberPickerViewAbstract picker, int id) {
        // Identity comparison: any picker that is not the date picker is treated as the time
        // picker.
        if (picker == date_picker) {
            time_picker.clearSelected();
        } else {
            date_picker.clearSelected();
        }
        // The outer listener receives only the id, not which child reported it.
        if (mOnActiveListener != null) mOnActiveListener.onActive(id);
    }

    public void updateDate(int year, int month, int dayOfMonth) {
        date_picker.updateDate(year, month, dayOfMonth);
    }

    /**
     * Changes the year only: the current month and day are read back from the date picker and
     * passed through unchanged.
     */
    public void updateYear(int year) {
        updateDate(year, date_picker.getMonth(), date_picker.getDayOfMonth());
    }

    public void updateMonth(int month) {
        updateDate(date_picker.getYear(), month, date_picker.getDayOfMonth());
    }

    public void updateDayOfMonth(int dayOfMonth) {
        updateDate(date_picker.getYear(), date_picker.getMonth(), dayOfMonth);
    }

    public void updateTime(int hour, int minute) {
        time_picker.updateTime(hour, minute);
    }

    /**
     * Keeps the current minute by reading it from the time picker, and updateMinute does the same
     * for the hour.
     */
    public void updateHour(int hour) {
        updateTime(hour, time_picker.getMinute());
    }

    public void updateMinute(int minute) {
        updateTime(time_picker.getHour(), minute);
    }

    public int getYear() {
        return date_picker.getYear();
    }

    public int getMonth() {
        return date_picker.getMonth();
    }

    public int getDayOfMonth() {
        return date_picker.getDayOfMonth();
    }

    public int getHour() {
        return time_picker.getHour();
    }

    public int getMinute() {
        return time_picker.getMinute();
    }

    /**
     * Passes the same id to both children; how each child handles it is up to that child.
     */
    public void setSelected(int id) {
        date_picker.setSelected(id);
        time_picker.setSelected(id);
    }

    public void clearSelected() {
        date_picker.clearSelected();
        time_picker.clearSelected();
    }

    public void setMode(@Mode int mode) {
        // These casts assume both children sit in a LinearLayout; any other parent type would
        // throw a ClassCastException here.
        LinearLayout.LayoutParams dateLP = (LinearLayout.LayoutParams) date_picker.getLayoutParams();
        LinearLayout.LayoutParams timeLP = (LinearLayout.LayoutParams) time_picker.getLayoutParams();
        // A value outside the three modes changes nothing beyond reading the layout params.
        switch (mode) {
            case MODE_DATETIME:
                date_picker.setVisibility(VISIBLE);
                time_picker.setVisibility(VISIBLE);
                date_picker.setEndDividerVisibility(VISIBLE);
                // The two visible pickers split the row 3:2. In the single-picker modes the
                // visible child gets weight 5 and the hidden one 0, so the weights total 5 in
                // every mode.
                dateLP.weight = 3;
                timeLP.weight = 2;
                break;
            case MODE_DATE:
                date_picker.setVisibility(VISIBLE);
                time_picker.setVisibility(GONE);
                date_picker.setEndDividerVisibility(GONE);
                dateLP.weight = 5;
                timeLP.weight = 0;
                break;
            case MODE_TIME:
                date_picker.setVisibility(GONE);
                time_picker.setVisibility(VISIBLE);
                date_picker.setEndDividerVisibility(GONE);
                dateLP.weight = 0;
                timeLP.weight = 5;
                break;
        }
    }
}
