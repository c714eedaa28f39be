/*
 * Lays out one week of schedules as horizontal bars in a seven-column GridLayout, each bar
 * spanning the days it covers. bindSchedule derives the number of bar rows from the view's height
 * and clears the grid. It then places each item in the first row whose start cell is free and
 * marks the cells the bar covers in mIsViewAdded. Every item is counted per column whether drawn
 * or not, and addNumberTextView runs after the loop. The three height fields must be set before
 * bindSchedule runs, since calendar_schedule_item_height is a divisor there.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.gridlayout.widget.GridLayout;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.CalendarSchedule;
import evrivia.kango_roo.app.models.CalendarTodo;
import evrivia.kango_roo.app.models.ScheduleInterface;
import evrivia.kango_roo.app.models.externalcalendar.ExCalendarEvent;

import java.time.LocalDate;

import java.util.List;

/**
 * カレンダー1日のサイズから帯型の予定を計算し、GridLayoutで表示する
 */
public class CalendarWeeklyItemBeltView extends CalendarWeeklyItemViewAbstract {

    // カレンダーの日付表示部分の高さ
    int calendar_day_height;
    // カレンダーのシフト表示部分の高さ
    int calendar_shift_item_height;
    // カレンダーの予定1件分の高さ
    int calendar_schedule_item_height;

    public CalendarWeeklyItemBeltView(Context context, TypeTextSize typeTextSize) {
        super(context, typeTextSize);
        setDividedEqually(false);
    }

    /**
     * Rows that fit are the remaining height divided by one bar's height, rounded down. For
     * example, height 100, day 20, shift 16 and bar 16 give (100-20-16)/16 = 4. getLayoutParams
     * must be non-null here.
     */
    @Override
    public void bindSchedule(List<ScheduleInterface> scheduleList) {
        // 表示可能な予定の数
        setScheduleMaxRow((getLayoutParams().height - calendar_day_height - calendar_shift_item_height)/calendar_schedule_item_height);

        clearSchedule(); // 最初に表示内容をクリア
        for (ScheduleInterface item : scheduleList) {
            LocalDate itemStartDate = getScheduleStartDate(item);   // 予定の開始日
            LocalDate itemEndDate = getScheduleEndDate(item);   // 予定の終了日
            int column = getColumn(itemStartDate);  // 開始日の列の位置(週の先頭のセルから見て)
            int size = getSize(itemStartDate, itemEndDate); // 予定のサイズ(1日の場合は1、2日の場合は2)
            boolean isCurrentMonth = isCurrentMonth(itemStartDate, itemEndDate);    // 表示中の月の予定か週初/週末の前後の月の予定かどうかを判別
            // Rows are tried top to bottom; if the start cell is taken in every row, the item gets
            // no bar.
            for (int i = 0; i < getScheduleMaxRow(); i++) {
                // column列目のi行目に予定が書き込み済みの場合はiを進めてチェック
                if (mIsViewAdded[i][column]) continue;

                // 予定追加分岐
                if (item instanceof CalendarSchedule) {
                    CalendarSchedule schedule = (CalendarSchedule) item;
                    addTextView(i, column, size, schedule.title, schedule.color, isCurrentMonth);
                } else if (item instanceof ExCalendarEvent) {
                    ExCalendarEvent exCalendarEvent = (ExCalendarEvent) item;
                    addTextView(i, column, size, exCalendarEvent.title, exCalendarEvent.getSettingColor(), isCurrentMonth);
                } else if (item instanceof CalendarTodo) {
                    CalendarTodo todo = (CalendarTodo) item;
                    addTextView(i, column, size, todo.title, todo.color, isCurrentMonth, todo.isCompleted);
                }
                // Stop at the first free row so the item is drawn once.
                break;
            }
            // カウント++
            addScheduleCount(column, size);
        }

        // カウント表示
        addNumberTextView();
    }

    /**
     * TextViewを追加
     * @param i
     * @param column
     * @param size
     * @param title
     * @param color
     * @param isCurrentMonth
     */
    private void addTextView(int i, int column, int size, String title, int color, boolean isCurrentMonth) {
        addTextView(i, column, size, title, color, isCurrentMonth, null);
    }
    /**
     * max caps the bar at the last column, so a bar running past the week end is cut: column 5
     * with size 4 gives max 7, marking columns 5 and 6 and spanning 2.
     */
    private void addTextView(int i, int column, int size, String title, int color, boolean isCurrentMonth, Boolean isCompleted) {

        // 予定枠を表示済みにする
        int max = Math.min(size + column, 7);
        for (int j = column; j < max; j++) {
            mIsViewAdded[i][j] = true;
        }
        // 予定枠を作成して追加する
        TextView textView = new AppCompatTextView(getContext(), null, R.attr.calendarScheduleStyle);
        textView.setBackgroundTintList(ColorStateList.valueOf(color));
        textView.setTextColor(color);
        // todoの場合はタイトルの頭に□を、タスクの完了・未完了に応じて取り消し線を表示
        if (isCompleted != null && isCompleted) {
            textView.getPaint().setFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            textView.getPaint().setAntiAlias(true);
        } else {
            textView.getPaint().setFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        textView.setText((isCompleted != null) ? "□" + title : title);
        // Items outside the displayed month are drawn at half opacity.
        textView.setAlpha(isCurrentMonth ? 1.0F : 0.5F);

        // Zero width plus a column weight equal to the span lets GridLayout stretch the bar over
        // its columns; the height is one bar row, pinned to the top of row i.
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(new ViewGroup.LayoutParams(0, calendar_schedule_item_height));
        params.rowSpec = GridLayout.spec(i, GridLayout.TOP);
        params.columnSpec = GridLayout.spec(column, max - column, max - column);
        layout_schedule.addView(textView, params);
    }
}
