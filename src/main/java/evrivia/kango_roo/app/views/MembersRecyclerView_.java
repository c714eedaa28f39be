/*
 * Ties MembersRecyclerView into AndroidAnnotations' view-notification scheme. The build factories
 * construct an instance and call onFinishInflate on it directly, which fires this instance's
 * notifier once before RecyclerView's own finish step. Unlike the item-view subclasses, it
 * inflates no layout and registers no listener, so the notification has no view fields to fill.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MembersRecyclerView_ extends MembersRecyclerView implements HasViews {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Ensures the notification in onFinishInflate runs only on the first call, even if both a
     * factory and the framework call it.
     */
    private boolean alreadyInflated_ = false;

    public MembersRecyclerView_(Context context) {
        super(context);
        this.init_();
    }

    public MembersRecyclerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init_();
    }

    public MembersRecyclerView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init_();
    }

    public static MembersRecyclerView build(Context context) {
        MembersRecyclerView_ instance = new MembersRecyclerView_(context);
        // A view created in code never gets the framework's onFinishInflate call after XML
        // inflation, so the factory makes that call itself.
        instance.onFinishInflate();
        return instance;
    }

    public static MembersRecyclerView build(Context context, AttributeSet attrs) {
        MembersRecyclerView_ instance = new MembersRecyclerView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MembersRecyclerView build(Context context, AttributeSet attrs, int defStyle) {
        MembersRecyclerView_ instance = new MembersRecyclerView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if(!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            this.onViewChangedNotifier_.notifyViewChanged(this);
        }

        // Runs on every call, so RecyclerView's own finish-inflate handling is never skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current and then restores the previous one at once;
        // nothing registers in between, so this notifier has no listeners.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Lets notifier listeners look up child views by ID through the HasViews interface.
     */
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }
}
