/*
 * Two data-less events: one per calendar sync, one on sync registration or removal.
 */
package evrivia.kango_roo.app.events;

public class ExCalendarEvent {
    /*
     * カレンダー同期毎の更新イベント
     * */
    public static class SyncCalendarChangedStickyEvent {

    }

    /*カレンダー同期登録・解除時の更新イベント*/
    public static class ExCalendarChangedStickyEvent {

    }
}
