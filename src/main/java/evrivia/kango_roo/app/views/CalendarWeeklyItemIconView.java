/*
 * Shows schedule icons for one week in a GridLayout of seven day columns and two rows.
 * bindSchedule clears the grid and then, for each item, gives every day it covers an icon in that
 * day's first free row, marking the cell in mIsViewAdded. Only external calendar events, and
 * schedules that have an icon id with icon priority set, get icons. Every item, with or without an
 * icon, is passed to addScheduleCount, and addNumberTextView runs after the loop.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.gridlayout.widget.GridLayout;

import evrivia.kango_roo.app.models.CalendarSchedule;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.ScheduleInterface;
import evrivia.kango_roo.app.models.externalcalendar.ExCalendarEvent;
import evrivia.kango_roo.app.utils.Utils;

import java.time.LocalDate;

import java.util.List;

/**
 * カレンダー1日単位のサイズから予定のアイコンを配置し、GridLayoutで表示する
 */
public class CalendarWeeklyItemIconView extends CalendarWeeklyItemViewAbstract{
    /**
     * At most two icons per day; a third iconed item for the same day gets no icon there.
     */
    public CalendarWeeklyItemIconView(Context context, TypeTextSize typeTextSize) {
        super(context, typeTextSize);
        setScheduleMaxRow(2);
    }

    @Override
    public void bindSchedule(List<ScheduleInterface> scheduleList) {
        clearSchedule(); // 最初に表示内容をクリア
        for (ScheduleInterface item : scheduleList) {
            LocalDate itemStartDate = getScheduleStartDate(item);   // 予定の開始日
            LocalDate itemEndDate = getScheduleEndDate(item);     // 予定の終了日
            int column = getColumn(itemStartDate);  // 開始日の列の位置(週の先頭のセルから見て)
            int size = getSize(itemStartDate, itemEndDate); // 予定のサイズ(1日の場合は1、2日の場合は2)
            boolean isCurrentMonth = isCurrentMonth(itemStartDate, itemEndDate);    // 表示中の月の予定か週初/週末の前後の月の予定かどうかを判別

            // itemが予定の場合
            if (item instanceof CalendarSchedule) {
                // 予定データの場合
                CalendarSchedule schedule = (CalendarSchedule) item;
                // 絵文字の優先表示設定が有効の場合
                if (schedule.iconId != null && schedule.iconPriority) {
                    // 予定枠を作成して追加する
                    addImageView(column, size, schedule.iconId, isCurrentMonth);
                }
            }
            // 外部カレンダーの場合
            else if (item instanceof ExCalendarEvent) {
                ExCalendarEvent exCalendarEvent = (ExCalendarEvent) item;
                // 予定枠を作成して追加する
                addImageView(column, size, exCalendarEvent.getSettingIconId(), isCurrentMonth);
            }

            // カウント++
            addScheduleCount(column, size);
        }

        // カウント表示
        addNumberTextView();
    }

    /**
     * ImageViewをGridLayoutに追加する
     * @param column
     * @param size
     * @param iconId
     * @param isCurrentMonth
     */
    private void addImageView(int column, int size, String iconId, boolean isCurrentMonth) {
        // Unlike a bar, an icon is placed per day: column 5 with size 3 gives max 7, so columns 5
        // and 6 each take their first free row, and a day whose two rows are both taken gets no
        // icon.
        int max = Math.min(size + column, 7);
        for (int j = column; j < max; j++) {
            for (int i = 0; i < getScheduleMaxRow(); i++) {
                if (!mIsViewAdded[i][j]) {
                    mIsViewAdded[i][j] = true;
                    addImageView2(i, j, iconId, isCurrentMonth);
                    break;
                }
            }
        }
    }

    /**
     * 指定した(行,列)の位置に指定したアイコンを表示する
     * @param x 行
     * @param y 列
     * @param iconId
     * @param isCurrentMonth
     */
    private void addImageView2(int x, int y, String iconId, boolean isCurrentMonth) {
        // 必要な分だけアイコン画像を作成する
        ImageView filterImageView = new ImageView(getContext());
        // The icon's file name is looked up by iconId and the bitmap loaded for each placed cell,
        // so a multi-day item repeats this per day.
        filterImageView.setImageBitmap(Utils.getBitmap(SQLHelper.getInstance().getIconImageFileName(iconId)));
        filterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // 絵文字によってパディング設定
        if (Utils.hasIconPadding(iconId)) {
            // Icons flagged by Utils.hasIconPadding get negative vertical padding.
            filterImageView.setPadding(0, -4, 0, -4);
        }

        // Half opacity marks items outside the displayed month.
        filterImageView.setAlpha(isCurrentMonth ? 1.0F : 0.5F);
        // レイアウトパラメータを設定
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(new ViewGroup.LayoutParams(0, 0));
        params.rowSpec = GridLayout.spec(x, 1f);
        params.columnSpec = GridLayout.spec(y, 1f);
        layout_schedule.addView(filterImageView, params);
    }
}
