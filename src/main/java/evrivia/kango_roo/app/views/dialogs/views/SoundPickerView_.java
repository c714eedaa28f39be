/*
 * Subclass that builds the sound picker's view tree: it inflates R.layout.dialog_sound_picker into
 * itself, binds the toolbar views and list_view, wires the button and list item clicks and then
 * calls calledAfterViews. Each of the three constructors matches one of the parent's and registers
 * the view with its own OnViewChangedNotifier. Each build variant constructs the view and inflates
 * it at once. A view inflated from XML by the framework gets its onFinishInflate call from the
 * framework instead.
 */
package evrivia.kango_roo.app.views.dialogs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import evrivia.kango_roo.app.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SoundPickerView_
    extends SoundPickerView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice; repeat calls to onFinishInflate only reach
     * super.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier; init_ registers this view on it, and onFinishInflate fires it to run
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SoundPickerView_(Context context) {
        super(context);
        // Registration happens in every constructor, so any way of creating the view leads to
        // onViewChanged after inflation.
        init_();
    }

    public SoundPickerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SoundPickerView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static SoundPickerView build(Context context) {
        SoundPickerView_ instance = new SoundPickerView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's children directly to this view.
            inflate(getContext(), R.layout.dialog_sound_picker, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this instance's notifier the static current one so that the
        // registration lands on it, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public < T extends View > T internalFindViewById(int id) {
        // Unchecked cast: a wrong expected type fails where the result is used, not here.
        return ((T) findViewById(id));
    }

    public static SoundPickerView build(Context context, AttributeSet attrs) {
        SoundPickerView_ instance = new SoundPickerView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SoundPickerView build(Context context, AttributeSet attrs, int defStyle) {
        SoundPickerView_ instance = new SoundPickerView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_background = ((ViewGroup) hasViews.internalFindViewById(R.id.toolbar_background));
        toolbar_image_left = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_image_left));
        toolbar_image_right = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_image_right));
        toolbar_background_image = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_background_image));
        toolbar_text_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_text_title));
        list_view = ((ListView) hasViews.internalFindViewById(R.id.list_view));
        {
            // Of the four toolbar buttons, only save and decide get click listeners here; back and
            // cancel are only collected into mToolbarButtons. Decide runs action_decide, which
            // reports the checked Sound.
            List<CompoundButton> toolbarButtons = new ArrayList<CompoundButton>();
            CompoundButton view = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_back));
            CompoundButton view1 = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_cancel));
            CompoundButton view2 = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_save));
            CompoundButton view3 = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_decide));
            if (view!= null) {
                toolbarButtons.add(view);
            }
            if (view1 != null) {
                toolbarButtons.add(view1);
            }
            if (view2 != null) {
                toolbarButtons.add(view2);
                view2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        SoundPickerView_.this.action_save();
                    }
                });
            }
            if (view3 != null) {
                toolbarButtons.add(view3);
                view3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        SoundPickerView_.this.action_decide();
                    }
                });
            }
            mToolbarButtons = toolbarButtons;
        }
        // Forwards only the clicked position; list_viewItemClicked reads the Sound from the
        // adapter and ignores the row id.
        if (list_view != null) {
            list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    list_viewItemClicked(i);
                }
            });
        }
        // Runs last because calledAfterViews uses list_view, which is only assigned above.
        calledAfterViews();
    }
}
