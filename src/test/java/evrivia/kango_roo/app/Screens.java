/*
 * Keeps its own stack of open activities so that Robolectric screens follow Android's lifecycle.
 * startToMain and startToPromotion reset the stack through begin. next, awaitNext and open put a
 * new screen on top and stop the one below it, and back removes finished screens and brings back
 * the one left on top. The other helpers act on whatever screen a test holds: they type, tap,
 * swipe, pick tabs, read shown text and answer dialogs. Most end with StartApp.idle so that posted
 * work has run before the test looks. The waits go through BackupRestoreTest.await and end when
 * another thread has made their condition true.
 */
package evrivia.kango_roo.app;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.tabs.TabLayout;

import evrivia.kango_roo.app.network.task.ApiService;
import evrivia.kango_roo.app.network.task.TaskAbstract;
import evrivia.kango_roo.app.views.base.theme.ThemeInputEditText;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the share tests do as Android and a user would: open the screens the app starts, tap, type,
 * answer dialogs. Robolectric neither stops the screen below a new one nor destroys a finished one
 * and brings back the one below, so {@link #next} and {@link #back} do that.
 */
final class Screens {
    /**
     * Bottom screen first. The list is static, so every test in the same JVM shares it, and begin
     * clears it before a test's first screen is added. back needs a screen left on top that is not
     * finishing, or stack.get(-1) throws.
     */
    private static final List<Activity> stack = new ArrayList<>();

    private Screens() {
    }

    /** The app's first start to the main screen, the bottom of the screens the test keeps. */
    static Activity startToMain() throws Exception {
        return begin(StartApp.startToMain());
    }

    /** The app's first start to its account promotion. */
    static Activity startToPromotion() throws Exception {
        return begin(StartApp.startToPromotion());
    }

    /**
     * The stack starts again from top alone, so no screen from an earlier test stays on it.
     */
    private static Activity begin(Activity top) {
        stack.clear();
        stack.add(top);
        // The screens of the start (launcher, splash, guide, promotion) finished on the way: they
        // go as Android would, and stop listening to the app's events.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // subscribers returns a copy of the keys, so an activity that unregisters in onDestroy
        // does not change the collection this loop walks.
        for (Object subscriber : subscribers()) {
            // Only finishing activities other than top are torn down. A start screen that is still
            // registered and not finishing is left as it is.
            if (subscriber instanceof Activity && subscriber != top && ((Activity) subscriber).isFinishing()) {
                instrumentation.callActivityOnPause((Activity) subscriber);
                instrumentation.callActivityOnStop((Activity) subscriber);
                instrumentation.callActivityOnDestroy((Activity) subscriber);
            }
        }
        return top;
    }

    private static List<Object> subscribers() {
        try {
            // Reads EventBus's private map of subscribers by its field name. If no field has that
            // name, the NoSuchFieldException becomes an IllegalStateException.
            Field field = EventBus.class.getDeclaredField("typesBySubscriber");
            field.setAccessible(true);
            return new ArrayList<>(((Map<Object, ?>) field.get(EventBus.getDefault())).keySet());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity the app started last, shown over the current one, which stops. */
    static Activity next() {
        // getNextStartedActivity takes the intent off Robolectric's queue. A screen must have been
        // started since the last call, or open gets null and fails at intent.getFlags().
        return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The activity the app starts next, maybe from another thread (the splash screen's timer). */
    static Activity awaitNext() {
        // peek leaves the intent on the queue, so next can take it only once it exists.
        BackupRestoreTest.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next();
    }

    static Activity open(Intent intent) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // top is null when the stack is empty, and then nothing is paused or torn down.
        Activity top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        // A top that is already finishing is not stopped here. It is torn down after the new
        // screen is set up, as Android resumes the new screen before the old one stops.
        if (top != null && !top.isFinishing()) {
            instrumentation.callActivityOnPause(top);
            instrumentation.callActivityOnStop(top);
        }
        // With FLAG_ACTIVITY_CLEAR_TASK every kept screen is finished and destroyed, including
        // top, which was paused and stopped just above.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            // The task's screens go.
            for (Activity activity : stack) {
                activity.finish();
                instrumentation.callActivityOnDestroy(activity);
            }
            stack.clear();
        }
        try {
            // Only explicit intents work: the intent's component must name an Activity class, or
            // asSubclass throws ClassCastException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the new activity through create, start, post-create and resume, and
            // makes it visible.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // After CLEAR_TASK, top is finishing but no longer on the stack, so remove returns
            // false and top is not destroyed a second time.
            if (top != null && top.isFinishing() && stack.remove(top)) {
                // The screen that started this one and finished goes now.
                instrumentation.callActivityOnPause(top);
                instrumentation.callActivityOnStop(top);
                instrumentation.callActivityOnDestroy(top);
            }
            stack.add(activity);
            StartApp.idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The finished screens on top go and the one below comes back, in Android's order: the top
     * pauses, the one below restarts and resumes, then the top stops and is destroyed.
     */
    static Activity back() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        List<Activity> done = new ArrayList<>();
        // Takes finished screens off the top one by one. done keeps them in the order they came
        // off, and each is paused at once. If every screen has finished, the stack empties and
        // get(-1) throws.
        while (stack.get(stack.size() - 1).isFinishing()) {
            done.add(stack.remove(stack.size() - 1));
            instrumentation.callActivityOnPause(done.get(done.size() - 1));
        }
        Activity top = stack.get(stack.size() - 1);
        // The screen beneath restarts, starts and resumes before the removed ones stop, which is
        // Android's order.
        instrumentation.callActivityOnRestart(top);
        instrumentation.callActivityOnStart(top);
        instrumentation.callActivityOnResume(top);
        // Stops and destroys the removed screens, the topmost first.
        for (Activity activity : done) {
            instrumentation.callActivityOnStop(activity);
            instrumentation.callActivityOnDestroy(activity);
        }
        StartApp.idle();
        return top;
    }

    /** Runs a task as the app does and waits for its success. */
    static void run(TaskAbstract task) {
        // The flag is an array so that the callback lambda can set it. The wait ends only once
        // ApiService has called that callback.
        boolean[] done = {false};
        ApiService.request(task, () -> done[0] = true);
        BackupRestoreTest.await(() -> done[0]);
    }

    /**
     * Waits for the app's server tasks to end, as they have before a user taps again: ApiService
     * drops a task of the class it last ran until its work has ended.
     */
    static void awaitTasks() {
        // Reads ApiService's private static mLastTask by name and polls until it is null.
        BackupRestoreTest.await(() -> org.robolectric.util.ReflectionHelpers.getStaticField(ApiService.class, "mLastTask") == null);
    }

    /** Waits until the screen's loading dialog has gone. */
    static void awaitLoaded(Activity activity) {
        // The activity must be a FragmentActivity, and its loading dialog must be the fragment
        // tagged "progress".
        BackupRestoreTest.await(() -> ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("progress") == null);
    }

    /** The pull-down on the screen's list. */
    static void swipeRefresh(Activity activity) {
        SwipeRefreshLayout layout = activity.findViewById(R.id.swipe_refresh_layout);
        // setRefreshing(true) only shows the spinner and does not call the listener. The listener
        // is therefore read from SwipeRefreshLayout's private mListener and called directly.
        layout.setRefreshing(true);
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        StartApp.idle();
    }

    static void selectTab(Activity main, int tabId) {
        TabLayout tabs = main.findViewById(R.id.bottom_nav);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // A tab's tag is compared as a boxed Integer, so a tag of another type never matches.
            // Every tab whose tag matches is clicked.
            if (Integer.valueOf(tabId).equals(tabs.getTabAt(i).getTag())) tabs.getTabAt(i).view.performClick();
        }
        StartApp.idle();
    }

    static void type(Activity activity, int id, String text) {
        View view = activity.findViewById(id);
        ((TextView) (view instanceof ThemeInputEditText ? ((ThemeInputEditText) view).getEditText() : view)).setText(text);
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    static void tap(View view) {
        view.performClick();
        StartApp.idle();
    }

    static void tapText(Activity activity, String text) {
        // A frame passes first, as before a user's tap: lists lay out what they were given.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View item = find(activity.getWindow().getDecorView(), text);
        while (!item.isClickable()) item = (View) item.getParent();
        item.performClick();
        StartApp.idle();
    }

    /** The texts of the shown views under this one, in order. */
    static String screenText(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Each non-empty text is followed by " | ", so two rows give "A | B | ", ending with
            // the separator.
            sb.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
        }
    }

    /** The first shown view with this text. */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares with any CharSequence, including styled text, and needs an exact
        // match: "5" does not match "15". The search is depth-first in child order, so the first
        // match in that order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the action and waits for a message or confirm dialog that was not showing before. */
    static AlertDialog dialogAfter(Runnable action) {
        // The dialog that was latest before the action, which may be null. It is kept in an array
        // so that the lambda can read it.
        Object[] seen = {ShadowDialog.getLatestDialog()};
        action.run();
        // Waits for a different latest dialog that is an androidx AlertDialog and is showing. A
        // new dialog of another type keeps the wait going.
        BackupRestoreTest.await(() -> ShadowDialog.getLatestDialog() != seen[0]
                && ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The dialog's message, after which its positive button is tapped. */
    static String answer(AlertDialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        // text is null when the dialog has no message view. It is read before the tap, which
        // dismisses the dialog.
        String text = message == null ? null : message.getText().toString();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartApp.idle();
        return text;
    }
}
