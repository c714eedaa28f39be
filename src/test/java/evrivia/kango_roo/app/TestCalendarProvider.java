/*
 * Backs the calendar content URIs with an in-memory SQLite database of calendars and events.
 * Instances are held in a derived table, which instances_view joins with event and calendar
 * columns. Tests register the provider, fill it through addCalendar and addEvent and read the
 * stored events through events(). The app reaches it through query, insert, update and delete.
 * Every query on the instances path rebuilds the instances table from all events and then filters
 * it by the asked day range.
 */
package evrivia.kango_roo.app;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.apache.commons.lang3.ArrayUtils;
import org.dmfs.rfc5545.recur.RecurrenceRule;
import org.dmfs.rfc5545.recur.RecurrenceRuleIterator;
import org.robolectric.Robolectric;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The device's calendar provider (authority com.android.calendar) for the tests: Robolectric has
 * none. Calendars and events in SQLite; the by-day instances URI expands events (RRULE with
 * lib-recur) into instances of the asked Julian days, local days for timed events, UTC days for
 * all-day ones; all-day events inserted are put on midnight UTC. Only what the app queries, inserts, updates and deletes.
 */
public class TestCalendarProvider extends ContentProvider {
    /**
     * Julian day number of epoch day 0, used to convert between LocalDate epoch days and the
     * Julian days in instance URIs and columns.
     */
    private static final int JULIAN_DAY_OF_EPOCH = 2440588;
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private SQLiteDatabase db;

    /**
     * The provider is created under the calendar authority so resolver calls reach this instance;
     * the returned object lets tests add rows directly.
     */
    static TestCalendarProvider register() {
        return Robolectric.buildContentProvider(TestCalendarProvider.class).create("com.android.calendar").get();
    }

