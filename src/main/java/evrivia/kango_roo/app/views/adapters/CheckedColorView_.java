/*
 * Builds a CheckedColorView with its layout. build runs the constructor, which registers this view
 * with its own notifier, then calls onFinishInflate, which inflates view_check_color into the view
 * once and notifies it. onViewChanged then looks up the button and check image, routes button
 * clicks to btn_color, and ends with calledAfterViews. Creating the view through the constructor
 * alone leaves the child fields null.
 */
package evrivia.kango_roo.app.views.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.ColorButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CheckedColorView_
        extends CheckedColorView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CheckedColorView_(Context context, boolean isSolid) {
        super(context, isSolid);
        init_();
    }

    public static CheckedColorView build(Context context, boolean isSolid) {
        CheckedColorView_ instance = new CheckedColorView_(context, isSolid);
        // The view is created in code rather than from a layout, so inflation is started here.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Guard so a second call does not inflate the layout twice.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_check_color, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier only for the registration, then restores the previous one
        // so other views being set up keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        btn_color = (ColorButton) hasViews.internalFindViewById(R.id.btn_color);
        image_check = (ImageView) hasViews.internalFindViewById(R.id.image_check);
        if (btn_color != null) {
            btn_color.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckedColorView_.this.btn_color();
                }
            });
        }
        calledAfterViews();
    }

}
