/*
 * Builds the picker dialog's view by inflating the dialog_picker layout into a PickerDialogView,
 * binding its child views and wiring its clicks. Each constructor runs init_(), which registers
 * this object with its own OnViewChangedNotifier and reads the small title text size. Each build()
 * overload then calls onFinishInflate(), which inflates the layout once and fires the notifier.
 * That ends in onViewChanged(), which stores the picker, value text and save button, attaches
 * click handlers and finally calls calledAfterViews().
 */
package evrivia.kango_roo.app.views.dialogs.views;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import evrivia.kango_roo.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PickerDialogView_
        extends PickerDialogView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout twice when onFinishInflate() runs both from build() and
     * from the framework.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Holds the listeners registered in init_(); notifyViewChanged() on it is what triggers
     * onViewChanged().
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Creates the view and inflates it at once, so the child view fields are bound before the
     * caller gets it back.
     */
    public static PickerDialogView build(
            Context context,
            PickerDialogView.OnValueSetListener listener,
            int min,
            int max,
            int maxLimit,
            int defValue,
            String suffix,
            int titleResId) {
        PickerDialogView_ view_ = new PickerDialogView_(context, listener, min, max, maxLimit, defValue, suffix, titleResId);
        view_.onFinishInflate();
        return view_;
    }

    public static PickerDialogView build(
            Context context,
            PickerDialogView.OnValueSetListener listener,
            int min,
            int max,
            int maxLimit,
            int defValue,
            String[] displayedValues,
            int titleResId) {
        PickerDialogView_ view_ = new PickerDialogView_(context, listener, min, max, maxLimit, defValue, displayedValues, titleResId);
        view_.onFinishInflate();
        return view_;
    }

    /**
     * Unlike the previous overload, this one takes defValue before displayedValues and maxLimit
     * after them. Java tells the two apart only by where the String[] sits, so arguments in the
     * wrong order land in different parameters.
     */
    public static PickerDialogView build(
            Context context,
            PickerDialogView.OnValueSetListener listener,
            int min,
            int max,
            int defValue,
            String[] displayedValues,
            int maxLimit,
            int titleResId)
    {
        PickerDialogView_ view_ = new PickerDialogView_(context, listener, min, max, defValue, displayedValues, maxLimit, titleResId);
        view_.onFinishInflate();
        return view_;
    }

    public PickerDialogView_(
            Context context,
            PickerDialogView.OnValueSetListener listener,
            int min,
            int max,
            int maxLimit,
            int defValue,
            String suffix,
            int titleResId) {
        super(context, listener, min, max, maxLimit, defValue, suffix, titleResId);
        init_();
    }

    public PickerDialogView_(
            Context context,
            PickerDialogView.OnValueSetListener listener,
            int min,
            int max,
            int maxLimit,
            int defValue,
            String[] displayedValues,
            int titleResId) {
        super(context, listener, min, max, maxLimit, defValue, displayedValues, titleResId);
        init_();
    }

    public PickerDialogView_(
            Context context,
            PickerDialogView.OnValueSetListener listener,
            int min,
            int max,
            int defValue,
            String[] displayedValues,
            int maxLimit,
            int titleResId) {
        super(context, listener, min, max, defValue, displayedValues, maxLimit, titleResId);
        init_();
    }

    @Override
    public void onFinishInflate() {
        // The layout is inflated and views are bound only on the first call; later calls go
        // straight to the superclass.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.dialog_picker, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier() makes this object's notifier the active one, so
        // registerOnViewChangedListener() adds this view to it and not to whatever notifier was
        // active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = this.getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Read here, before any inflation, so the dimension is already set when calledAfterViews()
        // runs.
        dialog_title_text_size_small = resources_.getDimension(R.dimen.dialog_title_text_size_small);
        // Puts back the notifier that was active before, so other objects being set up are not
        // affected.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup may return null if the layout lacks that id, so the click wiring below
        // checks for null first.
        picker = hasViews.internalFindViewById(R.id.picker);
        text_value = hasViews.internalFindViewById(R.id.text_value);
        button_save = hasViews.internalFindViewById(R.id.button_save);

        View layoutContent = hasViews.internalFindViewById(R.id.layout_content);
        if (button_save != null) {
            button_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PickerDialogView_.this.button_save();
                }
            });
        }
        if (layoutContent != null) {
            // A tap on the content area is routed to layout_content(), which is separate from the
            // save button's handler.
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PickerDialogView_.this.layout_content();
                }
            });
        }
        // Called last so it sees every bound field.
        calledAfterViews();
    }

}
