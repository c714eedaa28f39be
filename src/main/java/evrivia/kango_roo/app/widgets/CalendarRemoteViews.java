package evrivia.kango_roo.app.widgets;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.RemoteViews;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.managers.ExCalendarHelper;
import evrivia.kango_roo.app.models.CalendarSchedule;
import evrivia.kango_roo.app.models.CalendarShift;
import evrivia.kango_roo.app.models.CalendarTodo;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.ScheduleInterface;
import evrivia.kango_roo.app.models.Theme;
import evrivia.kango_roo.app.models.comparator.IconScheduleExceptShiftComparator;
import evrivia.kango_roo.app.models.comparator.ScheduleExceptShiftComparator;
import evrivia.kango_roo.app.models.externalcalendar.ExCalendarEvent;
import evrivia.kango_roo.app.models.logic.SettingsLogic;
import evrivia.kango_roo.app.utils.DateUtils;
import evrivia.kango_roo.app.utils.Utils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 週間カレンダーを作成する
 */
public class CalendarRemoteViews {

    /**
     * Days per week row; bounds every column loop and clamps spans that run past the week's end.
     */
    private static final int MAX_COL = 7;

    /**
     * Per-day view ids indexed by column 0 to 6, so each of these arrays must list seven ids in
     * day order.
     */
    private static final int[] RES_CELLS = {R.id.image_cell1, R.id.image_cell2, R.id.image_cell3, R.id.image_cell4, R.id.image_cell5, R.id.image_cell6, R.id.image_cell7};
    private static final int[] RES_FRAMES = {R.id.image_frame1, R.id.image_frame2, R.id.image_frame3, R.id.image_frame4, R.id.image_frame5, R.id.image_frame6, R.id.image_frame7};
    private static final int[] RES_TEXT_DAYS = {R.id.text_day1, R.id.text_day2, R.id.text_day3, R.id.text_day4, R.id.text_day5, R.id.text_day6, R.id.text_day7};
    /**
     * Text schedule rows indexed by grid row; rows at or above mMaxRow are hidden in
     * clearSchedule.
     */
    private static final int[] RES_SCHEDULE_ROWS = {R.id.layout_schedule1, R.id.layout_schedule2, R.id.layout_schedule3, R.id.layout_schedule4};
    /**
     * Icon rows, indexed by the grid row that addImageView picks.
     */
    private static final int[] RES_SCHEDULE_ICON_ROWS = {R.id.layout_schedule_icon1, R.id.layout_schedule_icon2};
    /**
     * Bar layouts by span: entry n-1 is the bar covering n day columns, chosen in addTextView.
     */
    private static final int[] RES_SCHEDULES = {
            R.layout.widget_schedule1, R.layout.widget_schedule2, R.layout.widget_schedule3, R.layout.widget_schedule4,
            R.layout.widget_schedule5, R.layout.widget_schedule6, R.layout.widget_schedule7};


    /**
     * Replaced in the constructor by the argument, or by today when it is null.
     */
    private LocalDate mSelectedDate = LocalDate.now();
    private LocalDate mStartDate;
    private LocalDate mToday;
    private int mLayoutId;
    private int mWeeks;

    /**
     * Occupancy grid [row][column] for the week currently being bound, rebuilt by clearSchedule
     * for each week.
     */
    private boolean[][] mIsViewAdded;
    /**
     * Number of items touching each day column, including items that found no free row.
     */
    private int[] mNumbers;
    private boolean mIsSimple;
    /**
     * Visible schedule rows per day, fixed once in the constructor.
     */
    private int mMaxRow = 1;
    private Context mContext;
    private ComponentName mComponentName;
    private int mAppWidgetId;
    private LocalDate mCurrentCalendarDate;
    /**
     * Start of the week being bound; getColumn and getSize measure from it, so bindSchedule sets
     * it before placing any item.
     */
    private LocalDate mFirstDate;
    private Theme mTheme;
    private SettingsLogic.CalendarType mType;
    /**
     * Shared spacer view, created on first use and added as many times as needed.
     */
    private RemoteViews spacer;
    private boolean mIsRound;

