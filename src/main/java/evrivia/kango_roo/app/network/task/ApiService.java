/*
 * Serializes TaskAbstract jobs through one WorkManager unique-work chain. request() drops
 * throttled or conflicting tasks, stores each accepted task in mTasks under its work request id,
 * enqueues an ApiWorker and observes that work. ApiWorker fetches the task by the same id, starts
 * it and blocks until it reports. When a finished work leaves mTasks empty, finish() clears
 * mLastTask and posts a sticky ApiServiceFinishEvent.
 */
package evrivia.kango_roo.app.network.task;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.utils.LogUtil;
import evrivia.kango_roo.app.utils.PrefUtils;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class ApiService {
    private static final String TAG = "[ApiService]";
    private static final String WORK_NAME = "apiService";
    /**
     * Throttle windows in milliseconds: 600,000 here for UpdateGroupsOtherMembersTask and 300,000
     * below for SyncScheduleTask.
     */
    private static final long DOWNLOAD_MIN_INTERVAL = TimeUnit.MINUTES.toMillis(10);
    private static final long SYNC_MIN_INTERVAL = TimeUnit.MINUTES.toMillis(5);
    /**
     * Class of the latest accepted task, not necessarily the running one; it is reset only by
     * finish() and stopService().
     */
    private static Class<?> mLastTask;
    /**
     * Maps each work request id to its task so the worker can find it; insertion order follows
     * enqueue order. It is synchronized, since tasks are added on the caller's thread and removed
     * on worker threads.
     */
    private static final Map<UUID, TaskAbstract> mTasks = Collections.synchronizedMap(new LinkedHashMap<>());

    public static void request(TaskAbstract task, AsyncTasksRunner.OnTaskFinishedListener l) {
        request(task, l, true);
    }

    /**
     * A throttled task is skipped but still reported to l as success, while a task refused by
     * isExecutable is dropped without calling l. LiveData.observeForever must run on the main
     * thread, so this method must too.
     */
    public static void request(TaskAbstract task, AsyncTasksRunner.OnTaskFinishedListener l, boolean checkIntrastTime) {
        LogUtil.i(TAG, String.format("%s request", task.getClass().getSimpleName()));

        if (checkIntrastTime) {
            if (task instanceof UpdateGroupsOtherMembersTask) {
                LocalDateTime last = PrefUtils.getLastShareDownloadStartTime();
                LogUtil.i(TAG, "share last " + last);
                // Example: a share download that started 7 minutes ago gives 420,000 ms ≤ 600,000,
                // so it is skipped, while the same gap for SyncScheduleTask exceeds 300,000 and it
                // runs. A null start time never skips.
                if (last != null && ChronoUnit.MILLIS.between(last, LocalDateTime.now()) <= DOWNLOAD_MIN_INTERVAL) {
                    LogUtil.i(TAG, "実行しない");
                    if (l != null) l.onSuccess();
                    return;
                }
            }
            if (task instanceof SyncScheduleTask) {
                LocalDateTime last = PrefUtils.getLastSyncScheduleStartTime();
                LogUtil.i(TAG, "sync last " + last);
                if (last != null && ChronoUnit.MILLIS.between(last, LocalDateTime.now()) <= SYNC_MIN_INTERVAL) {
                    if (l != null) l.onSuccess();
                    return;
                }
            }
        }

        LogUtil.i(TAG, "last request " + mLastTask);
        if (!isExecutable(task)) {
            LogUtil.i(TAG, "実行しない");
            return;
        }
        mLastTask = task.getClass();

        OneTimeWorkRequest workRequest =
                new OneTimeWorkRequest.Builder(ApiWorker.class).build();
        // Stored before enqueueing because the worker may start at once and looks the task up by
        // this id.
        mTasks.put(workRequest.getId(), task);

        WorkManager mWorkManager = WorkManager.getInstance(NsCalendarApplication.getInstance());
        // APPEND_OR_REPLACE queues this work after all pending work under WORK_NAME, so tasks
        // never overlap; a failed or cancelled chain is replaced by a new one.
        mWorkManager.enqueueUniqueWork(
                WORK_NAME,
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                workRequest);

        LiveData<WorkInfo> workInfoLiveData = mWorkManager.getWorkInfoByIdLiveData(workRequest.getId());
        Observer<WorkInfo> observer = new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                LogUtil.d(TAG, workInfo + "");
                // l hears only about success; a failed task leaves ret false. The id is removed
                // here as well because the worker skips its own removal when it throws.
                if (workInfo != null && workInfo.getState().isFinished()) {
                    if (workInfo.getOutputData().getBoolean("ret", false)) {
                        if (l != null) l.onSuccess();
                    }
                    mTasks.remove(workInfo.getId());
                    if (mTasks.size() == 0) finish();
                    workInfoLiveData.removeObserver(this);
                }
            }
        };
        workInfoLiveData.observeForever(observer);
    }

    /**
     * Cancelled works become finished, so their observers still run with no ret, skip l and, once
     * the map is empty, call finish().
     */
    public static void stopService() {
        LogUtil.i(TAG, "stopService");
        WorkManager.getInstance(NsCalendarApplication.getInstance()).cancelUniqueWork(WORK_NAME);
        mLastTask = null;
        mTasks.clear();
    }

    /**
     * Refusals: a task of the same class as mLastTask; UpdateGroupsOtherMembersTask or
     * UpdateGroupMembersTask after UpdateGroupsTask; anything after RestoreDbTask;
     * AutoBackupDbTask after BackupDbTask.
     */
    private static boolean isExecutable(TaskAbstract task) {
        if (mLastTask == null)
            return true;
        else if (task.getClass() == mLastTask)
            return false;
        else if (mLastTask == UpdateGroupsTask.class) {
            if (task.getClass() == UpdateGroupsOtherMembersTask.class
                    || task.getClass() == UpdateGroupMembersTask.class)
                return false;
        } else if (mLastTask == RestoreDbTask.class) {
            return false;
        } else if (mLastTask == BackupDbTask.class) {
            if (task.getClass() == AutoBackupDbTask.class)
                return false;
        }
        return true;
    }

    private static void finish() {
        LogUtil.i(TAG, "finish");
        mLastTask = null;
        EventBus.getDefault().postSticky(new ApiServiceFinishEvent());
    }

    public static class ApiWorker extends Worker {
        private boolean ret;

        public ApiWorker(Context context, WorkerParameters workerParams) {
            super(context, workerParams);
        }

        @Override
        public Result doWork() {
            try {
                TaskAbstract task = mTasks.get(getId());
                // A missing task, as after stopService() cleared the map, ends at once with ret
                // false.
                if (task == null) {
                    Data output = new Data.Builder()
                            .putBoolean("ret", ret)
                            .build();
                    return Result.success(output);
                }

                LogUtil.i(TAG, String.format("%s start", task.getClass().getSimpleName()));

                final CountDownLatch latch = new CountDownLatch(1);
                task.setListener(new AsyncTasksRunner.OnSyncTaskFinishedListener() {
                    @Override
                    public void onSuccess() {
                        LogUtil.i(TAG, String.format("%s success", task.getClass().getSimpleName()));
                        ret = true;
                        latch.countDown();
                    }

                    @Override
                    public void onError() {
                        LogUtil.i(TAG, String.format("%s error", task.getClass().getSimpleName()));
                        ret = false;
                        latch.countDown();
                    }
                }).start();

                // Blocks this worker thread until the task calls back, so the next work in the
                // chain cannot start early.
                latch.await();

                mTasks.remove(getId());
            } catch (Exception e) {
                LogUtil.w(e);
            }

            Data output = new Data.Builder()
                    .putBoolean("ret", ret)
                    .build();
            // Returns success even when the task failed, with the outcome in ret, because a failed
            // work would fail the work appended after it.
            return Result.success(output);
        }
    }

    public static class ApiServiceFinishEvent {
    }

}
