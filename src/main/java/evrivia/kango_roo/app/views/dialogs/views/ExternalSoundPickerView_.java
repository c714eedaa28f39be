/*
 * Subclass that inflates dialog_sound_picker into an ExternalSoundPickerView and binds its toolbar
 * views, its list and its toolbar buttons. Each constructor registers the instance with a private
 * OnViewChangedNotifier. The build methods, or the framework after XML inflation, call
 * onFinishInflate, which inflates the layout once and fires the notifier. onViewChanged assigns
 * the view fields, collects the toolbar buttons present in the layout into mToolbarButtons, and
 * wires save, decide and list taps to the parent's methods. It calls calledAfterViews last, and
 * that is where the parent fills the list.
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

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExternalSoundPickerView_
    extends ExternalSoundPickerView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes the inflate-and-bind step run only once across build and framework calls to
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ExternalSoundPickerView_(Context context) {
        super(context);
        init_();
    }

    public ExternalSoundPickerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ExternalSoundPickerView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Unlike a bare constructor, build also calls onFinishInflate, so the returned view is
     * inflated and its fields are bound.
     */
    public static ExternalSoundPickerView build(Context context) {
        ExternalSoundPickerView_ instance = new ExternalSoundPickerView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Using this view as the root puts the layout's views under this one, where
            // internalFindViewById can reach them.
            inflate(getContext(), R.layout.dialog_sound_picker, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass hook runs on every call, including repeat calls that skip inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping the static notifier in and then back out ties this listener to this instance's
        // notifier only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static ExternalSoundPickerView build(Context context, AttributeSet attrs) {
        ExternalSoundPickerView_ instance = new ExternalSoundPickerView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ExternalSoundPickerView build(Context context, AttributeSet attrs, int defStyle) {
        ExternalSoundPickerView_ instance = new ExternalSoundPickerView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null; only the list and the toolbar
        // buttons are null-checked below.
        toolbar_background = (ViewGroup) hasViews.internalFindViewById(R.id.toolbar_background);
        toolbar_image_left = (ImageView) hasViews.internalFindViewById(R.id.toolbar_image_left);
        toolbar_image_right = (ImageView) hasViews.internalFindViewById(R.id.toolbar_image_right);
        toolbar_background_image = (ImageView) hasViews.internalFindViewById(R.id.toolbar_background_image);
        toolbar_text_title = (TextView) hasViews.internalFindViewById(R.id.toolbar_text_title);
        list_view = (ListView) hasViews.internalFindViewById(R.id.list_view);
        // The buttons go into a local list in the order back, cancel, save, decide, and each
        // button absent from the layout is skipped, so the list holds 0 to 4 entries. Only the
        // finished list is assigned to the field.
        ArrayList<CompoundButton> mToolbarButtons_ = new ArrayList<>();
        CompoundButton view_toolbar_button_back = hasViews.internalFindViewById(R.id.toolbar_button_back);
        CompoundButton view_toolbar_button_cancel = hasViews.internalFindViewById(R.id.toolbar_button_cancel);
        CompoundButton view_toolbar_button_save = hasViews.internalFindViewById(R.id.toolbar_button_save);
        CompoundButton view_toolbar_button_decide = hasViews.internalFindViewById(R.id.toolbar_button_decide);
        // Back and cancel are only collected here; no click listener is attached to either.
        if (view_toolbar_button_back != null) {
            mToolbarButtons_.add(view_toolbar_button_back);
        }
        if (view_toolbar_button_cancel != null) {
            mToolbarButtons_.add(view_toolbar_button_cancel);
        }
        if (view_toolbar_button_save != null) {
            mToolbarButtons_.add(view_toolbar_button_save);
            view_toolbar_button_save.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExternalSoundPickerView_.this.action_save();
                }
            });
        }
        // Save calls action_save and decide calls action_decide, each through a listener attached
        // only when the button exists.
        if (view_toolbar_button_decide != null) {
            mToolbarButtons_.add(view_toolbar_button_decide);
            view_toolbar_button_decide.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExternalSoundPickerView_.this.action_decide();
                }
            });
        }
        // A row tap passes only its position to list_viewItemClicked, which in
        // ExternalSoundPickerView plays the tapped sound.
        if (list_view != null) {
            list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    ExternalSoundPickerView_.this.list_viewItemClicked(i);
                }
            });
            list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    ExternalSoundPickerView_.this.list_viewItemClicked(i);
                }
            });
        }
        // Assigned before calledAfterViews, so the collected buttons are already in place when the
        // parent sets up its toolbar.
        mToolbarButtons = mToolbarButtons_;
        // Runs last, after all fields and listeners are in place, because the parent fills
        // list_view here.
        calledAfterViews();
    }

}
