/*
 * Exposes the build's version name and version code, read from the generated BuildConfig
 * constants.
 */
package evrivia.kango_roo.app.utils;

import evrivia.kango_roo.app.BuildConfig;

/**
 * アプリのバージョン情報
 */
public class InfoUtil {

    private InfoUtil() {
    }

    public static String getAppVersion() {
        return BuildConfig.VERSION_NAME;
    }

    public static int getAppVersionCode() {
        return BuildConfig.VERSION_CODE;
    }
}
