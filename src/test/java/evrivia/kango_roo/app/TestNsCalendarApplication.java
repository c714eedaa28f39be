package evrivia.kango_roo.app;

import androidx.core.content.FileProvider;
import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

import evrivia.kango_roo.app.utils.PrefUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric's application for the tests: Android runs the manifest's InitializationProvider
 * (WorkManager's initializer) before Application.onCreate, Robolectric runs no providers.
 */
public class TestNsCalendarApplication extends NsCalendarApplication {
    @Override
    public void onCreate() {
        // Each test is a new start of the app, as a new process on Android, but Robolectric keeps
        // static fields: the preferences PrefUtils holds, the event bus (with the last test's
        // screens still subscribed) and FileProvider's folders (under the last test's data
        // folder) are dropped.
        try {
            for (Field field : new Field[]{PrefUtils.class.getDeclaredField("myPrefs"),
                    PrefUtils.class.getDeclaredField("widgetPrefs"), EventBus.class.getDeclaredField("defaultInstance")}) {
                field.setAccessible(true);
                field.set(null, null);
            }
            Field paths = FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((Map<?, ?>) paths.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AppInitializer.getInstance(this).initializeComponent(WorkManagerInitializer.class);
        super.onCreate();
    }
}
