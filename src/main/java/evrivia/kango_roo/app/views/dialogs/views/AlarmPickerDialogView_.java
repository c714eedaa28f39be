/*
 * Gives AlarmPickerDialogView its layout and view bindings through the AndroidAnnotations
 * view-change API. build() constructs the view and calls onFinishInflate. That call inflates
 * dialog_alarm_picker into the view once and notifies onViewChanged, which assigns the picker and
 * label fields, attaches the button_save and layout_content click handlers and last calls
 * calledAfterViews. A bare constructor call leaves those fields null until onFinishInflate runs.
 */
package evrivia.kango_roo.app.views.dialogs.views;

import android.content.Context;
import android.view.View;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.theme.ThemeTextView;

import java.time.LocalTime;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlarmPickerDialogView_
        extends AlarmPickerDialogView
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Guards against inflating the layout a second time if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    public AlarmPickerDialogView_(Context context, OnTimeSetListener listener, int daysBefore, LocalTime time, int mode) {
        super(context, listener, daysBefore, time, mode);
        init_();
    }

    public static AlarmPickerDialogView build(Context context, OnTimeSetListener listener, int daysBefore, LocalTime time, int mode) {
        AlarmPickerDialogView_ instance = new AlarmPickerDialogView_(context, listener, daysBefore, time, mode);
        // A view created in code gets no inflation callback from the framework, so build triggers
        // it directly.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.dialog_alarm_picker, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier the current one just long enough to register this as its
        // listener, then restores the previous notifier so other views are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        day_picker = (PickerView) hasViews.internalFindViewById(R.id.day_picker);
        time_picker = (TimePickerView) hasViews.internalFindViewById(R.id.time_picker);
        text_day = (ThemeTextView) hasViews.internalFindViewById(R.id.text_day);
        text_time = (ThemeTextView) hasViews.internalFindViewById(R.id.text_time);
        
        {
            View view = hasViews.internalFindViewById(R.id.button_save);
            // A layout without this id skips the handler instead of failing.
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        button_save();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.layout_content);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        layout_content();
                    }
                });
            }
        }
        // Runs only after every field above is set, since calledAfterViews uses them.
        calledAfterViews();
    }
}
