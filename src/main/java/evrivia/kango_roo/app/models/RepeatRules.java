/*
 * Converts between repeat-setting inputs and RFC 5545 RecurrenceRule objects from the dmfs
 * library, and supplies the Japanese labels and choice lists shown for them. parse builds a rule
 * from a frequency id, 1-based weekday numbers (1 is Sunday), a week number, an interval and an
 * optional end date. getFrequency, getDays, getWeekNumber, getInterval and getRepeatEndDate read
 * those values back out of a rule. The title helpers turn a rule's parts into display text, and
 * the ids they use are the keys of the static maps. All methods are static, and the maps are built
 * once when the class loads.
 */
package evrivia.kango_roo.app.models;

import android.text.TextUtils;

import evrivia.kango_roo.app.Schedule.TypeFreq;
import evrivia.kango_roo.app.utils.DateUtils;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoField;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.ArrayUtils;
import org.dmfs.rfc5545.DateTime;
import org.dmfs.rfc5545.Weekday;
import org.dmfs.rfc5545.recur.Freq;
import org.dmfs.rfc5545.recur.RecurrenceRule;
import org.dmfs.rfc5545.recur.RecurrenceRule.WeekdayNum;

/**
 * CalendarApp リピートロジック
 */
public class RepeatRules {

    /**
     * Keyed by Freq.ordinal(), the same id getFreqId returns, so only these four frequencies have
     * a label; insertion order gives the display order.
     */
    public static final LinkedHashMap<Integer, String> FREQS = new LinkedHashMap<Integer, String>() {{
        put(Freq.DAILY.ordinal(), "毎日");
        put(Freq.WEEKLY.ordinal(), "毎週");
        put(Freq.MONTHLY.ordinal(), "毎月");
        put(Freq.YEARLY.ordinal(), "毎年");
    }};

    /**
     * Interval choices run from 1 to 30, with key and label being the same number.
     */
    public static final LinkedHashMap<Integer, String> INTERVALS = new LinkedHashMap<Integer, String>() {{
        for (int i = 1; i < 31; i++) {
            put(i, String.valueOf(i));
        }
    }};


    /**
     * End-condition ids used as the ENDS keys and returned by getEndId.
     */
    public static final int END_OFF = 0;
    public static final int END_COUNT = 1;
    public static final int END_DATE = 2;

    /**
     * Kept only in source, so it tags end-id parameters for readers and tools without any runtime
     * effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EndId {
    }

    public static final LinkedHashMap<Integer, String> ENDS = new LinkedHashMap<Integer, String>() {{
        put(END_OFF, "なし");
        put(END_COUNT, "回数");
        put(END_DATE, "日付");
    }};


    /**
     * Repeat-count choices run from 1 to 100, with key and label being the same number.
     */
    public static final LinkedHashMap<Integer, String> COUNTS = new LinkedHashMap<Integer, String>() {{
        for (int i = 1; i < 101; i++) {
            put(i, String.valueOf(i));
        }
    }};


    /**
     * Returns -1 for null so the result never matches a FREQS key.
     */
    public static int getFreqId(Freq freq) {
        if (freq == null) {
            return -1;
        }
        return freq.ordinal();
    }

    public static String getFreqTitle(Freq freq) {
        if (freq == null) {
            return null;
        }
        // Also null for any Freq outside the four FREQS keys.
        return FREQS.get(getFreqId(freq));
    }


    /**
     * 繰り返し単位から単一日時表示文字列を生成する
     */
    public static String getIntervalTitle(Freq freq, int interval) {
        // Interval 1 gives the single-word label such as 毎週; otherwise the number is prefixed,
        // e.g. WEEKLY and 3 give 3週間ごと. Frequencies not listed fall through to an empty string.
        switch (freq) {
            case DAILY:
                return interval == 1 ? "毎日" : interval + "日ごと";
            case WEEKLY:
                return interval == 1 ? "毎週" : interval + "週間ごと";
            case MONTHLY:
                return interval == 1 ? "毎月" : interval + "ヶ月ごと";
            case YEARLY:
                return interval == 1 ? "毎年" : interval + "年ごと";
        }
        return "";
    }

