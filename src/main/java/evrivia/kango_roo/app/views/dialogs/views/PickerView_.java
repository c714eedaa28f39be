/*
 * Builds a PickerView by inflating the view_picker layout into it, binding the picker, title,
 * current marker and divider, and routing touches on the picker to number_picker(). Each
 * constructor registers this object with its own notifier. onFinishInflate() inflates once and
 * fires that notifier, which calls onViewChanged() and then calledAfterViews(). The build()
 * methods call onFinishInflate() right away, so views made in code get bound straight away.
 */
package evrivia.kango_roo.app.views.dialogs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import evrivia.kango_roo.app.R;

import com.shawnlin.numberpicker.NumberPicker;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PickerView_ extends PickerView implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated again when the framework calls onFinishInflate() after
     * build() already has.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Use this in place of the constructor when creating the view in code, because the constructor
     * alone leaves the child fields null.
     */
    public static PickerView build(Context context) {
        PickerView_ view = new PickerView_(context);
        view.onFinishInflate();
        return view;
    }

    public static PickerView build(Context context, AttributeSet attrs) {
        PickerView_ view = new PickerView_(context, attrs);
        view.onFinishInflate();
        return view;
    }

    public static PickerView build(Context context, AttributeSet attrs, int defStyle) {
        PickerView_ view = new PickerView_(context, attrs, defStyle);
        view.onFinishInflate();
        return view;
    }

    public PickerView_(Context context) {
        super(context);
        init_();
    }

    public PickerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PickerView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_picker, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This notifier is made active only long enough to register this view, and then the
        // previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        number_picker = hasViews.internalFindViewById(R.id.number_picker);
        text_title = hasViews.internalFindViewById(R.id.text_title);
        view_current = hasViews.internalFindViewById(R.id.view_current);
        divider_end = hasViews.internalFindViewById(R.id.divider_end);
        // The touch handler is attached only if the layout has a number_picker; its return value
        // decides whether the touch is consumed.
        if (this.number_picker != null) {
            this.number_picker.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return PickerView_.this.number_picker();
                }
            });
        }
        // Applies the divider visibility and theme colours, which needs every field above to be
        // bound.
        calledAfterViews();
    }

}
