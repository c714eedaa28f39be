/*
 * Static helpers for a Japanese calendar app. They read user settings and stored preferences, work
 * out calendar-grid dates for the app and its widget, look up the six-day rokuyo cycle from a
 * lunar table asset, name Japanese holidays by rule, build theme colors for views and convert
 * text. The grid methods chain together: the week-start setting picks the first weekday, that
 * weekday fixes the grid start, the start fixes the grid end, and start and end together give the
 * week count. The only shared mutable state is the lunar table, parsed from kyureki.json on first
 * use and then kept in a static field. Holiday detection feeds date coloring, and full-width
 * conversion goes through the two katakana tables.
 */
package evrivia.kango_roo.app.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.Theme;
import evrivia.kango_roo.app.models.logic.SettingsLogic;
import evrivia.kango_roo.app.models.logic.ShareLoginLogic;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import java.io.InputStream;
import java.text.BreakIterator;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * All members are static; apart from the lazily filled lunar table, every field is constant data
 * used by the rokuyo and katakana lookups.
 */
public class Utils {
    /** 六曜 */
    private static String [] ROKUYO_ARRAY = {"大安", "赤口", "先勝", "友引", "先負", "仏滅" };

    /**
     * Full-width katakana from ァ to ヶ in code point order with no gaps. The lookup turns a
     * character into an index by subtracting the first entry, so inserting or reordering an entry
     * here or in the half-width table shifts every later mapping.
     */
    private static final char[] ZENKAKU_KATAKANA = {
            'ァ', 'ア', 'ィ', 'イ', 'ゥ', 'ウ', 'ェ', 'エ', 'ォ', 'オ',
            'カ', 'ガ', 'キ', 'ギ', 'ク', 'グ', 'ケ', 'ゲ', 'コ', 'ゴ',
            'サ', 'ザ', 'シ', 'ジ', 'ス', 'ズ', 'セ', 'ゼ', 'ソ', 'ゾ',
            'タ', 'ダ', 'チ', 'ヂ', 'ッ', 'ツ', 'ヅ', 'テ', 'デ', 'ト', 'ド',
            'ナ', 'ニ', 'ヌ', 'ネ', 'ノ', 'ハ', 'バ', 'パ', 'ヒ', 'ビ', 'ピ',
            'フ', 'ブ', 'プ', 'ヘ', 'ベ', 'ペ', 'ホ', 'ボ', 'ポ', 'マ', 'ミ', 'ム', 'メ', 'モ',
            'ャ', 'ヤ', 'ュ', 'ユ', 'ョ', 'ヨ',
            'ラ', 'リ', 'ル', 'レ', 'ロ', 'ヮ', 'ワ', 'ヰ', 'ヱ', 'ヲ',
            'ン', 'ヴ', 'ヵ', 'ヶ'
    };
    // 半角カタカナ（ZENKAKU_KATAKANAと同じ並び）
    private static final String[] HANKAKU_KATAKANA = {
            "ｧ", "ｱ", "ｨ", "ｲ", "ｩ", "ｳ", "ｪ", "ｴ", "ｫ", "ｵ",
            "ｶ", "ｶﾞ", "ｷ", "ｷﾞ", "ｸ", "ｸﾞ", "ｹ", "ｹﾞ", "ｺ", "ｺﾞ",
            "ｻ", "ｻﾞ", "ｼ", "ｼﾞ", "ｽ", "ｽﾞ", "ｾ", "ｾﾞ", "ｿ", "ｿﾞ",
            "ﾀ", "ﾀﾞ", "ﾁ", "ﾁﾞ", "ｯ", "ﾂ", "ﾂﾞ", "ﾃ", "ﾃﾞ", "ﾄ", "ﾄﾞ",
            "ﾅ", "ﾆ", "ﾇ", "ﾈ", "ﾉ",
            "ﾊ", "ﾊﾞ", "ﾊﾟ", "ﾋ", "ﾋﾞ", "ﾋﾟ", "ﾌ", "ﾌﾞ", "ﾌﾟ",
            "ﾍ", "ﾍﾞ", "ﾍﾟ", "ﾎ", "ﾎﾞ", "ﾎﾟ",
            "ﾏ", "ﾐ", "ﾑ", "ﾒ", "ﾓ",
            "ｬ", "ﾔ", "ｭ", "ﾕ", "ｮ", "ﾖ",
            "ﾗ", "ﾘ", "ﾙ", "ﾚ", "ﾛ",
            "ﾜ", "ﾜ", "ｲ", "ｴ", "ｦ",
            "ﾝ",
            "ｳﾞ", "ｶ", "ｹ"
    };

    /**
     * Bounds of the convertible range; the single-character converter passes any character outside
     * it through unchanged.
     */
    private static final char ZENKAKU_KATAKANA_FIRST_CHAR = ZENKAKU_KATAKANA[0];
    private static final char ZENKAKU_KATAKANA_LAST_CHAR = ZENKAKU_KATAKANA[ZENKAKU_KATAKANA.length - 1];

    /** 旧暦のデータ */
    private static Kyureki kyureki;

    /** 週の開始が月曜日かを取得 */
    public static boolean isWeekStartOfMonday() {
        // A fresh SettingsLogic is created on each call and nothing is cached here between calls;
        // the other settings getters in this class follow the same pattern.
        SettingsLogic logic = new SettingsLogic();
        return logic.getWeekStartOfMonday();
    }

