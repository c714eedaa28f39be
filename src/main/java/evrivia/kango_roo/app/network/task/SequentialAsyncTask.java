/*
 * Base class for one step in a chain driven by an AsyncTasksRunner. kickByRunner() stores the
 * parent runner, registers the step on the default EventBus and calls exec(). The step finishes
 * through next(), stop(), exit() or fail(). Each of these unregisters the step, records in mResult
 * whether the chain may go on, and notifies the parent. While registered, a posted TaskEvent
 * reaches onEvent() and is turned into the matching finishing call.
 */
package evrivia.kango_roo.app.network.task;

import evrivia.kango_roo.app.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class SequentialAsyncTask {

    /**
     * Stays null until kickByRunner(), so every finishing call must come after the runner has
     * started this step.
     */
    protected AsyncTasksRunner mParent = null;
    /**
     * Starts true and is set by each finishing call; tasksContinuable() returns it.
     */
    private boolean mResult = true;

    //////////////////////////////////////////////////////////////////////////////////////////////
    // TaskEvent

    public static class TaskEvent  {

        public enum Type {
            /** 次のタスクを続行する */
            CONTINUE,
            /** タスクを終了する */
            BREAK,
            /** エラーが発生した */
            ERROR
        }

        public final Type type;

        public TaskEvent (Type type) {
            this.type = type;
        }
    }


    /**
     * Reaches this step only between registration in kickByRunner() and unregistration in a
     * finishing call, so code outside the step can end it by posting a TaskEvent.
     */
    @Subscribe
    public void onEvent(TaskEvent event) {
        switch (event.type) {
            case CONTINUE:
                next();
                break;
            case BREAK:
                stop();
                break;
            case ERROR:
                fail("ERROR");
                break;
        }
    }


    //////////////////////////////////////////////////////////////////////////////////////////////
    // publics

    public void kickByRunner(AsyncTasksRunner parent) {
        log("タスク開始");

        // Registration and the parent are set before exec(), so a step that finishes or receives
        // an event synchronously inside exec() already has both in place.
        EventBus.getDefault().register(this);

        mParent = parent;
        exec();
    }


    /**
     * 次のタスクを続行
     */
    public void next() {
        log("タスク成功、次のタスクへ");
        EventBus.getDefault().unregister(this);

        // mResult is set before the parent is notified, so a check of tasksContinuable() made
        // during that callback sees the new value.
        mResult = true;
        mParent.onCurrentTaskFinished();
    }


    /**
     * タスク終了、残りのListのタスクは続行しない
     */
    public void stop() {
        log("タスク中断");
        EventBus.getDefault().unregister(this);

        mResult = false;
        mParent.onCurrentTaskFinished();
    }


    /**
     * タスク中断、ListのすべてのTaskを終了
     */
    public void exit() {
        log("タスク成功、中断");
        EventBus.getDefault().unregister(this);

        mResult = false;
        // Differs from stop() only in passing true to the parent.
        mParent.onCurrentTaskFinished(true);
    }


    /**
     * タスク失敗、ListのすべてのTaskを終了。
     */
    public void fail(String msg) {
        fail(msg, true);
    }

    public void fail(String msg, boolean showDialog) {
        log("タスク失敗");
        EventBus.getDefault().unregister(this);

        mResult = false;
        mParent.onCurrentTaskFinished();

        //エラーダイアログを設定
        if (showDialog) {
            // Posted after the parent has been notified, so the error event follows the hand-back
            // of control.
            EventBus.getDefault().post(new ErrorEvent(msg));
        }
    }


    /**
     * @return タスクが正常に終了した否か （途中でfail()、stop()、exit()を呼んでいれば、falseが返る)
     */
    public boolean tasksContinuable() {
        return mResult;
    }


    /**
     * exec() が呼ばれた段階でタスクを開始する
     */
    public abstract void exec();


    //////////////////////////////////////////////////////////////////////////////////////////////
    // ErrorEvent

    /**
     * エラーダイアログ表示イベント
     */
    public static class ErrorEvent {
        public String message;

        public ErrorEvent(String message) {
            this.message = message;
        }
    }


    //////////////////////////////////////////////////////////////////////////////////////////////
    // privates

    protected void log (String message) {
        LogUtil.d ("[task]", message);
    }


}
