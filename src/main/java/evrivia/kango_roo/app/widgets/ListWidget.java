/*
 * List widget provider that reports the LIST type to its base.
 */
package evrivia.kango_roo.app.widgets;

/**
 * 「予定リストウィジェット」の処理を行う
 */
public class ListWidget extends CalendarWidgetAbstract {

    @Override
    TypeWidget getType() {
        return TypeWidget.LIST;
    }
}