    /**
     * 繰り返し単位文字列取得
     */
    public static String getIntervalUnit(Freq freq) {
        // Unit label without the number, and an empty string for frequencies not listed.
        switch (freq) {
            case DAILY:
                return "日";
            case WEEKLY:
                return "週間";
            case MONTHLY:
                return "ヶ月";
            case YEARLY:
                return "年";
        }
        return "";
    }

    /**
     * Repeat-by ids chosen by getRepeatById: 0 repeats on the date, 1 on weekdays.
     */
    public static final LinkedHashMap<Integer, String> REPEAT_BYS = new LinkedHashMap<Integer, String>() {{
        put(0, "日付");
        put(1, "曜日");
    }};

    /**
     * Any by-day entry means the rule repeats by weekday (1); a null or empty list means by date
     * (0).
     */
    public static int getRepeatById(List<WeekdayNum> byDayPart) {
        return (byDayPart != null && byDayPart.size() > 0) ? 1 : 0;
    }

    public static String getRepeatByTitle(List<WeekdayNum> byDayPart) {
        return REPEAT_BYS.get(getRepeatById(byDayPart));
    }

    /**
     * A positive count wins over an until date, e.g. count 5 with until set gives END_COUNT. A
     * count of 0 or null with until set gives END_DATE, and neither gives END_OFF.
     */
    public static int getEndId(RecurrenceRule what) {
        Integer count = what.getCount();
        DateTime until = what.getUntil();
        if (count != null && count > 0) {
            return END_COUNT;
        } else if (until != null) {
            return END_DATE;
        } else {
            return END_OFF;
        }
    }

    public static String getEndTitle(@EndId int endId) {
        // Null for an id outside END_OFF, END_COUNT and END_DATE.
        return ENDS.get(endId);
    }

    /**
     * 繰り返し終了日の表示文字列を生成する
     */
    public static String getEndDateTitle(DateTime until) {
        // Empty string rather than null when there is no end date, so the result can be shown
        // directly.
        if (until == null) {
            return "";
        }
        LocalDate date = toLocalDate(until);
        return DateUtils.format(date, DateUtils.DateTimePattern.DATE_YYYYMMDDE.getPattern());
    }


    public static LocalDate toLocalDate(DateTime dateTime) {
        if (dateTime == null) {
            return null;
        }
        // DateTime months count from 0, hence the +1. Only the calendar fields are read, so time
        // of day and time zone are dropped.
        return LocalDate.of(dateTime.getYear(), dateTime.getMonth() + 1, dateTime.getDayOfMonth());
    }

    /**
     * 入力値から繰り返しルールを生成する
     */

    static public RecurrenceRule parse(Integer frequencyId, int[] weekdayList, Integer weekNumber, Integer interval, LocalDate repeatEndDate) {


        // Both frequency and interval are required; missing either gives no rule rather than a
        // partial one.
        if (frequencyId == null || interval == null) {
            return null;
        }

        // An id TypeFreq does not know gives null, and so no rule.
        TypeFreq typeFreq = TypeFreq.valueOf(frequencyId);
        if (typeFreq == null) {
            return null;
        }

        // Matches by constant name, so each TypeFreq name must also be a Freq name or Enum.valueOf
        // throws IllegalArgumentException.
        Freq freq = Freq.valueOf(typeFreq.name());


        RecurrenceRule rRule = new RecurrenceRule(freq);

        // インターバル指定
        rRule.setInterval(interval);


        // 繰り返し曜日
        List<WeekdayNum> byDayPart = null;

        // A null or empty weekday list leaves byDayPart null, so the rule gets no by-day part.
        if (weekdayList != null && weekdayList.length > 0) {
            byDayPart = new ArrayList<>();
            // With a week number other than 0 only the first weekday is used, giving one entry such
            // as 2nd Monday; the rest of the list is ignored. 0 is a plain weekly list of weekdays.
            if (weekNumber != null && weekNumber != 0) {
                // 第何週
                int day = weekdayList[0];
                // Weekday numbers are 1-based and Weekday.values() starts at Sunday (as getWeekday
                // relies on), so 1 is Sunday and 2 is Monday, matching getDays.
                byDayPart.add(new WeekdayNum(weekNumber, Weekday.values()[day - 1]));

            } else {
                // 週ごと
                for (int day : weekdayList) {
                    // Position 0 marks a weekday with no week number, e.g. [2, 4] gives Monday and
                    // Wednesday every week.
                    byDayPart.add(new WeekdayNum(0, Weekday.values()[day - 1]));
                }
            }

        }
        rRule.setByDayPart(byDayPart);


        // 繰り返し終了指定
        if (repeatEndDate != null) {
            // Until is the start of the end date in the device's default zone, turned into epoch
            // milliseconds and then into an all-day DateTime so only the date counts.
            DateTime dateTime = new DateTime(TimeZone.getDefault(), repeatEndDate.atStartOfDay(ZoneId.systemDefault()).toEpochSecond() * 1000).toAllDay();
            rRule.setUntil(dateTime);
        }

        return rRule;
    }

