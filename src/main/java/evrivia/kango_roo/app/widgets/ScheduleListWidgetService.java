package evrivia.kango_roo.app.widgets;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.PatternMatcher;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.managers.ExCalendarHelper;
import evrivia.kango_roo.app.models.ListDataInterface;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.Schedule;
import evrivia.kango_roo.app.models.ScheduleDate;
import evrivia.kango_roo.app.models.Shift;
import evrivia.kango_roo.app.models.Theme;
import evrivia.kango_roo.app.models.Todo;
import evrivia.kango_roo.app.models.WidgetInfos;
import evrivia.kango_roo.app.models.comparator.ScheduleComparator;
import evrivia.kango_roo.app.models.externalcalendar.ExCalendarEvent;
import evrivia.kango_roo.app.utils.DateUtils;
import evrivia.kango_roo.app.utils.JsonUtil;
import evrivia.kango_roo.app.utils.LogUtil;
import evrivia.kango_roo.app.utils.PrefUtils;
import evrivia.kango_roo.app.utils.Utils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class ScheduleListWidgetService extends RemoteViewsService {
    /**
     * Theme shared by every factory of this service; it is set at the start of each non-empty
     * refresh, so the bind methods rely on onDataSetChanged having run first.
     */
    private Theme mTheme;
    /**
     * Row kinds as returned by getItemViewType; external events are drawn with the schedule
     * layout, so four layouts cover these five kinds.
     */
    private static final int VIEW_TYPE_DATE = 0;
    public static final int VIEW_TYPE_SHIFT = 1;
    public static final int VIEW_TYPE_SCHEDULE = 2;
    public static final int VIEW_TYPE_EX_SCHEDULE = 3;
    public static final int VIEW_TYPE_TODO = 4;
    /**
     * Intent extra keys the widget provider is expected to use when it builds the service intent
     * read by the factory constructor.
     */
    public static final String APPWIDGET_EXTRA_COMPONENT_NAME = "class";
    public static final String APPWIDGET_EXTRA_IS_MONTHLY = "is_monthly";
    public static final String APPWIDGET_EXTRA_IS_SMALL = "is_small";
    public static final String APPWIDGET_SCHEME = "content";
    /**
     * Built from the application's package name when the class is initialised, so the application
     * instance must already exist by then.
     */
    public static final String APPWIDGET_SCHEDULE_LIST_UPDATE =
            NsCalendarApplication.getInstance().getPackageName()
                    + ".action.APPWIDGET_SCHEDULE_LIST_UPDATE";

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // A new factory is made per intent, so each widget id gets its own item list, receiver and
        // drawables.
        return new ScheduleListWidgetFactory(intent);
    }

    /*
     *  RemoteViewsFactory Impl
     */
    private class ScheduleListWidgetFactory implements RemoteViewsFactory {
        private BroadcastReceiver mIntentListener;
        private List<ListDataInterface> mItems = new ArrayList<>();
        private ComponentName mComponentName;
        private GradientDrawable mDrawableOff;
        private LayerDrawable mDrawableOn;
        private Drawable mDrawableCheck;
        private int mAppWidgetId;
        private boolean mNeedsNotifyPosition = true;
        private boolean mIsMonthly;
        private boolean mIsSmall;

        public ScheduleListWidgetFactory(Intent intent) {
            mComponentName = intent.getParcelableExtra(APPWIDGET_EXTRA_COMPONENT_NAME);
            // The widget id is carried as the scheme-specific part of the data URI, so
            // "content:42" gives 42; a non-numeric part makes Integer.valueOf throw
            // NumberFormatException.
            mAppWidgetId
                    = Integer.valueOf(intent.getData().getSchemeSpecificPart());
            mIsMonthly = intent.getBooleanExtra(APPWIDGET_EXTRA_IS_MONTHLY, false);
            mIsSmall = intent.getBooleanExtra(APPWIDGET_EXTRA_IS_SMALL, false);

            // The unchecked box is a rounded GradientDrawable, and the checked box layers the
            // check icon over that same drawable, so changes to the box appear in both.
            Drawable d = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_todo_check, null);
            if (d != null) {
                mDrawableOff = new GradientDrawable();
                mDrawableOff.setCornerRadius(4);
                mDrawableCheck = DrawableCompat.wrap(d);
                int height = mDrawableCheck.getIntrinsicHeight();
                int width = mDrawableCheck.getIntrinsicWidth();
                // The horizontal inset is scaled by the icon's aspect ratio against a fixed 20
                // vertical inset; a 48 high, 64 wide icon gives 20 * 0.75 = 15.
                int inset = (int)(20 * ((double) height / width));
                mDrawableOn = new LayerDrawable(new Drawable[]{mDrawableOff, mDrawableCheck});
                mDrawableOn.setLayerInset(1, inset, 20, inset, 20);
            }
        }

        @Override
        public void onCreate() {
            // The receiver is registered here rather than in the constructor, so its lifetime runs
            // from onCreate to onDestroy.
            setupIntentListener();
        }

        @Override
        public void onDataSetChanged() {
            // Without saved info for this widget the refresh returns at once and leaves the
            // previous rows in place.
            WidgetInfos.WidgetInfo wi = PrefUtils.getWidgetInfo(mAppWidgetId);
            if (wi == null) return;
            LocalDate targetDate = wi.selectedDate;
            LogUtil.d("onDataSetChanged " + targetDate);
            mTheme = NsCalendarApplication.getAppTheme();
            // The box frame and fill follow the current theme, so a theme change shows on the next
            // refresh.
            mDrawableOff.setStroke(2, mTheme.lineColor);
            mDrawableOff.setColor(mTheme.secondaryColor);
            // Rows are rebuilt from scratch on each refresh; when there is no target date the list
            // is left empty.
            mItems.clear();
            ListDataInterface selectedItem = null;

            if (targetDate != null) {
                LocalDate fromDate, toDate;
                // Monthly mode covers the whole month of the selected date; otherwise the range is
                // that single day.
                if (mIsMonthly) {
                    fromDate = targetDate.withDayOfMonth(1);
                    toDate = fromDate.withDayOfMonth(fromDate.lengthOfMonth());
                } else {
                    fromDate = targetDate;
                    toDate = targetDate;
                }
                List<Shift> shifts = SQLHelper.getInstance().getListShifts(fromDate, toDate);
                List<Schedule> sc = SQLHelper.getInstance().getSchedules(fromDate, toDate);
                List<ExCalendarEvent> excalSc = mIsMonthly
                        ? ExCalendarHelper.readMonthlyWithoutCache(fromDate)
                        : ExCalendarHelper.readWithoutCache(fromDate);
                List<Todo> todos = SQLHelper.getInstance().getTodoWithDeadline(fromDate, toDate);
                //日付リスト追加
                final long diff = ChronoUnit.DAYS.between(fromDate, toDate);
                // Date header rows are only added when the range spans more than one day, which is
                // monthly mode; a 30-day month gives diff 29 and 30 headers. In daily mode
                // selectedItem stays null.
                if (diff > 0) {
                    for (int i = 0; i <= diff; i++) {
                        ScheduleDate dateItem = new ScheduleDate(fromDate.plusDays(i));
                        // The header of the selected day is remembered so that its index after
                        // sorting can be sent as the scroll position.
                        if (dateItem.getDate().isEqual(targetDate)) selectedItem = dateItem;
                        mItems.add(dateItem);
                    }
                }
                //シフトリスト追加
                mItems.addAll(shifts);
                //スケジュールリスト追加
                for (Schedule s : sc) {
                    LocalDate start = s.startDateTime.toLocalDate();
                    // A schedule that began before the range is shown from the first day of the
                    // range onward.
                    if (start.compareTo(fromDate) < 0) start = fromDate;
                    int duration = 1;
                    if (s.endDateTime != null) {
                        LocalDate end = s.endDateTime.toLocalDate();
                        // An end of exactly midnight on a later day counts as ending the day
                        // before: 10:00 on day A to 00:00 on day A+2 becomes day A to day A+1, so
                        // two rows.
                        if (!s.startDateTime.toLocalDate().isEqual(end)
                                && s.endDateTime.getHour() == 0
                                && s.endDateTime.getMinute() == 0) {
                            end = end.minusDays(1);
                        }
                        if (end.compareTo(toDate) > 0) end = toDate;
                        // The end is clipped to the range, then duration counts days inclusively;
                        // start A and end A+1 give 1 + 1 = 2. Without an end time one row is made
                        // on the start day.
                        duration = (int)start.until(end, ChronoUnit.DAYS) + 1;
                    }
                    for (int i = 0; i < duration; i++) {
                        // Each day gets its own clone with its display date set, so the comparator
                        // can place the copies under different date headers without changing the
                        // loaded schedule.
                        Schedule schedule = (Schedule) s.clone();
                        schedule.setDate(start.plusDays(i));
                        mItems.add(schedule);
                    }
                }
                //外部カレンダーリスト追加
                mItems.addAll(excalSc);
                //TODOリスト追加
                mItems.addAll(todos);
                Collections.sort(mItems, new ScheduleComparator());
                //選択日付の位置までスクロールさせる
                if (mNeedsNotifyPosition) {
                    mNeedsNotifyPosition = false;
                    Intent intent = new Intent();
                    intent.setComponent(mComponentName);
                    intent.setAction(CalendarWidgetAbstract.APPWIDGET_LIST_SET_SCROLL_POSITION);
                    intent.putExtra("app_widget_id", mAppWidgetId);
                    // indexOf(null) returns -1 when the list holds no null element, which is what
                    // daily mode sends, since there is no header to select.
                    intent.putExtra("EXTRA_LIST_POSITION", mItems.indexOf(selectedItem));
                    getApplicationContext().sendBroadcast(intent);
                }
            }
        }

        @Override
        public void onDestroy() {
            teardownIntentListener();
        }

        /* IntentListener */
        private void setupIntentListener() {
            // The null check keeps a second onCreate call from registering a second receiver.
            if (mIntentListener == null) {
                mIntentListener = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // The receiver only re-arms the scroll broadcast; the provider still has
                        // to ask for a data refresh for the list to reload.
                        mNeedsNotifyPosition = true;
                    }
                };
                IntentFilter filter = new IntentFilter();
                filter.addAction(APPWIDGET_SCHEDULE_LIST_UPDATE);
                filter.addDataScheme(APPWIDGET_SCHEME);
                // The filter matches only URIs whose scheme is "content" and whose scheme-specific
                // part equals this widget's id, so each factory hears only updates for its own
                // widget.
                filter.addDataSchemeSpecificPart(String.valueOf(mAppWidgetId), PatternMatcher.PATTERN_LITERAL);
                NsCalendarApplication.getInstance().registerReceiver(mIntentListener, filter, Context.RECEIVER_EXPORTED);
            }
        }

        private void teardownIntentListener() {
            if (mIntentListener != null) {
                // Clearing the reference after unregistering lets setupIntentListener register
                // again.
                NsCalendarApplication.getInstance().unregisterReceiver(mIntentListener);
                mIntentListener = null;
            }
        }

        /********************************************
         * RemoteViewsFactory
         ********************************************/

        /**
         * リストの行数
         */
        @Override
        public int getCount() {
            // The size is read from the list built by the last refresh.
            return mItems == null ? 0 : mItems.size();
        }

        /**
         * ListView の各行を返す
         */
        @Override
        public RemoteViews getViewAt(int position) {
            LogUtil.d("getViewAt " + position);
            // Positions past the end return null, which can happen if the widget asks for a row
            // after a refresh made the list shorter.
            if (position >= getCount()) return null; //表示範囲以外はnullを返す
            RemoteViews view = null;
            int viewType = getItemViewType(position);
            // A row is first in its group when it opens the list or follows a date header; in
            // monthly mode such rows draw a top divider.
            boolean isFirst = (position == 0 || getItemViewType(position - 1) == VIEW_TYPE_DATE);
            Intent fillInIntent = new Intent();
            fillInIntent.putExtra("EXTRA_VIEW_TYPE", viewType);
            switch (viewType) {
                case VIEW_TYPE_DATE: {
                    view = bind(mItems.get(position).getDate());
                    break;
                }
                case VIEW_TYPE_SHIFT: {
                    Shift s = (Shift) mItems.get(position);
                    view = bind(s, isFirst);
                    fillInIntent.putExtra("EXTRA_SHIFT_DATE", JsonUtil.serialize(s.shiftDate));
                    break;
                }
                case VIEW_TYPE_SCHEDULE: {
                    Schedule s = (Schedule) mItems.get(position);
                    view = bind(s, isFirst);
                    fillInIntent.putExtra("EXTRA_SCHEDULE_INSTANCE_ID", s.scheduleInstanceId);
                    fillInIntent.putExtra("EXTRA_CREATOR", s.creator);
                    break;
                }
                case VIEW_TYPE_EX_SCHEDULE: {
                    ExCalendarEvent ex = (ExCalendarEvent) mItems.get(position);
                    view = bind(new Schedule((ExCalendarEvent) mItems.get(position)), isFirst);
                    fillInIntent.putExtra("EXTRA_EXCALENDAR_EVENT", JsonUtil.serialize(ex));
                    break;
                }
                case VIEW_TYPE_TODO: {
                    Todo t = (Todo) mItems.get(position);
                    view = bind(t, isFirst);
                    fillInIntent.putExtra("EXTRA_TODO_ID", t.todoId);
                    fillInIntent.putExtra("EXTRA_CREATOR", t.creator);
                    view.setOnClickFillInIntent(R.id.image_check, new Intent(fillInIntent).putExtra("EXTRA_TODO_COMPLETED", !t.isCompleted));
                    break;
                }
            }
            // Date headers get no click intent; every other row reports its type and ids when
            // tapped.
            if (viewType != VIEW_TYPE_DATE) view.setOnClickFillInIntent(R.id.layout_background, fillInIntent);
            return view;
        }

        /**
         * 各行のViewType取得
         */
        private int getItemViewType(int position) {
            // The instanceof checks run in a fixed order and the first match decides the type; any
            // item that matches none, such as a ScheduleDate, is treated as a date header.
            if (mItems.get(position) instanceof Shift) return VIEW_TYPE_SHIFT;
            if (mItems.get(position) instanceof Schedule) return VIEW_TYPE_SCHEDULE;
            if (mItems.get(position) instanceof ExCalendarEvent) return VIEW_TYPE_EX_SCHEDULE;
            if (mItems.get(position) instanceof Todo) return VIEW_TYPE_TODO;
            return VIEW_TYPE_DATE;
        }

        /********************************************
         * View Bind
         ********************************************/
        // 日付行
        private RemoteViews bind(LocalDate date) {
            //日付テキスト
            RemoteViews views = new RemoteViews(getPackageName(), R.layout.widget_date_item);
            String dateString = DateUtils.format(date, DateUtils.DateTimePattern.DATE_YYYYMDE.getPattern());
            String festivalName = Utils.isFestivalStr(date);
            // A holiday name, when present, is added after the date in brackets.
            if (!TextUtils.isEmpty(festivalName)) dateString = String.format(Locale.getDefault(), "%s[%s]", dateString, festivalName);
            views.setTextViewText(R.id.text_date, dateString);
            views.setTextColor(R.id.text_date, Utils.getDateColor(date));

            // The rokuyo label is shown only when the setting is on, and uses a separate color
            // when Utils.isTaian matches the label.
            if (Utils.getShowRokuyo()) {
                views.setViewVisibility(R.id.text_rokuyo, View.VISIBLE);
                String rokuyoName = Utils.getRokuyo(date);
                views.setTextViewText(R.id.text_rokuyo, rokuyoName);
                views.setTextColor(R.id.text_rokuyo, (Utils.isTaian(rokuyoName)) ? mTheme.taianTextColor : mTheme.rokuyoTextColor);
            } else {
                views.setViewVisibility(R.id.text_rokuyo, View.GONE);
            }
            return views;
        }

        // シフト
        private RemoteViews bind(Shift shift, boolean isFirst) {
            RemoteViews views = new RemoteViews(getPackageName(), R.layout.widget_shift_item);
            views.setInt(R.id.layout_background, "setBackgroundColor", mTheme.backgroundColor);
            views.setInt(R.id.divider_bottom, "setBackgroundColor", mTheme.lineColor);
            // The top divider is drawn only for the first row under a header in monthly mode and
            // is hidden otherwise; the right divider is colored only in monthly mode.
            if (isFirst & mIsMonthly)
                views.setInt(R.id.divider_top, "setBackgroundColor", mTheme.lineColor);
            else views.setViewVisibility(R.id.divider_top, View.GONE);
            if (mIsMonthly) views.setInt(R.id.divider_right, "setBackgroundColor", mTheme.lineColor);

            views.setInt(R.id.view_color, "setBackgroundColor", shift.color);
            views.setTextViewText(R.id.text_shift, Utils.addNewline(shift.dispName, 2, 4));
            views.setInt(R.id.image_background, "setColorFilter", shift.color);

            views.setTextViewText(R.id.text_memo, shift.memo);
            views.setTextColor(R.id.text_memo, mTheme.textColor);

            views.setTextViewText(R.id.text_member, shift.members);
            views.setTextColor(R.id.text_member, mTheme.textColor);

            // All-day shifts show the label 終日 instead of their work hours.
            views.setTextViewText(R.id.text_time, (shift.isAllday) ? "終日" : String.format("%s - %s", shift.workTimeStart, shift.workTimeEnd));
            views.setTextColor(R.id.text_time, mTheme.textColor);

            if (shift.isAlert) {
                views.setInt(R.id.image_alert, "setColorFilter", shift.color);
                views.setViewVisibility(R.id.image_alert, View.VISIBLE);
            } else views.setViewVisibility(R.id.image_alert, View.GONE);

            return views;
        }

        // スケジュール/外部カレンダー
        private RemoteViews bind(Schedule schedule, boolean isFirst) {
            RemoteViews views = new RemoteViews(getPackageName(), R.layout.widget_schedule_item);
            views.setInt(R.id.layout_background, "setBackgroundColor", mTheme.backgroundColor);
            views.setInt(R.id.divider_bottom, "setBackgroundColor", mTheme.lineColor);
            if (isFirst & mIsMonthly)
                views.setInt(R.id.divider_top, "setBackgroundColor", mTheme.lineColor);
            else views.setViewVisibility(R.id.divider_top, View.GONE);
            if (mIsMonthly) views.setInt(R.id.divider_right, "setBackgroundColor", mTheme.lineColor);

            //カレンダーカラー
            views.setInt(R.id.view_color, "setBackgroundColor", schedule.color);

            //タイトル
            views.setTextViewText(R.id.text_title, schedule.title);
            views.setTextColor(R.id.text_title, mTheme.textColor);

            //開始日時/終了日時
            String date1 = "";
            String dateString;
            // Timed schedules show "M/d(E) HH:mm", and with an end time add " - " and the end; a
            // same-day end shows only its HH:mm.
            if (!schedule.isAllday) {
                if (schedule.endDateTime == null) {
                    dateString = schedule.startDateTime.format(DateTimeFormatter.ofPattern("M/d(E) HH:mm"));
                } else {
                    String startString = schedule.startDateTime.format(DateTimeFormatter.ofPattern("M/d(E) HH:mm - "));
                    String endPattern = (schedule.startDateTime.toLocalDate().equals(schedule.endDateTime.toLocalDate()))
                            ? "HH:mm" : "M/d(E) HH:mm";
                    dateString = schedule.endDateTime.format(DateTimeFormatter.ofPattern(endPattern));
                    // In the small widget the start part moves to text_date1 and text_date2 keeps
                    // only the end, so the two parts sit on separate lines.
                    if (!mIsSmall) {
                        dateString = startString + dateString;
                    } else {
                        date1 = startString;
                    }
                }
            } else {
                // All-day schedules with no end or a same-day end show one date marked 終日;
                // multi-day ones show start and end and split them the same way.
                if (schedule.endDateTime == null || (schedule.startDateTime.toLocalDate().equals(schedule.endDateTime.toLocalDate()))) {
                    dateString = schedule.startDateTime.format(DateTimeFormatter.ofPattern("M/d(E) 終日"));
                } else {
                    String startString = schedule.startDateTime.format(DateTimeFormatter.ofPattern("M/d(E) 終日 - "));
                    dateString = schedule.endDateTime.format(DateTimeFormatter.ofPattern("M/d(E) 終日"));
                    if (!mIsSmall) {
                        dateString = startString + dateString;
                    } else {
                        date1 = startString;
                    }
                }
            }
            // text_date1 is hidden whenever there was no start part to move into it, which covers
            // every non-small row and single-value rows.
            if (StringUtils.isNotEmpty(date1)) {
                views.setTextViewText(R.id.text_date1, date1);
                views.setFloat(R.id.text_date1, "setTextSize", (mIsSmall) ? 12 : 14);
                views.setTextColor(R.id.text_date1, mTheme.textColor);
            } else views.setViewVisibility(R.id.text_date1, View.GONE);
            views.setTextViewText(R.id.text_date2, dateString);
            views.setFloat(R.id.text_date2, "setTextSize", (mIsSmall) ? 12 : 14);
            views.setTextColor(R.id.text_date2, mTheme.textColor);

            //アイコン
            if (schedule.iconId == null || schedule.iconId.equals("-1")) {
                // A null or "-1" icon id shows the placeholder icon, tinted with the theme, with
                // the first character of the calendar title in the schedule color.
                views.setImageViewResource(R.id.image_icon, R.drawable.no_icon);
                views.setInt(R.id.image_icon, "setColorFilter", mTheme.secondaryColor);
                views.setViewVisibility(R.id.text_icon, View.VISIBLE);
                views.setTextViewText(R.id.text_icon, StringUtils.left(schedule.calendarTitle, 1));
                views.setTextColor(R.id.text_icon, schedule.color);
            } else {
                views.setImageViewBitmap(R.id.image_icon, Utils.getBitmap(SQLHelper.getInstance().getIconImageFileName(schedule.iconId)));
                // A color filter of 0 is fully transparent, so the loaded icon bitmap is shown
                // with its own colors.
                views.setInt(R.id.image_icon, "setColorFilter", 0);
                views.setViewVisibility(R.id.text_icon, View.GONE);
            }

            //アラートアイコン
            if (schedule.isAlert) {
                views.setInt(R.id.image_alert, "setColorFilter", schedule.color);
                views.setViewVisibility(R.id.image_alert, View.VISIBLE);
            } else views.setViewVisibility(R.id.image_alert, View.GONE);

            //ロケーション
            if (!TextUtils.isEmpty(schedule.location)) {
                views.setViewVisibility(R.id.text_location, View.VISIBLE);
                views.setTextViewText(R.id.text_location, schedule.location);
                views.setTextColor(R.id.text_location, mTheme.textColor);
            } else views.setViewVisibility(R.id.text_location, View.GONE);

            //メモ
            if (!TextUtils.isEmpty(schedule.memo)) {
                views.setViewVisibility(R.id.text_memo, View.VISIBLE);
                views.setTextViewText(R.id.text_memo, schedule.memo);
                views.setTextColor(R.id.text_memo, mTheme.textColor);
            } else views.setViewVisibility(R.id.text_memo, View.GONE);

            return views;
        }

        // ToDo表示
        @SuppressWarnings("ConstantConditions")
        private RemoteViews bind(Todo todo, boolean isFirst) {
            RemoteViews views = new RemoteViews(getPackageName(), R.layout.widget_todo_item);
            views.setInt(R.id.layout_background, "setBackgroundColor", mTheme.backgroundColor);
            views.setInt(R.id.divider_bottom, "setBackgroundColor", mTheme.lineColor);
            if (isFirst & mIsMonthly)
                views.setInt(R.id.divider_top, "setBackgroundColor", mTheme.lineColor);
            else views.setViewVisibility(R.id.divider_top, View.GONE);
            if (mIsMonthly) views.setInt(R.id.divider_right, "setBackgroundColor", mTheme.lineColor);

            //カレンダーカラー
            views.setInt(R.id.view_color, "setBackgroundColor", todo.color);

            // 完了ボタン
            mDrawableCheck.mutate().setColorFilter(todo.color, PorterDuff.Mode.SRC_ATOP);
            int width = mDrawableOn.getIntrinsicWidth();
            int height = mDrawableOn.getIntrinsicHeight();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            if (todo.isCompleted) {
                mDrawableOn.setBounds(0, 0, width, height);
                mDrawableOn.draw(new Canvas(bitmap));
            } else {
                mDrawableOff.setBounds(0, 0, width, height);
                mDrawableOff.draw(new Canvas(bitmap));
            }
            views.setImageViewBitmap(R.id.image_check, bitmap);

            // 優先度
            int[] priority = new int[]{R.id.image_priority1, R.id.image_priority2, R.id.image_priority3};
            for (int i = 0; i < 3; i++) {
                if (todo.priority >= i + 1) {
                    views.setImageViewResource(priority[i], R.drawable.button_star);
                    views.setInt(priority[i], "setColorFilter", todo.color);
                } else {
                    views.setImageViewResource(priority[i], R.drawable.button_star_off);
                    views.setInt(priority[i], "setColorFilter", mTheme.inactiveButtonColor);
                }
            }

            // タイトル
            views.setTextViewText(R.id.text_title, todo.title);
            views.setTextColor(R.id.text_title, (todo.isCompleted) ? mTheme.inactiveIconColor : mTheme.textColor);
            // Completed titles are dimmed and struck through; open titles drop the strike-through
            // flag so the plain look is restored.
            views.setInt(R.id.text_title, "setPaintFlags", (todo.isCompleted ? Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG : Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG));

            // 期日
            if (todo.deadlineDateTime != null) {
                // The deadline text is only set when a deadline exists; all-day deadlines show the
                // date followed by 終日.
                views.setTextViewText(R.id.text_deadline, (todo.isAllday) ? DateUtils.format(todo.deadlineDateTime, DateUtils.DateTimePattern.DATE_YYYYMDE) + " 終日" : DateUtils.format(todo.deadlineDateTime, DateUtils.DateTimePattern.DATE_YYYYMDEHHMM));
                views.setTextColor(R.id.text_deadline, (todo.isCompleted) ? mTheme.inactiveIconColor : mTheme.textColor);
            }

            //アラートアイコン
            if (todo.hasAlert) {
                views.setInt(R.id.image_alert, "setColorFilter", todo.color);
                views.setViewVisibility(R.id.image_alert, View.VISIBLE);
            } else views.setViewVisibility(R.id.image_alert, View.GONE);

            return views;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Shown by the widget host while a row is still being built.
            return new RemoteViews(getPackageName(), R.layout.widget_loading);
        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are list positions, so an id refers to whatever row sits at that position
            // after a refresh.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}
