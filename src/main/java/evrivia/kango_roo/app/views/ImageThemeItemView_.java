/*
 * Subclass that ties ImageThemeItemView to its layout through the AndroidAnnotations view API.
 * Each constructor registers the instance with its own OnViewChangedNotifier. onFinishInflate then
 * inflates view_theme_item into the view and fires that notifier, which calls onViewChanged to
 * look up the four children by id and assign the parent's fields. The build factories construct an
 * instance and call onFinishInflate directly, because building from code does not trigger it the
 * way XML inflation does, so a view from build is ready to bind at once.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.theme.ThemeDivider;
import evrivia.kango_roo.app.views.base.theme.ThemeTextView;
import evrivia.kango_roo.app.views.base.theme.ThemeView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImageThemeItemView_ extends ImageThemeItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation to at most once, even if onFinishInflate is called more than once on the
     * same instance.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ImageThemeItemView_(Context context) {
        super(context);
        init_();
    }

    public ImageThemeItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ImageThemeItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ImageThemeItemView build(Context context) {
        ImageThemeItemView_ instance_ = new ImageThemeItemView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_theme_item, this);
            // Must follow inflate, since the listener looks up children that exist only after the
            // layout is added to this view.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static registration acts on whichever notifier is current, so this instance's
        // notifier is swapped in just long enough to register this view, and the previous one is
        // put back so any outer registration is left untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier resolve children through this view's own findViewById.
        return findViewById(id);
    }

    public static ImageThemeItemView build(Context context, AttributeSet attrs) {
        ImageThemeItemView_ instance_ = new ImageThemeItemView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static ImageThemeItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ImageThemeItemView_ instance_ = new ImageThemeItemView_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast ties an id to its field type; a layout element of another class would fail
        // here with ClassCastException.
        view_check = ((ThemeView) hasViews.internalFindViewById(R.id.view_check));
        text_dispName = ((ThemeTextView) hasViews.internalFindViewById(R.id.text_dispName));
        image_preview = ((ImageView) hasViews.internalFindViewById(R.id.image_preview));
        divider = ((ThemeDivider) hasViews.internalFindViewById(R.id.divider));
    }

}