    static public Integer getFrequency(RecurrenceRule rRule) {
        // Maps the rule's Freq back by constant name to TypeFreq and returns its id, the reverse
        // of parse's lookup; null for a null rule.
        return rRule == null ? null : TypeFreq.valueOf(rRule.getFreq().name()).getId();
    }

    static public String getRepeatEndDate(RecurrenceRule rRule) {
        DateTime until = rRule.getUntil();
        if (until == null) {
            return null;
        }
        // Locale.US keeps the digits ASCII, and the month gets +1 because DateTime months start at
        // 0, giving yyyy-MM-dd text.
        return String.format(Locale.US, "%04d-%02d-%02d",
                until.getYear(), until.getMonth() + 1, until.getDayOfMonth());
    }


    static public String getDays(RecurrenceRule rRule) {
        String[] days = null;
        List<WeekdayNum> byDayPart = rRule.getByDayPart();
        if (byDayPart != null && byDayPart.size() > 0) {
            for (WeekdayNum item : byDayPart) {
                // Ordinal + 1 gives the 1-based numbers parse accepts, e.g. Monday and Wednesday
                // give "2,4"; ArrayUtils.add starts a new array while days is null.
                days = ArrayUtils.add(days, String.valueOf(item.weekday.ordinal() + 1));
            }
        }
        // Null, not an empty string, when the rule has no by-day part.
        return days != null ? TextUtils.join(",", days) : null;
    }


    static public Integer getWeekNumber(RecurrenceRule rRule) {
        List<WeekdayNum> byDayPart = rRule.getByDayPart();
        if (byDayPart != null && byDayPart.size() > 0) {
            // Only the first entry's position is read: 0 for plain weekly rules, or the week
            // number for rules such as 2nd Monday, as parse builds them.
            return byDayPart.get(0).pos;
        }
        return null;
    }


    static public Integer getInterval(RecurrenceRule rRule) {
        return rRule.getInterval();
    }

    public static WeekdayNum getWeeklyWeekdayNum(LocalDate date) {
        return getWeeklyWeekdayNum(getWeekday(date));
    }

    /**
     * 毎週扱いのWeekdayNum（数値なし）を生成する
     */
    public static WeekdayNum getWeeklyWeekdayNum(Weekday weekday) {
        // Position 0 means every such weekday, with no week-of-month.
        return new WeekdayNum(0, weekday);
    }

    public static WeekdayNum getWeekdayNum(LocalDate date) {
        // ALIGNED_WEEK_OF_MONTH is (day of month - 1) / 7 + 1, so the 9th gives 2, the second
        // occurrence of that weekday in the month.
        return new WeekdayNum(date.get(ChronoField.ALIGNED_WEEK_OF_MONTH), getWeekday(date));
    }

    private static Weekday getWeekday(LocalDate date) {
        // 日曜日を0とする曜日インデックス
        int weekValue = DayOfWeek.SUNDAY == date.getDayOfWeek() ? 0 : date.getDayOfWeek().getValue();
        // DayOfWeek runs from Monday 1 to Sunday 7; moving Sunday to 0 lines it up with Weekday's
        // Sunday-first order, e.g. Wednesday (3) gives index 3.
        return Weekday.values()[weekValue];
    }

}
