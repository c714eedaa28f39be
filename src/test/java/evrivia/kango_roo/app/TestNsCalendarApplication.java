package evrivia.kango_roo.app;

import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

/**
 * Robolectric's application for the tests: Android runs the manifest's InitializationProvider
 * (WorkManager's initializer) before Application.onCreate, Robolectric runs no providers.
 */
public class TestNsCalendarApplication extends NsCalendarApplication {
    @Override
    public void onCreate() {
        AppInitializer.getInstance(this).initializeComponent(WorkManagerInitializer.class);
        super.onCreate();
    }
}
