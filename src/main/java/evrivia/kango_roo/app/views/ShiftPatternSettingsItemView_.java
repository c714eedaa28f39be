/*
 * Subclass of ShiftPatternSettingsItemView that inflates R.layout.view_shift_pattern_settings_item
 * into itself and fills the parent's three view fields through the AndroidAnnotations view API.
 * Each constructor creates a private OnViewChangedNotifier and registers the instance on it.
 * onFinishInflate inflates once and notifies, and onViewChanged looks up image_sort, button_title
 * and text_work_time. Code that creates rows must use build, which makes the onFinishInflate call
 * that XML inflation would otherwise make; without it bind finds null fields.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.ColorButton;
import evrivia.kango_roo.app.views.base.theme.ThemeTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShiftPatternSettingsItemView_ extends ShiftPatternSettingsItemView implements HasViews, OnViewChangedListener {
    private boolean alreadyInflated_;
    private final OnViewChangedNotifier onViewChangedNotifier_;

    private void init_() {
        // The private notifier is current only while registering; the previous one is then
        // restored so any enclosing inflation keeps its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Each build method calls onFinishInflate itself because constructing a view in code does not
     * trigger it.
     */
    public static ShiftPatternSettingsItemView build(Context context) {
        ShiftPatternSettingsItemView_ instance_ = new ShiftPatternSettingsItemView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public static ShiftPatternSettingsItemView build(Context context, AttributeSet attrs) {
        ShiftPatternSettingsItemView_ instance_ = new ShiftPatternSettingsItemView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static ShiftPatternSettingsItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ShiftPatternSettingsItemView_ instance_ = new ShiftPatternSettingsItemView_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    public void onFinishInflate() {
        // Guarded so that build followed by a framework call, or any repeated call, inflates the
        // layout only once.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_shift_pattern_settings_item, this);
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    public ShiftPatternSettingsItemView_(Context context) {
        super(context);
        alreadyInflated_ = false;
        onViewChangedNotifier_ = new OnViewChangedNotifier();
        init_();
    }

    public ShiftPatternSettingsItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        alreadyInflated_ = false;
        onViewChangedNotifier_ = new OnViewChangedNotifier();
        init_();
    }

    public ShiftPatternSettingsItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        alreadyInflated_ = false;
        onViewChangedNotifier_ = new OnViewChangedNotifier();
        init_();
    }

    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * There is no follow-up hook here: the fields are ready as soon as this returns, and bind may
     * then be called.
     */
    public void onViewChanged(HasViews hasViews) {
        this.image_sort = (ImageView) hasViews.internalFindViewById(R.id.image_sort);
        this.button_title = (ColorButton) hasViews.internalFindViewById(R.id.button_title);
        this.text_work_time = (ThemeTextView) hasViews.internalFindViewById(R.id.text_work_time);
    }
}
