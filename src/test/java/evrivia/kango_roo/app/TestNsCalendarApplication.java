package evrivia.kango_roo.app;

import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

import evrivia.kango_roo.app.utils.PrefUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Robolectric's application for the tests: Android runs the manifest's InitializationProvider
 * (WorkManager's initializer) before Application.onCreate, Robolectric runs no providers.
 * Robolectric makes a new application for each test but keeps the app's static fields, so the
 * cached preferences and the event bus (a new process would start without them) are dropped.
 */
public class TestNsCalendarApplication extends NsCalendarApplication {
    @Override
    public void onCreate() {
        try {
            for (String name : new String[]{"myPrefs", "widgetPrefs"}) {
                java.lang.reflect.Field field = PrefUtils.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AppInitializer.getInstance(this).initializeComponent(WorkManagerInitializer.class);
        super.onCreate();
    }
}
