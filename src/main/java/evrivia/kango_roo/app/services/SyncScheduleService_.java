/*
 * Builds and handles the intents that start SyncScheduleService. IntentBuilder_ sets one of three
 * action names and stores the job's arguments as extras. onHandleIntent then reads that action and
 * extras and calls the matching inherited method.
 */
package evrivia.kango_roo.app.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import evrivia.kango_roo.app.network.model.BackUpDownload;

import java.util.ArrayList;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class SyncScheduleService_ extends SyncScheduleService {

    /**
     * These are the extra keys and action names shared by the builder and by onHandleIntent, so
     * both sides must use the same strings.
     */
    public final static String LIST_EXTRA = "list";
    public final static String URL_EXTRA = "url_";
    public final static String BACK_UP_FILE_URL_EXTRA = "backUpFileUrl";
    public final static String UPLOAD_DATETIME_EXTRA = "uploadDatetime";
    public final static String HARDWARE_ID_EXTRA = "hardwareId";
    public final static String ACTION_SYNC = "sync";
    public final static String ACTION_RESTORE = "restore";
    public final static String ACTION_IMPORT_FROM_OLD = "importFromOld";

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * The action is matched against the three names in turn. An intent with an unknown action or
     * no extras does nothing.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (ACTION_SYNC.equals(action)) {
            final Bundle extras = intent.getExtras();
            if (extras != null) {
                {
                    // The extra is put in as a Serializable list by IntentBuilder_.sync, and it is
                    // cast back here without any type check.
                    super.sync(((ArrayList<BackUpDownload.BackUpInfo>) extras.getSerializable(LIST_EXTRA)));
                    return;
                }
            }
        }
        if (ACTION_RESTORE.equals(action)) {
            final Bundle extras = intent.getExtras();
            if (extras != null) {
                {
                    super.restore(extras.getString(URL_EXTRA));
                    return;
                }
            }
        }
        if (ACTION_IMPORT_FROM_OLD.equals(action)) {
            final Bundle extras = intent.getExtras();
            if (extras != null) {
                {
                    super.importFromOld(extras.getString(BACK_UP_FILE_URL_EXTRA), extras.getString(UPLOAD_DATETIME_EXTRA), extras.getString(HARDWARE_ID_EXTRA));
                    return;
                }
            }
        }
    }

    /**
     * Each builder method sets the action and the extras for one job.
     */
    public static class IntentBuilder_ extends ServiceIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, SyncScheduleService_.class);
        }

        public IntentBuilder_ sync(ArrayList<BackUpDownload.BackUpInfo> list) {
            action(ACTION_SYNC);
            super.extra(LIST_EXTRA, list);
            return this;
        }

        public IntentBuilder_ restore(String url_) {
            action(ACTION_RESTORE);
            super.extra(URL_EXTRA, url_);
            return this;
        }

        public IntentBuilder_ importFromOld(String backUpFileUrl, String uploadDatetime, String hardwareId) {
            action(ACTION_IMPORT_FROM_OLD);
            super.extra(BACK_UP_FILE_URL_EXTRA, backUpFileUrl);
            super.extra(UPLOAD_DATETIME_EXTRA, uploadDatetime);
            super.extra(HARDWARE_ID_EXTRA, hardwareId);
            return this;
        }

    }
}
