/*
 * Drives the backup feature end to end under Robolectric. Each test logs in through ApiService,
 * then acts on the screens as a user would, clicking views found by their shown text. await pumps
 * the main looper in 50 ms steps until a condition holds. awaitDialog builds on await: it
 * remembers the latest dialog and returns the next AlertDialog that shows, so every click that
 * should open a dialog must be followed by awaitDialog before that dialog's buttons are used. The
 * tests cover a manual backup followed by a restore, the automatic backup after a shift is saved,
 * and the backup-mode link with a right and a wrong password.
 */
package evrivia.kango_roo.app;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.activities.MainActivity;
import evrivia.kango_roo.app.activities.SchemeBackupActivity_;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.ShiftPattern;
import evrivia.kango_roo.app.network.task.ApiService;
import evrivia.kango_roo.app.network.task.LoginTask;
import evrivia.kango_roo.app.services.SyncScheduleService_;
import evrivia.kango_roo.app.utils.PrefUtils;
import evrivia.kango_roo.app.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Backup and restore through the app's server, here the replacement LocalServer that
 * TestNsCalendarApplication starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BackupRestoreTest {

    @Test
    public void backupScreenBacksUpAndRestoreBringsTheDataBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = StartApp.startToMain();
        logIn("backup@example.com", "pass1");
        SQLHelper db = SQLHelper.getInstance();
        // The 12th of the current month stays inside the month the calendar opens on, whatever day
        // the test runs, so the restored cell can be found later.
        LocalDate day = LocalDate.now().withDayOfMonth(12);
        // Index 1 picks the second pattern in the shown list; it is the pattern's id, not the
        // index, that insertShift takes.
        ShiftPattern pattern = db.getShiftPatterns().get(1);
        db.insertShift(day, pattern.id);
        Schedule schedule = new Schedule();
        schedule.setTitle("勉強会");
        schedule.setStartLocalDateTime(day.atTime(18, 0));
        schedule.setEndLocalDateTime(day.atTime(20, 0));
        schedule.setColorId(1);
        // An empty alert id array saves the schedule with no alarms.
        db.insertSchedule(schedule, new int[0]);

        // The drawer's backup item opens the backup screen; no backup on the server yet.
        main.findViewById(R.id.nav_backup).performClick();
        // The click only records a start request; StartApp.start builds the activity from the next
        // Intent the shadow application recorded.
        FragmentActivity settings = (FragmentActivity) StartApp.start(shadowOf(app).getNextStartedActivity());
        TextView time = settings.findViewById(R.id.text_backup_datetime);
        // The date text is filled only once the fragment is attached and the server has answered;
        // "----" then means no backup is stored yet.
        await(() -> !settings.getSupportFragmentManager().getFragments().isEmpty() && time.getText().length() > 0);
        assertEquals("----", time.getText().toString());

        clickItem(settings, "今すぐバックアップ");
        // The first dialog only asks for confirmation; the backup runs after its positive button,
        // and the completion message arrives as a second dialog, hence two awaitDialog calls.
        AlertDialog confirm = awaitDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog done = awaitDialog();
        assertEquals("バックアップが完了しました", text(done));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The shown time starts with today's date with slashes; for example, the ISO 2026-06-12
        // becomes the prefix 2026/06/12.
        assertTrue(time.getText().toString().startsWith(LocalDate.now().toString().replace("-", "/")));

        // The data changes after the backup.
        db.deleteShift(day);
        // Both rows are removed so that finding them on the calendar later can only come from the
        // restored data.
        db.deleteSchedule(schedule);
        assertNull(db.getShift(day));

        clickItem(settings, "バックアップから復元");
        // The restore picker is a DialogFragment tagged "restore"; its file list is read from that
        // fragment's own view, and the first row is the backup made above.
        await(() -> settings.getSupportFragmentManager().findFragmentByTag("restore") != null);
        RecyclerView files = ((androidx.fragment.app.DialogFragment) settings.getSupportFragmentManager()
                .findFragmentByTag("restore")).getView().findViewById(R.id.recycler_view_file);
        files.getChildAt(0).performClick();
        awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.idle();
        // Android runs the service the restore starts.
        Intent service = shadowOf(app).getNextStartedService();
        // Services started earlier in the test sit ahead in the shadow application's queue and are
        // skipped until the sync service's Intent comes up.
        while (!service.getComponent().getClassName().equals(SyncScheduleService_.class.getName())) {
            service = shadowOf(app).getNextStartedService();
        }
        // Robolectric records a started service without running it, so the test builds the service
        // with the same Intent and calls onHandleIntent itself; the restore-complete dialog
        // appears only after that call.
        Robolectric.buildService(SyncScheduleService_.class, service).create().get().onHandleIntent(service);
        AlertDialog restored = awaitDialog();
        assertEquals("復元が完了しました", text(restored));
        restored.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.idle();
        // The calendar, built again from the restored database, shows the day's shift and schedule.
        Activity calendar = StartApp.start(shadowOf(app).getNextStartedActivity());
        // The expected fragment pairs day 12 with the pattern's display name and +1, the count of
        // that day's single schedule.
        assertTrue(StartApp.screenText(calendar).contains("| 12 | " + pattern.dispName + " | +1 |"));
    }

    @Test
    public void autoBackupAfterAShiftIsEntered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = StartApp.startToMain();
        logIn("auto@example.com", "pass1");
        main.findViewById(R.id.nav_backup).performClick();
        Activity settings = StartApp.start(shadowOf(app).getNextStartedActivity());
        TextView time = settings.findViewById(R.id.text_backup_datetime);
        await(() -> time.getText().length() > 0);
        // The item whose text reads OFF is the automatic-backup switch; one click turns it on, as
        // Utils.isAutoBackup then reports.
        clickItem(settings, "OFF");
        assertTrue(Utils.isAutoBackup());
        settings.finish();

        // A shift is saved, and the shift screens tell the main screen so; the backup follows after
        // the code's delay.
        SQLHelper.getInstance().insertShift(LocalDate.now(), SQLHelper.getInstance().getShiftPatterns().get(0).id);
        // The sticky post is what the shift screens send after a save; by the next line the main
        // screen has already stored a pending-backup time in preferences.
        EventBus.getDefault().postSticky(new MainActivity.ShiftModifiedEvent(LocalDate.now()));
        assertFalse(PrefUtils.getPrefs().needs_backup_registered_time().get().isEmpty());
        // Moving the main looper's clock six seconds ahead lets the delayed backup fire; once the
        // backup finishes, the pending time is cleared again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        await(() -> PrefUtils.getPrefs().needs_backup_registered_time().get().isEmpty());

        main.findViewById(R.id.nav_backup).performClick();
        Activity again = StartApp.start(shadowOf(app).getNextStartedActivity());
        TextView time2 = again.findViewById(R.id.text_backup_datetime);
        // The test waits for a text other than the no-backup mark, so the time it reads belongs to
        // the automatic backup.
        await(() -> time2.getText().length() > 0 && !"----".contentEquals(time2.getText()));
        assertTrue(time2.getText().toString().startsWith(LocalDate.now().toString().replace("-", "/")));
    }

    @Test
    public void backupModeLinkLogsInAndBacksUp() throws Exception {
        // The same account is used twice: the right password yields the completion message, and a
        // wrong one yields the credentials error instead.
        assertEquals("バックアップが完了しました", backupByLink("link@example.com", "pass1"));
        assertEquals("メールアドレスとパスワードにお間違いがないかご確認ください。\n会員登録がお済みでない方は、新規会員登録をお願いします。",
                backupByLink("link@example.com", "wrong"));
    }

    /** Opens a backup-mode link as Android does and backs up with this login: the message shown. */
    private static String backupByLink(String email, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.community-site.example/appli/cal?://backup-mode"));
        // resolveActivity finds the activity the manifest maps to the link, as Android would;
        // putting that class on the Intent makes it explicit so StartApp can build it.
        link.setClassName(app, app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        StartApp.start(link);
        // The activity the link opened starts SchemeBackupActivity_ in turn, which is why the next
        // recorded Intent is the one checked.
        Activity scheme = StartApp.start(shadowOf(app).getNextStartedActivity());
        assertTrue(scheme instanceof SchemeBackupActivity_);
        ((EditText) scheme.findViewById(R.id.edit_email)).setText(email);
        ((EditText) scheme.findViewById(R.id.edit_password)).setText(password);
        // One press logs in with the typed credentials and, on success, backs up; either outcome
        // ends in a single message dialog.
        scheme.findViewById(R.id.text_ok).performClick();
        AlertDialog message = awaitDialog();
        String text = text(message);
        message.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.idle();
        return text;
    }

    /**
     * Blocks until the login request's callback runs. The one-element array lets the lambda set a
     * flag, since a lambda may only capture effectively final locals.
     */
    static void logIn(String email, String password) {
        boolean[] done = {false};
        ApiService.request(new LoginTask(email, password), () -> done[0] = true);
        await(() -> done[0]);
    }

    /** Lets the main looper run (Volley and WorkManager answer on it) until done. */
    static void await(BooleanSupplier done) {
        // Up to 400 rounds of idling plus a 50 ms sleep allow about 20 seconds of real time. The
        // condition is checked once more after the loop, so a timeout fails with "timed out"
        // rather than returning quietly.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            StartApp.idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Waits for a message or confirm dialog that was not showing before. */
    private static AlertDialog awaitDialog() {
        // The dialog showing before the action is held in an array for the lambda. A dialog counts
        // only if it differs from that one, is an AlertDialog and is showing.
        Object[] seen = {ShadowDialog.getLatestDialog()};
        await(() -> ShadowDialog.getLatestDialog() != seen[0] && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(AlertDialog dialog) {
        // Reads the body text from the framework's android.R.id.message view, where AlertDialog
        // puts its message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void clickItem(Activity activity, String title) {
        // find returns the first TextView whose text equals the title. Walking up the parents
        // reaches the clickable row that holds it; if no view matches, item is null and this line
        // throws NullPointerException.
        View item = find(activity.getWindow().getDecorView(), title);
        while (!item.isClickable()) item = (View) item.getParent();
        item.performClick();
        StartApp.idle();
    }

    /**
     * Searches depth first with children in index order and returns the first match; it returns
     * null only when no TextView in the whole tree has exactly this text.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
