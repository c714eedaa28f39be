/*
 * A subclass that binds the toggle row's views. onFinishInflate inflates the view_text_toggle
 * layout into the instance once and then notifies the instance's own notifier. That notifier calls
 * onViewChanged, which looks up text_title and toggle_button by id, routes title clicks to
 * text_title(), and runs calledAfterViews. The static build methods are for instances made in
 * code: they construct the view and call onFinishInflate at once, because no XML inflater will
 * call it.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import evrivia.kango_roo.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ThemeTextToggleButton_ extends ThemeTextToggleButton implements HasViews, OnViewChangedListener {

    /**
     * This flag limits inflation and view binding to one time, even if onFinishInflate runs more
     * than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ThemeTextToggleButton_(Context context) {
        super(context);
        init_();
    }

    public static ThemeTextToggleButton build(Context context) {
        ThemeTextToggleButton_ instance_ = new ThemeTextToggleButton_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_text_toggle, this);
            // This notification reaches onViewChanged, because init_ registered this instance with
            // its own notifier.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The instance's notifier is installed only long enough to register this listener on it,
        // and the previous notifier is then restored so other views are left as they were.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public ThemeTextToggleButton_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ThemeTextToggleButton_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ThemeTextToggleButton build(Context context, AttributeSet attrs) {
        ThemeTextToggleButton_ instance_ = new ThemeTextToggleButton_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static ThemeTextToggleButton build(Context context, AttributeSet attrs, int defStyle) {
        ThemeTextToggleButton_ instance_ = new ThemeTextToggleButton_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id gives null here.
        text_title = hasViews.internalFindViewById(R.id.text_title);
        toggle_button = hasViews.internalFindViewById(R.id.toggle_button);
        // The click wiring needs the title view to be found, but calledAfterViews runs either way.
        if (text_title != null) {
            text_title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    text_title();
                }
            });
        }
        calledAfterViews();
    }
}
