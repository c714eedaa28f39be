/*
 * Lists the name and value type of every setting the app keeps in shared preferences. MyPrefs_ has
 * a method of the same name for each one, and in MyPrefs_ that name is also the stored key string.
 * Renaming a key there therefore leaves values already saved under the old key unread. MyPrefs_
 * does not implement this interface; it uses only the interface's simple name to build the
 * preferences file name.
 */
package evrivia.kango_roo.app.models;

public interface MyPrefs {
    String hardware_id();

    /**
     * MyPrefs_ reads this with a default of true; most other boolean entries here default to
     * false.
     */
    boolean is_first_launch();

    /**
     * Defaults to 1 in MyPrefs_, while package_replaced_version_code below defaults to -1.
     */
    int version_code();

    int package_replaced_version_code();

    /**
     * Read and written under the key "login_frist", spelled exactly as the method name.
     */
    boolean login_frist();

    String update_groups();

    /**
     * Read and written under the key "schedule_alart_date", spelled exactly as the method name.
     */
    String schedule_alart_date();

    /**
     * 現在出力しているカレンダーの月
     */
    String current_month();

    /**
     * 実行中のシフトアラーム
     */
    String exec_shift_alarm();

    /**
     * 最後にセットされたシフトアラーム
     */
    String last_shift_alarm();

    /**
     * アラームがセットされているか否か
     */
    boolean is_alarm_active();

    /**
     * アラームの状態
     */
    int alarm_status();

    /**
     * 起動時「アラームから」か「それ以外」かを判断するフラグ
     */
    boolean launch_from_alarm();

    String sync_calendar();

    /**
     * 端末カレンダーへの登録時に直前に選択されたアイコン
     */
    String ex_calendar_icons();

    String invite_scheme();
    /**
     * スケジュール共有時の通知種別
     */
    int share_notification();

    /**
     * 自動バックアップON/OFF
     */
    boolean auto_backup();

    /**
     * バックアップタイマー実行時刻
     */
    String backup_time();

    /**
     * 共有アップロード待ち登録時刻
     */
    String needs_share_upload_registered_time();

    /**
     * 最終処理開始時刻（共有ダウンロード）
     */
    String last_share_download_start_time();

    /**
     * バックアップ待ち登録時刻
     */
    String needs_backup_registered_time();

    /**
     * 最終処理開始時刻（スケジュール同期）
     */
    String last_sync_schedule_start_time();

    /**
     * おみくじ実施日
     */
    String omikuji_done_date();

    /**
     * おみくじ表示設定
     */
    boolean show_omikuji();

    /**
     * パスコード
     */
    String passcode();

    /**
     * 生体認証利用 true:利用する false:利用しない
     */
    boolean touch_id();
    // region チュートリアルフラグ
    // 月表示
    boolean confirmed_tutorial_monthly();
    // 週表示
    boolean confirmed_tutorial_weekly();
    // 一覧表示
    boolean confirmed_tutorial_list();
    // TODO登録
    boolean confirmed_tutorial_todo_add();
    // TODO完了
    boolean confirmed_tutorial_todo_comp();
    // グループ一覧画面
    boolean confirmed_tutorial_groups();
    // グループ詳細画面
    boolean confirmed_tutorial_group_detail();
    // シフト変更一覧表示
    boolean confirmed_tutorial_group_detail_show_shift_changes();
    // スケジュール 一覧 下スワイプ
    boolean confirmed_tutorial_list_swipe_down();
    // スケジュール 一覧 上スワイプ
    boolean confirmed_tutorial_list_swipe_up();
    // スケジュール編集
    boolean confirmed_tutorial_schedule_edit();
    // スケジュールメニュー
    boolean confirmed_tutorial_schedule_menu();
    // 端末カレンダー連携
    boolean confirmed_tutorial_sync_calendar();

    // endregion チュートリアルフラグ

    /**
     * サーバに登録する前の仮ハッシュ値
     */
    String guest_register_temporary_hash();

    /**
     * 招待URL
     */
    String receive_url();

    /**
     * 受信したRSSのID
     */
    int receive_rss_id();

    /**
     * 広告ID
     */
    String advertising_id();
    /**
     * Defaults to -1 in MyPrefs_, like receive_rss_id and share_notification.
     */
    int aaid_account_type();

    /**
     * 広告トラッキング制限
     */
    boolean limit_ad_tracking_enabled();

    /**
     * アプリ利用不可エラー時に再チェックするか否か
     */
    boolean show_auto_error_logout();
    /**
     * アラーム権限エラーを出すか否か
     */
    boolean show_alarm_permission_error();
    /**
     * 他の画面に重ねて表示権限（オーバーレイ）のエラーを出すか否か
     */
    boolean show_overlay_permission_error();

    // バナー広告が閉じられた日付
    String ad_banner_closed_date();

    /**
     * 都道府県
     */
    String user_prefecture();

    /**
     * 卒業年
     */
    String user_graduation();

    /**
     * 登録済みのFCMトークン
     */
    String registered_fcm_token();
}
