/*
 * Ilog implementation whose four level methods ignore tag and message, so code calling through
 * Ilog produces no log output.
 */
package evrivia.kango_roo.app.utils;

/**
 * ログを出力しない実装
 */
@SuppressWarnings("unused")
class WithOutLog implements Ilog {
    @Override
    public void d(String tag, Object message) {
    }

    @Override
    public void i(String tag, Object message) {
    }

    @Override
    public void w(String tag, Object message) {
    }

    @Override
    public void e(String tag, Object message) {
    }
}
