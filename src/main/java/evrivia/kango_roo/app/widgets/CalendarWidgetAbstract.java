/*
 * Drives the app's calendar home-screen widgets; each concrete subclass picks its layout through
 * getType(). onReceive turns system updates and widget taps into one unique periodic WorkManager
 * request per widget, named from the subclass name and widget id. The request carries the widget
 * id, the type ordinal, the subclass name and an update kind. UpdateWidgetWorker resolves the
 * shown and selected dates from that input, the stored WidgetInfo or today, and saves them back.
 * It then builds RemoteViews whose buttons broadcast back to the same subclass with the current
 * date. Some taps open editing screens instead, and they do nothing while the app is in the
 * foreground.
 */
package evrivia.kango_roo.app.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.activities.EditExScheduleActivity_;
import evrivia.kango_roo.app.activities.EditScheduleActivity_;
import evrivia.kango_roo.app.activities.EditShiftActivity_;
import evrivia.kango_roo.app.activities.EditTodoActivity_;
import evrivia.kango_roo.app.activities.MainActivity_;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.Theme;
import evrivia.kango_roo.app.models.WidgetInfos;
import evrivia.kango_roo.app.models.externalcalendar.ExCalendarEvent;
import evrivia.kango_roo.app.models.logic.SettingsLogic;
import evrivia.kango_roo.app.utils.DateUtils;
import evrivia.kango_roo.app.utils.JsonUtil;
import evrivia.kango_roo.app.utils.LogUtil;
import evrivia.kango_roo.app.utils.PrefUtils;
import evrivia.kango_roo.app.utils.Utils;

import java.time.DayOfWeek;
import java.time.LocalDate;

import java.util.concurrent.TimeUnit;

/**
 * Subclasses supply only getType(). getClass() is used for widget id lookup, work names and the
 * worker's target component, so each subclass manages its own widgets.
 */
public abstract class CalendarWidgetAbstract extends AppWidgetProvider {

    public static final String EXTRA_APP_WIDGET_ID = "app_widget_id";
    public static final String EXTRA_CURRENT_CALENDAR_DATE = "current_calendar_date";
    public static final String EXTRA_SELECTED_DATE = "selected_date";
    public static final String EXTRA_SCHEDULE_INSTANCE_ID = "EXTRA_SCHEDULE_INSTANCE_ID";
    public static final String EXTRA_SHIFT_DATE = "EXTRA_SHIFT_DATE";
    public static final String EXTRA_EXCALENDAR_EVENT = "EXTRA_EXCALENDAR_EVENT";
    public static final String EXTRA_TODO_ID = "EXTRA_TODO_ID";
    public static final String EXTRA_TODO_COMPLETED = "EXTRA_TODO_COMPLETED";
    public static final String EXTRA_CREATOR = "EXTRA_CREATOR";

    public static final String EXTRA_IS_SELECTED = "EXTRA_IS_SELECTED";
    public static final String EXTRA_DATE_CHANGED = "EXTRA_DATE_CHANGED";

    public static final String EXTRA_VIEW_TYPE = "EXTRA_VIEW_TYPE";  //1:シフト 2:予定 3:カレンダー連携 4:Todo

    public static final String EXTRA_LIST_POSITION = "EXTRA_LIST_POSITION";

