package evrivia.kango_roo.app;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;

import org.robolectric.Robolectric;

import java.util.List;

/**
 * The device's calendar provider for the tests (Robolectric has none): calendars, events and their
 * by-day instances (a repeating event gives its first only), in an in-memory database.
 */
public class DeviceCalendarProvider extends ContentProvider {
    private SQLiteDatabase db;

    /** Registers the provider and gives it one Google calendar that the user owns. */
    static DeviceCalendarProvider install(long calendarId, String name) {
        DeviceCalendarProvider provider = Robolectric.setupContentProvider(DeviceCalendarProvider.class, CalendarContract.AUTHORITY);
        ContentValues calendar = new ContentValues();
        calendar.put("_id", calendarId);
        calendar.put("calendar_displayName", name);
        calendar.put("calendar_color", 0xFF1E88E5);
        calendar.put("calendar_access_level", CalendarContract.Calendars.CAL_ACCESS_OWNER);
        calendar.put("account_type", "com.google");
        provider.db.insert("calendars", null, calendar);
        return provider;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, calendar_displayName TEXT, calendar_color INTEGER,"
                + " calendar_access_level INTEGER, account_type TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, eventLocation TEXT,"
                + " description TEXT, dtstart INTEGER, dtend INTEGER, duration TEXT, allDay INTEGER DEFAULT 0, rrule TEXT,"
                + " eventTimezone TEXT)");
        db.execSQL("CREATE VIEW instances AS SELECT e._id AS event_id, calendar_id, calendar_displayName, title,"
                + " eventLocation, description, dtstart AS begin,"
                // A repeating event keeps a duration ("P3600S") instead of an end.
                + " IFNULL(dtend, dtstart + 1000 * CAST(substr(duration, 2, length(duration) - 2) AS INTEGER)) AS end,"
                + " allDay, rrule, calendar_color,"
                + " calendar_access_level, eventTimezone, account_type FROM events e JOIN calendars c ON e.calendar_id = c._id");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        if (path.get(0).equals("instances")) {
            // instances/whenbyday/<first Julian day>/<last Julian day>
            long from = (Long.parseLong(path.get(2)) - 2440588L) * 86400000L;
            long to = (Long.parseLong(path.get(3)) - 2440588L + 1) * 86400000L;
            String range = "begin < " + to + " AND end > " + from;
            return db.query("instances", projection, selection == null ? range : range + " AND (" + selection + ")",
                    selectionArgs, null, null, sortOrder);
        }
        return db.query(path.get(0), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(uri.getPathSegments().get(0), values, "_id = ?", new String[]{uri.getLastPathSegment()});
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (uri.getPathSegments().size() > 1) {
            return db.delete(uri.getPathSegments().get(0), "_id = ?", new String[]{uri.getLastPathSegment()});
        }
        return db.delete(uri.getPathSegments().get(0), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** A column of an event, or null when there is no such event. */
    String get(long eventId, String column) {
        try (Cursor c = db.rawQuery("SELECT " + column + " FROM events WHERE _id = ?", new String[]{String.valueOf(eventId)})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
