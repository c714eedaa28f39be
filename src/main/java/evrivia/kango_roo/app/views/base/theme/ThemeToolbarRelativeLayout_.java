/*
 * Binds the toolbar's views through the AndroidAnnotations view-change notifier. Each constructor
 * registers this layout as a listener on its own notifier, and the first onFinishInflate fires
 * that notifier, which runs onViewChanged. onViewChanged looks up the toolbar views by id,
 * collects the back, cancel, save and decide buttons in that order, wires the save and decide
 * clicks to the action hooks, and then applies the theme. The build factories construct an
 * instance and call onFinishInflate themselves, so a layout created in code is bound without being
 * inflated.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import evrivia.kango_roo.app.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ThemeToolbarRelativeLayout_ extends ThemeToolbarRelativeLayout
	implements HasViews, OnViewChangedListener
{

	/**
	 * Makes sure the views are looked up and the theme applied only on the first onFinishInflate
	 * call, even when both a build factory and the framework call it.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public ThemeToolbarRelativeLayout_(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init_();
	}

	public ThemeToolbarRelativeLayout_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public ThemeToolbarRelativeLayout_(Context context) {
		super(context);
		init_();
	}

	public static ThemeToolbarRelativeLayout build(Context context) {
		ThemeToolbarRelativeLayout_ instance = new ThemeToolbarRelativeLayout_(context);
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
		// Swaps in this instance's notifier so that the registration goes to it rather than to
		// whatever notifier is current, then restores the previous one so surrounding code keeps
		// its notifier.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	public static ThemeToolbarRelativeLayout build(Context context, AttributeSet attrs) {
		ThemeToolbarRelativeLayout_ instance = new ThemeToolbarRelativeLayout_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static ThemeToolbarRelativeLayout build(Context context, AttributeSet attrs, int defStyle) {
		ThemeToolbarRelativeLayout_ instance = new ThemeToolbarRelativeLayout_(context, attrs, defStyle);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// These ids must exist among this layout's children, because setTheme uses all four fields
		// without a null check.
		toolbar_background = hasViews.internalFindViewById(R.id.toolbar_background);
		toolbar_image_left = hasViews.internalFindViewById(R.id.toolbar_image_left);
		toolbar_image_right = hasViews.internalFindViewById(R.id.toolbar_image_right);
		toolbar_text_title = hasViews.internalFindViewById(R.id.toolbar_text_title);
        List<CompoundButton> toolbarButtons = new ArrayList<CompoundButton>();
        CompoundButton toolbar_button_back = hasViews.internalFindViewById(R.id.toolbar_button_back);
        CompoundButton toolbar_button_cancel = hasViews.internalFindViewById(R.id.toolbar_button_cancel);
        CompoundButton toolbar_button_save = hasViews.internalFindViewById(R.id.toolbar_button_save);
        CompoundButton toolbar_button_decide = hasViews.internalFindViewById(R.id.toolbar_button_decide);

        // Absent buttons are skipped, so the list holds only the buttons present, in back, cancel,
        // save, decide order; list indexes match TypeMenu ordinals only when all four buttons
        // exist.
        if(toolbar_button_back != null) {
            toolbarButtons.add(toolbar_button_back);
        }
        if(toolbar_button_cancel != null) {
            toolbarButtons.add(toolbar_button_cancel);
        }
        if(toolbar_button_save != null){
            toolbarButtons.add(toolbar_button_save);
            // Only save and decide get click listeners here; each one calls the base class hook,
            // which a subclass can override.
            toolbar_button_save.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    action_save();
                }
            });
        }
        if(toolbar_button_decide != null){
            toolbarButtons.add(toolbar_button_decide);
            toolbar_button_decide.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    action_decide();
                }
            });
        }
        mToolbarButtons = toolbarButtons;

        // Runs last because setTheme reads the view fields assigned above.
        setTheme();
	}

}
