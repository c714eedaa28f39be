/*
 * Subclass of GroupItemView that inflates view_group_item into itself and binds its five children
 * through the AndroidAnnotations view-change notifier. Constructors register this object on a
 * notifier of its own. onFinishInflate inflates once and notifies, which runs onViewChanged to
 * fill the fields by id. The static build methods call onFinishInflate before returning, so rows
 * made in code are ready for bind.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.theme.ThemeView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupItemView_ extends GroupItemView
    implements HasViews, OnViewChangedListener
{
    /**
     * Guards against adding the layout twice when onFinishInflate is reached both from build and
     * from the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GroupItemView_(Context context)
    {
        super(context);
        init_();
    }

    public GroupItemView_(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init_();
    }

    public GroupItemView_(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Adapters creating rows in code should use this, not the constructor, or the row's fields
     * stay null.
     */
    public static GroupItemView build(Context context)
    {
        GroupItemView_ instance = new GroupItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate()
    {
        if (!alreadyInflated_)
        {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_group_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {
        // Registers on this instance's notifier, then puts back whichever notifier was current
        // before, so other views being built are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(
            onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        return (T) findViewById(id);
    }

    public static GroupItemView build(Context context, AttributeSet attrs)
    {
        GroupItemView_ instance = new GroupItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static GroupItemView build(Context context, AttributeSet attrs, int defStyle)
    {
        GroupItemView_ instance = new GroupItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        text_group = (TextView) hasViews.internalFindViewById(R.id.text_group);
        text_members = (TextView) hasViews.internalFindViewById(R.id.text_members);
        // The handle must be a ThemeView in the layout, or this cast throws.
        handle = (ThemeView) hasViews.internalFindViewById(R.id.handle);
        // Divider and badge are used only for visibility, so they are kept as plain Views without
        // a cast.
        divider = hasViews.internalFindViewById(R.id.divider);
        badge = hasViews.internalFindViewById(R.id.badge);
    }
}
