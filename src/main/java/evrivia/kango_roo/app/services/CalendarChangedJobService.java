/*
 * Watches the calendar provider for content changes through JobScheduler and forwards each change
 * as a broadcast to CalendarChangedReceiver. A content-triggered job runs once per trigger, so
 * onStartJob schedules it again after each run.
 */
package evrivia.kango_roo.app.services;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;

import evrivia.kango_roo.app.models.Constants;
import evrivia.kango_roo.app.views.notifications.CalendarChangedReceiver;

public class CalendarChangedJobService extends JobService {

    /**
     * Uses a fixed job id, so scheduling again replaces the previous job.
     * FLAG_NOTIFY_FOR_DESCENDANTS also fires on changes under any child of the calendar content
     * URI.
     */
    public static void scheduleJob(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo.Builder builder = new JobInfo.Builder(
                Constants.TypeJobService.CalendarChanged.getId(),
                new ComponentName(context, CalendarChangedJobService.class));
        builder.addTriggerContentUri(new JobInfo.TriggerContentUri(
                CalendarContract.CONTENT_URI,
                JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS));
        scheduler.schedule(builder.build());
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // Sends an explicit broadcast to the receiver class, then finishes without a retry.
        // Returning false reports that no work is still running.
        sendBroadcast(new Intent(getApplicationContext(),
                CalendarChangedReceiver.class));
        jobFinished(jobParameters, false);
        scheduleJob(getApplicationContext());
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        jobFinished(jobParameters, false);
        return false;
    }
}
