/*
 * Sends analytics data. Every user property goes through setProperty as a string: booleans become
 * "1" or "0", and null clears the property. A screen_view event is logged by hand for the calendar
 * screen. isFiamScheme checks a URL scheme.
 */
package evrivia.kango_roo.app.utils;

import android.content.Context;
import android.os.Bundle;

import evrivia.kango_roo.app.models.SQLHelper;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

/**
 * アナリティクスのユーザープロパティと画面表示の送信、アプリ内メッセージのURL判定
 */
public class FirebaseUtil {
    /** アプリ内メッセージのアクションURLのスキーム */
    private static final String FIAM_SCHEME = "fiam";

    private static final String PROPERTY_LOGIN = "login";
    private static final String PROPERTY_GUEST = "guest";
    private static final String PROPERTY_PREF = "pref";
    private static final String PROPERTY_GRADUATE_YEAR = "graduate_year";
    private static final String PROPERTY_USER_GROUP = "user_group";

    private FirebaseUtil() {
    }

    public static boolean isFiamScheme(String scheme) {
        // Case-insensitive, and false for null because equalsIgnoreCase returns false for null.
        return FIAM_SCHEME.equalsIgnoreCase(scheme);
    }

    /**
     * カレンダー画面の表示。画面名はカレンダーの種類ごと
     */
    public static void sendScreenViewCalendar(Context context) {
        Bundle params = new Bundle();
        // Example: a calendar type named MONTH gives "calendar_month". Locale.ROOT keeps the
        // lowercasing free of locale rules such as the Turkish dotless i.
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME,
                "calendar_" + Utils.getCalendarType().name().toLowerCase(Locale.ROOT));
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "CalendarFragment");
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    public static void setLoginProperty(Context context, boolean isLoggedIn) {
        // User properties are strings, so the flag is sent as "1" or "0".
        setProperty(context, PROPERTY_LOGIN, isLoggedIn ? "1" : "0");
    }

    public static void setGuestProperty(Context context, boolean isGuest) {
        setProperty(context, PROPERTY_GUEST, isGuest ? "1" : "0");
    }

    /**
     * @param pref null で削除
     */
    public static void setPrefProperty(Context context, String pref) {
        setProperty(context, PROPERTY_PREF, pref);
    }

    /**
     * @param year null で削除
     */
    public static void setGraduateYearProperty(Context context, String year) {
        setProperty(context, PROPERTY_GRADUATE_YEAR, year);
    }

    /**
     * 参加しているシェアグループの数
     */
    public static void updateUserGroupProperty(Context context) {
        // Reads the groups on every call. Example: three groups give "3" and none give "0".
        setProperty(context, PROPERTY_USER_GROUP, String.valueOf(SQLHelper.getInstance().getShareGroups().size()));
    }

    private static void setProperty(Context context, String name, String value) {
        // A null value removes the property, which setPrefProperty and setGraduateYearProperty
        // rely on.
        FirebaseAnalytics.getInstance(context).setUserProperty(name, value);
    }
}
