/*
 * Subclass of AlarmService that sets alarm_duration_time from an integer resource before the
 * parent's onCreate, with a static builder whose intents target this subclass.
 */
package evrivia.kango_roo.app.services;

import android.content.Context;
import android.content.res.Resources;

import evrivia.kango_roo.app.R;

import org.androidannotations.api.builder.ServiceIntentBuilder;

/**
 * Builder entry point for AlarmService. The action strings are the constants from AlarmService,
 * whose onStartCommand dispatches them; this class only injects the ringing time.
 */
public final class AlarmService_
        extends AlarmService {

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onCreate() {
        // init_ runs first, so the field is already set when AlarmService.onCreate runs.
        init_();
        super.onCreate();
    }

    private void init_() {
        Resources resources_ = this.getResources();
        // How long, in milliseconds, an alarm rings before it snoozes or stops by itself.
        alarm_duration_time = resources_.getInteger(R.integer.alarm_duration_time);
    }

    public static class IntentBuilder_
            extends ServiceIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            // Targets AlarmService_, so the started service is the one whose field gets set.
            super(context, AlarmService_.class);
        }
    }

}
