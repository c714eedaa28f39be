/*
 * Static front for logging: the writer is chosen once at class load from BuildConfig.DEBUG, and
 * calls without a tag use the shared TAG.
 */
package evrivia.kango_roo.app.utils;

import evrivia.kango_roo.app.BuildConfig;

/**
 * ログ出力。デバッグビルドのみ出力し、タグ省略時は共通のタグを使う
 */
public class LogUtil {
    private static final String TAG = "NsCalendar";
    /**
     * Fixed for the life of the process: WithLog when BuildConfig.DEBUG is true, WithOutLog
     * otherwise.
     */
    private static final Ilog LOG = BuildConfig.DEBUG ? new WithLog() : new WithOutLog();

    private LogUtil() {
    }

    public static void d(Object message) {
        LOG.d(TAG, message);
    }

    public static void d(String tag, Object message) {
        LOG.d(tag, message);
    }

    public static void i(Object message) {
        LOG.i(TAG, message);
    }

    public static void i(String tag, Object message) {
        LOG.i(tag, message);
    }

    /**
     * Only d and i have tagged overloads; w and e always log under TAG.
     */
    public static void w(Object message) {
        LOG.w(TAG, message);
    }

    public static void e(Object message) {
        LOG.e(TAG, message);
    }
}
