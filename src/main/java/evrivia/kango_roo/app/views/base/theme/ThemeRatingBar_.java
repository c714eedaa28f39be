/*
 * Binds ThemeRatingBar to view_rating_bar. The constructors register the instance with its own
 * notifier. The first onFinishInflate inflates the layout into this view and fires that notifier,
 * which runs onViewChanged. That method collects the toggle buttons, routes their clicks to
 * buttonClicked, stores them in buttons and calls calledAfterViews. The build factories create an
 * instance and call onFinishInflate directly, since a view made in code gets no such call from an
 * inflater.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import evrivia.kango_roo.app.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ThemeRatingBar_
        extends ThemeRatingBar
        implements HasViews, OnViewChangedListener {

    /**
     * Stops the layout from being inflated twice when both a factory and the framework call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ThemeRatingBar_(Context context) {
        super(context);
        init_();
    }

    public ThemeRatingBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ThemeRatingBar_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ThemeRatingBar build(Context context) {
        ThemeRatingBar_ instance = new ThemeRatingBar_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_rating_bar, this);
            // The buttons, click handling and starting rating are all in place once this returns,
            // before the parent's onFinishInflate runs.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier just long enough to register, then restores the
        // previous one, so the registration lands here and the shared static slot is unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static ThemeRatingBar build(Context context, AttributeSet attrs) {
        ThemeRatingBar_ instance = new ThemeRatingBar_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ThemeRatingBar build(Context context, AttributeSet attrs, int defStyleAttr) {
        ThemeRatingBar_ instance = new ThemeRatingBar_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Buttons missing from the layout are skipped, so the list holds only those found, in the
        // order button1, button2, button3. That order sets the rating each button gives.
        List<ThemeToggleButton> r_buttons = new ArrayList<ThemeToggleButton>();
        ThemeToggleButton button1 = (ThemeToggleButton) hasViews.internalFindViewById(R.id.button1);
        ThemeToggleButton button2 = (ThemeToggleButton) hasViews.internalFindViewById(R.id.button2);
        ThemeToggleButton button3 = (ThemeToggleButton) hasViews.internalFindViewById(R.id.button3);
        if (button1 != null) {
            r_buttons.add(button1);
            // Each listener passes the clicked view to buttonClicked, which rates by the view's
            // list position. For example, clicking button2 when all three exist gives rating 2.
            button1.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ThemeRatingBar_.this.buttonClicked(((ThemeToggleButton) v));
                        }
                    });
        }
        if (button2 != null) {
            r_buttons.add(button2);
            button2.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ThemeRatingBar_.this.buttonClicked(((ThemeToggleButton) v));
                        }
                    });
        }
        if (button3 != null) {
            r_buttons.add(button3);
            button3.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ThemeRatingBar_.this.buttonClicked(((ThemeToggleButton) v));
                        }
                    });
        }
        // Assigned before calledAfterViews, which reads buttons for setEnabled and the starting
        // rating.
        buttons = r_buttons;
        calledAfterViews();
    }

}
