/*
 * Exercises schedule sync. A second device's database is built from the app's database asset,
 * filled with raw rows and uploaded to the logged-in account on the local server. The app's sync
 * task or service then downloads and merges it. The three tests cover the whole path from the
 * backup screen's switch to the day's list, the choice of which uploads get merged, and
 * SQLHelper.syncSchedule's merge rules called directly. The row helpers write SQL so creator,
 * modifier and modified can be set exactly. otherDevice reuses one cache path, and upload waits
 * for the server's answer before the next file is built.
 */
package evrivia.kango_roo.app;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import evrivia.kango_roo.app.managers.MyOpenHelper;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.network.api.ApiBase;
import evrivia.kango_roo.app.network.api.BackupUploadRecvPlusApi;
import evrivia.kango_roo.app.network.model.GroupBaseUpdate;
import evrivia.kango_roo.app.network.task.ApiService;
import evrivia.kango_roo.app.network.task.SyncScheduleTask;
import evrivia.kango_roo.app.services.SyncScheduleService_;
import evrivia.kango_roo.app.utils.AssetsUtil;
import evrivia.kango_roo.app.utils.InfoUtil;
import evrivia.kango_roo.app.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Schedule sync between two devices on one account through the app's server (here LocalServer):
 * the backups of the user's other devices are merged into this device's database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SyncScheduleTest {
    /**
     * Hardware id of the other device; it is also the creator and modifier of the rows and shifts
     * written for it.
     */
    private static final String OTHER_DEVICE = "20200101000000";
    /**
     * Modified stamps compared in the merge: a row stamped LATER beats one stamped EARLIER, and
     * LATER also serves as the upload time passed to syncSchedule.
     */
    private static final String EARLIER = "2000-01-01 00:00:00", LATER = "2099-01-01 00:00:00";

    @Test
    public void anotherDevicesScheduleAppearsWhenTheAppComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = StartApp.startToMain();
        BackupRestoreTest.logIn("sync-job@example.com", "pass1");
        LocalDate today = LocalDate.now();
        // One schedule for today at 10:00 is uploaded under the other device's id and the current
        // database version, the kind of upload the second test shows is merged.
        upload(otherDevice(db -> schedule(db, OTHER_DEVICE, 1, "夜勤明け会議", today.atTime(10, 0), EARLIER)),
                OTHER_DEVICE, MyOpenHelper.getDbVersion());

        // Auto backup on in the backup screen, and with it the schedule sync.
        main.findViewById(R.id.nav_backup).performClick();
        Activity backup = StartApp.start(shadowOf(app).getNextStartedActivity());
        // The backup screen's switch, shown as OFF, is tapped to turn auto backup on, and the sync
        // service is expected to start once the app comes back.
        DeviceCalendarTest.findText(backup, "OFF").performClick();
        backup.finish();

        // Stopping every resumed screen and resuming main counts as a return to the foreground,
        // and runSyncService waits for the service this starts.
        leaveAndComeBack(main);
        runSyncService(app);
        DeviceCalendarTest.tapDay(main, today);
        // Polls until the merged title shows in the tapped day's list.
        DeviceCalendarTest.waitForText(main, "夜勤明け会議");
    }

    @Test
    public void onlyTheOtherDevicesUploadsOfThisDatabaseVersionAreMerged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackupRestoreTest.logIn("sync-choice@example.com", "pass1");
        LocalDate today = LocalDate.now();
        // This device's own hardware id, so the first upload below looks like this device's own
        // backup.
        String me = PrefUtils.getPrefs().hardware_id().get();
        // Three uploads, all for today at 09:00: this device's own, one on the previous database
        // version, and OTHER_DEVICE's on the current version. A single list entry below therefore
        // proves the first two were skipped.
        upload(otherDevice(db -> schedule(db, "X", 1, "自分のバックアップ", today.atTime(9, 0), EARLIER)), me, MyOpenHelper.getDbVersion());
        upload(otherDevice(db -> schedule(db, "Y", 1, "旧版の端末", today.atTime(9, 0), EARLIER)), "Y", MyOpenHelper.getDbVersion() - 1);
        upload(otherDevice(db -> schedule(db, OTHER_DEVICE, 1, "別の端末", today.atTime(9, 0), EARLIER)), OTHER_DEVICE, MyOpenHelper.getDbVersion());

        boolean[] done = {false};
        // The sync task is queued with a completion callback; the test then runs the started
        // service itself and waits for the callback to set done.
        ApiService.request(new SyncScheduleTask(), () -> done[0] = true, false);
        runSyncService(app);
        BackupRestoreTest.await(() -> done[0]);
        assertEquals(Arrays.asList("別の端末 09:00"), titles(today));
        // The upload's time is kept: uploads up to it are not merged again.
        assertNotNull(SQLHelper.getInstance().getSyncScheduleDate());
    }

    @Test
    public void theNewerRowWinsDeletionsTravelAndAFailedMergeChangesNothing() {
        SQLHelper helper = SQLHelper.getInstance();
        String me = PrefUtils.getPrefs().hardware_id().get();
        LocalDate day = LocalDate.now();
        // The first two seeded shift patterns give distinct ids, which tell whose shift won.
        int day1 = helper.getShiftPatterns().get(0).id, day2 = helper.getShiftPatterns().get(1).id;
        // On this test's fresh database the three schedules get ids 1, 2 and 3 in insertion order,
        // the ids the other device's rows below refer to, all from 09:00 to 10:00.
        for (String title : new String[]{"会議", "面談", "研修"}) {
            Schedule schedule = new Schedule();
            schedule.setTitle(title);
            schedule.setStartLocalDateTime(day.atTime(9, 0));
            schedule.setEndLocalDateTime(day.atTime(10, 0));
            schedule.setColorId(1);
            helper.insertSchedule(schedule, new int[0]);
        }
        // Today and tomorrow hold day1 locally, and the other device's shifts below compete with
        // these.
        helper.insertShift(day, day1);
        helper.insertShift(day.plusDays(1), day1);

        File other = otherDevice(db -> {
            // This device's schedules as the other device has them: 1 moved later, 2 an older copy, 3 deleted.
            schedule(db, me, 1, "会議", day.atTime(15, 0), LATER);
            schedule(db, me, 2, "古い面談", day.atTime(8, 0), EARLIER);
            schedule(db, me, 3, "研修", day.atTime(9, 0), LATER);
            db.execSQL("UPDATE schedules SET deleteFlag = 1 WHERE ID = 3");
            // The other device's own schedule with the same number.
            schedule(db, OTHER_DEVICE, 1, "病棟会", day.atTime(12, 0), EARLIER);
            // The other device's shift for today is newer and replaces day1 with day2; tomorrow's
            // is older, so the local day1 stays, as asserted below.
            shift(db, day, day2, LATER);
            shift(db, day.plusDays(1), day2, EARLIER);
        });
        // syncSchedule takes the other database's path and the upload time, and returns true on a
        // completed merge.
        assertTrue(helper.syncSchedule(other.getPath(), LATER));
        // 会議 moves to 15:00 because the LATER copy wins, and 面談 keeps its title and time because
        // the other copy is EARLIER. 研修 is gone because its newer copy is deleted. 病棟会 is added
        // although it also has id 1, because its creator differs. The list is in start-time order.
        assertEquals(Arrays.asList("面談 09:00", "病棟会 12:00", "会議 15:00"), titles(day));
        assertEquals(day2, helper.getShift(day).getShiftPatternId());
        assertEquals(day1, helper.getShift(day.plusDays(1)).getShiftPatternId());
        // The upload time passed in is stored as the last sync time.
        assertEquals(LATER, helper.getSyncScheduleDate());

        // A file that can't be merged changes nothing; the next one merges again.
        File broken = new File(other.getParent(), "broken.db");
        // An empty database file has none of the app's tables, so merging it fails and the stored
        // sync time stays LATER.
        SQLiteDatabase.openOrCreateDatabase(broken, null).close();
        assertFalse(helper.syncSchedule(broken.getPath(), "2100-01-01 00:00:00"));
        assertEquals(LATER, helper.getSyncScheduleDate());
        // A time newer than the stored LATER is passed, as for a new upload; the good file merging
        // again shows the failed attempt left the helper usable.
        assertTrue(helper.syncSchedule(other.getPath(), "2100-01-01 00:00:00"));
    }

    /** The user leaves the app (every screen stops) and comes back to the main screen. */
    private static void leaveAndComeBack(Activity main) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Every resumed screen is paused and stopped, then main alone is brought back through
        // restart, start and resume, the order Android uses for a return.
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            instrumentation.callActivityOnPause(activity);
            instrumentation.callActivityOnStop(activity);
        }
        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        instrumentation.callActivityOnResume(main);
        StartApp.idle();
    }

    /** Android delivers the started sync service its intent (marshalled, as between processes) and runs it. */
    private static void runSyncService(Application app) {
        Intent[] started = {null};
        // Each getNextStartedService call consumes one started service, so other services are
        // dropped until the sync service's intent turns up.
        BackupRestoreTest.await(() -> {
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null && next.getComponent().getClassName().equals(SyncScheduleService_.class.getName())) started[0] = next;
            return started[0] != null;
        });
        // A round trip through a Parcel gives the service a rebuilt copy of the intent, so its
        // extras must survive marshalling as they must on a device.
        Parcel parcel = Parcel.obtain();
        started[0].writeToParcel(parcel, 0);
        // The read position is rewound first; otherwise createFromParcel would start reading at
        // the end of what was written.
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        // onHandleIntent is called directly on the test thread after create, so the service's work
        // is done when this returns.
        Robolectric.buildService(SyncScheduleService_.class, delivered).create().get().onHandleIntent(delivered);
        StartApp.idle();
    }

    /** The titles and start times of the day's schedules, as the day's list shows them. */
    private static List<String> titles(LocalDate day) {
        List<String> titles = new ArrayList<>();
        // The asserted lists depend on the order in which getSchedules returns the day's
        // schedules.
        for (evrivia.kango_roo.app.models.Schedule schedule : SQLHelper.getInstance().getSchedules(day)) {
            // LocalTime prints only hours and minutes when seconds are zero, giving for example
            // "別の端末 09:00".
            titles.add(schedule.title + " " + schedule.startDateTime.toLocalTime());
        }
        return titles;
    }

    /** Another device's database: a fresh one from the app's asset, with the given rows. */
    private static File otherDevice(Consumer<SQLiteDatabase> rows) {
        // The asset is copied to the same cache path on every call, so each call replaces the
        // database the previous call built.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "other.db");
        AssetsUtil.copy(MyOpenHelper.getDbName(), file.getPath());
        // The database is closed before the file is returned, so the rows are on disk before
        // upload or syncSchedule opens it.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            rows.accept(db);
        }
        return file;
    }

    private static void schedule(SQLiteDatabase db, String creator, int id, String title, LocalDateTime start, String modified) {
        // Replacing the "T" gives a date, a space and the time, which has no seconds when they are
        // zero, so a 10:00 start becomes "... 10:00" and ends an hour later at "... 11:00".
        String from = start.toString().replace('T', ' '), to = start.plusHours(1).toString().replace('T', ' ');
        // creator and modifier are both set to the given device; per the merge test, a row is told
        // apart by its creator together with its ID.
        db.execSQL("INSERT INTO schedules (ID, title, startDateTime, endDateTime, allday, colorId, iconPriority, creator, modifier, modified)"
                + " VALUES (?, ?, ?, ?, 0, 1, 0, ?, ?, ?)", new Object[]{id, title, from, to, creator, creator, modified});
        // Each schedule also gets one matching instance row, with the same id, times and creator.
        db.execSQL("INSERT INTO schedule_instances (scheduleId, startDateTime, endDateTime, creator) VALUES (?, ?, ?, ?)",
                new Object[]{id, from, to, creator});
    }

    private static void shift(SQLiteDatabase db, LocalDate date, int patternId, String modified) {
        // Shifts are always stamped as made by OTHER_DEVICE, whichever device owns the database.
        db.execSQL("INSERT INTO shifts (shiftDate, shiftPatternId, workTimeStart, workTimeEnd, allday, creator, modifier, modified)"
                + " VALUES (?, ?, '', '', 0, ?, ?, ?)", new Object[]{date.toString(), patternId, OTHER_DEVICE, OTHER_DEVICE, modified});
    }

    /** Uploads a device's backup to the logged-in account, as that device's backup does. */
    private static void upload(File file, String hardwareId, int dbVersion) throws Exception {
        // A one-slot array lets the anonymous callback set the result: null while waiting, "ok" on
        // success, otherwise the error message.
        String[] result = {null};
        // The file goes up under SQLHelper's hash but with the given hardware id and database
        // version, the two values the merge selection is shown to filter on.
        new BackupUploadRecvPlusApi(SQLHelper.getInstance().getHash(), file, InfoUtil.getAppVersion(), dbVersion,
                hardwareId, "other", new ApiBase.OnFinished<GroupBaseUpdate>() {
            @Override
            public void onSuccess(GroupBaseUpdate response) {
                result[0] = "ok";
            }

            @Override
            public void onError(String message) {
                result[0] = message;
            }
        }).exec();
        BackupRestoreTest.await(() -> result[0] != null);
        // A failed upload fails the test at once, with the server's message shown as the actual
        // value.
        assertEquals("ok", result[0]);
    }
}
