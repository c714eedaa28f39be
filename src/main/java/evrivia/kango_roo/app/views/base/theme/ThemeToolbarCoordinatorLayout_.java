/*
 * Binds the toolbar child views of a ThemeToolbarCoordinatorLayout by resource id and connects its
 * save and decide buttons to the parent class's actions. Each constructor registers the instance
 * as a listener on its own notifier. onFinishInflate fires that notifier once, which calls
 * onViewChanged to look up the children and fill the inherited fields. Views inflated from XML
 * reach onFinishInflate through the framework. The static build methods call it themselves, so
 * views made in code are bound before they are returned.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import evrivia.kango_roo.app.R;

import java.util.ArrayList;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ThemeToolbarCoordinatorLayout_
    extends ThemeToolbarCoordinatorLayout
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards the one-time notification, so a second onFinishInflate call does not rebind views or
     * add click listeners again. The superclass hook still runs every time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ThemeToolbarCoordinatorLayout_(Context context) {
        super(context);
        init_();
    }

    /**
     * Creates the view in code and runs onFinishInflate by hand, because no layout inflater will
     * call it here; without this step the toolbar fields would stay null.
     */
    public static ThemeToolbarCoordinatorLayout build(Context context) {
        ThemeToolbarCoordinatorLayout_ instance = new ThemeToolbarCoordinatorLayout_(context);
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
        // Makes this instance's notifier the current one just long enough for the registration to
        // land on it. It then restores whatever notifier was current before, so other objects
        // being set up keep their own.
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
        // Each lookup returns null when the layout has no view with that id, and a view of another
        // type under that id throws ClassCastException at the cast.
        toolbar_background = ((ViewGroup) hasViews.internalFindViewById(R.id.toolbar_background));
        toolbar_image_left = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_image_left));
        toolbar_image_right = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_image_right));
        toolbar_background_image = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_background_image));
        toolbar_text_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_text_title));
        // Collects only the buttons that exist, in the order back, cancel, save, decide. For
        // example, a layout holding just back and save yields a two-element list of back then
        // save.
        ArrayList<CompoundButton> toolbarButtons = new ArrayList<>();
        CompoundButton imgButtonBack = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_back));
        CompoundButton imgButtonCancel = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_cancel));
        CompoundButton imgButtonSave = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_save));
        CompoundButton imgButtonDecide = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_decide));
        if (imgButtonBack!= null) {
            toolbarButtons.add(imgButtonBack);
        }
        if (imgButtonCancel!= null) {
            toolbarButtons.add(imgButtonCancel);
        }
        if (imgButtonSave!= null) {
            toolbarButtons.add(imgButtonSave);
            // Only save and decide get click handlers here; back and cancel go into the list
            // without one.
            imgButtonSave.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ThemeToolbarCoordinatorLayout_.this.action_save();
                }

            });
        }
        if (imgButtonDecide!= null) {
            toolbarButtons.add(imgButtonDecide);
            imgButtonDecide.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ThemeToolbarCoordinatorLayout_.this.action_decide();
                }

            });
        }
        // Replaces the inherited list rather than appending to it, so the field holds exactly the
        // buttons found in this pass.
        this.mToolbarButtons = toolbarButtons;
    }

    public static ThemeToolbarCoordinatorLayout build(Context context, AttributeSet attrs) {
        ThemeToolbarCoordinatorLayout_ instance = new ThemeToolbarCoordinatorLayout_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public ThemeToolbarCoordinatorLayout_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ThemeToolbarCoordinatorLayout build(Context context, AttributeSet attrs, int defStyleAttr) {
        ThemeToolbarCoordinatorLayout_ instance = new ThemeToolbarCoordinatorLayout_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public ThemeToolbarCoordinatorLayout_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

}
