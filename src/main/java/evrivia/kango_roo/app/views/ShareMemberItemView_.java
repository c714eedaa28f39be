/*
 * Completes ShareMemberItemView: constructors load the two drawables that setSortable switches
 * between and register the instance on a private OnViewChangedNotifier. The first onFinishInflate,
 * reached through a build method or XML inflation, inflates the member row layout into this view
 * and notifies, which makes onViewChanged bind the name text, handle and divider fields. Until
 * then those fields are null.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.theme.ThemeTextView;
import evrivia.kango_roo.app.views.base.theme.ThemeView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareMemberItemView_ extends ShareMemberItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on first inflation so the explicit call in build and the framework's call after XML
     * inflation do not add the row layout twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ShareMemberItemView_(Context context) {
        super(context);
        init_();
    }

    public ShareMemberItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ShareMemberItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ShareMemberItemView build(Context context) {
        ShareMemberItemView_ instance = new ShareMemberItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_share_member_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current so registration lands on it, and restores the
        // caller's notifier at the end so other views keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Drawables are loaded at construction rather than on bind, so each setSortable call
        // reuses the same two instances.
        button_shift_delete = ContextCompat.getDrawable(getContext(), R.drawable.button_shift_delete);
        icon_member = ContextCompat.getDrawable(getContext(), R.drawable.icon_member);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static ShareMemberItemView build(Context context, AttributeSet attrs) {
        ShareMemberItemView_ instance = new ShareMemberItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ShareMemberItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ShareMemberItemView_ instance = new ShareMemberItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null.
        text_member = hasViews.internalFindViewById(R.id.text_member);
        handle = hasViews.internalFindViewById(R.id.handle);
        divider = hasViews.internalFindViewById(R.id.divider);
    }

}
