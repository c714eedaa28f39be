/*
 * Groups three event types for changes to automatic sync settings, automatic backup settings and
 * group sharing state; only the sync event carries data, a single flag.
 */
package evrivia.kango_roo.app.events;

public class AutoEvent {
    /*
     * 自動同期設定変更イベント
     * */
    public static class AutoSyncScheduleStickyEvent {
        public boolean interval = false; //同期間隔の変更を行うか

        public AutoSyncScheduleStickyEvent(boolean interval) {
            this.interval = interval;
        }
    }

    /*
    * 自動バックアップ設定変更イベント
    * */
    public static class AutoBackupStickyEvent {
    }

    /*
    * グループの共有登録状態アップデートイベント
    * */
    public static class AutoUpdateShareGroupsStickyEvent {

    }
}