    /**
     * These action strings are built from the package name when the class loads, so
     * NsCalendarApplication.getInstance() must already return the application at that point.
     */
    public static final String APPWIDGET_CALENDAR_DATE_SELECTED = NsCalendarApplication.getInstance().getPackageName() + ".action.APPWIDGET_CALENDAR_DATE_SELECTED";
    public static final String APPWIDGET_TODAY_SELECTED = NsCalendarApplication.getInstance().getPackageName() + ".action.APPWIDGET_TODAY_SELECTED";
    public static final String APPWIDGET_PREV = NsCalendarApplication.getInstance().getPackageName() + ".action.APPWIDGET_PREV";
    public static final String APPWIDGET_NEXT = NsCalendarApplication.getInstance().getPackageName() + ".action.APPWIDGET_NEXT";
    public static final String APPWIDGET_ADD = NsCalendarApplication.getInstance().getPackageName() + ".action.APPWIDGET_ADD";
    public static final String APPWIDGET_LIST = NsCalendarApplication.getInstance().getPackageName() + ".action.APPWIDGET_LIST";
    public static final String APPWIDGET_LIST_SET_SCROLL_POSITION = NsCalendarApplication.getInstance().getPackageName() + ".action.APPWIDGET_LIST_SET_SCROLL_POSITION";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d(intent);
        String action = intent.getAction();
        int appWidgetId = intent.getIntExtra(EXTRA_APP_WIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

        boolean changeDateAll = false;
        // ACTION_APPWIDGET_UPDATE is split three ways. With EXTRA_DATE_CHANGED true it goes to the
        // date-reset branch. With no extras at all it refreshes every widget and keeps their
        // dates. Any other update, such as a system one carrying widget ids, falls through to
        // super.onReceive, which calls onUpdate.
        boolean updateAll = AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action);
        if (updateAll) {
            changeDateAll = intent.getBooleanExtra(EXTRA_DATE_CHANGED, false);
            updateAll = !changeDateAll && intent.getExtras() == null;
        }

