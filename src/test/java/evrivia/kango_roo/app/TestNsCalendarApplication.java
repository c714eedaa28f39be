package evrivia.kango_roo.app;

import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

import evrivia.kango_roo.app.utils.PrefUtils;

/**
 * Robolectric's application for the tests: Android runs the manifest's InitializationProvider
 * (WorkManager's initializer) before Application.onCreate, Robolectric runs no providers.
 */
public class TestNsCalendarApplication extends NsCalendarApplication {
    @Override
    public void onCreate() {
        // Tests share the class loader: preferences cached by an earlier test's application go.
        for (String cache : new String[]{"myPrefs", "widgetPrefs"}) {
            try {
                java.lang.reflect.Field field = PrefUtils.class.getDeclaredField(cache);
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        AppInitializer.getInstance(this).initializeComponent(WorkManagerInitializer.class);
        super.onCreate();
    }
}
