/*
 * Stands in for Android's AppWidgetManager under Robolectric and gives the widget tests a
 * launcher's view of their widgets. place binds a new widget id, sends the provider its update and
 * waits until the RemoteViews reach the main thread. updateAppWidget records each layout and hands
 * updates sent from other threads to the main looper, blocking the sender until they are applied.
 * The other helpers read the applied views: grid cells by day offset, the list filled from the
 * app's RemoteViewsService, and visible text joined by "|". Work posted to the main looper runs
 * only when the test thread idles it, which waitFor, tapRow and the tests' clicks do.
 */
package evrivia.kango_roo.app.widgets;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsAdapter;
import android.widget.TextView;

import com.android.internal.widget.IRemoteViewsFactory;

import evrivia.kango_roo.app.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen for the widget tests: like a launcher, it applies a widget's RemoteViews on its
 * own main thread, whichever thread (here WorkManager's) sent them.
 */
@Implements(AppWidgetManager.class)
public class HomeScreen extends ShadowAppWidgetManager {

    /**
     * XML namespace used to read android: attributes from the appwidget-provider file.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    /** The ids the home screen gives its widgets, unique in the process as on Android. */
    private static int nextAppWidgetId = 1;

    /** The layout each widget last got. */
    private final Map<Integer, Integer> layouts = new HashMap<>();

    @Implementation
    protected void updateAppWidget(int appWidgetId, RemoteViews views) {
        // Keyed by widget id; each update overwrites the entry, so place compares against the
        // latest layout sent.
        layouts.put(appWidgetId, views.getLayoutId());
        // An update already on the main thread is applied at once; updates from other threads must
        // not touch views there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.updateAppWidget(appWidgetId, views);
            return;
        }
        // super runs inside the task, so the base shadow applies the views on the main thread; the
        // null result only marks completion.
        FutureTask<Void> task = new FutureTask<>(() -> super.updateAppWidget(appWidgetId, views), null);
        new Handler(Looper.getMainLooper()).post(task);
        try {
            // Blocks the sending thread until the test thread idles the main looper and the task
            // has run. A 20-second timeout, or an exception while applying, surfaces in the sender
            // as an IllegalStateException.
            task.get(20, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Puts a widget of the provider on the home screen and sends the provider APPWIDGET_UPDATE, as
     * Android does; returns its id once the widget shows, in the initial layout of the provider's
     * appwidget info in the manifest.
     */
    static int place(Class<? extends AppWidgetProvider> provider) throws Exception {
        // The static counter keeps rising across tests, so every placed widget gets a fresh id.
        int appWidgetId = nextAppWidgetId++;
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName(app, provider);
        HomeScreen home = (HomeScreen) shadowOf(AppWidgetManager.getInstance(app));
        home.bindAppWidgetId(appWidgetId, component);
        // The provider is constructed and called directly rather than through a broadcast, with
        // the single new id as its widget list.
        provider.getDeclaredConstructor().newInstance().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(component).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId}));
        // The update may come from WorkManager's threads, so the view appears only after some
        // rounds of idling.
        waitFor(() -> home.getViewFor(appWidgetId) != null);
        // Reads the provider's meta-data from the manifest to find its appwidget-provider XML
        // resource.
        Bundle metaData = app.getPackageManager().getReceiverInfo(component, PackageManager.GET_META_DATA).metaData;
        XmlResourceParser info = app.getResources().getXml(metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        // Skips the document start and any non-tag events to reach the root element.
        while (info.next() != XmlResourceParser.START_TAG) {
        }
        assertEquals("appwidget-provider", info.getName());
        // The widget's first update must use the layout the manifest declares as initialLayout; 0
        // is the value used if that attribute is absent.
        assertEquals(info.getAttributeResourceValue(ANDROID, "initialLayout", 0), (int) home.layouts.get(appWidgetId));
        return appWidgetId;
    }

    /** The widget's view on the home screen, as last updated. */
    static View view(int appWidgetId) {
        // Returns the view the base shadow built from the last applied RemoteViews, or null before
        // any has been applied.
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(appWidgetId);
    }

    static String title(View widget) {
        return ((TextView) widget.findViewById(R.id.text_title)).getText().toString();
    }

    /** A day's cell (id) in a calendar widget whose grid starts on firstDay. */
    static View cell(View widget, LocalDate firstDay, LocalDate day, int[] ids) {
        // Each grid row holds seven days. For example, a day 9 days after firstDay lies in row 9/7
        // = 1 at column 9%7 = 2, so ids[2] in the second week row. A day before firstDay gives a
        // negative index and fails.
        int days = (int) ChronoUnit.DAYS.between(firstDay, day);
        ViewGroup grid = widget.findViewById(R.id.layout_grid);
        return grid.getChildAt(days / 7).findViewById(ids[days % 7]);
    }

    /**
     * The text a calendar widget whose grid starts on firstDay shows for a day in a strip with a
     * view a day (the shifts, layout_shift, or the counts, layout_number).
     */
    static String onDay(View widget, int strip, LocalDate firstDay, LocalDate day) {
        int days = (int) ChronoUnit.DAYS.between(firstDay, day);
        ViewGroup grid = widget.findViewById(R.id.layout_grid);
        // The strip is looked up inside the week's own row, and it has one child per weekday.
        ViewGroup views = grid.getChildAt(days / 7).findViewById(strip);
        // Gives "" when the day's view or its texts are hidden, and for example "日勤|" for a single
        // shift name shown.
        return text(views.getChildAt(days % 7));
    }

    /**
     * Fills the widget's list as the launcher's does: the list's RemoteViewsAdapter holds the intent
     * the RemoteViews gave it; the app's RemoteViewsService is bound with it and the factory's rows
     * are shown in the list.
     */
    static ListView fillList(View widget) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ListView list = widget.findViewById(R.id.list_view);
        // ListView keeps the adapter in a private field, so reflection reads it; its intent is the
        // one the widget's RemoteViews set for the list.
        Intent intent = ((RemoteViewsAdapter) ReflectionHelpers.getField(list, "mRemoteAdapter")).getRemoteViewsServiceIntent();
        // The service is built and created with that same intent, so the factory sees the extras
        // the widget put in it.
        ScheduleListWidgetService service = Robolectric.buildService(ScheduleListWidgetService.class, intent).create().get();
        IRemoteViewsFactory factory = IRemoteViewsFactory.Stub.asInterface(service.onBind(intent));
        // onDataSetChanged loads the rows; getCount and getViewAt rely on it having run first.
        factory.onDataSetChanged();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            // Each row's RemoteViews is inflated into a real view, with the list as its parent.
            rows.add(factory.getViewAt(i).apply(app, list));
        }
        // An adapter that returns the prebuilt rows unchanged; resource 0 is never inflated
        // because getView is overridden.
        list.setAdapter(new ArrayAdapter<View>(app, 0, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getItem(position);
            }
        });
        // A fixed size of 1000 by 100000 pixels lays out every row as a child, and rows, row and
        // tapRow see only laid-out children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 100000);
        return list;
    }

    /** The list's rows' texts, in order. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i)));
        }
        return rows;
    }

    /** The list's first row holding the text. */
    static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches on contained text, so the first row whose joined text includes it wins,
            // header rows included.
            if (text(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + rows(list));
    }

    /** Taps the list's first row holding the text. */
    static void tapRow(ListView list, String text) {
        View row = row(list, text);
        // The child index serves as the position; it equals the adapter position because layout
        // starts at row 0.
        list.performItemClick(row, list.indexOfChild(row), 0);
        // Idles the main looper so the work the click posted runs before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main thread until the condition holds (the widget's worker runs on WorkManager's threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of idling plus a 50 ms sleep, about 20 seconds, letting WorkManager's
        // threads post their updates between rounds.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Checked once more so that a timeout fails the test instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    /** The texts of the visible TextViews, joined by "|". */
    static String text(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Buttons and other TextView subclasses add their text too, and each text ends in '|',
            // so "a" then "b" give "a|b|".
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