    /** 画面スクロール設定を取得 */
    public static SettingsLogic.ScrollOrientation getScrollOrientation() {
        SettingsLogic logic = new SettingsLogic();
        return logic.getScrollOrientation();
    }

    public static SettingsLogic.CalendarType getCalendarType() {
        SettingsLogic logic = new SettingsLogic();
        return logic.getCalendarType();
    }

    /** 終日をデフォルトに設定 */
    public static boolean getDefaultScheduleAllday() {
        SettingsLogic logic = new SettingsLogic();
        return logic.getDefaultScheduleAllday();
    }

    /** 六曜表示を取得 */
    public static boolean getShowRokuyo() {
        SettingsLogic logic = new SettingsLogic();
        return logic.getShowRokuyo();
    }

    /** ウィジェットの週開始曜日設定を取得. */
    public static SettingsLogic.WidgetWeekStart getWidgetWeekStart() {
        SettingsLogic logic = new SettingsLogic();
        return logic.getWidgetWeekStart();
    }

    /** その週最初の曜日を取得 */
    public static DayOfWeek getFirstDayOfWeek() {
        // There are only two outcomes, Monday when the setting is on and Sunday otherwise; the app
        // grid, the week ranges and the weekday labels all derive from this.
        return isWeekStartOfMonday() ? DayOfWeek.MONDAY : DayOfWeek.SUNDAY;
    }

    /** ウィジェットで使用するその週最初の曜日を取得 */
    public static DayOfWeek getWidgetFirstDayOfWeek() {
        // For any widget setting other than OFF, the widget week begins on today's weekday, so its
        // rows move forward day by day; with OFF it follows the app's Monday or Sunday setting.
        return getWidgetWeekStart() == SettingsLogic.WidgetWeekStart.OFF
                ? getFirstDayOfWeek() : LocalDate.now().getDayOfWeek();
    }

    /** 勤務表自動入力 */
    public static boolean getShiftAutoUpdate() {
        SettingsLogic logic = new SettingsLogic();
        return logic.getShiftAutoUpdate();
    }

    /** 勤務変更の表示設定の状態確認 */
    public static boolean getShowShiftChanges() {
        SettingsLogic logic = new SettingsLogic();
        return logic.getShowShiftChanges();
    }

    /** 自動バックアップ設定 */
    public static boolean isAutoBackup() {
        return PrefUtils.getPrefs().auto_backup().get();
    }

    /** 自動同期設定 */
    public static boolean isAutoSyncSchedule() {
        // Automatic sync has no setting of its own and returns the automatic backup flag.
        return isAutoBackup();
    }

    /** 起動時にログイン設定 */
    public static boolean isLoginFirst() {
        return PrefUtils.getPrefs().login_frist().get();
    }

    /** 正規アカウントかを判定. */
    public static boolean isRegularAccount() {
        return new ShareLoginLogic().isRegular();
    }

    /** ゲストアカウント登録途中かを判定. */
    public static boolean isGuestAccountRegistering() {
        // Registration counts as in progress while a non-empty temporary guest hash is stored; a
        // null or empty value both read as not registering.
        return StringUtils.isNotEmpty(PrefUtils.getPrefs().guest_register_temporary_hash().get());
    }

    /** パスコードが設定されているかを判定 */
    public static boolean hasPasscode() {
        return PrefUtils.hasPasscode();
    }

    /** TouchID使用 */
    public static boolean getTouchIdSetting() {
        return PrefUtils.getPrefs().touch_id().get();
    }

    /** スケジュール表チュートリアルを表示するかを判断 */
    public static boolean shouldShowScheduleListTutorial() {
        // The tutorial keeps showing until both the edit tutorial and the menu tutorial are
        // confirmed; either one still unset is enough to show it.
        return ! PrefUtils.getPrefs().confirmed_tutorial_schedule_edit().get()
            || ! PrefUtils.getPrefs().confirmed_tutorial_schedule_menu().get();
    }

    /**
     * カレンダーの開始日を求める
     * @param month 対象月の日付
     * @param firstDayOfWeek 週開始曜日
     */
    private static LocalDate getCalendarStartDate(LocalDate month, DayOfWeek firstDayOfWeek) {
        // The grid starts on the week-start day on or before the first of the month. For example,
        // May 2021 with a Sunday start begins on April 25.
        return getWeekStartDate(month.withDayOfMonth(1), firstDayOfWeek);
    }

    /**
     * アプリ本体用開始日を求める
     */
    public static LocalDate getCalendarStartDate(LocalDate month) {
        return getCalendarStartDate(month, getFirstDayOfWeek());
    }

    /**
     * ウィジェット用開始日を求める
     */
    public static LocalDate getWidgetCalendarStartDate(LocalDate month) {
        return getCalendarStartDate(month, getWidgetFirstDayOfWeek());
    }

    /**
     * カレンダーの終了日を求める
     * @param month 対象月の日付
     * @param calendarStartDate カレンダー開始日
     */
    private static LocalDate getCalendarEndDate(LocalDate month, LocalDate calendarStartDate) {
        // 34 days after the start is the last cell of a five-week, 35-cell grid.
        LocalDate calendarEndDate = calendarStartDate.plusDays(34);

        // 5週目の終わりがまだ対象月の末日より前なら、1週延長
        if (month.getMonthValue() == calendarEndDate.getMonthValue()
                && month.lengthOfMonth() != calendarEndDate.getDayOfMonth()) {
            // Only the month number is compared. For example, May 2021 with a Sunday start gives
            // April 25 + 34 = May 29, which is still in May and not the 31st, so the grid grows to
            // June 5 and six weeks. A month that fits in five weeks ends on its last day or
            // already in the next month, and stays at 35 days.
            calendarEndDate = calendarEndDate.plusWeeks(1);
        }

        return calendarEndDate;
    }

