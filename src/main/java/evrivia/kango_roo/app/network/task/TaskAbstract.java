/*
 * Base for a job whose start() builds and runs its steps and reports to the listener set by the
 * chainable setListener().
 */
package evrivia.kango_roo.app.network.task;

import java.io.Serializable;

public abstract class TaskAbstract implements Serializable {

    protected AsyncTasksRunner.OnTaskFinishedListener mListener;

    public abstract void start ();

    public TaskAbstract setListener (AsyncTasksRunner.OnTaskFinishedListener listener) {
        mListener = listener;
        return this;
    }
}