        if (updateAll) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // All instances of this concrete provider class, each refreshed with a NORMAL update.
            int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context, getClass()));
            for (int id : appWidgetIds) {
                startService(context, id);
            }
        } else if (APPWIDGET_CALENDAR_DATE_SELECTED.equals(action)) {
            boolean isSelected = intent.getBooleanExtra(EXTRA_IS_SELECTED, false);
            LocalDate currentCalendarDate = (LocalDate) intent.getSerializableExtra(EXTRA_CURRENT_CALENDAR_DATE);
            LocalDate selectedLocalDate = (LocalDate) intent.getSerializableExtra(EXTRA_SELECTED_DATE);
            // A tap on a date that is not yet selected re-renders the widget with that date
            // selected. A tap on the already selected date opens the main screen's schedule list
            // for that date, except on monthly widgets, where it does nothing.
            if (!isSelected) {
                startService(context, appWidgetId, currentCalendarDate, selectedLocalDate);
            } else {
                if (getType() != TypeWidget.MONTHLY) {
                    if (isAppForeground()) {
                        return;
                    }
                    MainActivity_.intent(NsCalendarApplication.getInstance())
                            .mArgScheduleListDate(selectedLocalDate)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .start();
                }
            }
        } else if (changeDateAll || APPWIDGET_TODAY_SELECTED.equals(action)) {
            // A targeted tap resets only its own widget. A date-changed broadcast without an id
            // resets every widget of this class.
            int[] appWidgetIds = appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID ?
                    new int[]{appWidgetId} :
                    AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, getClass()));
            for (int id : appWidgetIds) {
                // Removing the stored info is needed here. The worker receives no dates, and
                // without this step it would reload the old dates instead of falling back to
                // today.
                PrefUtils.removeWidgetInfo(id);
                startService(context, id, null, null);
            }
        } else if (APPWIDGET_PREV.equals(action) || APPWIDGET_NEXT.equals(action)) {
            // The step size follows the widget's span. For example, a two-week widget starting on
            // day D moves to D-14 or D+14, and a daily widget moves by one day.
            LocalDate currentCalendarDate = (LocalDate) intent.getSerializableExtra(EXTRA_CURRENT_CALENDAR_DATE);
            TypeWidget type = getType();
            if (type == TypeWidget.MONTHLY || type == TypeWidget.LIST) {
                currentCalendarDate = currentCalendarDate.plusMonths(APPWIDGET_PREV.equals(action) ? -1 : 1);
            } else if (type == TypeWidget.WEEKLY_1) {
                currentCalendarDate = currentCalendarDate.plusWeeks(APPWIDGET_PREV.equals(action) ? -1 : 1);
            } else if (type == TypeWidget.WEEKLY_2) {
                currentCalendarDate = currentCalendarDate.plusWeeks(APPWIDGET_PREV.equals(action) ? -2 : 2);
            } else if (type == TypeWidget.DAILY) {
                currentCalendarDate = currentCalendarDate.plusDays(APPWIDGET_PREV.equals(action) ? -1 : 1);
            }
            // The new period start is passed as both the shown and the selected date, so the
            // selection follows the navigation.
            startService(context, appWidgetId, currentCalendarDate, currentCalendarDate);
        } else if (APPWIDGET_ADD.equals(action)) {
            if (isAppForeground()) {
                return;
            }
            LocalDate selectedLocalDate = (LocalDate) intent.getSerializableExtra(EXTRA_SELECTED_DATE);
            EditScheduleActivity_.intent(NsCalendarApplication.getInstance())
                    .mArgMode(1)
                    .mArgDate(selectedLocalDate)
                    .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .start();
        } else if (APPWIDGET_LIST_SET_SCROLL_POSITION.equals(action)) {
            int position = intent.getIntExtra(EXTRA_LIST_POSITION, 0);
            startService(context, appWidgetId, position);
        } else if (APPWIDGET_LIST.equals(action)) {
            if (isAppForeground()) {
                return;
            }
            // The view type comes from the list item's fill-in intent, which is merged into the
            // template set in buildCreate. The codes are the ones listed with EXTRA_VIEW_TYPE.
            int viewType = intent.getIntExtra(EXTRA_VIEW_TYPE, 0);
            switch (viewType) {
                case 1:
                    // Shift dates and external events arrive as JSON strings, unlike the LocalDate
                    // extras used elsewhere in this class.
                    LocalDate localDate = JsonUtil.parse(intent.getStringExtra(EXTRA_SHIFT_DATE), LocalDate.class);
                    EditShiftActivity_.intent(NsCalendarApplication.getInstance())
                            .mArgDate(localDate)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .start();
                    break;
                case 2:
                    int scheduleInstanceId = intent.getIntExtra(EXTRA_SCHEDULE_INSTANCE_ID, -1);
                    EditScheduleActivity_.intent(NsCalendarApplication.getInstance())
                            .mArgMode(2)
                            .mArgScheduleInstanceId(scheduleInstanceId)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .start();
                    break;
                case 3:
                    ExCalendarEvent event = JsonUtil.parse(intent.getStringExtra(EXTRA_EXCALENDAR_EVENT), ExCalendarEvent.class);
                    EditExScheduleActivity_.intent(NsCalendarApplication.getInstance())
                            .mArgMode(event.isReadOnly ? 0 : 2)
                            .mArgEvent(event)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .start();
                    break;
                case 4:
                    int todoId = intent.getIntExtra(EXTRA_TODO_ID, -1);
                    String creator = intent.getStringExtra(EXTRA_CREATOR);
                    // The completed extra tells a checkbox tap apart from a row tap. After the
                    // database change, a plain update broadcast with no extras reaches the
                    // updateAll branch and re-renders widgets while keeping their stored dates.
                    if (intent.hasExtra(EXTRA_TODO_COMPLETED)) {
                        //Todo完了
                        boolean completed = intent.getBooleanExtra(EXTRA_TODO_COMPLETED, false);
                        SQLHelper.getInstance().updateTodoCompleted(todoId, creator, completed);
                        NsCalendarApplication.getInstance().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                                .setPackage(NsCalendarApplication.getInstance().getPackageName()));
                    } else {
                        EditTodoActivity_.intent(NsCalendarApplication.getInstance())
                                .mArgMode(1)
                                .mArgTodoId(todoId)
                                .mArgCreator(creator)
                                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                .start();
                    }
                    break;
            }
        } else {
            // System broadcasts not handled above reach the AppWidgetProvider dispatch, which
            // calls onUpdate, onDeleted and the other callbacks.
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // This is a NORMAL update with no dates, so the worker reuses each widget's stored dates,
        // or today if none are stored.
        for (int id : appWidgetIds) {
            LogUtil.d(id);
            startService(context, id);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        for (int id : appWidgetIds) {
            LogUtil.d(id);
            PrefUtils.removeWidgetInfo(id);
            // The name must match the one built in startService(Context, int, Data), or the
            // periodic work would keep running for a removed widget.
            WorkManager.getInstance(context).cancelUniqueWork(getClass().getSimpleName() + "_" + id);
        }
    }

    private boolean isAppForeground() {
        return ((NsCalendarApplication) NsCalendarApplication.getInstance()).isForeground();
    }

    /**
     * Sends no dates. The worker then sets mResetDate but does not send the list-update broadcast,
     * because that broadcast needs CHANGE_DATE.
     */
    private void startService(Context context, int appWidgetId) {
        Data.Builder builder = getInputDataBuilder(appWidgetId);
        builder.putInt(UpdateWidgetWorker.KEY_TYPE_UPDATE, UpdateWidgetWorker.TypeUpdate.NORMAL.ordinal());
        startService(context, appWidgetId, builder.build());
    }

    /**
     * Dates travel as epoch days because WorkManager Data cannot hold a LocalDate. A null date
     * leaves its key out, and the worker treats a missing key as "not given". When both are null,
     * the worker takes the reset path.
     */
    private void startService(Context context, int appWidgetId, LocalDate currentCalendarDate, LocalDate selectedLocalDate) {
        Data.Builder builder = getInputDataBuilder(appWidgetId);
        builder.putInt(UpdateWidgetWorker.KEY_TYPE_UPDATE, UpdateWidgetWorker.TypeUpdate.CHANGE_DATE.ordinal());
        if (currentCalendarDate != null) {
            builder.putLong(UpdateWidgetWorker.KEY_CURRENT_CALENDAR_DATE, currentCalendarDate.toEpochDay());
        }
        if (selectedLocalDate != null) {
            builder.putLong(UpdateWidgetWorker.KEY_SELECTED_DATE, selectedLocalDate.toEpochDay());
        }
        startService(context, appWidgetId, builder.build());
    }

    /**
     * The worker skips date handling for this kind and only scrolls the list.
     */
    private void startService(Context context, int appWidgetId, int listPosition) {
        Data.Builder builder = getInputDataBuilder(appWidgetId);
        builder.putInt(UpdateWidgetWorker.KEY_TYPE_UPDATE, UpdateWidgetWorker.TypeUpdate.SET_SCROLL_POSITION.ordinal());
        builder.putInt(UpdateWidgetWorker.KEY_LIST_POSITION, listPosition);
        startService(context, appWidgetId, builder.build());
    }

    /**
     * KEY_MONTHLY holds the ordinal of any TypeWidget, not just MONTHLY. The class name lets the
     * worker target click intents at the subclass that requested the work.
     */
    private Data.Builder getInputDataBuilder(int appWidgetId) {
        return new Data.Builder()
                .putInt(UpdateWidgetWorker.KEY_APP_WIDGET_ID, appWidgetId)
                .putInt(UpdateWidgetWorker.KEY_MONTHLY, getType().ordinal())
                .putString(UpdateWidgetWorker.KEY_CLASS_NAME, getClass().getName());
    }

    /**
     * REPLACE cancels any earlier request for this widget, so the latest one wins. The request
     * repeats about daily with the same input, so a CHANGE_DATE or scroll request is run again on
     * later cycles until another request replaces it.
     */
    private void startService(Context context, int id, Data inputData) {
        PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(UpdateWidgetWorker.class, 1L, TimeUnit.DAYS)
                .setInputData(inputData)
                .addTag(getClass().getSimpleName())
                .build();
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(getClass().getSimpleName() + "_" + id, ExistingPeriodicWorkPolicy.REPLACE, workRequest);
    }

    /**
     * Ordinals of this enum are stored in work input and read back with values()[i], so reordering
     * the constants changes how queued work is interpreted.
     */
    enum TypeWidget {
        MONTHLY,
        WEEKLY_1,
        WEEKLY_2,
        DAILY,
        LIST
    }

    /**
     * Runs on WorkManager's background thread. Every field is filled from the input data during
     * doWork, so an instance serves one run only.
     */
    public static class UpdateWidgetWorker extends Worker {
        static final String KEY_APP_WIDGET_ID = "app_widget_id";
        static final String KEY_CURRENT_CALENDAR_DATE = "current_calendar_date";
        static final String KEY_SELECTED_DATE = "selected_date";
        static final String KEY_MONTHLY = "monthly";
        static final String KEY_CLASS_NAME = "class_name";
        static final String KEY_TYPE_UPDATE = "type_update";
        static final String KEY_LIST_POSITION = "list_position";

        /**
         * Stored by ordinal, like TypeWidget, so the constant order must stay as the provider
         * writes it.
         */
        enum TypeUpdate {
            NORMAL,
            CHANGE_DATE,
            SET_SCROLL_POSITION,
        }

        private TypeWidget mType;
        private TypeUpdate mTypeUpdate;
        private LocalDate mCurrentCalendarDate;
        private LocalDate mSelectedDate;
        private int mAppWidgetId;
        /**
         * True when the input carried neither date, which is the reset case for today or a date
         * change. buildCreate combines it with CHANGE_DATE to decide whether to reload the list.
         */
        private boolean mResetDate;
        private ComponentName mComponentName;
        private Theme mTheme;

        public UpdateWidgetWorker(@NonNull Context context, @NonNull WorkerParameters params) {
            super(context, params);
            LogUtil.d(getId() + " " + getTags());
        }

        @Override
        public void onStopped() {
            LogUtil.d("onStopped " + getId() + " " + getTags());
            super.onStopped();
        }

        @NonNull
        @Override
        public Result doWork() {
            LogUtil.d("doWork");
            Data inputData = getInputData();
            String className = inputData.getString(KEY_CLASS_NAME);
            if (TextUtils.isEmpty(className)) {
                return Result.failure();
            }
            // The ordinals index directly into values(), so they must match the order the provider
            // wrote. The -1 default widget id matches AppWidgetManager.INVALID_APPWIDGET_ID.
            mTypeUpdate = TypeUpdate.values()[inputData.getInt(KEY_TYPE_UPDATE, 0)];
            mAppWidgetId = inputData.getInt(KEY_APP_WIDGET_ID, -1);
            mType = TypeWidget.values()[inputData.getInt(KEY_MONTHLY, 0)];
            mComponentName = new ComponentName(getApplicationContext(), className);
            if (mTypeUpdate == TypeUpdate.SET_SCROLL_POSITION) {
                // Negative positions are clamped to 0, and 0 does nothing. Otherwise the list is
                // scrolled twice. For position 5, it goes to 17 after 100 ms and then back to 5
                // after another 100 ms (20 ms per position). Both steps run on the main looper
                // after doWork has already returned success.
                int position = Math.max(inputData.getInt(KEY_LIST_POSITION, 0), 0);
                if (position != 0) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        refresh(getApplicationContext(), position + 12);
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            refresh(getApplicationContext(), position);
                        }, 20 * position);
                    }, 100);
                }
            } else {
                // Today's epoch day is only the getLong default. The hasKey checks mean that a key
                // that is present always supplies the value.
                long epochDay = LocalDate.now().toEpochDay();
                if (inputData.hasKeyWithValueOfType(KEY_CURRENT_CALENDAR_DATE, Long.class)) {
                    mCurrentCalendarDate = LocalDate.ofEpochDay(inputData.getLong(KEY_CURRENT_CALENDAR_DATE, epochDay));
                }
                if (inputData.hasKeyWithValueOfType(KEY_SELECTED_DATE, Long.class)) {
                    mSelectedDate = LocalDate.ofEpochDay(inputData.getLong(KEY_SELECTED_DATE, epochDay));
                }
                mResetDate = mCurrentCalendarDate == null && mSelectedDate == null;
                // If either date is missing, both are replaced from stored info or today, so a
                // single date given alone is discarded.
                if (mCurrentCalendarDate == null || mSelectedDate == null) {
                    WidgetInfos.WidgetInfo widgetInfo = PrefUtils.getWidgetInfo(mAppWidgetId);
                    if (widgetInfo != null) {
                        mSelectedDate = widgetInfo.selectedDate;
                        // Weekly widgets derive their week start from the stored selected date
                        // rather than the stored current date, so the shown week always contains
                        // the selection.
                        if (mType == TypeWidget.WEEKLY_1 || mType == TypeWidget.WEEKLY_2) {
                            mCurrentCalendarDate = Utils.getWidgetWeekStartDate(mSelectedDate);
                        } else {
                            mCurrentCalendarDate = widgetInfo.currentCalendarDate;
                        }
                    } else {
                        // With no stored info, the selection is today. Monthly and list widgets
                        // start on the first of the month, weekly widgets on the computed week
                        // start, and daily widgets on today itself.
                        mSelectedDate = LocalDate.now();
                        switch (mType) {
                            case WEEKLY_1:
                            case WEEKLY_2:
                                mCurrentCalendarDate = Utils.getWidgetWeekStartDate(mSelectedDate);
                                break;
                            case MONTHLY:
                                mCurrentCalendarDate = mSelectedDate.withDayOfMonth(1);
                                break;
                            case LIST:
                                mCurrentCalendarDate = mSelectedDate.withDayOfMonth(1);
                                break;
                            case DAILY:
                                mCurrentCalendarDate = mSelectedDate;
                                break;
                        }
                    }
                }
                // Saved on every run, so later NORMAL updates and prev/next taps start from these
                // dates.
                PrefUtils.putWidgetInfo(mAppWidgetId, new WidgetInfos.WidgetInfo(mCurrentCalendarDate, mSelectedDate));
                //画面更新
                refresh(getApplicationContext());
            }
            return Result.success();
        }

        /**
         * The theme is read on each refresh, so theme changes appear on the next update. The
         * list-data notification is posted 100 ms later on the main looper, after the new views,
         * including the remote adapter, have been applied.
         */
        private void refresh(Context context) {
            mTheme = NsCalendarApplication.getAppTheme();
            //画面更新
            RemoteViews remoteViews = buildCreate(context);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            appWidgetManager.updateAppWidget(mAppWidgetId, remoteViews);
            //UI更新待ち
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                appWidgetManager.notifyAppWidgetViewDataChanged(mAppWidgetId, R.id.list_view);
            }, 100);
        }

        private void refresh(Context context, int scrollPosition) {
            // Only layouts with a scrolling list are partially updated. For weekly types the
            // method returns before touching the widget.
            int layoutId = 0;
            switch (mType) {
                case MONTHLY:
                    layoutId = R.layout.widget_calendar_full;
                    break;
                case DAILY:
                    layoutId = R.layout.widget_list_daily;
                    break;
                case LIST:
                    layoutId = R.layout.widget_list_monthly;
                    break;
                case WEEKLY_1:
                case WEEKLY_2:
                default:
                    return;
            }
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);
            remoteViews.setScrollPosition(R.id.list_view, scrollPosition);
            AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(mAppWidgetId, remoteViews);
        }

        /**
         * The explicit component makes taps go back to the concrete provider that scheduled this
         * work, and the widget id lets onReceive target that widget alone.
         */
        private Intent createIntent(String action) {
            Intent intent = new Intent();
            intent.setComponent(mComponentName);
            intent.setAction(action);
            intent.putExtra(EXTRA_APP_WIDGET_ID, mAppWidgetId);
            return intent;
        }

        private RemoteViews buildCreate(Context context) {
            int layoutId = 0;
            // The date range depends on the type. Monthly keeps endDate null and takes its grid
            // start and week count from the current month. Weekly shows 7 or 14 days inclusive.
            // Daily is a single day. The list runs from the current date to the last day of its
            // month, for example to day 30 in a 30-day month.
            int weeks = 1;
            LocalDate startDate = null, endDate = null;
            switch (mType) {
                case MONTHLY:
                    layoutId = R.layout.widget_calendar_full;
                    startDate = Utils.getWidgetCalendarStartDate(mCurrentCalendarDate);
                    weeks = Utils.getWidgetCalendarWeeks(mCurrentCalendarDate);
                    break;
                case WEEKLY_1:
                    layoutId = R.layout.widget_calendar;
                    weeks = 1;
                    startDate = mCurrentCalendarDate;
                    endDate = mCurrentCalendarDate.plusDays(6);
                    break;
                case WEEKLY_2:
                    layoutId = R.layout.widget_calendar;
                    weeks = 2;
                    startDate = mCurrentCalendarDate;
                    endDate = mCurrentCalendarDate.plusDays(13);
                    break;
                case DAILY:
                    layoutId = R.layout.widget_list_daily;
                    weeks = 1;
                    startDate = endDate = mCurrentCalendarDate;
                    break;
                case LIST:
                    layoutId = R.layout.widget_list_monthly;
                    startDate = mCurrentCalendarDate;
                    endDate = startDate.withDayOfMonth(startDate.lengthOfMonth());
                    weeks = 1;
                    break;
            }
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);

            remoteViews.setInt(R.id.image_title_background, "setColorFilter", mTheme.headerColor);
            remoteViews.setInt(R.id.layout_week_title, "setBackgroundColor", mTheme.backgroundColor);
            remoteViews.setInt(R.id.divider1, "setBackgroundColor", mTheme.lineColor);
            remoteViews.setInt(R.id.divider2, "setBackgroundColor", mTheme.lineColor);
            remoteViews.setTextColor(R.id.button_today, mTheme.headerIconColor);
            remoteViews.setInt(R.id.button_prev, "setColorFilter", mTheme.headerIconColor);
            remoteViews.setInt(R.id.button_next, "setColorFilter", mTheme.headerIconColor);
            remoteViews.setInt(R.id.button_add, "setColorFilter", mTheme.headerIconColor);

            // Daily widgets hide the today and add buttons and keep only prev and next.
            if (mType != TypeWidget.DAILY) {
                Intent todayIntent = createIntent(APPWIDGET_TODAY_SELECTED);
                // Every PendingIntent here uses the widget id as its request code. Their different
                // actions keep them distinct, and FLAG_UPDATE_CURRENT replaces extras such as the
                // current date on each render.
                PendingIntent todayPendingIntent = PendingIntent.getBroadcast(context, mAppWidgetId, todayIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                remoteViews.setOnClickPendingIntent(R.id.button_today, todayPendingIntent);
            } else {
                remoteViews.setViewVisibility(R.id.button_today, View.GONE);
            }

            Intent prevIntent = createIntent(APPWIDGET_PREV);
            // Prev and next carry the currently shown date, so onReceive steps from it without
            // reading stored info.
            prevIntent.putExtra(EXTRA_CURRENT_CALENDAR_DATE, mCurrentCalendarDate);
            PendingIntent prevPendingIntent = PendingIntent.getBroadcast(context, mAppWidgetId, prevIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.button_prev, prevPendingIntent);

            Intent nextIntent = createIntent(APPWIDGET_NEXT);
            nextIntent.putExtra(EXTRA_CURRENT_CALENDAR_DATE, mCurrentCalendarDate);
            PendingIntent nextPendingIntent = PendingIntent.getBroadcast(context, mAppWidgetId, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.button_next, nextPendingIntent);

            if (mType != TypeWidget.DAILY) {
                Intent addIntent = createIntent(APPWIDGET_ADD);
                // The add screen opens on the selected date. mArgMode(1) is set in onReceive.
                addIntent.putExtra(EXTRA_SELECTED_DATE, mSelectedDate);
                PendingIntent addPendingIntent = PendingIntent.getBroadcast(context, mAppWidgetId, addIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                remoteViews.setOnClickPendingIntent(R.id.button_add, addPendingIntent);
            } else {
                remoteViews.setViewVisibility(R.id.button_add, View.GONE);
            }

            String title = null;
            switch (mType) {
                case MONTHLY:
                    title = DateUtils.format(mCurrentCalendarDate, "yyyy/MM");
                    break;
                case WEEKLY_1:
                case WEEKLY_2:
                    // Weekly titles use the last shown day, so a week that spans two months shows
                    // the later month.
                    title = DateUtils.format(endDate, "yyyy/MM");
                    break;
                case DAILY:
                    title = DateUtils.format(mSelectedDate, "yyyy/MM/dd (E)");
                    break;
                case LIST:
                    title = DateUtils.format(mCurrentCalendarDate, "yyyy/MM");
                    break;
            }
            remoteViews.setTextViewText(R.id.text_title, title);
            remoteViews.setTextColor(R.id.text_title, mTheme.headerTextColor);

            if (mType == TypeWidget.MONTHLY || mType == TypeWidget.WEEKLY_1 || mType == TypeWidget.WEEKLY_2) {
                createCalendarTitleView(context, remoteViews);
                // Existing children are removed first so that repeated renders replace the
                // calendar grid instead of stacking another one.
                remoteViews.removeAllViews(R.id.layout_calendar);
                RemoteViews calendarRemoteView;
                if (mType == TypeWidget.MONTHLY) {
                    // Monthly always uses the BELT calendar type, while weekly widgets follow
                    // Utils.getCalendarType(). The last flag also differs between the two.
                    CalendarRemoteViews calendarRemoteViews = new CalendarRemoteViews(context, mComponentName, mAppWidgetId, mCurrentCalendarDate, startDate, weeks, mSelectedDate, SettingsLogic.CalendarType.BELT, false, false);
                    calendarRemoteView = calendarRemoteViews.createView();
                } else {
                    CalendarRemoteViews calendarRemoteViews = new CalendarRemoteViews(context, mComponentName, mAppWidgetId, mCurrentCalendarDate, startDate, weeks, mSelectedDate, Utils.getCalendarType(), false, true);
                    calendarRemoteView = calendarRemoteViews.createView();
                }
                remoteViews.addView(R.id.layout_calendar, calendarRemoteView);
            }
            if (mType == TypeWidget.MONTHLY || mType == TypeWidget.DAILY || mType == TypeWidget.LIST) {
                // The list data is reloaded only on a CHANGE_DATE run with no dates in its input,
                // which is the today or date-changed path.
                if (mTypeUpdate == TypeUpdate.CHANGE_DATE && mResetDate) {
                    //リスト更新
                    Intent updateIntent = new Intent(ScheduleListWidgetService.APPWIDGET_SCHEDULE_LIST_UPDATE);
                    updateIntent.setData(Uri.fromParts("content", String.valueOf(mAppWidgetId), null));
                    context.sendBroadcast(updateIntent);
                }

                Intent listIntent = new Intent(context, ScheduleListWidgetService.class);
                // Intent equality ignores extras, so the widget-id data URI keeps each widget's
                // list adapter separate from the others.
                listIntent.setData(Uri.fromParts("content", String.valueOf(mAppWidgetId), null));
                listIntent.putExtra("class", mComponentName);
                listIntent.putExtra("is_monthly", mType == TypeWidget.LIST);
                listIntent.putExtra("is_small", mType == TypeWidget.DAILY);
                remoteViews.setRemoteAdapter(R.id.list_view, listIntent);

                if (mTypeUpdate == TypeUpdate.CHANGE_DATE) {
                    // Any date change returns the list to the top.
                    remoteViews.setScrollPosition(R.id.list_view, 0);
                }

                Intent scheduleIntent = createIntent(APPWIDGET_LIST);
                // On Android S and later, the template must be mutable so that each list item's
                // fill-in extras can be merged into it.
                int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, mAppWidgetId, scheduleIntent, flag);
                remoteViews.setPendingIntentTemplate(R.id.list_view, pendingIntent);

                remoteViews.setInt(R.id.image_list_background, "setColorFilter", mTheme.secondaryColor);
                // layout_no_schedule is shown automatically when the adapter has no rows.
                remoteViews.setEmptyView(R.id.list_view, R.id.layout_no_schedule);

                remoteViews.setTextColor(R.id.text_no_schedule, mTheme.inactiveIconColor);
                remoteViews.setInt(R.id.image_no_schedule, "setColorFilter", mTheme.inactiveIconColor);
            }
            return remoteViews;
        }

        private void createCalendarTitleView(Context context, RemoteViews parent) {
            // Header labels are rotated to the widget's first day of week. The array index is
            // getValue() % 7, so the array runs Sunday-first: Monday (1) maps to index 1 and
            // Sunday (7) to index 0. For a Monday start, the labels use indices 1 to 6 and then 0.
            String[] daysOfWeek = context.getResources().getStringArray(R.array.days_of_week);
            DayOfWeek firstDayOfWeek = Utils.getWidgetFirstDayOfWeek();
            int[] textDayIds = new int[]{
                    R.id.text_day1,
                    R.id.text_day2,
                    R.id.text_day3,
                    R.id.text_day4,
                    R.id.text_day5,
                    R.id.text_day6,
                    R.id.text_day7,
            };
            for (int i = 0; i < textDayIds.length; i++) {
                DayOfWeek dayOfWeek = firstDayOfWeek.plus(i);
                parent.setTextViewText(textDayIds[i], daysOfWeek[dayOfWeek.getValue() % 7]);
                int textColor = mTheme.textColor;
                if (dayOfWeek == DayOfWeek.SATURDAY) {
                    textColor = mTheme.saturdayTextColor;
                } else if (dayOfWeek == DayOfWeek.SUNDAY) {
                    textColor = mTheme.sundayTextColor;
                }
                parent.setTextColor(textDayIds[i], textColor);
            }
        }
    }

    /**
     * The subclass's widget kind. Its ordinal is written into every work request, and it controls
     * the navigation step size in onReceive.
     */
    abstract TypeWidget getType();
}
