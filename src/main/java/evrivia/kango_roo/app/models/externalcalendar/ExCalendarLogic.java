/*
 * Reads the device's Google-account calendars from the Android calendar provider on an AsyncTask
 * and hands the list to a listener on the main thread. getGoogleCalendars starts a
 * GetCalendarsTask. Its doInBackground checks the read permission, builds the selection, queries
 * and maps each row to an ExCalendar, and onPostExecute then calls the listener. Rows come back
 * ordered by calendar _ID.
 */
package evrivia.kango_roo.app.models.externalcalendar;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.CalendarContract;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 端末のカレンダープロバイダからGoogleアカウントのカレンダー一覧を読む。
 */
public class ExCalendarLogic {

    private static final String ACCOUNT_TYPE_GOOGLE = "com.google";

    /**
     * doInBackground reads these columns by index (0 id, 1 display name, 2 color), so reorder both
     * together.
     */
    private static final String[] CALENDAR_PROJECTION = new String[]{
            CalendarContract.Calendars._ID,
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
            CalendarContract.Calendars.CALENDAR_COLOR
    };

    /**
     * 一覧の受け取り。読み取り権限がない場合は null が渡る。
     */
    public interface TaskListener {
        void onFinished(List<ExCalendar> calendars);
    }

    private ExCalendarLogic() {}

    /**
     * 別スレッドで読み、結果はメインスレッドで listener に渡す。
     *
     * @param writableOnly 書き込み可能なカレンダーだけにする
     */
    public static void getGoogleCalendars(boolean writableOnly, TaskListener listener) {
        // AsyncTask.execute must be called from the main thread. The task runs on AsyncTask's
        // shared serial executor.
        new GetCalendarsTask(writableOnly, listener).execute();
    }

    private static class GetCalendarsTask extends AsyncTask<Void, Void, List<ExCalendar>> {
        private final boolean mWritableOnly;
        private final TaskListener mListener;

        GetCalendarsTask(boolean writableOnly, TaskListener listener) {
            mWritableOnly = writableOnly;
            mListener = listener;
        }

        @Override
        protected List<ExCalendar> doInBackground(Void... voids) {
            if (!PermissionUtil.hasReadCalendarPermission(NsCalendarApplication.getInstance().getApplicationContext())) {
                // Returns null rather than an empty list, so the listener can tell a missing
                // permission apart from having no calendars.
                return null;
            }
            String selection = CalendarContract.Calendars.ACCOUNT_TYPE + " = ?";
            String[] selectionArgs = new String[]{ACCOUNT_TYPE_GOOGLE};
            if (mWritableOnly) {
                // The args array is replaced as a whole so that its two values line up with the
                // two ?. The access level must be contributor or higher, which also takes in
                // editor, owner and root calendars.
                selection += " AND " + CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " >= ?";
                selectionArgs = new String[]{ACCOUNT_TYPE_GOOGLE, String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)};
            }
            List<ExCalendar> calendars = new ArrayList<>();
            Cursor cursor = NsCalendarApplication.getInstance().getContentResolver().query(
                    CalendarContract.Calendars.CONTENT_URI, CALENDAR_PROJECTION, selection, selectionArgs,
                    CalendarContract.Calendars._ID);
            // A null cursor gives an empty list, so the listener receives null only in the
            // permission case.
            if (cursor == null) {
                return calendars;
            }
            while (cursor.moveToNext()) {
                ExCalendar calendar = new ExCalendar();
                calendar.id = cursor.getLong(0);
                calendar.title = cursor.getString(1);
                calendar.color = cursor.getInt(2);
                calendars.add(calendar);
            }
            cursor.close();
            return calendars;
        }

        @Override
        protected void onPostExecute(List<ExCalendar> calendars) {
            // A null listener is accepted, and the result is then dropped.
            if (mListener != null) {
                mListener.onFinished(calendars);
            }
        }
    }
}
