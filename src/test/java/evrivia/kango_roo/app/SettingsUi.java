/*
 * Finds views on the settings screens by the text they show and taps them. It climbs from the text
 * to the nearest view that handles clicks. openFromDrawer builds the started screen as an
 * ActivityController, so that the test can drive its lifecycle afterwards. leaveAndReturn takes
 * the resumed screens through leaving the app and brings the top one back.
 */
package evrivia.kango_roo.app;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import evrivia.kango_roo.app.activities.SettingsActivity_;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Taps on the settings screens as a user makes them: drawer items, rows and keys found by their text. */
class SettingsUi {

    /** Taps a drawer item of the main screen and starts the settings screen it asks for. */
    static ActivityController<SettingsActivity_> openFromDrawer(Activity main, int navId) {
        main.findViewById(navId).performClick();
        StartApp.idle();
        ActivityController<SettingsActivity_> controller = Robolectric.buildActivity(SettingsActivity_.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        StartApp.idle();
        return controller;
    }

    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_text_title)).getText().toString();
    }

    /** Taps the toolbar's back button. */
    static void back(Activity activity) {
        activity.findViewById(R.id.toolbar_button_back).performClick();
        StartApp.idle();
    }

    /** Taps the shown text (or the row or button holding it) under root. */
    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("not shown: " + text);
        }
        // Climbs until a view is clickable or has a listener, so a text with its own listener is
        // clicked itself and not its row.
        while (!view.isClickable() && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        StartApp.idle();
    }

    static void tap(Activity activity, String text) {
        // Searches from the activity's content view, the part that holds its layout.
        tap(activity.findViewById(android.R.id.content), text);
    }

    /** Types digits on the number keyboard of the passcode screens. */
    static void type(Activity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            // Each character is found and tapped as its own key text, and a key that is not shown
            // throws AssertionError.
            tap(activity.findViewById(R.id.number_keyboard), String.valueOf(digit));
        }
    }

    /** Leaves the app as the home button does (every started screen stops), then comes back to top. */
    static void leaveAndReturn(ActivityController<?> top) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Every other resumed activity is stopped through Instrumentation. top goes through its
        // controller's pause, stop, restart and resume, so its own restart steps run.
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (activity != top.get()) {
                instrumentation.callActivityOnStop(activity);
            }
        }
        top.pause().stop();
        top.restart().resume();
        StartApp.idle();
    }

    private static View find(View view, String text) {
        // isShown is true only when this view and all its ancestors are visible and attached, so a
        // hidden parent is caught at the leaf.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
