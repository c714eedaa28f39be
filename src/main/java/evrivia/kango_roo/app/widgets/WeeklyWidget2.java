/*
 * Two-week calendar widget provider: it reports the WEEKLY_2 type and has a static helper that
 * pushes built RemoteViews to widgets.
 */
package evrivia.kango_roo.app.widgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

/**
 * 「週間カレンダーウィジェット」の処理を行う
 */
public class WeeklyWidget2 extends CalendarWidgetAbstract {

    @Override
    TypeWidget getType() {
        return TypeWidget.WEEKLY_2;
    }

    /**
     * ウィジェットを更新する
     *
     * @param context     コンテキスト
     * @param widgetIds   ウィジェットIDs
     * @param remoteViews RemoteViews
     */
    public static void pushWidgetUpdate(Context context, Integer widgetIds, RemoteViews remoteViews) {
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        // A non-null id updates only that widget; null updates every WeeklyWidget2 instance
        // through its component name. No collection view is told to reload here.
        if (widgetIds != null) {
            mgr.updateAppWidget(widgetIds, remoteViews);
        } else {
            final ComponentName cn = new ComponentName(context, WeeklyWidget2.class);
            mgr.updateAppWidget(cn, remoteViews);
        }
    }
}
