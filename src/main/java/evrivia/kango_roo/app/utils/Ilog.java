/*
 * Four-level logging contract taking a tag and any message object, so LogUtil can swap the writer
 * behind it.
 */
package evrivia.kango_roo.app.utils;

/**
 * ログ出力の実装を切り替えるためのインターフェース
 */
interface Ilog {
    void d(String tag, Object message);

    void i(String tag, Object message);

    void w(String tag, Object message);

    void e(String tag, Object message);
}
