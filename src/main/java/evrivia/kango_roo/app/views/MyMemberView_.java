/*
 * A concrete MyMemberView that inflates view_member_my_item into itself and assigns the three text
 * views. Construction registers this instance as a listener on its own notifier. The first
 * onFinishInflate, whether called by the framework after XML inflation or by a build factory,
 * inflates the layout and fires the notifier, which calls onViewChanged to look up the children.
 * Until that has happened, the inherited bind and refreshTheme methods have no views to write to.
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

public final class MyMemberView_ extends MyMemberView implements HasViews, OnViewChangedListener {
    /**
     * Guards against a second onFinishInflate inflating the layout again and adding duplicate
     * children.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MyMemberView_(Context context) {
        super(context);
        this.init_();
    }

    public MyMemberView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init_();
    }

    public MyMemberView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init_();
    }

    public static MyMemberView build(Context context) {
        MyMemberView_ instance = new MyMemberView_(context);
        // A view created in code never gets the framework's onFinishInflate, so the factory calls
        // it here to inflate and bind the children.
        instance.onFinishInflate();
        return instance;
    }

    public static MyMemberView build(Context context, AttributeSet attrs) {
        MyMemberView_ instance = new MyMemberView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MyMemberView build(Context context, AttributeSet attrs, int defStyle) {
        MyMemberView_ instance = new MyMemberView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if(!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            // Attaches the layout's children to this GridLayout as their root, so onViewChanged
            // finds the IDs among its descendants.
            inflate(this.getContext(), R.layout.view_member_my_item, this);
            // Calls onViewChanged(this), the listener that init_ registered on this notifier.
            this.onViewChangedNotifier_.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener is static and adds to whichever notifier is current.
        // Swapping this instance's notifier in first, then restoring the previous one, keeps the
        // registration tied to this view only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    /**
     * The casts assume the views with these IDs are TextViews; an ID the layout lacks leaves its
     * field null.
     */
    public void onViewChanged(HasViews hasViews) {
        this.text_day = (TextView)hasViews.internalFindViewById(R.id.text_day);
        this.text_week = (TextView)hasViews.internalFindViewById(R.id.text_week);
        this.text_shift = (TextView)hasViews.internalFindViewById(R.id.text_shift);
    }
}
