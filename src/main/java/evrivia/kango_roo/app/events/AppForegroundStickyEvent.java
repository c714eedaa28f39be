package evrivia.kango_roo.app.events;

/*
* アプリのフォアグラウンド化イベント
* */
public class AppForegroundStickyEvent {
}
