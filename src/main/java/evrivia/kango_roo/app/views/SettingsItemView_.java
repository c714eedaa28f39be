/*
 * Makes SettingsItemView usable. The first onFinishInflate inflates view_settings_item into the
 * row. The registered notifier then calls onViewChanged, which looks up the title, toggle, detail
 * and divider views by id and finishes with calledAfterViews. Rows made in code come from the
 * build factories, which call onFinishInflate themselves.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import evrivia.kango_roo.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsItemView_ extends SettingsItemView implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate, so later calls do not add the layout's children a second
     * time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SettingsItemView_(Context context) {
        super(context);
        init_();
    }

    public SettingsItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SettingsItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static SettingsItemView build(Context context) {
        SettingsItemView_ instance = new SettingsItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_settings_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes onViewChangedNotifier_ the current notifier only while this view registers, then
        // restores the previous one, so other registrations are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no child has the id; the unchecked cast lets each field assignment
        // take its own view type.
        return (T) findViewById(id);
    }

    public static SettingsItemView build(Context context, AttributeSet attrs) {
        SettingsItemView_ instance = new SettingsItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SettingsItemView build(Context context, AttributeSet attrs, int defStyle) {
        SettingsItemView_ instance = new SettingsItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        text_title = hasViews.internalFindViewById(R.id.text_title);
        toggle_title = hasViews.internalFindViewById(R.id.toggle_title);
        text_detail = hasViews.internalFindViewById(R.id.text_detail);
        divider = hasViews.internalFindViewById(R.id.divider);
        // Called last, because the toggle listener set there needs toggle_title already assigned.
        calledAfterViews();
    }
}
