/*
 * Walks the passcode lock through settings and lock screens: turning it on with the code typed
 * twice, being asked on return, turning it off, a mismatched confirmation, changing the code, and
 * a fingerprint setting on a device with no sensor. Each passcode or lock screen is started from
 * the intent the previous tap recorded; once it finishes, returnResult hands its result code back
 * to the settings or calling activity, which is how the caller learns the outcome. wait500ms
 * advances the main looper between entries so a screen is ready for the next code.
 */
package evrivia.kango_roo.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import evrivia.kango_roo.app.activities.LockActivity_;
import evrivia.kango_roo.app.activities.SettingsActivity_;
import evrivia.kango_roo.app.utils.PrefUtils;
import evrivia.kango_roo.app.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The passcode lock: set on the calendar settings (PasscodeActivity), asked on return (LockActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PasscodeTest {

    @Test
    public void passcodeIsSetAskedOnReturnAndTurnedOff() throws Exception {
        Activity main = StartApp.startToMain();
        ActivityController<SettingsActivity_> settings = SettingsUi.openFromDrawer(main, R.id.nav_setting_calendar);
        SettingsUi.tap(settings.get(), "パスコードロック");

        // Turned on: the code is typed twice.
        Intent input = tapToggle(settings.get());
        Activity passcode = StartApp.start(input);
        SettingsUi.type(passcode, "1234");
        // The second entry only counts after the screen's half-second pause.
        wait500ms();
        SettingsUi.type(passcode, "1234");
        returnResult(settings.get(), input, passcode);
        assertTrue(Utils.hasPasscode());
        assertEquals(View.VISIBLE, settings.get().findViewById(R.id.text_change_passcode).getVisibility());
        // This device has no fingerprint sensor, so the fingerprint option stays hidden.
        assertEquals(View.GONE, settings.get().findViewById(R.id.toggle_touchId).getVisibility());

        // Back in the app, the lock screen asks for it; a wrong code is refused.
        SettingsUi.leaveAndReturn(settings);
        Intent lockIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity lock = StartApp.start(lockIntent);
        assertTrue(lock instanceof LockActivity_);
        SettingsUi.type(lock, "0000");
        // A wrong code keeps the lock screen open and shows a message, which must be dismissed
        // before typing again.
        assertFalse(lock.isFinishing());
        dismissMessage();
        SettingsUi.type(lock, "1234");
        returnResult(settings.get(), lockIntent, lock);
        assertEquals("ロック解除 OK", ShadowToast.getTextOfLatestToast());

        // Turned off: the code is asked once more.
        Intent confirm = tapToggle(settings.get());
        passcode = StartApp.start(confirm);
        SettingsUi.type(passcode, "1234");
        returnResult(settings.get(), confirm, passcode);
        assertFalse(Utils.hasPasscode());
    }

    @Test
    public void passcodeChecks() throws Exception {
        Activity main = StartApp.startToMain();
        ActivityController<SettingsActivity_> settings = SettingsUi.openFromDrawer(main, R.id.nav_setting_calendar);
        SettingsUi.tap(settings.get(), "パスコードロック");

        // A second entry that differs saves nothing.
        Intent input = tapToggle(settings.get());
        Activity passcode = StartApp.start(input);
        SettingsUi.type(passcode, "1234");
        wait500ms();
        SettingsUi.type(passcode, "5678");
        dismissMessage();
        // After a mismatch the screen finishes once the message is dismissed, and the result turns
        // nothing on.
        assertTrue(passcode.isFinishing());
        returnResult(settings.get(), input, passcode);
        assertFalse(Utils.hasPasscode());

        // A change asks for the current code first.
        PrefUtils.getPrefs().passcode().put("1234");
        settings.get().findViewById(R.id.text_change_passcode).performClick();
        StartApp.idle();
        Activity change = StartApp.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // 5678 does not match the current 1234 and is refused; then 1234 is accepted and 5678 is
        // typed twice as the new code.
        SettingsUi.type(change, "5678");
        dismissMessage();
        SettingsUi.type(change, "1234");
        wait500ms();
        SettingsUi.type(change, "5678");
        wait500ms();
        SettingsUi.type(change, "5678");
        assertEquals("5678", PrefUtils.getPrefs().passcode().get());

        // Fingerprint kept on from another device is turned off where there is no sensor; leaving
        // the lock screen unanswered goes to the home screen.
        PrefUtils.getPrefs().touch_id().put(true);
        SettingsUi.leaveAndReturn(settings);
        Intent lockIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity lock = StartApp.start(lockIntent);
        assertFalse(Utils.getTouchIdSetting());
        lock.findViewById(R.id.toolbar_button_cancel).performClick();
        returnResult(settings.get(), lockIntent, lock);
        // Cancelling the unanswered lock screen starts an intent with the home category.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    /**
     * Returns the passcode screen's start intent that the toggle recorded.
     */
    private static Intent tapToggle(Activity settings) {
        settings.findViewById(R.id.toggle_passcode).performClick();
        StartApp.idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The passcode screens pause half a second before asking again. */
    private static void wait500ms() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void dismissMessage() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.idle();
    }

    private static void returnResult(Activity caller, Intent started, Activity finished) {
        assertTrue(finished.isFinishing());
        // Only the result code is passed back; the data intent is null.
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), null);
        StartApp.idle();
    }
}
