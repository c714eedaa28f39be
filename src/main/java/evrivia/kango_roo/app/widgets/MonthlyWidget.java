/*
 * Month calendar widget provider: it reports the MONTHLY type and has a static helper that pushes
 * already built RemoteViews to one widget or to every instance.
 */
package evrivia.kango_roo.app.widgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import evrivia.kango_roo.app.R;

/**
 * 「月間カレンダーウィジェット」の処理を行う
 */
public class MonthlyWidget extends CalendarWidgetAbstract {

    @Override
    TypeWidget getType() {
        return TypeWidget.MONTHLY;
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
        // A null id updates every MonthlyWidget instance through the provider's component name. A
        // single id also has its list_view told that its data changed, so that collection reloads
        // its items.
        if (widgetIds == null) {
            final ComponentName cn = new ComponentName(context, MonthlyWidget.class);
            mgr.updateAppWidget(cn, remoteViews);
        } else {
            mgr.updateAppWidget(widgetIds, remoteViews);
            mgr.notifyAppWidgetViewDataChanged(widgetIds, R.id.list_view);
        }
    }
}
