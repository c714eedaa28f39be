/*
 * A subclass of IconPickerView that inflates R.layout.view_icon_picker into itself and hooks it up
 * through the AndroidAnnotations notifier. Each constructor registers this view with its own
 * notifier. The first onFinishInflate inflates the layout and fires that notifier, so
 * onViewChanged binds the five child fields, wires the close button and then runs
 * calledAfterViews, which needs those fields. The static build methods call onFinishInflate
 * themselves for views made in code.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.ViewPagerCustomDuration;
import evrivia.kango_roo.app.views.base.theme.ThemeTabLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IconPickerView_
    extends IconPickerView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a second onFinishInflate from inflating the layout again and rerunning
     * calledAfterViews, which would reload the categories and add more listeners and search tabs.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IconPickerView_(Context context) {
        super(context);
        init_();
    }

    public IconPickerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public IconPickerView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Returns a ready panel: inflation and calledAfterViews have both run before it is handed
     * back.
     */
    public static IconPickerView build(Context context) {
        IconPickerView_ instance = new IconPickerView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Inflates the layout only on the first call.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_icon_picker, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The listener is registered on this instance's notifier: the static notifier is swapped
        // in, and the previous one is restored right away.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static IconPickerView build(Context context, AttributeSet attrs) {
        IconPickerView_ instance = new IconPickerView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static IconPickerView build(Context context, AttributeSet attrs, int defStyle) {
        IconPickerView_ instance = new IconPickerView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        layout_content = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_content));
        view_pager_icons = ((ViewPagerCustomDuration) hasViews.internalFindViewById(R.id.view_pager_icons));
        tablayout_search = ((ThemeTabLayout) hasViews.internalFindViewById(R.id.tablayout_search));
        tablayout_category = ((ThemeTabLayout) hasViews.internalFindViewById(R.id.tablayout_category));
        text_title = ((TextView) hasViews.internalFindViewById(R.id.text_title));
        {
            View view = hasViews.internalFindViewById(R.id.button_close);
            // Without a close button in the layout, the panel can still be closed by touching
            // outside the content.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        IconPickerView_.this.button_close();
                    }

                }
                );
            }
        }
        // Runs last, since it reads every field bound above.
        calledAfterViews();
    }

}
