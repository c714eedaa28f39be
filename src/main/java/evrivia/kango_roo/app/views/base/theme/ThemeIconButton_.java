/*
 * A concrete ThemeIconButton that inflates view_icon_button into itself and assigns image_icon and
 * text_title from it. Each constructor registers this instance with its own OnViewChangedNotifier.
 * onFinishInflate inflates once and notifies, so both fields are set before the base class uses
 * them on attach. The build methods call onFinishInflate directly for views made in code.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import evrivia.kango_roo.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ThemeIconButton_ extends ThemeIconButton
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a second inflation, which would add another copy of the child layout.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ThemeIconButton_(Context context) {
        super(context);
        init_();
    }

    public ThemeIconButton_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ThemeIconButton_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ThemeIconButton build(Context context) {
        ThemeIconButton_ instance_ = new ThemeIconButton_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_icon_button, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped to this instance's notifier only for the
        // registration call, then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static ThemeIconButton build(Context context, AttributeSet attrs) {
        ThemeIconButton_ instance_ = new ThemeIconButton_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static ThemeIconButton build(Context context, AttributeSet attrs, int defStyle) {
        ThemeIconButton_ instance_ = new ThemeIconButton_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts expect these ids to name an ImageView and a TextView; a missing id leaves the
        // field null.
        image_icon = ((ImageView) hasViews.internalFindViewById(R.id.image_icon));
        text_title = ((TextView) hasViews.internalFindViewById(R.id.text_title));
    }

}
