/*
 * A concrete OtherMemberView that, during construction, reads the share_shift dimensions and
 * registers itself for view notification. On the first onFinishInflate it inflates
 * view_member_other_item into itself and assigns layout and divider. Because layout is set only at
 * that point, setSize and the base class's bind methods work only after onFinishInflate, which the
 * build factories call for instances created in code.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.theme.ThemeDivider;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OtherMemberView_ extends OtherMemberView implements HasViews, OnViewChangedListener {
    /**
     * Guards against a second onFinishInflate inflating the layout again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OtherMemberView_(Context context) {
        super(context);
        this.init_();
    }

    public OtherMemberView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init_();
    }

    public OtherMemberView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init_();
    }

    public static OtherMemberView build(Context context) {
        OtherMemberView_ instance = new OtherMemberView_(context);
        // A view created in code never gets the framework's onFinishInflate, so the factory calls
        // it here so that layout is set before setSize is used.
        instance.onFinishInflate();
        return instance;
    }

    public static OtherMemberView build(Context context, AttributeSet attrs) {
        OtherMemberView_ instance = new OtherMemberView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static OtherMemberView build(Context context, AttributeSet attrs, int defStyle) {
        OtherMemberView_ instance = new OtherMemberView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if(!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            // Inflates the item layout with this FrameLayout as its root.
            inflate(this.getContext(), R.layout.view_member_other_item, this);
            // Calls onViewChanged(this), which looks up layout and divider.
            this.onViewChangedNotifier_.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    private void init_() {
        // Keeps the listener registration tied to this instance's notifier, then restores the
        // previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        Resources resources = this.getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // init_ runs before onFinishInflate, so these sizes are ready by the time setSize builds
        // ShiftItemViews; getDimensionPixelSize rounds each one to whole pixels.
        this.share_shift_margin = resources.getDimensionPixelSize(R.dimen.share_shift_margin);
        this.share_shift_width = resources.getDimensionPixelSize(R.dimen.share_shift_width);
        this.share_shift_height = resources.getDimensionPixelSize(R.dimen.share_shift_height);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    /**
     * The casts assume the views with these IDs are a LinearLayout and a ThemeDivider.
     */
    public void onViewChanged(HasViews hasViews) {
        this.layout = (LinearLayout)hasViews.internalFindViewById(R.id.layout);
        this.divider = (ThemeDivider)hasViews.internalFindViewById(R.id.divider);
    }
}
