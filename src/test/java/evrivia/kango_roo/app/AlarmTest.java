/*
 * Exercises the alarm paths end to end under Robolectric. Data is saved through SQLHelper as the
 * edit screens save it, and AlarmUtils registers PendingIntents with the shadow AlarmManager. The
 * tests fire those alarms, run the main looper, and then drive by hand the receivers, services and
 * screens started from them. Alarms are found by the receiver class named in their saved intent,
 * trigger times are compared as epoch milliseconds in the system zone, and media playback is
 * recorded through the shadow media player. Some receivers work on their own thread, so a few
 * checks poll with short sleeps.
 */
package evrivia.kango_roo.app;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import evrivia.kango_roo.app.activities.AlarmActiviy_;
import evrivia.kango_roo.app.activities.DailyAlertSettingsActivity_;
import evrivia.kango_roo.app.activities.EditShiftActivity_;
import evrivia.kango_roo.app.activities.LauncherActivity_;
import evrivia.kango_roo.app.models.DailyAlertSettings;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.ScheduleAlertDetail;
import evrivia.kango_roo.app.models.ShiftAlertDetail;
import evrivia.kango_roo.app.services.AlarmService;
import evrivia.kango_roo.app.services.AlarmService_;
import evrivia.kango_roo.app.services.SoundService;
import evrivia.kango_roo.app.services.SoundService_;
import evrivia.kango_roo.app.utils.AlarmUtils;
import evrivia.kango_roo.app.utils.PrefUtils;
import evrivia.kango_roo.app.views.dialogs.views.TimePickerView;
import evrivia.kango_roo.app.views.notifications.AlarmScheduleReceiver;
import evrivia.kango_roo.app.views.notifications.AlarmShiftReceiver;
import evrivia.kango_roo.app.views.notifications.AlarmTodoReceiver;
import evrivia.kango_roo.app.views.notifications.DailyAlertReceiver;
import evrivia.kango_roo.app.views.notifications.DateChangedReceiver;
import evrivia.kango_roo.app.views.notifications.ShiftAutoUpdateReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Alarms from where Android starts them: AlarmManager fires what AlarmUtils registered, the
 * receivers notify or start AlarmService, which rings through SoundService and shows AlarmActiviy.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    private Application app;
    /**
     * Shadow of the application's AlarmManager; every alarm registered during a test is read back
     * from here.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Exact alarms are reported as allowed before any test registers one.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void shiftAlarmRingsShowsTheAlarmScreenSnoozesAndStops() throws Exception {
        // A shift the day after tomorrow with its alarm at 06:30 the day before, snooze 5 min.
        LocalDate date = LocalDate.now().plusDays(2);
        saveShiftWithAlarm(date);
        AlarmUtils.set(SQLHelper.getInstance().getShiftAlert(date), app);

        // saveShiftWithAlarm sets the alarm one day before at 06:30, so for a shift two days ahead
        // this is tomorrow at 06:30.
        long trigger = millis(date.minusDays(1).atTime(6, 30));
        ShadowAlarmManager.ScheduledAlarm alarm = shiftAlarm();
        assertEquals(trigger, alarm.getTriggerAtMs());

        // It fires: the receiver re-registers the snooze and starts the alarm service.
        alarms.fireAlarm(alarm);
        idle();
        Intent serviceStart = nextService();
        // After firing, the same receiver's alarm is registered again one snooze interval later,
        // the trigger plus 300000 ms, and shiftAlarm still finds a single alarm.
        assertEquals(trigger + 5 * 60 * 1000, shiftAlarm().getTriggerAtMs());
        // The service is built and started by hand with the recorded intent; its foreground
        // notification carries the shift's name and two actions.
        AlarmService_ service = Robolectric.buildService(AlarmService_.class, serviceStart).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("日勤", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(2, notification.actions.length);

        // The chosen sound rings (asset file, looping) and it vibrates.
        List<DataSource> played = recordPlayback();
        // recordPlayback is set before the sound service is built, so the data source it opens is
        // captured.
        Intent soundStart = shadowOf(app).getNextStartedService();
        assertEquals(SoundService_.class.getName(), soundStart.getComponent().getClassName());
        Robolectric.buildService(SoundService_.class, soundStart).create().startCommand(0, 2);
        // Asset sources compare through the offset transform set in recordPlayback, so the
        // expected value must also be built after that call.
        assertEquals(asset("sounds/alarm02.mp3"), played.get(0));
        assertTrue(shadowOf(app.getSystemService(android.os.Vibrator.class)).isVibrating());

        // The alarm screen shows the shift with snooze and stop; snooze goes to the service.
        Intent screen = shadowOf(app).getNextStartedActivity();
        AlarmActiviy_ activity = Robolectric.buildActivity(AlarmActiviy_.class, screen).setup().get();
        assertEquals("日勤", ((TextView) activity.findViewById(R.id.text_name)).getText().toString());
        assertEquals(date.getMonthValue() + "月" + date.getDayOfMonth() + "日", ((TextView) activity.findViewById(R.id.text_date)).getText().toString());
        assertEquals("08:30", ((TextView) activity.findViewById(R.id.text_time)).getText().toString());
        activity.findViewById(R.id.button_snooze).performClick();
        Intent snooze = shadowOf(app).getNextStartedService();
        assertEquals("snooze", snooze.getAction());
        // The snooze intent goes to the running service with a new start id. Handling it makes the
        // service send a stop start, cut its notification to one action, and start the alarm
        // screen again, now with snooze hidden.
        service.onStartCommand(snooze, 0, 3);
        assertEquals("stop", shadowOf(app).getNextStartedService().getAction());
        assertEquals(1, shadowOf(service).getLastForegroundNotification().actions.length);
        activity = Robolectric.buildActivity(AlarmActiviy_.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.button_snooze).getVisibility());

        // Stop cancels the snooze alarm and closes the screen.
        activity.findViewById(R.id.button_stop).performClick();
        // Delivering the stop start cancels the snooze registration, so shiftAlarm finds nothing;
        // the service then stops itself and starts the screen once more, which finishes at once.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 4);
        assertNull(shiftAlarm());
        assertTrue(shadowOf(service).isStoppedBySelf());
        activity = Robolectric.buildActivity(AlarmActiviy_.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chosenSoundIsPreviewedAndRingsWithTheAlarm() throws Exception {
        LocalDate date = LocalDate.now().plusDays(2);
        saveShiftWithAlarm(date);
        // The editor is opened on the shift's date, so it loads the sound saved by
        // saveShiftWithAlarm.
        EditShiftActivity_ editor = Robolectric.buildActivity(EditShiftActivity_.class,
                EditShiftActivity_.intent(app).mArgDate(date).get()).setup().get();
        TextView sound = editor.findViewById(R.id.text_sound);
        assertEquals("アラーム2", sound.getText().toString());

        // The picker: tapping アラーム3 previews it, deciding takes it.
        List<DataSource> played = recordPlayback();
        sound.performClick();
        idle();
        // The sound picker is the only fragment at this point, so it is index 0.
        View picker = editor.getSupportFragmentManager().getFragments().get(0).getView();
        ListView list = picker.findViewById(R.id.list_view);
        // Position 2 is the third row; choosing it previews the sound at once, before anything is
        // decided.
        list.performItemClick(null, 2, list.getItemIdAtPosition(2));
        assertEquals(asset("sounds/alarm03.mp3"), played.get(0));
        picker.findViewById(R.id.toolbar_button_decide).performClick();
        idle();
        assertEquals("アラーム3", sound.getText().toString());

        // The device row opens the device's audio; the one picked there is previewed and taken.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        // Registered under the "media" authority so that queries on MediaStore audio URIs reach
        // DeviceAudio; the read permission is granted first.
        Robolectric.setupContentProvider(DeviceAudio.class, "media");
        String song = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/5";
        sound.performClick();
        idle();
        picker = editor.getSupportFragmentManager().getFragments().get(0).getView();
        list = picker.findViewById(R.id.list_view);
        // The last row of the picker is the device row, clicked without an item id.
        list.performItemClick(null, list.getCount() - 1, -1);
        idle();
        // The device song list opens on top of the picker as the second fragment.
        View device = editor.getSupportFragmentManager().getFragments().get(1).getView();
        ListView songs = device.findViewById(R.id.list_view);
        // Id 5 matches the _ID that DeviceAudio returns, so the previewed URI is the external
        // content URI with /5 appended.
        songs.performItemClick(null, 0, 5);
        assertEquals(DataSource.toDataSource(song), played.get(played.size() - 1));
        device.findViewById(R.id.toolbar_button_decide).performClick();
        idle();
        picker.findViewById(R.id.toolbar_button_decide).performClick();
        idle();
        assertEquals("朝の歌", sound.getText().toString());

        // Saved, the alarm carries it and the sound service plays it.
        ShadowSettings.setCanDrawOverlays(true);
        editor.findViewById(R.id.toolbar_button_save).performClick();
        idle();
        // The saved shift's alarm intent carries the song URI as soundFileName; the sound service
        // is then started with that value to show it plays the same URI.
        Intent ring = shadowOf(shiftAlarm().operation).getSavedIntent();
        assertEquals(song, ring.getStringExtra("soundFileName"));
        Robolectric.buildService(SoundService_.class, new Intent(app, SoundService_.class).setAction(SoundService.ACTION_PLAY)
                .putExtra(SoundService.EXTRA_FILE_NAME, ring.getStringExtra("soundFileName"))).create().startCommand(0, 1);
        assertEquals(DataSource.toDataSource(song), played.get(played.size() - 1));
    }

    /** The device's audio as the media store lists it: one song. */
    public static class DeviceAudio extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The columns follow the caller's projection, and one row is always returned: _ID gets
            // "5" and every other column the title, whichever columns were asked for.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = projection[i].equals(MediaStore.Audio.Media._ID) ? "5" : "朝の歌";
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded; the remaining methods do nothing.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void scheduleAndTodoAlertsPostTheirNotifications() throws Exception {
        // Saved as the edit screens save: a schedule tomorrow 00:40-01:10 alerting at its start,
        // a to-do due tomorrow 00:50 alerting 5 minutes before.
        SQLHelper helper = SQLHelper.getInstance();
        // A schedule starting at 00:40 tomorrow lies within a day of now whatever the current time
        // is.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        Schedule schedule = insertSchedule("勉強会", tomorrow.atTime(0, 40), tomorrow.atTime(1, 10), false, new int[]{1});
        String today = LocalDate.now().toString();
        // Alert rows are read for today by the schedule's public id and creator, which
        // insertSchedule filled in.
        AlarmUtils.set(helper.getScheduleAlerts(today, schedule.getPublicId(), schedule.getCreator()), app);
        Todo todo = new Todo();
        todo.setTitle("書類提出");
        todo.setDeadlineDateTime(tomorrow.atTime(0, 50));
        todo.setColorId(1);
        helper.insertTodo(todo, new int[]{2});
        AlarmUtils.setTodo(helper.getTodoAlerts(today, todo.getPublicId(), todo.getCreator()), app);

        ShadowAlarmManager.ScheduledAlarm scheduleAlarm = alarmFor(AlarmScheduleReceiver.class);
        ShadowAlarmManager.ScheduledAlarm todoAlarm = alarmFor(AlarmTodoReceiver.class);
        assertEquals(millis(tomorrow.atTime(0, 40)), scheduleAlarm.getTriggerAtMs());
        // The to-do is due at 00:50 and its alert is 5 minutes earlier, so 00:45.
        assertEquals(millis(tomorrow.atTime(0, 45)), todoAlarm.getTriggerAtMs());
        // Month and day are padded to two digits, so March 5 would read 03月05日.
        String day = String.format("%02d月%02d日", tomorrow.getMonthValue(), tomorrow.getDayOfMonth());
        alarms.fireAlarm(scheduleAlarm);
        idle();
        Notification posted = lastNotification();
        assertEquals("勉強会", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("予定日時：" + day + " 00:40 - 01:10", posted.extras.getString(Notification.EXTRA_TEXT));
        alarms.fireAlarm(todoAlarm);
        idle();
        assertEquals("書類提出", lastNotification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals("締切日時：" + day + " 00:50", lastNotification().extras.getString(Notification.EXTRA_TEXT));
        // A tap opens the app.
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(LauncherActivity_.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void dailyAlertIsTurnedOnAndNotifiesTheNextDaysSchedules() throws Exception {
        // The settings screen: turn it on, pick 21:30 the day before, save.
        DailyAlertSettingsActivity_ activity = Robolectric.buildActivity(DailyAlertSettingsActivity_.class,
                DailyAlertSettingsActivity_.intent(app).get()).setup().get();
        TextView time = activity.findViewById(R.id.text_alarm_time);
        // The time row is hidden until the toggle is turned on, which shows the default of one day
        // before at 20:00.
        assertEquals(View.GONE, time.getVisibility());
        activity.findViewById(R.id.toggle_alarm).findViewById(R.id.toggle_button).performClick();
        assertEquals("1日前 20:00", time.getText().toString());
        time.performClick();
        idle();
        View picker = activity.getSupportFragmentManager().getFragments().get(0).getView();
        ((TimePickerView) picker.findViewById(R.id.time_picker)).updateTime(21, 30);
        // Saving the picker writes the time into the row; the toolbar save below stores it and
        // closes the screen.
        picker.findViewById(R.id.button_save).performClick();
        idle();
        assertEquals("1日前 21:30", time.getText().toString());
        activity.findViewById(R.id.toolbar_button_save).performClick();
        idle();
        assertTrue(activity.isFinishing());

        // The expected trigger is the next 21:30 after now: today if it is still ahead, otherwise
        // tomorrow, so at 22:00 it becomes tomorrow 21:30.
        LocalDateTime fire = LocalDate.now().atTime(21, 30);
        if (!fire.isAfter(LocalDateTime.now())) {
            fire = fire.plusDays(1);
        }
        ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(DailyAlertReceiver.class);
        assertEquals(millis(fire), alarm.getTriggerAtMs());

        // The next day holds a meeting and an all-day check-up; the alert lists both and re-arms.
        LocalDate next = fire.toLocalDate().plusDays(1);
        // The alert reports the day after it fires, so the schedules go on the fire date plus one.
        insertSchedule("会議", next.atTime(13, 0), next.atTime(14, 0), false, null);
        insertSchedule("健診", next.atStartOfDay(), next.atTime(23, 59), true, null);
        alarms.fireAlarm(alarm);
        idle();
        Notification posted = lastNotification();
        assertEquals(next.getMonthValue() + "月" + next.getDayOfMonth() + "日の予定", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("2件の予定があります", posted.extras.getString(Notification.EXTRA_TEXT));
        // The all-day item is listed first without a time, and timed items are prefixed with their
        // start in HH:mm.
        assertArrayEquals(new CharSequence[]{"健診", "13:00 会議"}, posted.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
        // Firing leaves a DailyAlertReceiver alarm registered again.
        assertNotNull(alarmFor(DailyAlertReceiver.class));
    }

    @Test
    public void bootAndUpdateRegisterWhatIsDueAgain() throws Exception {
        // Due: a shift alarm, a schedule alert after midnight, the daily alert; a new month began.
        saveShiftWithAlarm(LocalDate.now().plusDays(2));
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        insertSchedule("勉強会", tomorrow.atTime(0, 40), tomorrow.atTime(1, 10), false, new int[]{1});
        SQLHelper.getInstance().updateDailyAlertSettings(new DailyAlertSettings(1, 1, "20:00"));
        PrefUtils.getPrefs().current_month().put("2000-01");
        PrefUtils.getPrefs().is_alarm_active().put(true);

        // One boot broadcast must register every due alarm and also clear the is_alarm_active flag
        // set just before.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        Class<?>[] due = {AlarmShiftReceiver.class, AlarmScheduleReceiver.class, DailyAlertReceiver.class,
                DateChangedReceiver.class, ShiftAutoUpdateReceiver.class};
        for (Class<?> receiver : due) {
            assertNotNull(receiver.getSimpleName(), alarmFor(receiver));
        }
        assertFalse(PrefUtils.getPrefs().is_alarm_active().get());
        // The date-change alarm is set for the coming midnight.
        assertEquals(millis(tomorrow.atStartOfDay()), alarmFor(DateChangedReceiver.class).getTriggerAtMs());

        // An update from an old version registers them all again.
        AlarmManager manager = app.getSystemService(AlarmManager.class);
        // Every alarm is cancelled first, so whatever is found afterwards was registered by the
        // package-replaced broadcast.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            manager.cancel(alarm.operation);
        }
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        idle();
        for (Class<?> receiver : due) {
            // ShiftAutoUpdateReceiver is not checked after the update.
            if (receiver != ShiftAutoUpdateReceiver.class) {
                assertNotNull(receiver.getSimpleName(), alarmFor(receiver));
            }
        }
        // The handled version code is stored in the preferences.
        assertEquals(BuildConfig.VERSION_CODE, PrefUtils.getPrefs().package_replaced_version_code().get().intValue());
    }

    @Test
    public void nextFireTimes() {
        SQLHelper helper = SQLHelper.getInstance();
        // A shift alarm 2 days before at 22:00; without alert settings saving clears it.
        LocalDate date = LocalDate.now().plusDays(5);
        // Five days ahead keeps an alarm two days before in the future.
        saveShiftWithAlarm(date);
        ShiftAlertDetail detail = helper.getShiftAlert(date);
        detail.alertDaysBefore = 2;
        detail.alertTime = "22:00";
        AlarmUtils.set(detail, app);
        assertEquals(millis(date.minusDays(2).atTime(22, 0)), shiftAlarm().getTriggerAtMs());
        detail.alertDaysBefore = null;
        AlarmUtils.set(detail, app);
        assertNull(shiftAlarm());
        // Alarms whose time has passed are not registered.
        detail.alertDaysBefore = 7;
        // Seven days before a date five days ahead is two days ago, so nothing is registered.
        AlarmUtils.set(detail, app);
        assertNull(shiftAlarm());
        // A schedule alert timed in 2020 has passed, so no alarm is made for it.
        AlarmUtils.set(new ScheduleAlertDetail(1, 1, "朝礼", "2020-01-01 09:00", "2020-01-01 09:30", "2020-01-01 09:00"), app);
        assertNull(alarmFor(AlarmScheduleReceiver.class));

        // The daily alert fires at the first such HH:mm after now and names the day it reports.
        LocalDateTime now = LocalDateTime.now();
        // A time two minutes ahead should fire today and one two minutes behind should fire
        // tomorrow; the checks below hold in either case.
        for (LocalTime time : new LocalTime[]{now.toLocalTime().plusMinutes(2), now.toLocalTime().minusMinutes(2)}) {
            DailyAlertSettings settings = new DailyAlertSettings(1, 1, String.format("%02d:%02d", time.getHour(), time.getMinute()));
            AlarmUtils.set(settings);
            ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(DailyAlertReceiver.class);
            // The trigger milliseconds are turned back into a local date-time to compare it with
            // the settings.
            LocalDateTime fire = LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(alarm.getTriggerAtMs()), ZoneId.systemDefault());
            assertEquals(settings.dailyAlertTime, fire.toLocalTime());
            // The trigger must fall after now and no more than one day after now, which is what
            // "the first such HH:mm" means.
            assertTrue(fire.isAfter(now) && !fire.minusDays(1).isAfter(now));
            assertEquals(fire.toLocalDate().plusDays(1).toString(),
                    shadowOf(alarm.operation).getSavedIntent().getStringExtra("targetDate"));
        }
    }

    @Test
    public void snoozeRepeatsByItsIntervalUpToTheRingLimit() throws Exception {
        LocalDate date = LocalDate.now().plusDays(3);
        saveShiftWithAlarm(date);
        AlarmUtils.set(SQLHelper.getInstance().getShiftAlert(date), app);
        ShadowAlarmManager.ScheduledAlarm alarm = shiftAlarm();
        Intent ring = shadowOf(alarm.operation).getSavedIntent();
        // Each snooze re-registers the same alarm one interval (5 min) later.
        AlarmUtils.setRepeatAlert(ring, app);
        // Registering the saved intent again replaces the earlier alarm rather than adding one, so
        // the count stays 1.
        assertEquals(1, alarmsFor(AlarmShiftReceiver.class).size());
        assertEquals(alarm.getTriggerAtMs() + 5 * 60 * 1000, shiftAlarm().getTriggerAtMs());
        // A next time already past cancels it and forgets its ring count.
        PrefUtils.putAlarmCount(ring.getAction(), 2);
        // 1000 ms after the epoch is long past, so the alarm is cancelled and the stored ring
        // count goes back to 0.
        AlarmUtils.setRepeatAlert(new Intent(ring).putExtra("triggerAtMillis", 1000L), app);
        assertNull(shiftAlarm());
        assertEquals(0, PrefUtils.getAlarmCount(ring.getAction(), 0));

        // The fifth ring rings without snooze; a sixth does not ring.
        PrefUtils.putAlarmCount(ring.getAction(), 4);
        // With the count at 4, this broadcast is the fifth ring, so the service starts with snooze
        // disabled and no snooze is registered.
        app.sendBroadcast(ring);
        idle();
        AlarmService.AlarmExtra extra = (AlarmService.AlarmExtra) nextService().getSerializableExtra(AlarmService.EXTRA_ALARM);
        assertFalse(extra.isSnoozeEnabled);
        assertNull(shiftAlarm());
        app.sendBroadcast(ring);
        idle();
        // The receiver counts on its own thread, so this polls for up to 100 rounds of 50 ms until
        // the sixth ring is counted.
        for (int i = 0; i < 100 && PrefUtils.getAlarmCount(ring.getAction(), 0) < 6; i++) {
            Thread.sleep(50);
        }
        assertEquals(6, PrefUtils.getAlarmCount(ring.getAction(), 0));
        // No service start is recorded for the sixth ring.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void dailyAlertText() throws Exception {
        LocalDate day = LocalDate.now().plusDays(10);
        // Built like the daily alert's own intent and sent straight to the receiver, with no
        // AlarmManager involved.
        Intent alert = new Intent(app, DailyAlertReceiver.class).setAction("DailyAlert")
                .putExtra("targetDate", day.toString()).putExtra("APP_VER", BuildConfig.VERSION_CODE);
        // A day with nothing posts nothing.
        app.sendBroadcast(alert);
        // Runs the looper after the broadcast so that the receiver has handled it before the
        // check.
        idle();
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());

        // Two lines at most, then "others"; all-day first; a stay begun the day before shows no time.
        insertSchedule("会議", day.atTime(13, 0), day.atTime(14, 0), false, null);
        // Starting the day before, this stay shows on the target day without a time.
        insertSchedule("出張", day.minusDays(1).atTime(9, 0), day.atTime(18, 0), false, null);
        insertSchedule("健診", day.atStartOfDay(), day.atTime(23, 59), true, null);
        Todo todo = new Todo();
        todo.setTitle("書類提出");
        todo.setDeadlineDateTime(day.atTime(17, 0));
        todo.setColorId(1);
        // The to-do due that day is counted in the total, which makes four items with only two
        // listed.
        SQLHelper.getInstance().insertTodo(todo, null);
        app.sendBroadcast(alert);
        idle();
        Notification posted = lastNotification();
        assertEquals("4件の予定があります", posted.extras.getString(Notification.EXTRA_TEXT));
        assertArrayEquals(new CharSequence[]{"出張", "健診", "ほか2件"}, posted.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
    }

    /** A shift of 日勤 with its alarm at 06:30 the day before, snooze 5 minutes, as EditShiftActivity saves it. */
    private static void saveShiftWithAlarm(LocalDate date) {
        // Inserts the shift, reads it back so the row exists, then sets the alarm fields and
        // updates it.
        SQLHelper helper = SQLHelper.getInstance();
        helper.insertShift(date, 1);
        Shift shift = helper.getShift(date);
        shift.setAlertDaysBefore(1);
        shift.setAlertLocalTime(LocalTime.of(6, 30));
        shift.setSnoozeId(4);
        shift.setSoundFileName("sounds/alarm02.mp3");
        shift.setVibration(true);
        helper.updateShift(shift);
    }

    private static Schedule insertSchedule(String title, LocalDateTime start, LocalDateTime end, boolean allday, int[] alerts) {
        Schedule schedule = new Schedule();
        schedule.setTitle(title);
        schedule.setStartLocalDateTime(start);
        schedule.setEndLocalDateTime(end);
        schedule.setAllday(allday);
        schedule.setColorId(1);
        // alerts may be null for a schedule with no alerts; the caller reads back the ids the
        // insert filled in.
        SQLHelper.getInstance().insertSchedule(schedule, alerts);
        return schedule;
    }

    private ShadowAlarmManager.ScheduledAlarm shiftAlarm() {
        return alarmFor(AlarmShiftReceiver.class);
    }

    /**
     * Whole seconds times 1000, so any sub-second part is dropped; the times passed in are built
     * without seconds.
     */
    private static long millis(LocalDateTime dateTime) {
        return dateTime.atZone(ZoneId.systemDefault()).toEpochSecond() * 1000;
    }

    private Notification lastNotification() {
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // The last posted notification is taken as the newest; the call throws if none was posted.
        return posted.get(posted.size() - 1);
    }

    /** The alarm registered for the receiver, or null. */
    private ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> receiver) {
        // When several alarms match, the first one listed is returned.
        List<ShadowAlarmManager.ScheduledAlarm> found = alarmsFor(receiver);
        return found.isEmpty() ? null : found.get(0);
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarmsFor(Class<?> receiver) {
        List<ShadowAlarmManager.ScheduledAlarm> found = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Alarms set with a listener have no operation and are skipped; the rest match on the
            // class named in their saved intent.
            if (alarm.operation != null
                    && shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                found.add(alarm);
            }
        }
        return found;
    }

    /** What the media player is given to play from now on; an asset is known by its place in the apk. */
    private static List<DataSource> recordPlayback() {
        // The list fills as players are given sources, so tests read its first or last entry after
        // acting.
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // Each source given to a MediaPlayer is recorded, and default media info is returned
            // so the player can go on.
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo();
        });
        // File descriptors become their offset as a string, so assets in the same apk are told
        // apart by where they start.
        DataSource.setFileDescriptorTransform((fd, offset) -> String.valueOf(offset));
        return played;
    }

    private DataSource asset(String name) throws Exception {
        try (AssetFileDescriptor afd = app.getAssets().openFd(name)) {
            // Built the same way the player receives an asset, so it equals the recorded source
            // once recordPlayback has set the transform.
            return DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        }
    }

    /** The next service start, waiting for the receivers that work on their own thread. */
    private Intent nextService() throws InterruptedException {
        // Tries up to 100 times, 50 ms apart, idling the looper between tries, and fails with an
        // AssertionError if no start appears.
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
            idle();
        }
        throw new AssertionError("no service started");
    }

    private static void idle() {
        // Runs every task queued on the main looper, which is where broadcasts and posted UI work
        // are delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