    @Override
    public boolean onCreate() {
        // create(null) gives an in-memory database, so each provider starts empty and its data
        // goes with it.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, account_name TEXT, account_type TEXT,"
                + " calendar_displayName TEXT, calendar_color INTEGER, calendar_access_level INTEGER)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, eventLocation TEXT,"
                + " description TEXT, dtstart INTEGER, dtend INTEGER, duration TEXT, allDay INTEGER DEFAULT 0,"
                + " rrule TEXT, eventTimezone TEXT)");
        // begin and end are quoted because both are SQL keywords; the inserts below quote them
        // too.
        db.execSQL("CREATE TABLE instances (event_id INTEGER, \"begin\" INTEGER, \"end\" INTEGER, startDay INTEGER, endDay INTEGER)");
        db.execSQL("CREATE VIEW instances_view AS SELECT i.*, e.calendar_id, e.title, e.eventLocation, e.description,"
                + " e.allDay, e.rrule, e.eventTimezone, c.calendar_displayName, c.calendar_color, c.calendar_access_level,"
                + " c.account_type FROM instances i JOIN events e ON e._id = i.event_id JOIN calendars c ON c._id = e.calendar_id");
        return true;
    }

    /**
     * Every calendar gets the same account name and type; only the name, colour and access level
     * vary.
     */
    long addCalendar(String name, int color, int accessLevel) {
        ContentValues v = new ContentValues();
        v.put("account_name", "nurse@example.com");
        v.put("account_type", "com.google");
        v.put("calendar_displayName", name);
        v.put("calendar_color", color);
        v.put("calendar_access_level", accessLevel);
        return db.insert("calendars", null, v);
    }

    long addEvent(long calendarId, String title, long dtstart, long dtend, boolean allDay, String rrule, String timezone) {
        ContentValues v = new ContentValues();
        v.put("calendar_id", calendarId);
        v.put("title", title);
        v.put("description", "");
        v.put("dtstart", dtstart);
        // A one-off event keeps dtend, while a recurring one stores its length as a seconds
        // duration instead. For example, a dtstart and dtend 3,600,000 ms apart give "P3600S",
        // which expand parses back.
        if (rrule == null) {
            v.put("dtend", dtend);
        } else {
            v.put("duration", "P" + (dtend - dtstart) / 1000 + "S");
            v.put("rrule", rrule);
        }
        v.put("allDay", allDay ? 1 : 0);
        v.put("eventTimezone", timezone);
        return db.insert("events", null, v);
    }

    Cursor events() {
        return db.rawQuery("SELECT * FROM events ORDER BY dtstart, _id", null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Any path but instances is a plain query on the table named by the first segment, such as
        // calendars or events.
        if (!"instances".equals(uri.getPathSegments().get(0))) {
            return db.query(uri.getPathSegments().get(0), projection, selection, args, null, null, sortOrder);
        }
        // Segments 2 and 3 hold the first and last Julian day, as in the platform's by-day
        // instances URI.
        int startDay = Integer.parseInt(uri.getPathSegments().get(2));
        int endDay = Integer.parseInt(uri.getPathSegments().get(3));
        expand(startDay, endDay);
        // An instance overlaps the range when it starts on or before endDay and ends on or after
        // startDay. The caller's selection is ANDed in parentheses and its args go after the two
        // day args, so its placeholders still line up; null args add nothing.
        String where = "startDay <= ? AND endDay >= ?" + (selection == null ? "" : " AND (" + selection + ")");
        args = ArrayUtils.addAll(new String[]{String.valueOf(endDay), String.valueOf(startDay)}, args);
        return db.query("instances_view", projection, where, args, null, null, sortOrder);
    }

    /** Fills the instances table with the instances of every event that touch the days, with a day to spare. */
    private void expand(int startDay, int endDay) {
        // Instances are rebuilt from scratch on every query, so they always reflect events added,
        // changed or deleted since the last one.
        db.delete("instances", null, null);
        // The window runs from UTC midnight of the day before startDay to UTC midnight two days
        // after endDay. For startDay = endDay = J it covers J-1 up to the start of J+2, leaving
        // room for zone offsets.
        long from = LocalDate.ofEpochDay(startDay - JULIAN_DAY_OF_EPOCH - 1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        long to = LocalDate.ofEpochDay(endDay - JULIAN_DAY_OF_EPOCH + 2).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        try (Cursor c = db.rawQuery("SELECT _id, dtstart, dtend, duration, allDay, rrule, eventTimezone FROM events", null)) {
            while (c.moveToNext()) {
                long start = c.getLong(1);
                // Without dtend, the length comes from the digits of the duration: "P3600S" gives
                // 3600, which is 3,600,000 ms. Only the seconds form that addEvent writes reads
                // correctly.
                long length = c.isNull(2) ? Long.parseLong(c.getString(3).replaceAll("\\D", "")) * 1000 : c.getLong(2) - start;
                boolean allDay = c.getInt(4) == 1;
                // All-day events are stored at midnight UTC, so they are dated in UTC; timed
                // events are dated in the JVM's default zone.
                ZoneId dayZone = allDay ? ZoneOffset.UTC : ZoneId.systemDefault();
                List<Long> begins = new ArrayList<>();
                if (c.isNull(5)) {
                    begins.add(start);
                } else {
                    RecurrenceRuleIterator it;
                    try {
                        // Occurrences are generated from dtstart in the event's own zone, or in
                        // UTC for all-day events; a rule that cannot be parsed becomes an
                        // IllegalArgumentException.
                        it = new RecurrenceRule(c.getString(5)).iterator(start, TimeZone.getTimeZone(allDay ? "UTC" : c.getString(6)));
                    } catch (Exception e) {
                        throw new IllegalArgumentException(e);
                    }
                    // Occurrences are taken until the next one begins at or after the window's
                    // end, so an endless rule stops there.
                    while (it.hasNext() && it.peekMillis() < to) {
                        begins.add(it.nextMillis());
                    }
                }
                for (long begin : begins) {
                    // Occurrences that end at or before the window start are skipped. Later ones
                    // are kept even outside the asked days, and the query's day filter drops them.
                    if (begin + length <= from) continue;
                    ContentValues v = new ContentValues();
                    v.put("event_id", c.getLong(0));
                    v.put("\"begin\"", begin);
                    v.put("\"end\"", begin + length);
                    // startDay and endDay are the Julian days of begin and end in the day zone, so
                    // an instance ending exactly at midnight gets the following day as endDay.
                    v.put("startDay", julianDay(begin, dayZone));
                    v.put("endDay", julianDay(begin + length, dayZone));
                    db.insert("instances", null, v);
                }
            }
        }
    }

    private static long julianDay(long millis, ZoneId zone) {
        // In UTC, millis 0 gives JULIAN_DAY_OF_EPOCH and 86,400,000 gives one more.
        return Instant.ofEpochMilli(millis).atZone(zone).toLocalDate().toEpochDay() + JULIAN_DAY_OF_EPOCH;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // As the device's provider does, an all-day event starts and ends at midnight UTC.
        if (Integer.valueOf(1).equals(values.getAsInteger("allDay"))) {
            for (String key : new String[]{"dtstart", "dtend"}) {
                values.put(key, Math.floorDiv(values.getAsLong(key), DAY) * DAY);
            }
        }
        // The table is named by the first path segment, and the new row id is appended to the
        // given URI.
        return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Targets the single row whose _id is the URI's last segment.
        return db.update(uri.getPathSegments().get(0), values, "_id = ?", new String[]{uri.getLastPathSegment()});
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // A URI ending in an id deletes that one row; a bare table URI deletes by the caller's
        // selection.
        if (uri.getPathSegments().size() > 1) {
            return db.delete(uri.getPathSegments().get(0), "_id = ?", new String[]{uri.getLastPathSegment()});
        }
        return db.delete(uri.getPathSegments().get(0), selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
