package evrivia.kango_roo.app;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import evrivia.kango_roo.app.activities.AlarmActiviy_;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.services.AlarmService_;
import evrivia.kango_roo.app.services.SoundService_;
import evrivia.kango_roo.app.utils.AlarmUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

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
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void shiftAlarmRingsShowsTheAlarmScreenSnoozesAndStops() throws Exception {
        // A shift the day after tomorrow with its alarm at 06:30 the day before, snooze 5 min.
        LocalDate date = LocalDate.now().plusDays(2);
        SQLHelper helper = SQLHelper.getInstance();
        helper.insertShift(date, 1);
        Shift shift = helper.getShift(date);
        shift.setAlertDaysBefore(1);
        shift.setAlertLocalTime(LocalTime.of(6, 30));
        shift.setSnoozeId(4);
        shift.setSoundFileName("sounds/alarm02.mp3");
        shift.setVibration(true);
        helper.updateShift(shift);
        AlarmUtils.set(helper.getShiftAlert(date), app);

        long trigger = date.minusDays(1).atTime(6, 30).atZone(ZoneId.systemDefault()).toEpochSecond() * 1000;
        ShadowAlarmManager.ScheduledAlarm alarm = shiftAlarm();
        assertEquals(trigger, alarm.getTriggerAtMs());

        // It fires: the receiver re-registers the snooze and starts the alarm service.
        alarms.fireAlarm(alarm);
        idle();
        Intent serviceStart = nextService();
        assertEquals(trigger + 5 * 60 * 1000, shiftAlarm().getTriggerAtMs());
        AlarmService_ service = Robolectric.buildService(AlarmService_.class, serviceStart).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("日勤", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(2, notification.actions.length);

        // The chosen sound rings (asset file, looping) and it vibrates.
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo();
        });
        DataSource.setFileDescriptorTransform((fd, offset) -> String.valueOf(offset));
        Intent soundStart = shadowOf(app).getNextStartedService();
        assertEquals(SoundService_.class.getName(), soundStart.getComponent().getClassName());
        Robolectric.buildService(SoundService_.class, soundStart).create().startCommand(0, 2);
        try (AssetFileDescriptor afd = app.getAssets().openFd("sounds/alarm02.mp3")) {
            assertEquals(DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()), played.get(0));
        }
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
        service.onStartCommand(snooze, 0, 3);
        assertEquals("stop", shadowOf(app).getNextStartedService().getAction());
        assertEquals(1, shadowOf(service).getLastForegroundNotification().actions.length);
        activity = Robolectric.buildActivity(AlarmActiviy_.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.button_snooze).getVisibility());

        // Stop cancels the snooze alarm and closes the screen.
        activity.findViewById(R.id.button_stop).performClick();
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 4);
        assertNull(shiftAlarm());
        assertTrue(shadowOf(service).isStoppedBySelf());
        activity = Robolectric.buildActivity(AlarmActiviy_.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(activity.isFinishing());
    }

    private ShadowAlarmManager.ScheduledAlarm shiftAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.operation != null && shadowOf(alarm.operation).getSavedIntent().getAction().endsWith("start")) {
                return alarm;
            }
        }
        return null;
    }

    /** The next service start, waiting for the receivers that work on their own thread. */
    private Intent nextService() throws InterruptedException {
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
        shadowOf(Looper.getMainLooper()).idle();
    }
}
