/*
 * Adds action routing and an intent builder to RssService. A caller starts intent(context).read(),
 * and onHandleIntent then runs read() on the worker thread for that action.
 */
package evrivia.kango_roo.app.services;

import android.content.Context;
import android.content.Intent;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class RssService_
        extends RssService {

    public final static String ACTION_READ = "read";

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        // A null intent or any action other than ACTION_READ is ignored.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (ACTION_READ.equals(action)) {
            read();
        }
    }

    public static class IntentBuilder_
            extends ServiceIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, RssService_.class);
        }

        /**
         * Sets only the action that onHandleIntent matches; the builder's start() still has to
         * send the intent.
         */
        public IntentBuilder_ read() {
            action(ACTION_READ);
            return this;
        }

    }

}
