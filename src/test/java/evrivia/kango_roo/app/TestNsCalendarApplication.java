/*
 * Resets the process-wide state that each test's application would otherwise inherit, then hands
 * over to the app's own onCreate. Static fields of the app, EventBus, WorkManager, FileProvider
 * and ApiService are emptied or set afresh. WorkManager is initialized by hand, and the local
 * server is started. The app's startup then runs against that clean state.
 */
package evrivia.kango_roo.app;

import androidx.core.content.FileProvider;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.util.ReflectionHelpers;

import evrivia.kango_roo.app.models.externalcalendar.ExCalendar;
import evrivia.kango_roo.app.models.externalcalendar.ExCalendarEventLogic;
import evrivia.kango_roo.app.network.task.ApiService;
import evrivia.kango_roo.server.LocalServer;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric's application for the tests: Android runs the manifest's InitializationProvider
 * (WorkManager's initializer) before Application.onCreate, Robolectric runs no providers.
 * The app's server is the replacement LocalServer, started before the app reads its address.
 * WorkManager's instance and the app's foreground state are static and would outlive a test's
 * application, so each application starts them afresh, as each process does on Android.
 */
public class TestNsCalendarApplication extends NsCalendarApplication {
    @Override
    public void onCreate() {
        emptyStaticCaches();
        LocalServer.start();
        // Both WorkManagerImpl singletons are cleared, because initialize throws when an instance
        // already exists in the same classloader.
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        WorkManager.initialize(this, new Configuration.Builder().build());
        // The app starts in the background state, as a new process does before any screen resumes.
        ReflectionHelpers.setStaticField(NsCalendarApplication.class, "mAppStatus", TypeAppStatus.BACKGROUND);
        ReflectionHelpers.setStaticField(ExCalendarEventLogic.class, "mCacheEvents", new HashMap<>());
        ReflectionHelpers.setStaticField(ExCalendar.class, "mCalendarSettings", new HashMap<>());
        // FileProvider's static cache and ApiService's task map are emptied in place, so the same
        // map objects stay in use.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ReflectionHelpers.setStaticField(ApiService.class, "mLastTask", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(ApiService.class, "mTasks").clear();
        // super.onCreate runs last, so the app's own setup sees only the reset state.
        super.onCreate();
    }

    /**
     * Android runs each start in a new process, while Robolectric keeps the app's classes from one
     * test to the next: the static caches a new process starts without are emptied first.
     */
    private static void emptyStaticCaches() {
        // Each entry is a class path relative to the app package, with $ for a nested class, then
        // # and the field name.
        String[] fields = {"utils.PrefUtils#myPrefs", "utils.PrefUtils#widgetPrefs", "models.SQLHelper#mHelper",
                "models.SQLHelper#mDeviceId", "NsCalendarApplication$MyActivityLifeCycleListener#running",
                "activities.BaseActivity#mLocked"};
        try {
            for (String name : fields) {
                String[] parts = name.split("#");
                Field field = Class.forName("evrivia.kango_roo.app." + parts[0]).getDeclaredField(parts[1]);
                field.setAccessible(true);
                // int fields get 0, boolean fields false and all others null, the values a freshly
                // loaded class holds.
                field.set(null, field.getType() == int.class ? (Object) 0 : field.getType() == boolean.class ? (Object) false : null);
            }
            // Dropping EventBus's default instance makes the next getDefault build a new bus with
            // no subscribers left from an earlier test.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the application's start at once.
            throw new IllegalStateException(e);
        }
    }
}
