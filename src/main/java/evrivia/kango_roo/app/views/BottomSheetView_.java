/*
 * Subclass of BottomSheetView that, on its first onFinishInflate, wires the close button's click
 * to button_close and then runs calledAfterViews to apply the theme. It inflates no layout of its
 * own, so the close button is found only among children already added, as when the view is
 * declared in XML. The static build methods create an instance and call onFinishInflate directly
 * for views made in code.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import evrivia.kango_roo.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BottomSheetView_
    extends BottomSheetView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the binding and theme pass run only once, even if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BottomSheetView_(Context context) {
        super(context);
        init_();
    }

    public BottomSheetView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BottomSheetView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static BottomSheetView build(Context context) {
        BottomSheetView_ instance = new BottomSheetView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers this view on its own notifier, then restores whatever notifier was current
        // before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static BottomSheetView build(Context context, AttributeSet attrs) {
        BottomSheetView_ instance = new BottomSheetView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BottomSheetView build(Context context, AttributeSet attrs, int defStyleAttr) {
        BottomSheetView_ instance = new BottomSheetView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_button_close = hasViews.internalFindViewById(R.id.button_close);
        // A missing close button is tolerated; the sheet then has no tap-to-close control.
        if (view_button_close!= null) {
            view_button_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    button_close();
                }
            });
        }
        // Runs after the button wiring and applies the theme's secondary color as the background.
        calledAfterViews();
    }
}