    /**
     * アプリ本体用終了日を求める
     */
    public static LocalDate getCalendarEndDate(LocalDate month) {
        // Both ends use the app week start, so the end is computed from the same start date that
        // getCalendarStartDate returns for this month.
        return getCalendarEndDate(month, getCalendarStartDate(month));
    }

    /**
     * ウィジェット用終了日を求める
     */
    public static LocalDate getWidgetCalendarEndDate(LocalDate month) {
        // Widget variant: the end is derived from the widget start, which may be today's weekday
        // instead of Monday or Sunday.
        return getCalendarEndDate(month, getWidgetCalendarStartDate(month));
    }

    /**
     * カレンダー週数を求める
     * @param calendarStartDate 開始日
     * @param calendarEndDate 終了日
     */
    private static int getCalendarWeeks(LocalDate calendarStartDate, LocalDate calendarEndDate) {
        // The day span is inclusive, hence the +1: a 35-day grid gives 5 weeks and a 42-day grid
        // gives 6.
        return (int) ((calendarStartDate.until(calendarEndDate, ChronoUnit.DAYS) + 1) / 7);
    }

    /**
     * アプリ用カレンダー週数を求める
     */
    public static int getCalendarWeeks(LocalDate month) {
        return getCalendarWeeks(getCalendarStartDate(month), getCalendarEndDate(month));
    }

    /**
     * ウィジェット用カレンダー週数を求める
     */
    public static int getWidgetCalendarWeeks(LocalDate month) {
        return getCalendarWeeks(
                getWidgetCalendarStartDate(month),
                getWidgetCalendarEndDate(month));
    }

    /**
     * 週開始日を計算する
     * @param date 対象日
     * @param firstDayOfWeek 週開始曜日
     * @return 対象週の開始日
     */
    private static LocalDate getWeekStartDate(LocalDate date, DayOfWeek firstDayOfWeek) {
        DayOfWeek currentDayOfMonth = date.getDayOfWeek();
        if (currentDayOfMonth != firstDayOfWeek) {
            // Moves by the weekday difference, which goes forward when the start day has the
            // higher value. For example, Wednesday (3) with a Sunday start (7) moves 4 days
            // forward to the next Sunday, and the week subtraction below brings it back to the
            // Sunday before. With a Monday start (1), Wednesday moves back 2 days and no week is
            // removed.
            date = date.minusDays(currentDayOfMonth.getValue() - firstDayOfWeek.getValue());
            // A week is removed only when the first move went forward past the date.
            long week = currentDayOfMonth.getValue() < firstDayOfWeek.getValue() ? 1 : 0;
            date = date.minusWeeks(week);
        }

        return date;
    }

    /** アプリ用週 開始日 */
    public static LocalDate getWeekStartDate(LocalDate date) {
        return getWeekStartDate(date, getFirstDayOfWeek());
    }

    /** ウィジェット用週 開始日 */
    public static LocalDate getWidgetWeekStartDate(LocalDate date) {
        return getWeekStartDate(date, getWidgetFirstDayOfWeek());
    }

    /** 週終了日 */
    public static LocalDate getWeekEndDate(LocalDate date) {
        // The week always spans seven days, start included, and uses the app week start, not the
        // widget one.
        return getWeekStartDate(date).plusDays(6);
    }

    /**
     * 日時の差分の週単位取得
     * @param from From
     * @param to To
     * @return 差分の週
     */
    public static int getDiffWeeks(LocalDate from, LocalDate to) {
        // until gives a signed day count, which is negative when to is before from.
        int diffdays = (int) from.until(to, ChronoUnit.DAYS);
        // Java division truncates toward zero, so negative spans are floored by hand: -1 to -7
        // days give -1 and -8 gives -2, while 6 days give 0 and 7 give 1.
        if (diffdays < 0) {
            // マイナスの場合は前の週に切り下げる
            return ((diffdays + 1) / 7) - 1;
        }

        return diffdays / 7;
    }

    /**
     * 他月のスケジュール表示判定.
     */
    public static boolean getShowAnotherMonthSchedule() {
        SettingsLogic logic = new SettingsLogic();
        return logic.getShowAnotherMonthSchedule();
    }