    /**
     * コンストラクタ
     *
     * @param context              コンテキスト
     * @param componentName        コンポーネント名
     * @param appWidgetId          ウィジェットid
     * @param currentCalendarDate  現在見ているカレンダーの日付
     * @param startDate            カレンダー始まりの日付
     * @param weeks                週の個数
     * @param selectedDate         選択された日付
     * @param type                 カレンダー種類
     * @param isSimple             シンプルか否か
     * @param isRound              角丸か否か
     */
    public CalendarRemoteViews(Context context, ComponentName componentName, int appWidgetId, LocalDate currentCalendarDate,
                               LocalDate startDate, int weeks, LocalDate selectedDate, SettingsLogic.CalendarType type, boolean isSimple,
                               boolean isRound) {
        mContext = context;
        mComponentName = componentName;
        mAppWidgetId = appWidgetId;
        // Any week count other than 1 or 2 falls back to the monthly layout.
        mLayoutId = weeks == 1 ? R.layout.widget_calendar_weekly : (weeks == 2 ? R.layout.widget_calendar_weekly2 : R.layout.widget_calendar_monthly);
        mCurrentCalendarDate = currentCalendarDate;
        mStartDate = startDate;
        mToday = LocalDate.now();
        mWeeks = weeks;
        mSelectedDate = ObjectUtils.defaultIfNull(selectedDate, mToday);
        mTheme = NsCalendarApplication.getAppTheme();
        mType = type;
        mIsSimple = isSimple;
        mIsRound = isRound;

        //シンプル表示やアイコン表示の時は2行
        //それ以外は週の個数に応じて行数が異なる
        int maxRow = 1;
        // Worked cases for a non-simple, non-ICON calendar: one week gives 3 rows, two weeks 4,
        // five weeks 2, and any other count, such as 6, keeps 1. Simple or ICON mode always gets
        // 2.
        if (!mIsSimple && mType != SettingsLogic.CalendarType.ICON) {
            if (mWeeks == 1) {
                maxRow = 3;
            } else if (mWeeks == 2) {
                maxRow = 4;
            }
            else if (mWeeks == 5){
                maxRow = 2;
            }
        } else {
            maxRow = 2;
        }
        setMaxRow(maxRow);

    }

    /**
     * RemoteViewsを作成する
     *
     * @return RemoteViewsオブジェクト
     */
    public RemoteViews createView() {
        RemoteViews views = new RemoteViews(mContext.getPackageName(), mLayoutId);
        // The background image is tinted with the theme colour, not replaced.
        views.setInt(R.id.image_background, "setColorFilter", mTheme.backgroundColor);
        // Weeks are added in order, so grid row i shows the week starting mStartDate plus i weeks.
        for (int i = 0; i < mWeeks; i++) {
            views.addView(R.id.layout_grid, getViewAt(i));
        }
        return views;
    }

    /**
     * index番目のビューを取得する
     *
     * @param index index番目
     * @return カレンダーの1週間のRemoteViews
     */
    private RemoteViews getViewAt(int index) {
        RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.widget_calendar_row);
        // Default separator colour; bindDate overwrites it with the primary colour when this week
        // contains today.
        views.setInt(R.id.line, "setBackgroundColor", mTheme.lineColor);

        // カレンダー
        bindDate(views, index);

        // シフト
        final LocalDate startDate = mStartDate.plusWeeks(index);
        // Shift badges are bound separately from schedules and never take part in row placement.
        bindShift(views, startDate, getShifts(startDate));

        // The three sources are merged into one list so they compete for the same rows; the
        // comparator fixes the order in which items claim rows.
        List<ScheduleInterface> schedules = new ArrayList<>();
        schedules.addAll(getSchedules(startDate));
        schedules.addAll(getExSchedules(startDate));
        schedules.addAll(getTodos(startDate));
        Collections.sort(schedules,
                mType == SettingsLogic.CalendarType.ICON ? new IconScheduleExceptShiftComparator() : new ScheduleExceptShiftComparator());
        bindSchedule(views, mStartDate.plusWeeks(index), schedules);

