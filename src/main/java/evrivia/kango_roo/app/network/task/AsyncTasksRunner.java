/*
 * Runs a fixed array of SequentialAsyncTask steps strictly in order. begin() hands the first step
 * this runner through kickByRunner, and each step calls back onCurrentTaskFinished, which either
 * starts the next step or reports to the single listener. mCurrentIndex is the only progress
 * state.
 */
package evrivia.kango_roo.app.network.task;

import evrivia.kango_roo.app.utils.LogUtil;

public class AsyncTasksRunner {
    private OnTaskFinishedListener mListener;

    private SequentialAsyncTask[] mTasks;
    private int mCurrentIndex = 0;

    public AsyncTasksRunner(OnTaskFinishedListener l, SequentialAsyncTask... tasks) {
        mListener = l;
        mTasks = tasks;
    }

    public void begin() {
        // An empty array never starts and never calls the listener.
        if (mTasks.length > 0) {
            log("タスク開始");
            executeCurrentTask();
        }
    }

    private void executeCurrentTask() {
        log("タスク実行 -> " + mCurrentIndex);

        SequentialAsyncTask task = getCurrentTask();
        task.kickByRunner(this);
    }

    private SequentialAsyncTask getCurrentTask() {
        return mTasks[mCurrentIndex];
    }

    public void onCurrentTaskFinished() {
        onCurrentTaskFinished(false);
    }

    /**
     * With three steps: finishing step 0 or 1 while continuable moves on, and finishing step 2
     * while continuable calls onSuccess. A non-continuable step stops the chain and calls onError
     * only when the listener is an OnSyncTaskFinishedListener; a plain listener hears nothing.
     * forceFinish reports success without running later steps.
     */
    public void onCurrentTaskFinished(boolean forceFinish) {
        if (forceFinish) {
            log("次のタスクへ移動しない");
            if (mListener != null) mListener.onSuccess();
        } else if (canMoveToNextTask()) {
            log("次のタスクへ移動する");
            executeNextTask();
        } else {
            log("次のタスクへ移動しない");
            if (mListener != null) {
                if (isLastTask() && getCurrentTask().tasksContinuable()) {
                    mListener.onSuccess();
                } else if (mListener instanceof OnSyncTaskFinishedListener) {
                    ((OnSyncTaskFinishedListener) mListener).onError();
                }
            }
        }
    }

    private boolean isLastTask() {
        return mCurrentIndex == mTasks.length - 1;
    }

    private boolean canMoveToNextTask() {
        return isLastTask() == false && getCurrentTask().tasksContinuable();
    }


    private void executeNextTask() {
        mCurrentIndex += 1;
        executeCurrentTask();
    }

    private void log(String message) {
        LogUtil.d("[task]", message);
    }

    public interface OnTaskFinishedListener {
        void onSuccess();
    }

    /**
     * onError reaches only listeners of this type; both methods do nothing unless overridden.
     */
    static class OnSyncTaskFinishedListener implements OnTaskFinishedListener {
        @Override
        public void onSuccess() {
        }

        public void onError() {
        }
    }


}
