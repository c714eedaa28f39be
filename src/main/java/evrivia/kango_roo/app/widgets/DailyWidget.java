/*
 * Day calendar widget provider that reports the DAILY type.
 */
package evrivia.kango_roo.app.widgets;

/**
 * 「1日カレンダーウィジェット」の処理を行う
 */
public class DailyWidget extends CalendarWidgetAbstract {

    @Override
    TypeWidget getType() {
        return TypeWidget.DAILY;
    }
}
