/*
 * Subclass of BalloonView that inflates the view_balloon layout into itself and binds the child
 * views and tail list through the AndroidAnnotations view-change notifier. Construction registers
 * this view as a listener on its own notifier. The first onFinishInflate call inflates the layout
 * and fires the notifier, which calls onViewChanged to fill the fields BalloonView relies on. The
 * static build methods call onFinishInflate themselves, so views created in code are usable at
 * once, while views inflated from XML get the same call from the framework.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import evrivia.kango_roo.app.R;

import java.util.ArrayList;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BalloonView_
    extends BalloonView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice when onFinishInflate is reached more than once,
     * for example from both build and the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BalloonView_(Context context) {
        super(context);
        init_();
    }

    public BalloonView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BalloonView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static BalloonView build(Context context) {
        BalloonView_ instance = new BalloonView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this view as the root attaches the layout's children directly under
            // it.
            inflate(getContext(), R.layout.view_balloon, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's own notifier just long enough to register the listener on it, then
        // puts the previous notifier back unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups search only this view and its descendants.
        return findViewById(id);
    }

    public static BalloonView build(Context context, AttributeSet attrs) {
        BalloonView_ instance = new BalloonView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BalloonView build(Context context, AttributeSet attrs, int defStyleAttr) {
        BalloonView_ instance = new BalloonView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        text_message = (TextView) hasViews.internalFindViewById(R.id.text_message);
        text_message2 = (TextView) hasViews.internalFindViewById(R.id.text_message2);
        layout_body = (RelativeLayout) hasViews.internalFindViewById(R.id.layout_body);
        image_icon = (ImageView) hasViews.internalFindViewById(R.id.image_icon);
        image_icon2 = (ImageView) hasViews.internalFindViewById(R.id.image_icon2);

        // Tails are added in TailPosition order, so each list index matches its constant. An id
        // not found in the layout is skipped, which shifts the indexes of every later tail down by
        // one.
        ArrayList<ImageView> items = new ArrayList<>();
        ImageView view1 = (ImageView) hasViews.internalFindViewById(R.id.img_tail_left_upper);
        ImageView view2 = (ImageView) hasViews.internalFindViewById(R.id.img_tail_right_upper);
        ImageView view3 = (ImageView) hasViews.internalFindViewById(R.id.img_tail_left_lower);
        ImageView view4 = (ImageView) hasViews.internalFindViewById(R.id.img_tail_center_upper);
        ImageView view5 = (ImageView) hasViews.internalFindViewById(R.id.img_tail_center_lower);
        ImageView view6 = (ImageView) hasViews.internalFindViewById(R.id.img_tail_right_lower);

        if(view1 != null) items.add(view1);
        if(view2 != null) items.add(view2);
        if(view3 != null) items.add(view3);
        if(view4 != null) items.add(view4);
        if(view5 != null) items.add(view5);
        if(view6 != null) items.add(view6);
        mImgTails = items;
    }
}
