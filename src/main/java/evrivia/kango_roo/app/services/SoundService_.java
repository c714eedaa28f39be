/*
 * Gives SoundService a static intent builder bound to this class. AlarmService uses it to send
 * play and stop commands with the action and extras set on the builder, and to stop the service.
 */
package evrivia.kango_roo.app.services;

import android.content.Context;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class SoundService_
        extends SoundService {

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_
            extends ServiceIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, SoundService_.class);
        }
    }

}
