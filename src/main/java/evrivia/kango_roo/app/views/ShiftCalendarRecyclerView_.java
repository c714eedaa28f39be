/*
 * Adds AndroidAnnotations support to ShiftCalendarRecyclerView and moves its initView onto
 * BackgroundExecutor so database and calendar reads leave the caller's thread. No layout is
 * inflated and no listener is registered, so onFinishInflate only sets its flag and fires a
 * notifier with nobody to notify.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShiftCalendarRecyclerView_ extends ShiftCalendarRecyclerView
    implements HasViews
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ShiftCalendarRecyclerView_(Context context) {
        super(context);
        init_();
    }

    public ShiftCalendarRecyclerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ShiftCalendarRecyclerView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ShiftCalendarRecyclerView build(Context context) {
        ShiftCalendarRecyclerView_ instance = new ShiftCalendarRecyclerView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * The swap and restore leave nothing registered on this view's notifier.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static ShiftCalendarRecyclerView build(Context context, AttributeSet attrs) {
        ShiftCalendarRecyclerView_ instance = new ShiftCalendarRecyclerView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ShiftCalendarRecyclerView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ShiftCalendarRecyclerView_ instance = new ShiftCalendarRecyclerView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    void initView(final Context context) {
        // The task is submitted with zero delay; each setDate call queues a new load, and the base
        // initView then posts the finished adapter back to the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ShiftCalendarRecyclerView_.super.initView(context);
                } catch (Throwable e) {
                    // Any failure in the load, including an unchecked one, is handed to the
                    // process-wide default handler on the worker thread instead of being swallowed
                    // by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
);
    }

}
