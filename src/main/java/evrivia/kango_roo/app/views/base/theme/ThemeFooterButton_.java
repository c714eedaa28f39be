/*
 * A concrete ThemeFooterButton that inflates view_footer_button into itself, binds divider and
 * button through the AndroidAnnotations view-change notifier, and routes the inner button's clicks
 * to button(). Each constructor registers this instance as a listener. onFinishInflate then
 * inflates once and notifies, which fills the fields before the base class uses them on attach.
 * The static build methods call onFinishInflate themselves because a view created in code gets no
 * inflater callback.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import evrivia.kango_roo.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ThemeFooterButton_ extends ThemeFooterButton
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops the child layout from being inflated twice if onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ThemeFooterButton_(Context context) {
        super(context);
        init_();
    }

    public ThemeFooterButton_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ThemeFooterButton_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ThemeFooterButton build(Context context) {
        ThemeFooterButton_ instance_ = new ThemeFooterButton_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_footer_button, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes through a static current notifier. It points at this instance's
        // notifier just long enough to register, then the previous notifier is restored.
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
        // The cast is unchecked, so a wrong view type shows up as a ClassCastException at the
        // caller.
        return ((T) findViewById(id));
    }

    public static ThemeFooterButton build(Context context, AttributeSet attrs) {
        ThemeFooterButton_ instance_ = new ThemeFooterButton_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static ThemeFooterButton build(Context context, AttributeSet attrs, int defStyle) {
        ThemeFooterButton_ instance_ = new ThemeFooterButton_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        divider = hasViews.internalFindViewById(R.id.divider);
        button = ((Button) hasViews.internalFindViewById(R.id.button));
        // If the layout has no button id, this is skipped and no clicks are forwarded.
        if (button != null) {
            button.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ThemeFooterButton_.this.button();
                }

            });
        }
    }

}
