package evrivia.kango_roo.app;

import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.externalcalendar.ExCalendar;
import evrivia.kango_roo.app.models.externalcalendar.ExCalendarEventLogic;
import evrivia.kango_roo.app.utils.PrefUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Robolectric's application for the tests: Android runs the manifest's InitializationProvider
 * (WorkManager's initializer) before Application.onCreate, Robolectric runs no providers.
 */
public class TestNsCalendarApplication extends NsCalendarApplication {
    @Override
    public void onCreate() {
        // Robolectric makes a new application for each test but keeps the app's static fields: start
        // as a new process does, without the last test's event bus, preferences or cached calendars.
        reset(EventBus.class, "defaultInstance", null);
        reset(PrefUtils.class, "myPrefs", null);
        reset(PrefUtils.class, "widgetPrefs", null);
        reset(SQLHelper.class, "mDeviceId", null);
        reset(ExCalendarEventLogic.class, "mCacheEvents", new HashMap<>());
        reset(ExCalendar.class, "mCalendarSettings", new HashMap<>());
        reset(NsCalendarApplication.class.getName() + "$MyActivityLifeCycleListener", "running", 0);
        AppInitializer.getInstance(this).initializeComponent(WorkManagerInitializer.class);
        super.onCreate();
    }

    private static void reset(Object type, String name, Object value) {
        try {
            Field field = (type instanceof Class ? (Class<?>) type : Class.forName((String) type)).getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