    /** 広告バナーを表示できるかを判定する。閉じた場合、3日以上経過したら表示 */
    public static boolean canShowAdBanner() {
        // A stored close date hides the banner; with no date stored, the banner shows.
        LocalDate closedTime = PrefUtils.getAdBannerClosedDate();

        if (closedTime == null) {
            return true;
        }

        // For example, a banner closed on the 10th shows again from the 13th.
        LocalDate spentTime = closedTime.plusDays(3);
        LocalDate nowDate = LocalDate.now();

        if (nowDate.compareTo(spentTime) >= 0) {
            // The stored date is cleared once the wait has passed, so later calls take the null
            // path without any date math.
            PrefUtils.getPrefs().ad_banner_closed_date().remove();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 新暦から六曜(旧暦)を返す.
     * @param date Date
     * @return 該当日の六曜文字列
     */
    public static String getRokuyo(LocalDate date) {
        // Returns null when the year is outside the table or the month's data is missing, so
        // callers must accept a null name.
        return sinrekiToRokuyoWithYear(
                date.getYear(), date.getMonthValue(), date.getDayOfMonth());
    }

    /** 旧暦データ */
    private class Kyureki {
        /**
         * Inclusive range of Gregorian years covered by allArray; years outside it yield no
         * rokuyo.
         */
        int minYear;
        int maxYear;
        /**
         * Keyed by Gregorian year, then by month number, to a digit string whose first 16
         * characters are read as eight two-digit numbers.
         */
        HashMap<Integer, HashMap<Integer,String>> allArray;
    }

    /**
     * 新暦から六曜(旧暦)を計算する
     * @param year 年
     * @param month 月
     * @param day 日
     * @return 該当日の六曜文字列
     */
    private static String sinrekiToRokuyoWithYear(int year , int month , int day) {
        // The asset text is read on every call, but it is parsed only while the cached table is
        // still null.
        String data = AssetsUtil.readText("kyureki.json"); //$NON-NLS-1$

        if (kyureki == null) {
            // A failed parse leaves the cache null, so the next call tries again.
            kyureki = JsonUtil.parse(data, Kyureki.class);
            if (kyureki == null) {
                return null;
            }
        }

        // 新暦の年範囲外
        if ((year < kyureki.minYear) || (year > kyureki.maxYear)) {
            return null ;
        }

        // Looks up the entry for this exact year and month; a month without an entry returns null.
        String yearData = kyureki.allArray.get(year).get(month);
        if (yearData == null) {
            return null ;
        }

        // Each field is two characters. StringUtils.substring yields an empty slice past the end
        // instead of throwing, and NumberUtils.toInt turns an empty or non-numeric slice into 0.
        int sLunar0101 = NumberUtils.toInt(StringUtils.substring(yearData, 0, 2)) ;
        int sLunar0102 = NumberUtils.toInt(StringUtils.substring(yearData, 2, 4)) ;
        int sLunar0201 = NumberUtils.toInt(StringUtils.substring(yearData, 4, 6)) ;
        int sLunar0202 = NumberUtils.toInt(StringUtils.substring(yearData, 6, 8)) ;
        int sLunar0301 = NumberUtils.toInt(StringUtils.substring(yearData, 8, 10)) ;
        int sLunar0302 = NumberUtils.toInt(StringUtils.substring(yearData, 10, 12)) ;
        int sLunar0401 = NumberUtils.toInt(StringUtils.substring(yearData, 12, 14)) ;
        int sLunar0402 = NumberUtils.toInt(StringUtils.substring(yearData, 14, 16)) ;

        int l = 0;
        int r = 0;
        // The month is split into up to three day ranges, each with its own l and its own base for
        // r. Days before sLunar0201 use the first pair, days from sLunar0302 on use the fourth
        // pair, and the days between use the second l with the third field as the base. A zero
        // sLunar0302 means the last range never applies.
        if (day < sLunar0201) {
            l = sLunar0101;
            r = sLunar0102 + day - 1;
        } else {
            if (sLunar0302 != 0 && day >= sLunar0302) {
                l = sLunar0401;
                r = sLunar0402 + day - sLunar0302;
            } else {
                l = sLunar0202;
                r = sLunar0301 + day - sLunar0201;
            }
        }

        // Only the sum modulo 6 matters, and it indexes ROKUYO_ARRAY from 大安 at 0 to 仏滅 at 5. For
        // example, the first range with sLunar0101 = 1, sLunar0102 = 5 and day 10 gives r = 14,
        // and (1 + 14) % 6 = 3, which is 友引.
        int yearRokuyoIndex = (l + r) % 6;

        return ROKUYO_ARRAY[yearRokuyoIndex];
    }

    /**
     * 対象が「大安」かを判定
     * @param rokuyo
     */
    public static boolean isTaian(String rokuyo) {
        // TextUtils.equals treats null as unequal to a non-null string, so a null rokuyo for an
        // unknown date gives false.
        return TextUtils.equals(rokuyo, "大安");
    }

    /**
     * 指定月の最初の月曜日の日付を取得する
     * @param year
     * @param month
     */
    public static int getFirstMonday(int year, int month) {
        // Steps forward at most six days from the first of the month, so the result is always 1 to
        // 7.
        LocalDate date = LocalDate.of(year, month, 1);
        while (date.getDayOfWeek() != DayOfWeek.MONDAY) {
            date = date.plusDays(1);
        }

        return date.getDayOfMonth();
    }

    /**
     * 対象日が祝日かを判定
     * @param date
     */
    public static boolean isFestival(LocalDate date) {
        // Any non-empty name counts, including substitute holidays and national holidays.
        return StringUtils.isNotEmpty(isFestivalStr(date));
    }

    /**
     * その日が祝日か文字列で返す、祝日じゃなければ空文字
     */
    public static String isFestivalStr(LocalDate date) {
        // Holidays are tested group by group, and each else-if chain stops at its first matching
        // date. A matched date whose extra weekday condition fails does not return; it skips the
        // rest of that chain and goes on to the later groups. The method returns "" only after
        // every group misses.
        int month = date.getMonthValue();
        int day = date.getDayOfMonth();
        DayOfWeek dayOfWeek = date.getDayOfWeek();
        int year = date.getYear();

        if (month == 1 && (day == 1)) {
            return "元日"; //$NON-NLS-1$
        } else if (month == 1 && day == 2) {
            if (dayOfWeek == DayOfWeek.MONDAY) {
                // When a fixed holiday falls on a Sunday, the Monday after it is the substitute,
                // so the day after each fixed holiday is checked for being a Monday. The same
                // pattern repeats below.
                return "振替休日"; //$NON-NLS-1$
            }
        } else if (month == 1 && (day == getFirstMonday(year, month) + 7)) {
            // The second Monday is the first Monday + 7. For example, January 2024 has its first
            // Monday on the 1st, so this day is the 8th.
            return "成人の日"; //$NON-NLS-1$
        } else if (month == 2 && day == 11) {
            return "建国記念の日"; //$NON-NLS-1$
        } else if (month == 2 && day == 12) {
            if (dayOfWeek == DayOfWeek.MONDAY) {
                return "振替休日"; //$NON-NLS-1$
            }
        } else if (year >= 2020) {
            // Reached only when no earlier January or February date matched, and none of those is
            // February 23 or 24; from 2020 on, these dates give the Emperor's Birthday and its
            // substitute.
            if (month == 2 && day == 23) {
                return "天皇誕生日"; //$NON-NLS-1$
            } else if (month == 2 && day == 24) {
                if (dayOfWeek == DayOfWeek.MONDAY) {
                    return "振替休日"; //$NON-NLS-1$
                }
            }
        }

        // The equinox formula is applied only for 1980 through 2099.
        if (month == 3 && (year < 2100 && year > 1979)) {
            // (int)(20.8431 + 0.242194 * (年 - 1980)) - (年 - 1980) / 4
            int tmp = year - 1980;
            // The cast truncates before the leap-year term is subtracted. For example, 2024 gives
            // tmp = 44 and 20.8431 + 10.6565 = 31.4996, which truncates to 31; minus 11 gives
            // March 20.
            int spring = (int)(20.8431 + (0.242194 * tmp)) - tmp / 4;

            if (day == spring) {
                return "春分の日";
            } else if (day == spring + 1
                    && dayOfWeek == DayOfWeek.MONDAY) {
                return "振替休日"; //$NON-NLS-1$
            }
        }

        if (month == 4 && day == 29) {
            return "昭和の日"; //$NON-NLS-1$
        } else if (month == 4 && day == 30) {
            if (dayOfWeek == DayOfWeek.MONDAY) {
                return "振替休日"; //$NON-NLS-1$
            }
        } else if (month == 5 && (day == 3)) {
            return "憲法記念日"; //$NON-NLS-1$
        } else if (month == 5 && day == 4) {
            return "みどりの日"; //$NON-NLS-1$
        } else if (month == 5 && day == 5) {
            return "こどもの日"; //$NON-NLS-1$
        } else if (month == 5 && day == 6) {
            // 5/3〜5/5のいずれかが日曜の場合
            if (dayOfWeek == DayOfWeek.MONDAY
                    || dayOfWeek == DayOfWeek.TUESDAY
                    || dayOfWeek == DayOfWeek.WEDNESDAY) {
                // A Monday, Tuesday or Wednesday on May 6 means that May 5, 4 or 3, respectively,
                // was a Sunday.
                return "振替休日"; //$NON-NLS-1$
            }
        }

        // 2020 and 2021 use fixed dates; every other year uses the third Monday of July, which is
        // the first Monday + 14.
        if (year == 2020) {
            if (month == 7 && day == 23) {
                return "海の日"; //$NON-NLS-1$
            }
        } else if (year == 2021) {
            if (month == 7 && day == 22) {
                return "海の日"; //$NON-NLS-1$
            }
        } else if (day == getFirstMonday(year, month) + 14
                && month == 7) {
            return "海の日"; //$NON-NLS-1$
        }

        // 2020,2021は変則
        if (year == 2020) {
            if (month == 8 && day == 10) {
                return "山の日"; //$NON-NLS-1$
            }
        } else if (year == 2021) {
            if (month == 8 && day == 8) {
                return "山の日"; //$NON-NLS-1$
            } else if (month == 8 && day == 9) {
                return "振替休日"; //$NON-NLS-1$
            }
        } else if (year >= 2016) {
            // From 2016 on, Mountain Day is August 11; earlier years get nothing here.
            if (month == 8 && day == 11) {
                return "山の日"; //$NON-NLS-1$
            } else if (month == 8 && day == 12) {
                if (dayOfWeek == DayOfWeek.MONDAY) {
                    return "振替休日"; //$NON-NLS-1$
                }
            }
        }

        // The third Monday of September is the first Monday + 14.
        if (month == 9
                && day == getFirstMonday(year, month) + 14) {
            return "敬老の日"; //$NON-NLS-1$
        }

        if (month == 9 && (year < 2100 && year > 1979)) {
            // (int)(23.2488 + 0.242194 * (年 - 1980)) - (年 - 1980) / 4
            int tmp = year - 1980;
            // For example, 2024 gives 23.2488 + 10.6565 = 33.9053, which truncates to 33; minus 11
            // gives September 22.
            int autum = (int)(23.2488 + (0.242194 * tmp)) - tmp / 4;

            if (day == autum) {
                return "秋分の日";
            } else if (day - 1 == autum
                    && dayOfWeek == DayOfWeek.MONDAY) {
                return "振替休日"; //$NON-NLS-1$
            }
        }

        // Catches the Tuesday after the third Monday when the equinox falls on the following day,
        // which makes that Tuesday a national holiday between two holidays. For example, in 2015
        // the third Monday is the 21st and the equinox the 23rd, so the 22nd matches.
        if (month == 9
                && day - 1 == getFirstMonday(year, month) + 14
                && (year > 2008 && year < 2100)) {
            // (int)(23.2488 + 0.242194 * (年 - 1980)) - (年 - 1980) / 4
            int tmp = year - 1980;
            int autum = (int)(23.2488 + (0.242194 * tmp)) - tmp / 4;

            if (day + 1 == autum) {
                return "国民の休日"; //$NON-NLS-1$
            } else if (day + 1 == autum + 1
                    && dayOfWeek == DayOfWeek.MONDAY) {
                return "振替休日"; //$NON-NLS-1$
            }
        }

        // Sports Day has fixed July dates in 2020 and 2021, and the October check is skipped in
        // those years. Otherwise it is the second Monday of October, named 体育の日 through 2019.
        String day_sports = "スポーツの日"; //$NON-NLS-1$
        // 2020,2021は変則
        if (year == 2020) {
            if (month == 7 && (day == 24)) {
                return day_sports;
            }
        } else if (year == 2021) {
            if (month == 7 && (day == 23)) {
                return day_sports;
            }
        } else if (month == 10
                && day == getFirstMonday(year, month) + 7) {
            return year <= 2019 ? "体育の日" : day_sports; //$NON-NLS-1$
        }

        // This chain ties the November dates to the year-specific branches below, so those
        // branches are reached only when the date is not November 3, 4, 23 or 24.
        if (month == 11 && day == 3) {
            return "文化の日"; //$NON-NLS-1$
        } else if (month == 11 && day == 4) {
            if (dayOfWeek == DayOfWeek.MONDAY) {
                return "振替休日"; //$NON-NLS-1$
            }
        } else if (month == 11 && (day == 23)) {
            return "勤労感謝の日"; //$NON-NLS-1$
        } else if (month == 11 && day == 24) {
            if (dayOfWeek == DayOfWeek.MONDAY) {
                return "振替休日"; //$NON-NLS-1$
            }
        }  else if (year <= 2018) {
            // Here the Emperor's Birthday is December 23, for 2018 and earlier only; from 2020 it
            // is the February date above, and 2019 gets neither.
            if (month == 12 && day == 23) {
                return "天皇誕生日"; //$NON-NLS-1$
            } else if (month == 12 && day == 24) {
                if (dayOfWeek == DayOfWeek.MONDAY) {
                    return "振替休日"; //$NON-NLS-1$
                }
            }
        } else if (year == 2019) {
            // These are 2019-only dates. April 30 can reach this point because the earlier April
            // 30 test returns only on a Monday.
            if (month == 4 && day == 30) {
                return "国民の休日"; //$NON-NLS-1$
            } else if (month == 5 && (day == 1)) {
                return "即位の日"; //$NON-NLS-1$
            } else if (month == 5 && day == 2) {
                return "国民の休日"; //$NON-NLS-1$
            } else if (month == 10 && day == 22) {
                return "即位礼正殿の儀"; //$NON-NLS-1$
            }
        }

        return "";
    }

    /** 日付の表示色を取得（祝日・土日判定） */
    public static int getDateColor(LocalDate date) {
        // Holidays take the Sunday color even on Saturdays; other weekdays keep the theme text
        // color.
        Theme theme = NsCalendarApplication.getAppTheme();

        int color = theme.textColor;
        if (Utils.isFestival(date)) {
            color = theme.sundayTextColor;
        } else {
            DayOfWeek dayOfWeek = date.getDayOfWeek();
            switch (dayOfWeek) {
            case SATURDAY:
                color = theme.saturdayTextColor;
                break;
            case SUNDAY:
                color = theme.sundayTextColor;
                break;
            default:
                break;
            }
        }

        return color;
    }

    /** 背景色をテーマ変更 */
    public static void setViewBackgroundTheme(View view) {
        setViewBackgroundTheme(view, true);
    }

    /** 背景色をテーマ変更 */
    public static void setViewBackgroundTheme(View view, boolean forIcon) {
        // Tints the background with the checked and unchecked list built from the theme primary
        // color.
        view.setBackgroundTintList(getThemeCheckableColorStateList(forIcon));
    }

    /** 背景色をテーマ変更 */
    public static void setViewBackgroundTheme(View view, int checkedColor, boolean forIcon) {
        // Variant where the caller chooses the color for the checked state.
        view.setBackgroundTintList(getThemeCheckableColorStateList(checkedColor, forIcon));
    }

    /** Drawable(アイコン)色をテーマ変更 */
    public static void setCompoundDrawablesTheme(TextView textView) {
        // Uses the no-argument list, which passes forIcon true, so unchecked drawables get the
        // inactive icon color.
        textView.setCompoundDrawableTintList(getThemeCheckableColorStateList());
    }

    /** テーマ用結色ステートリストを取得する */
    public static ColorStateList  getThemeCheckableColorStateList() {
        return getThemeCheckableColorStateList(true);
    }

    /** テーマ用結色ステートリストを取得する */
    public static ColorStateList  getThemeCheckableColorStateList(boolean forIcon) {
        // モードに応じて色を変更する
        return getThemeCheckableColorStateList(
                NsCalendarApplication.getAppTheme().primaryColor,
                forIcon);
    }

    /** テーマカラーを取得する */
    public static ColorStateList  getThemeCheckableColorStateList(int primaryColor, boolean forIcon) {
        Theme theme = NsCalendarApplication.getAppTheme();
        // Entries are matched in order. The negative attribute means "not checked", so every view
        // state matches one of the two entries.
        int[][] state = new int[][] {
            new int[] { android.R.attr.state_checked },
            new int[] { -android.R.attr.state_checked },
        };
        // forIcon picks the inactive color for the unchecked state; the checked state always uses
        // the given color.
        int[] colors = new int[] {
            primaryColor,
            forIcon ? theme.inactiveIconColor : theme.inactiveButtonColor,
        };

        return new ColorStateList(state, colors);
    }

    /** ソフトキーボード表示を隠すように指示する */
    public static void softInput(Context context, View view) {
        InputMethodManager manager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the service is missing or no input is active; the view only supplies
        // the window token.
        if (manager != null && manager.isActive()) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * assetsからBitmapDrawableを作成
     * @param assetsFileName
     */
    public static BitmapDrawable getBitmapDrawable(String assetsFileName) {
        // The drawable is built from whatever getBitmap returns, which includes null when loading
        // fails.
        return new BitmapDrawable(
                NsCalendarApplication.getInstance().getResources(),
                getBitmap(assetsFileName));
    }

    /**
     * assetsからBitmapを取得
     * @param assetsFileName
     */
    public static Bitmap getBitmap(String assetsFileName) {
        // Any exception, such as a missing asset, is printed and turned into a null return.
        try {
            AssetManager mgr = NsCalendarApplication.getInstance().getResources().getAssets();
            InputStream is = mgr.open(assetsFileName);
            Bitmap img = BitmapFactory.decodeStream(is);

            return img;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return  null;
    }

    /**
     * 対象URLのアイコンにパディングが必要かを判定する。
     * @param url URL
     * @return パディングが必要な場合は、true
     */
    public static boolean hasIconPadding(String url) {
        // NumberUtils.toInt gives 0 for null or non-numeric text, so only numeric text above 1000
        // passes the first test; other text must contain nsp or share. For example, "1001" gives
        // true and "12" gives false.
        if (NumberUtils.toInt(url) > 1000
                || StringUtils.containsAny(url, new CharSequence[] {"nsp", "share"})) {
            return true;
        }

        return false;
    }

    /** 全角英数記号・全角スペースを半角に、全角カタカナを半角カタカナに変換する */
    public static String ToDBC(String orgStr) {
        // Full-width ASCII from U+FF01 to U+FF5E shifts down by 0xFEE0 to U+0021 to U+007E; for
        // example, Ａ (U+FF21) becomes A (U+0041). The ideographic space becomes a plain space.
        char[] c = orgStr.toCharArray();
        for (int i = 0; i < c.length; i++) {
          if (c[i] == 0x3000) {
            c[i] = 0x0020;
          } else if (c[i] > 0xff00 && c[i] < 0xff5f) {
            c[i] = (char) (c[i] - 0xfee0);
          }
        }

        String returnStr = new String(c);
        // Katakana are converted after the ASCII pass. The result can be longer than the input
        // because voiced kana become two characters.
        returnStr = zenkakuKatakanaToHankakuKatakana(returnStr);

        return returnStr;
    }

    /**
     * 全角カタカナ→半角カタカナ
     *
     * @param c 全角カタカナ文字
     * @return 半角カタカナ文字列
     */
    private static String zenkakuKatakanaToHankakuKatakana(char c) {
        if ((c >= ZENKAKU_KATAKANA_FIRST_CHAR) &&
                (c <= ZENKAKU_KATAKANA_LAST_CHAR)) {
            // The index is the code point offset from ァ. For example, ガ is 11 past ァ and maps to
            // ｶﾞ, a base kana plus a separate voicing mark.
            return HANKAKU_KATAKANA[c - ZENKAKU_KATAKANA_FIRST_CHAR];
        }
        return String.valueOf(c);
    }

    /**
     * 全角カタカナ→半角カタカナ
     *
     * @param src 全角カタカナの含まれる文字列
     * @return 半角カタカナ文字列
     */
    private static String zenkakuKatakanaToHankakuKatakana(String src) {
        StringBuffer result = new StringBuffer();

        for (int i = 0; i < src.length(); i++) {
            // Each input char produces its own output string, so a surrogate pair passes through
            // as two unchanged halves.
            result.append(zenkakuKatakanaToHankakuKatakana(src.charAt(i)));
        }

        return result.toString();
    }

    /**
     * URLデコードする（JS版）
     * @param str 対象文字列
     * @return デコードした文字列
     */
    public static String decodeURIComponent(String str) {
        // Turns %XX escapes into bytes and + into a space, then assembles UTF-8 byte sequences
        // into chars itself. A multi-byte sequence keeps its state in b and sum across loop
        // iterations.
        StringBuffer buf = new StringBuffer();
        // b: 残りの後続バイト数, sum: 組み立て中の文字コード
        int h, d, b = -1, c, sum = 0;
        for ( int i = 0 ; i < str.length() ; ++i ) {
            c = str.charAt( i );
            if( c == '%' ) {
                c = str.charAt( i + 1 );
                // A hex digit's value comes from the digit itself, or case-insensitively from a
                // letter, with a = 10.
                if( Character.isDigit((char)c) ) h = c - '0';
                else h = Character.toLowerCase( (char)c ) - 'a' + 10;

                h &= 0xf;
                c = str.charAt( i + 2 );

                if( Character.isDigit((char)c) ) d = c - '0';
                else d = Character.toLowerCase( (char)c ) - 'a' + 10;

                // Shift binds tighter than &, and & binds tighter than |, so this is (h << 4) | (d
                // & 0xf), the byte value.
                c = h << 4 | d & 0xf;
                i += 2;
            } else if( c == '+') {
                c = ' ';
            }

            // A continuation byte (10xxxxxx) adds six bits to sum, and the char is emitted when
            // the last expected byte arrives. For example, %E3%81%82: E3 sets sum to 3 and b to 2,
            // 81 makes sum 0xC1, and 82 makes it 0x3042, which is emitted as あ.
            if( ( c & 0xc0 ) == 0x80 ) {
                sum = sum << 6 | c & 0x3f;
                if( --b == 0 ) {
                    buf.append((char)sum);
                }

                continue;
            }

            // A byte below 0x80 is a complete single-byte character.
            if( ( c & 0x80 ) == 0x00 ) {
                buf.append((char)c);
                continue;
            }

            // A lead byte keeps its payload bits and sets how many continuation bytes follow:
            // prefix 110 means one, 1110 means two and 11110 means three.
            if( ( c & 0xe0 ) == 0xc0 ) {
                sum = c & 0x1f;
                b = 1;
            } else if( ( c & 0xf0 ) == 0xe0 ) {
                sum = c & 0xf;
                b = 2;
            } else if( ( c & 0xf8 ) == 0xf0 ) {
                sum = c & 0x7;
                b = 3;
            } else if( ( c & 0xfc ) == 0xf8 ) {
                sum = c & 0x3;
                b = 4;
            } else {
                sum = c & 1;
                b = 5;
            }
        }

        return buf.toString();
    }

    /**
     * 曜日コレクションに値を設定する
     * @param weekView
     */
    public static void setDayOfWeekText(List<TextView> weekView) {
        // Labels are picked by getValue() % 7, so the array is indexed with Sunday at 0 and Monday
        // at 1.
        String[] daysOfWeek = NsCalendarApplication.getInstance().getResources().getStringArray(R.array.days_of_week);
        DayOfWeek firstDayOfWeek = Utils.getFirstDayOfWeek();
        Theme theme = NsCalendarApplication.getAppTheme();

        for (int i = 0; i< weekView.size(); i++) {
            // plus wraps around the week; for example, Sunday plus 1 is Monday.
            DayOfWeek dayOfWeek = firstDayOfWeek.plus(i);
            // 日曜の場合は0
            weekView.get(i).setText(daysOfWeek[dayOfWeek.getValue() % 7]);

            // カレンダーカラー
            int textColor = theme.textColor;
            if (dayOfWeek == DayOfWeek.SATURDAY) {
                textColor = theme.saturdayTextColor;
            } else if (dayOfWeek == DayOfWeek.SUNDAY) {
                textColor = theme.sundayTextColor;
            }
            weekView.get(i).setTextColor(textColor);
        }
    }

    /**
     * 文字列中に改行を設定する.
     * @param text 対象文字列
     * @param from 挿入開始文字位置
     * @param to 挿入終了文字位置
     * @return 改行した文字列
     */
    public static String addNewline(String text, int from, int to) {
        // Positions count user-visible characters, not chars, so a surrogate pair or a combined
        // sequence counts as one.
        int length = getGraphemeLength(text);

        // There is nothing to break when from is at or past the end, so the text is returned as
        // is.
        if (length <= from) {
            return text;
        }

        int end = Math.min(length, to);
        // Returns the text before from, a newline, then the text up to min(length, to); anything
        // after to is dropped. For example, "ABCDEF" with from 2 and to 4 gives "AB\nCD".
        return text.substring(0, offsetByGrapheme(text, from)) + "\n"
                 + text.substring(offsetByGrapheme(text, from), offsetByGrapheme(text, end));
    }

    /**
     * 1文字として表示される文字列の長さを返す。
     *
     * 例) 家→1
     *
     * @param str 文字列
     * @return 文字列の長さ
     */
    public static int getGraphemeLength(String str) {
        if (str == null) {
            return 0;
        }
        // Counts the boundaries after the first one; an empty string has none and gives 0.
        BreakIterator breakIterator = BreakIterator.getCharacterInstance();
        breakIterator.setText(str);
        int len = 0;
        while (breakIterator.next() != BreakIterator.DONE) {
            len++;
        }
        return len;
    }

    /**
     * 表示文字単位の位置をchar単位の位置に変換する.
     *
     * @param text 文字列
     * @param offset 表示文字単位の位置
     * @return char単位の位置
     */
    private static int offsetByGrapheme(String text, final int offset) {
        BreakIterator breakIterator = BreakIterator.getCharacterInstance();
        breakIterator.setText(text);
        int index = 0;
        int length = 0;
        // Walks the boundaries until the offset-th one and returns its char index; an offset at or
        // past the count returns the final boundary, which is the text length. For example, "a👍b"
        // has boundaries 0, 1, 3 and 4, so offset 2 returns 3.
        for (int temp; (temp = breakIterator.next()) != BreakIterator.DONE; ) {
            if (index == offset) {
                return length;
            }

            ++index;
            length = temp;
        }

        return length;
    }

}
