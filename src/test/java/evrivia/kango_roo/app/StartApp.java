/*
 * Drives a first start of the app end to end on the Robolectric host. Each screen is built from
 * the intent the previous one started, and the main looper is drained after every step. Each
 * screen's visible texts are printed as it opens. startToPromotion grants what a first start asks
 * for, waits out the splash timer, pages through the guide and answers the permission request.
 * startToMain then skips the account promotion and confirms its dialog. Other tests reuse
 * startToMain, start, idle and screenText to reach and read screens.
 */
package evrivia.kango_roo.app;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on the Robolectric host: `mvn -B -ntp test -Dtest=StartApp`. It does what Android
 * and a user do on a first start (the launcher intent, permissions granted, the guide paged through,
 * the account promotion skipped), prints what each screen shows and saves the main screen as
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // createBitmap throws on a zero width or height, so this relies on setup() having laid out
        // the window at the configured size.
        Activity main = startToMain();
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The class's NATIVE graphics mode makes draw paint real pixels into the bitmap, and PNG
        // is lossless, so the quality value 100 has no effect.
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, so the target directory must
        // already exist there or the stream fails to open.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/start.png");
    }

    /** Launcher, splash, guide, permissions, account promotion, main screen: returns the main screen. */
    static Activity startToMain() throws Exception {
        Activity promotion = startToPromotion();
        // Skipping opens a confirmation dialog rather than moving on, and it is that dialog's
        // positive button that starts the next activity.
        promotion.findViewById(R.id.text_skip).performClick();
        // The dialog only exists after its posted show runs, so the looper is drained before
        // getLatestDialog is read.
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The activity started by the confirmation is built and returned, and callers expect it to
        // be the main screen.
        return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Launcher, splash, guide, permissions: returns the account promotion a first start shows. */
    static Activity startToPromotion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Exact alarms, overlay drawing and the calendar and notification permissions are granted
        // up front so the start does not stop on them; any request still made is answered further
        // down.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.POST_NOTIFICATIONS);

        // The launcher activity is built only so it starts the splash; its instance is not kept.
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity splash = start(shadowOf(app).getNextStartedActivity());
        // The splash screen goes on after a timer on its own thread.
        Intent next = null;
        // Polls up to 100 times at 50 ms, about five seconds, draining the looper each time so
        // work posted by the timer runs; if nothing starts, next stays null and start(next)
        // throws.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        Activity guide = start(next);
        // Next is pressed until the guide finishes itself, so any number of guide pages is handled
        // as long as the last one finishes the activity.
        while (!guide.isFinishing()) {
            guide.findViewById(R.id.toolbar_button_next).performClick();
            idle();
        }
        // receiveResult needs the guide to have been started for a result by the splash, so its
        // closing is handed back as a cancelled result for the guide's intent, which is what moves
        // the splash on.
        shadowOf(splash).receiveResult(next, Activity.RESULT_CANCELED, null);
        idle();
        next = shadowOf(app).getNextStartedActivity();
        // An intent with no component is the system's permission request, not a screen; the
        // requested permissions are granted and answered with an all-zero array,
        // PERMISSION_GRANTED for each one.
        if (next != null && next.getComponent() == null) {
            ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
            System.out.println("permissions asked: " + String.join(", ", request.requestedPermissions));
            shadowOf(app).grantPermissions(request.requestedPermissions);
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
            idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        // Whatever started last, after the permission answer or straight after the guide, is the
        // account promotion of a first start.
        return start(next);
    }

    static Activity start(Intent intent) throws Exception {
        // The class is loaded from the intent's component name, so the intent must be explicit; a
        // null intent or component throws here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // the returned activity is laid out and resumed.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        System.out.println(type.getSimpleName() + ": " + screenText(activity));
        return activity;
    }

    static void idle() {
        // Runs the tasks queued on the main looper that are due now; delayed tasks not yet due
        // stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible views, in order. */
    static String screenText(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is not VISIBLE cuts off its whole subtree, while views that are only
        // scrolled off or covered still count.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Non-empty texts are appended depth-first in child order, each followed by " | ", so a
        // screen showing A then B reads "A | B | ".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
