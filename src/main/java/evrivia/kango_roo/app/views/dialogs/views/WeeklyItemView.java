/*
 * Draws one row of seven day cells for a calendar picker. The row can be bound as a weekday header
 * or as one week of dates. The constructor records the month being shown, and dates outside it are
 * drawn dimmed. The cell list days is filled from outside after inflation, and the bind methods
 * index it directly. A click reaches the listener as the cell's position, and selection is shown
 * through each cell's selected state.
 */
package evrivia.kango_roo.app.views.dialogs.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.Theme;
import evrivia.kango_roo.app.utils.DateUtils;
import evrivia.kango_roo.app.utils.Utils;

import java.time.LocalDate;

import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

@SuppressWarnings("unused")
public class WeeklyItemView extends ConstraintLayout {
    /**
     * The position of an id in this array is the index reported on click.
     */
    private static final int[] CELL_RES_IDS = {
            R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5, R.id.day6, R.id.day7,
    };
    /**
     * Null until inflation binding assigns it.
     */
    List<TextView> days;

    private OnItemClickListener mListener;
    private int mCurrentYear;
    private int mCurrentMonth;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }


    public WeeklyItemView(Context context, LocalDate month) {
        super(context);
        mCurrentYear = month.getYear();
        mCurrentMonth = month.getMonthValue();
    }

    /**
     * Sets each cell's text size to 10 (scaled pixels by default) and hands the labeling to Utils.
     */
    public void bindDayOfWeek() {
        for (TextView day : days) {
            day.setTextSize(10);
        }
        Utils.setDayOfWeekText(days);
    }

    /**
     * Cell i shows firstDay plus i days.
     */
    public void bindDate(LocalDate firstDay, LocalDate today) {
        Theme appTheme = NsCalendarApplication.getAppTheme();
        for (int i = 0; i < days.size(); i++) {
            LocalDate day = firstDay.plusDays(i);
            TextView textView = days.get(i);

            // The first of a month gets the pattern "M/d", so the cell shows the month as well as
            // the day.
            if (day.getDayOfMonth() == 1) {
                textView.setText(DateUtils.format(day, "M/d"));
            } else {
                textView.setText(String.valueOf(day.getDayOfMonth()));
            }

            // Selected cells get white text; other cells get the color Utils gives for that date.
            int[][] statesTextColor = {new int[]{
                    android.R.attr.state_selected},
                    new int[]{-android.R.attr.state_selected}
            };
            int[] textColors = new int[]{
                    Color.WHITE,
                    Utils.getDateColor(day)
            };
            textView.setTextColor(new ColorStateList(statesTextColor, textColors));
            // For a row built for May, cells falling in late April or early June are drawn at half
            // opacity.
            textView.setAlpha(mCurrentYear == day.getYear() && mCurrentMonth == day.getMonthValue() ? 1f : 0.5f);

            int[][] statesBackgroundColor = {new int[]{
                    android.R.attr.state_selected},
                    new int[]{-android.R.attr.state_selected}
            };
            int[] Colors = new int[]{
                    appTheme.primaryColor,
                    today.isEqual(day) ? appTheme.todayBackgroundColor : 0
            };
            textView.setBackgroundTintList(new ColorStateList(statesBackgroundColor, Colors));
        }
    }


    void onClickedCell(View view) {
        if (mListener != null) {
            // Gives 0 to 6, or -1 when the id is not in CELL_RES_IDS.
            int index = ArrayUtils.indexOf(CELL_RES_IDS, view.getId());
            mListener.onItemClick(index);
        }
    }

    public void setChecked(int checkedDay) {
        for (int i = 0; i < days.size(); i++) {
            // A value outside 0 to 6, such as -1, deselects every cell.
            days.get(i).setSelected(i == checkedDay);
        }
    }

    public void clearCheck() {
        for (int i = 0; i < days.size(); i++) {
            days.get(i).setSelected(false);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int dayOfWeek);
    }
}