        return views;
    }

    /**
     * 日付をバインドする
     *
     * @param views    RemoteViewsオブジェクト
     * @param index    index番目
     */
    private void bindDate(RemoteViews views, int index) {
        for (int i = 0; i < MAX_COL; i++) {
            LocalDate date = mStartDate.plusDays(i).plusWeeks(index);
            // The first of a month also shows the month, so a month change is visible inside the
            // grid.
            String text = date.getDayOfMonth() == 1 ? DateUtils.format(date, "M/d") : String.valueOf(date.getDayOfMonth());
            // 日付
            views.setTextViewText(RES_TEXT_DAYS[i], text);
            // 日付の色
            views.setTextColor(RES_TEXT_DAYS[i], Utils.getDateColor(date));

            // 今日
            if (date.isEqual(mToday)) {
                views.setInt(RES_TEXT_DAYS[i], "setBackgroundColor", mTheme.todayBackgroundColor);
                // Marks the whole week row that contains today.
                views.setInt(R.id.line, "setBackgroundColor", mTheme.primaryColor);
            }

            // 選択日
            if (date.equals(mSelectedDate)) {
                // When rounded, only the bottom-left and bottom-right cells of the last week get
                // corner drawables, so the selection follows the widget's rounded corners.
                if (mIsRound && index == mWeeks - 1 && i == 0) {
                    views.setImageViewResource(RES_CELLS[i], R.drawable.widget_cell_bottom_left);
                    views.setImageViewResource(RES_FRAMES[i], R.drawable.widget_frame_bottom_left);
                } else if (mIsRound && index == mWeeks - 1 && i == 6) {
                    views.setImageViewResource(RES_CELLS[i], R.drawable.widget_cell_bottom_right);
                    views.setImageViewResource(RES_FRAMES[i], R.drawable.widget_frame_bottom_right);
                } else {
                    views.setImageViewResource(RES_CELLS[i], R.drawable.widget_cell_normal);
                    views.setImageViewResource(RES_FRAMES[i], R.drawable.widget_frame_normal);
                }
                // The selection drawables are tinted, not coloured in the resources.
                views.setInt(RES_CELLS[i], "setColorFilter", mTheme.secondaryColor);
                views.setInt(RES_FRAMES[i], "setColorFilter", mTheme.primaryColor);
            }

            // 押下時のインテント
            Intent intent = new Intent();
            intent.setComponent(mComponentName);
            intent.setAction(CalendarWidgetAbstract.APPWIDGET_CALENDAR_DATE_SELECTED);
            intent.putExtra("app_widget_id", mAppWidgetId);
            intent.putExtra("current_calendar_date", mCurrentCalendarDate);
            intent.putExtra("selected_date", date);
            // Tells the receiver whether the tapped day was already the selected one.
            intent.putExtra("EXTRA_IS_SELECTED", date.equals(mSelectedDate));
            // The date becomes an 8-digit number; combined with the widget id, it gives every cell
            // of every widget its own request code. Under FLAG_UPDATE_CURRENT, a shared code would
            // let cells overwrite each other's extras. For widget id 2 the code is 200000000 plus
            // that key.
            int key = Integer.parseInt(DateUtils.format(date, "yyyyMMdd"));
            PendingIntent pendingIntent =
                    PendingIntent.getBroadcast(mContext, mAppWidgetId * 100000000 + key, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(RES_CELLS[i], pendingIntent);
        }
    }

    /**
     * シフト情報を取得する
     *
     * @param startDate カレンダー始まり
     * @return シフト一覧
     */
    private Map<String, CalendarShift> getShifts(LocalDate startDate) {
        // Queries from startDate to six days later, matching the seven columns.
        return SQLHelper.getInstance().getShifts(startDate, startDate.plusDays(6));
    }

    /**
     * 予定一覧を取得する
     *
     * @param startDate カレンダー始まり
     * @return 予定一覧
     */
    private List<CalendarSchedule> getSchedules(LocalDate startDate) {
        return SQLHelper.getInstance().getCalendarSchedules(startDate, startDate.plusDays(6));
    }

    /**
     * 外部予定一覧を取得する
     *
     * @param startDate カレンダー始まり
     * @return 外部予定一覧
     */
    private List<ExCalendarEvent> getExSchedules(LocalDate startDate) {
        // The LinkedHashSet drops events that are equal under ExCalendarEvent equality while
        // keeping first-seen order.
        Set<ExCalendarEvent> exCalendarEvents = new LinkedHashSet<>(ExCalendarHelper.readWithoutCache(startDate, startDate.plusDays(6)));
        return new ArrayList<>(exCalendarEvents);
    }

    /**
     * ToDo一覧を取得する
     *
     * @param startDate カレンダー始まり
     * @return ToDo一覧
     */
    private List<CalendarTodo> getTodos(LocalDate startDate) {
        return SQLHelper.getInstance().getCalendarTodo(startDate, startDate.plusDays(6));
    }

    /**
     * シフトをバインドする
     *
     * @param views   RemoteViewsオブジェクト
     * @param startDate カレンダー始まりの日付
     * @param shifts    シフト一覧
     */
    private void bindShift(RemoteViews views, LocalDate startDate, Map<String, CalendarShift> shifts) {
        RemoteViews shiftViews = new RemoteViews(mContext.getPackageName(), R.layout.widget_shift);
        for (int i = 0; i < MAX_COL; i++) {
            // The map is keyed by ISO date strings. Each day adds either a badge or a one-cell
            // spacer, so the strip keeps seven children aligned with the columns.
            CalendarShift shift = shifts.get(startDate.plusDays(i).format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
            // Each day sets its text and colour on its own copy of the template.
            RemoteViews remoteViews = shiftViews.clone();
            if (shift != null) {
                remoteViews.setTextViewText(R.id.text_shift, shift.dispName);
                remoteViews.setInt(R.id.image_background, "setColorFilter", shift.color);
                views.addView(R.id.layout_shift, remoteViews);
            } else {
                addSpacer(views, R.id.layout_shift, 1);
            }
        }
    }

    /**
     * 予定をバインドする
     *
     * @param views      RemoteViewsオブジェクト
     * @param startDate  カレンダー始まりの日付
     * @param schedules 予定一覧
     */
    @SuppressWarnings("ConstantConditions")
    private void bindSchedule(RemoteViews views, LocalDate startDate, List<ScheduleInterface> schedules) {
        // Must come first: placement reads the grid and counts that this resets.
        clearSchedule(views);

        mFirstDate = startDate;
        for (ScheduleInterface item : schedules) {
            LocalDate start = item.getStartDate();
            int column = getColumn(start);
            int size = getSize(start, item.getEndDate());
            // Text mode: the item takes the first row whose cell at its start column is free; only
            // the start column is tested. When every row is taken there, the item gets no bar but
            // is still counted for "+N".
            if (mIsSimple || mType == SettingsLogic.CalendarType.BELT) {
                for (int i = 0; i < getMaxRow(); i++) {
                    if (!mIsViewAdded[i][column]) {
                        if (item instanceof CalendarSchedule) {
                            CalendarSchedule schedule = (CalendarSchedule) item;
                            addTextView(views, i, column, size, schedule.title, schedule.color);
                        } else if (item instanceof ExCalendarEvent) {
                            ExCalendarEvent event = (ExCalendarEvent) item;
                            addTextView(views, i, column, size, event.title, event.getSettingColor());
                        } else if (item instanceof CalendarTodo) {
                            CalendarTodo todo = (CalendarTodo) item;
                            addTextView(views, i, column, size, todo.title, todo.color, todo.isCompleted);
                        }
                        break;
                    }
                }
            } else {
                if (item instanceof CalendarSchedule) {
                    CalendarSchedule schedule = (CalendarSchedule) item;
                    if (schedule.iconId != null && schedule.iconPriority) {
                        addImageView(views, column, size, schedule.iconId);
                    }
                } else if (item instanceof ExCalendarEvent) {
                    ExCalendarEvent event = (ExCalendarEvent) item;
                    addImageView(views, column, size, event.getSettingIconId());
                }
            }
            // Every item is counted per covered day, whether or not it was drawn.
            addScheduleCount(column, size);
        }

        // In simple mode, the bars were only marked in the grid; here they are summarised as
        // per-day item frames.
        if (mIsSimple) {
            addTextView(views);
        }
        addNumberTextView(views);
    }

    /**
     * 最大日付の最大行数を指定する
     *
     * @param row 最大行数
     */
    private void setMaxRow(int row) {
        mMaxRow = row;
    }

    /**
     * 最大日付の最大行数を取得する
     *
     * @return 最大行数
     */
    private int getMaxRow() {
        return mMaxRow;
    }

    /**
     * 予定を追加する列番号を取得します
     *
     * @param start 開始日付
     * @return 列番号
     */
    private int getColumn(LocalDate start) {
        // Items starting before the week are clamped to column 0; a start two days earlier gives
        // -2, which becomes 0.
        int column = (int) mFirstDate.until(start, ChronoUnit.DAYS);
        return column < 0 ? 0 : column;
    }

    /**
     * 連続のサイズを計算します
     *
     * @param start 開始日付
     * @param end   終了日付
     * @return サイズ
     */
    private int getSize(LocalDate start, LocalDate end) {
        // endがnullの場合は1日分とする
        if (end == null) {
            return 1;
        }
        // From a start at column 1 to an end at column 3 gives 2 + 1 = 3. A start before the week
        // counts from mFirstDate, so an end at column 1 gives 2. Results can exceed seven; callers
        // clamp with MAX_COL.
        return (int) ((start.isBefore(mFirstDate) ? mFirstDate.until(end, ChronoUnit.DAYS) : start.until(end, ChronoUnit.DAYS))) + 1;
    }

    /**
     * スペースを追加します
     *
     * @param views   RemoveViewsオブジェクト
     * @param resId   リソースID
     * @param size    サイズ
     */
    private void addSpacer(RemoteViews views, int resId, int size) {
        // A negative size is ignored and zero adds nothing.
        if (size < 0) {
            return;
        }
        if (spacer == null) {
            spacer = new RemoteViews(mContext.getPackageName(), R.layout.widget_data_spacer);
        }
        for (int i = 0; i < size; i++) {
            views.addView(resId, spacer);
        }
    }

    /**
     * テキスト一体ビューを追加します
     *
     * @param views   RemoveViewsオブジェクト
     * @param row     行
     * @param column  列
     * @param size    サイズ
     * @param title   タイトル
     * @param color   色
     */
    private void addTextView(RemoteViews views, int row, int column, int size, String title, int color) {
        addTextView(views, row, column, size, title, color, null);
    }

    /**
     * テキストビューを追加します
     *
     * @param views     RemoveViewsオブジェクト
     * @param row       行
     * @param column    列
     * @param size      サイズ
     * @param title     タイトル
     * @param color     色
     */
    private void addTextView(RemoteViews views, int row, int column, int size, String title, int color, Boolean isCompleted) {
        // Spans running past the week are cut at the last column; for column 5 and size 4, end is
        // 7.
        int end = Math.min(column + size, MAX_COL);
        // すでに使用中にする
        for (int col = column; col < end; col++) {
            mIsViewAdded[row][col] = true;
        }

        // Simple mode needs only the occupancy marks, which bindSchedule turns into frames later.
        if (mIsSimple) {
            return;
        }

        int resId = RES_SCHEDULE_ROWS[row];
        int count = 0;
        // Counts the free cells between this column and the nearest occupied cell to its left in
        // the same row; with columns 0 and 1 taken and the item at column 4, two spacers are
        // added.
        for (int col = column - 1; col >= 0; col--) {
            if (!mIsViewAdded[row][col]) {
                count++;
            } else {
                break;
            }
        }

        addSpacer(views, resId, count);
        // Picks the layout for the clamped span: column 5 with end 7 spans 2 days, which selects
        // RES_SCHEDULES[1].
        RemoteViews scheduleViews = new RemoteViews(mContext.getPackageName(), RES_SCHEDULES[end - column - 1]);
        scheduleViews.setInt(R.id.text_schedule, "setPaintFlags", isCompleted != null && isCompleted ? Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG : Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        scheduleViews.setTextViewText(R.id.text_schedule, isCompleted != null ? "□" + title : title);
        scheduleViews.setTextColor(R.id.text_schedule, color);
        scheduleViews.setInt(R.id.image_background, "setColorFilter", color);
        views.addView(resId, scheduleViews);
    }

    /**
     * 一体のテキストビューを追加します
     *
     * @param views RemoveViewsオブジェクト
     */
    @SuppressWarnings("BooleanVariableAlwaysNegated")
    private void addTextView(RemoteViews views) {
        // Counts consecutive empty days that are waiting for spacers; empty days after the last
        // filled day add nothing.
        int count = 0;
        for (int column = 0; column < MAX_COL; column++) {
            boolean shouldAdd = true;
            // A day has an entry when any row is filled, since a multi-day item may sit in a
            // lower row.
            for (int row = 0; row < getMaxRow(); row++) {
                if (!mIsViewAdded[row][column]) {
                    shouldAdd = false;
                } else {
                    shouldAdd = true;
                    break;
                }
            }
            if (!shouldAdd) {
                count++;
            }

            if (shouldAdd) {
                if (count > 0) {
                    // スペースを追加します
                    addSpacer(views, R.id.layout_schedule_simple, count);
                    count = 0;
                }

                // 1日の枠を作成します
                RemoteViews layoutView = new RemoteViews(mContext.getPackageName(), R.layout.widget_simple_schedule);
                // The same item view is added once per occupied row in this column.
                RemoteViews scheduleViews = new RemoteViews(mContext.getPackageName(), R.layout.widget_simple_schedule_item);
                scheduleViews.setInt(R.id.image_icon, "setColorFilter", mTheme.primaryColor);
                for (int row = 0; row < getMaxRow(); row++) {
                    if (!mIsViewAdded[row][column]) {
                        continue;
                    }
                    layoutView.addView(R.id.layout_background, scheduleViews);
                }
                views.addView(R.id.layout_schedule_simple, layoutView);
            }
        }
    }

    /**
     * アイコンビューを追加します
     *
     * @param views   RemoteViewsオブジェクト
     * @param column  列
     * @param size    サイズ
     * @param iconId  アイコンID
     */
    private void addImageView(RemoteViews views, int column, int size, String iconId) {
        // Each day in the span takes its own first free row, so one item's icons can sit in
        // different rows, and a day with no free row gets no icon.
        int end = Math.min(column + size, MAX_COL);
        for (int col = column; col < end; col++) {
            for (int row = 0; row < getMaxRow(); row++) {
                if (mIsViewAdded[row][col]) {
                    continue;
                }
                mIsViewAdded[row][col] = true;
                addImageView2(views, row, col, iconId);
                break;
            }
        }
    }

    /**
     * アイコンビューを追加します
     *
     * @param views   RemoteViewsオブジェクト
     * @param row     行
     * @param column  列
     * @param iconId  アイコンID
     */
    private void addImageView2(RemoteViews views, int row, int column, String iconId) {
        // The row picks the icon strip; the gap count works as in addTextView.
        int resId = RES_SCHEDULE_ICON_ROWS[row];
        int count = 0;
        for (int col = column - 1; col >= 0; col--) {
            if (!mIsViewAdded[row][col]) {
                count++;
            } else {
                break;
            }
        }

        addSpacer(views, resId, count);
        RemoteViews scheduleViews = new RemoteViews(mContext.getPackageName(), R.layout.widget_schedule_icon);
        // The bitmap is loaded from the file name that SQLHelper stores for the icon id.
        scheduleViews.setImageViewBitmap(R.id.image_icon, Utils.getBitmap(SQLHelper.getInstance().getIconImageFileName(iconId)));
        if (Utils.hasIconPadding(iconId)) {
            // Icons flagged by Utils.hasIconPadding get negative vertical padding to use more of
            // the cell's height.
            scheduleViews.setViewPadding(R.id.image_icon, 0, -4, 0, -4);
        }
        views.addView(resId, scheduleViews);
    }

    /**
     * ビューをクリアします
     *
     * @param views RemoteViewsオブジェクト
     */
    private void clearSchedule(RemoteViews views) {
        // テーブルを作成
        mIsViewAdded = new boolean[getMaxRow()][MAX_COL];
        // Per-day counts are reset together with the grid, once per week row.
        mNumbers = new int[MAX_COL];
        // 最大行数を超える行は非表示にする
        for (int row = getMaxRow(); row < RES_SCHEDULE_ROWS.length; row++) {
            // With 2 visible rows, rows 3 and 4 of the four are hidden.
            views.setViewVisibility(RES_SCHEDULE_ROWS[row], View.GONE);
        }
    }

    /**
     * 予定の個数を追加します
     *
     * @param column  列
     * @param size    サイズ
     */
    private void addScheduleCount(int column, int size) {
        // Same clamp as the placement helpers, so counts never index past column 6.
        int end = Math.min(column + size, MAX_COL);
        for (int col = column; col < end; col++) {
            mNumbers[col]++;
        }
    }

    /**
     * 「+3」などのビューを追加します
     *
     * @param views RemoteViewsオブジェクト
     */
    private void addNumberTextView(RemoteViews views) {
        for (int col = 0; col < MAX_COL; col++) {
            int count = 0;
            // The highest occupied row plus one is taken as the number of items visible that day.
            for (int row = getMaxRow() - 1; row >= 0; row--) {
                if (mIsViewAdded[row][col]) {
                    count = row + 1;
                    break;
                }
            }
            // With 5 items on a day and rows 0 and 1 filled, 5 - 2 leaves 3, shown as "+3".
            mNumbers[col] -= count;
            if (mNumbers[col] > 0) {
                addNumberTextView(views, String.format(Locale.getDefault(), "+%d", mNumbers[col]));
            } else {
                // A spacer keeps the strip at one child per day.
                addSpacer(views, R.id.layout_number, 1);
            }
        }
    }

    private void addNumberTextView(RemoteViews views, String text) {
        RemoteViews numberViews = new RemoteViews(mContext.getPackageName(), R.layout.widget_number);
        numberViews.setTextViewText(R.id.text_number, text);
        // The badge background is tinted with the theme's primary colour.
        numberViews.setInt(R.id.image_background, "setColorFilter", mTheme.primaryColor);
        views.addView(R.id.layout_number, numberViews);
    }
}
