/*
 * Converts between java.time values and strings. Formatting uses ofPattern with Locale.JAPAN, so
 * (E) prints a Japanese weekday. All parsing goes through the single PARSER, which is shared by
 * parseLocalDate and parseLocalDateTime. A null value formats to an empty string and text that
 * cannot be read parses to null, so callers check the result rather than catch exceptions.
 */
package evrivia.kango_roo.app.utils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;
import java.util.Locale;

/**
 * 日付の文字列変換。DB・設定値の日付は yyyy-MM-dd、日時は yyyy-MM-dd HH:mm(:ss)、月は yyyy-MM
 */
public class DateUtils {

    /**
     * 画面表示・保存用の書式
     */
    public enum DateTimePattern {
        DATE_YYYY("yyyy年"),
        DATE_MMDDE("MM月dd日(E)"),
        DATE_YYYYMMDD("yyyy/MM/dd"),
        DATE_YYYYMMDDE("yyyy/MM/dd(E)"),
        DATE_YYYYMMDDEHHMM("yyyy/MM/dd(E) HH:mm"),
        DATE_YYYYMDE("yyyy/M/d(E)"),
        DATE_YYYYMDEHHMM("yyyy/M/d(E) HH:mm"),
        /** todos.deadlineDateTime の保存形式 */
        DATE_YYYYMMDDHHMM("yyyy-MM-dd HH:mm"),
        TIME_HHMM("HH:mm");

        private final String mPattern;

        DateTimePattern(String pattern) {
            mPattern = pattern;
        }

        public String getPattern() {
            return mPattern;
        }
    }

    /**
     * Reads "yyyy-MM", "yyyy-MM-dd", "yyyy-MM-dd HH:mm" and "yyyy-MM-dd HH:mm:ss"; a missing day is
     * the 1st and a missing time is 00:00; impossible dates are refused.
     */
    private static final DateTimeFormatter PARSER = new DateTimeFormatterBuilder()
            .appendPattern("uuuu-MM[-dd][ HH:mm[:ss]]")
            .parseDefaulting(ChronoField.DAY_OF_MONTH, 1)
            .parseDefaulting(ChronoField.HOUR_OF_DAY, 0)
            .parseDefaulting(ChronoField.MINUTE_OF_HOUR, 0)
            .toFormatter(Locale.JAPAN)
            .withResolverStyle(ResolverStyle.STRICT);

    private DateUtils() {
    }

    public static String format(TemporalAccessor value, String pattern) {
        // A new formatter is built on each call. A value that lacks a field the pattern needs, for
        // example a LocalDate with HH:mm, throws.
        return value == null ? "" : DateTimeFormatter.ofPattern(pattern, Locale.JAPAN).format(value);
    }

    public static String format(TemporalAccessor value, DateTimePattern pattern) {
        return format(value, pattern.getPattern());
    }

    /**
     * 時刻を HH:mm で返す
     */
    public static String format(LocalTime time) {
        return format(time, DateTimePattern.TIME_HHMM);
    }

    /**
     * @return null for null, empty or unreadable text
     */
    public static LocalDate parseLocalDate(String text) {
        // Goes through the date-time parser, so a "yyyy-MM" text gives the 1st of that month and
        // any time part is dropped.
        LocalDateTime dateTime = parseLocalDateTime(text);
        return dateTime == null ? null : dateTime.toLocalDate();
    }

    /**
     * @return null for null, empty or unreadable text
     */
    public static LocalDateTime parseLocalDateTime(String text) {
        if (text == null || text.isEmpty()) return null;
        try {
            // Leading and trailing whitespace is trimmed before parsing. Any text not matching the
            // pattern shape, such as "yyyy/MM/dd", gives null.
            return LocalDateTime.parse(text.trim(), PARSER);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /**
     * 現在日時 yyyy-MM-dd HH:mm:ss
     */
    public static String getNow() {
        return format(LocalDateTime.now(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 今日 yyyy-MM-dd
     */
    public static String getTodayStr() {
        return format(LocalDate.now(), "yyyy-MM-dd");
    }

    /**
     * 月 yyyy-MM
     */
    public static String getMonthStr(LocalDate date) {
        return format(date, "yyyy-MM");
    }

    /**
     * 端末のタイムゾーンでのエポックミリ秒
     */
    public static long toMilliseconds(LocalDateTime dateTime) {
        // Uses the device's current zone, so the same value gives different milliseconds in
        // different zones. In a daylight-saving gap, atZone moves the time forward.
        return dateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
