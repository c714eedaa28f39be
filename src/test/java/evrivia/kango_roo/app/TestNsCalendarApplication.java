package evrivia.kango_roo.app;

import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

import evrivia.kango_roo.app.utils.PrefUtils;

import java.lang.reflect.Field;

/**
 * Robolectric's application for the tests: Android runs the manifest's InitializationProvider
 * (WorkManager's initializer) before Application.onCreate, Robolectric runs no providers.
 */
public class TestNsCalendarApplication extends NsCalendarApplication {
    @Override
    public void onCreate() {
        // Each test is a new start of the app, as a new process on Android, but Robolectric keeps
        // static fields: the preferences PrefUtils holds from the last test's app are dropped.
        try {
            for (String name : new String[]{"myPrefs", "widgetPrefs"}) {
                Field field = PrefUtils.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AppInitializer.getInstance(this).initializeComponent(WorkManagerInitializer.class);
        super.onCreate();
    }
}
