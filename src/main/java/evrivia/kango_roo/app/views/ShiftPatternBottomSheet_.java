/*
 * Subclass of ShiftPatternBottomSheet that, through the AndroidAnnotations view API, inflates
 * R.layout.bottom_sheet_shiftpattern into itself, looks up its child views and wires the close
 * button. Every constructor gives the instance its own OnViewChangedNotifier and registers the
 * instance on it. onFinishInflate then inflates once and fires the notifier, and onViewChanged
 * fills the parent's fields before calling calledAfterViews. Instances made in code must come from
 * build, which makes the onFinishInflate call that an XML inflater would otherwise make.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShiftPatternBottomSheet_ extends ShiftPatternBottomSheet implements HasViews, OnViewChangedListener {
    private boolean alreadyInflated_;
    private final OnViewChangedNotifier onViewChangedNotifier_;

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is current, so this instance's
        // own is swapped in just for the registration and the previous one put back, leaving any
        // enclosing inflation undisturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Calls onFinishInflate by hand because a view constructed in code never receives it from an
     * inflater.
     */
    public static ShiftPatternBottomSheet build(Context context) {
        ShiftPatternBottomSheet_ instance_ = new ShiftPatternBottomSheet_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public static ShiftPatternBottomSheet build(Context context, AttributeSet attrs) {
        ShiftPatternBottomSheet_ instance_ = new ShiftPatternBottomSheet_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static ShiftPatternBottomSheet build(Context context, AttributeSet attrs, int defStyleAttr) {
        ShiftPatternBottomSheet_ instance_ = new ShiftPatternBottomSheet_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    public void onFinishInflate() {
        // The flag keeps the layout from being inflated twice when build and the framework both
        // call this method.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.bottom_sheet_shiftpattern, this);
            // Fields are bound and calledAfterViews has run before the parent's onFinishInflate is
            // reached.
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    public ShiftPatternBottomSheet_(Context context) {
        super(context);
        alreadyInflated_ = false;
        onViewChangedNotifier_ = new OnViewChangedNotifier();
        init_();
    }

    public ShiftPatternBottomSheet_(Context context, AttributeSet attrs) {
        super(context, attrs);
        alreadyInflated_ = false;
        onViewChangedNotifier_ = new OnViewChangedNotifier();
        init_();
    }

    public ShiftPatternBottomSheet_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        alreadyInflated_ = false;
        onViewChangedNotifier_ = new OnViewChangedNotifier();
        init_();
    }

    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Fills the package-level fields the parent reads; calledAfterViews comes last because it uses
     * recycler_view. The close listener is attached only if the layout has a button_close view.
     */
    public void onViewChanged(HasViews hasViews) {
        this.recycler_view = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_view);
        this.date_item = (DateItemView) hasViews.internalFindViewById(R.id.date_item);
        View view_button_close = hasViews.internalFindViewById(R.id.button_close);
        if (view_button_close != null) {
            view_button_close.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    ShiftPatternBottomSheet_.this.button_close();
                }
            });
        }
        calledAfterViews();
    }
}
