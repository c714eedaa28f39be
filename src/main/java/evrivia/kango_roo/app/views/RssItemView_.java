/*
 * A concrete RssItemView that inflates view_rss_item into itself and assigns the date, title,
 * divider and badge views. Construction registers this instance as a listener on its own notifier.
 * The first onFinishInflate, from the framework or from a build factory, inflates the layout and
 * fires the notifier, and onViewChanged then fills the fields that bind uses.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import evrivia.kango_roo.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RssItemView_ extends RssItemView implements HasViews, OnViewChangedListener {
    /**
     * Guards against a second onFinishInflate inflating the layout again and adding duplicate
     * children.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RssItemView_(Context context) {
        super(context);
        this.init_();
    }

    public RssItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init_();
    }

    public RssItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init_();
    }

    public static RssItemView build(Context context) {
        RssItemView_ instance = new RssItemView_(context);
        // A view created in code never gets the framework's onFinishInflate, so the factory calls
        // it here so that bind has views to write to.
        instance.onFinishInflate();
        return instance;
    }

    public static RssItemView build(Context context, AttributeSet attrs) {
        RssItemView_ instance = new RssItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static RssItemView build(Context context, AttributeSet attrs, int defStyle) {
        RssItemView_ instance = new RssItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if(!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            // Inflates the row layout with this RelativeLayout as its root.
            inflate(this.getContext(), R.layout.view_rss_item, this);
            // Calls onViewChanged(this), the listener that init_ registered.
            this.onViewChangedNotifier_.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to the current notifier, so this instance's notifier
        // is made current for the call and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    /**
     * The text fields are cast to TextView, while divider and badge stay plain Views because bind
     * only changes their visibility.
     */
    public void onViewChanged(HasViews hasViews) {
        this.text_datetime = (TextView)hasViews.internalFindViewById(R.id.text_datetime);
        this.text_title = (TextView)hasViews.internalFindViewById(R.id.text_title);
        this.divider = hasViews.internalFindViewById(R.id.divider);
        this.badge = hasViews.internalFindViewById(R.id.badge);
    }
}
