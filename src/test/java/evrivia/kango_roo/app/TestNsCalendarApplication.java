package evrivia.kango_roo.app;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's application for the tests: Android runs the manifest's InitializationProvider
 * (WorkManager's initializer) before Application.onCreate, Robolectric runs no providers.
 * WorkManager's instance and the count of started activities are static and would outlive a
 * test's application, so each application starts them afresh, as each process does on Android.
 */
public class TestNsCalendarApplication extends NsCalendarApplication {
    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        WorkManager.initialize(this, new Configuration.Builder().build());
        ReflectionHelpers.setStaticField(NsCalendarApplication.class, "mAppStatus", TypeAppStatus.BACKGROUND);
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClassLoader(),
                NsCalendarApplication.class.getName() + "$MyActivityLifeCycleListener"), "running", 0);
        super.onCreate();
    }
}
