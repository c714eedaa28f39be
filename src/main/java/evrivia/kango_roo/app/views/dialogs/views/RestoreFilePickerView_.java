/*
 * Subclass that builds the restore picker's view tree: it inflates
 * R.layout.view_restore_file_picker into itself, looks up the toolbar and list views by id, wires
 * the toolbar buttons and then calls calledAfterViews. The constructor registers the view with its
 * own OnViewChangedNotifier. onFinishInflate inflates the layout once and fires that notifier,
 * which calls back onViewChanged. build does both steps; a view made with the constructor alone
 * has no children until onFinishInflate runs.
 */
package evrivia.kango_roo.app.views.dialogs.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.network.model.BackUpDownload;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RestoreFilePickerView_
    extends RestoreFilePickerView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice; any later call to onFinishInflate only reaches
     * super.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier; init_ registers this view as its listener, and notifyViewChanged
     * calls back onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RestoreFilePickerView_(Context context, List<BackUpDownload.BackUpInfo> backUpInfos, List<BackUpDownload.BackUpInfo> oldAppBackUpInfos) {
        super(context, backUpInfos, oldAppBackUpInfos);
        // Registration must come before any inflate, or notifyViewChanged would have no listener
        // to call.
        init_();
    }

    public static RestoreFilePickerView build(Context context, List<BackUpDownload.BackUpInfo> backUpInfos, List<BackUpDownload.BackUpInfo> oldAppBackUpInfos) {
        RestoreFilePickerView_ instance = new RestoreFilePickerView_(context, backUpInfos, oldAppBackUpInfos);
        // Inflates and binds right away, so the returned view is ready to use and its lists are
        // already set up.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's children directly to this view.
            inflate(getContext(), R.layout.view_restore_file_picker, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier as the static current one, so that the registration
        // lands on it. The previous notifier is then restored, so other views keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public < T extends View > T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type must match the real view, or a
        // ClassCastException occurs where the result is used.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is absent from the layout; the null checks below cover
        // only the toolbar buttons.
        toolbar_background = ((ViewGroup) hasViews.internalFindViewById(R.id.toolbar_background));
        toolbar_image_left = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_image_left));
        toolbar_image_right = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_image_right));
        toolbar_background_image = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_background_image));
        toolbar_text_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_text_title));
        layout_file = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_file));
        layout_old_file = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_old_file));
        recycler_view_file = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view_file));
        recycler_view_old_file = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view_old_file));
        {
            // Collects whichever of the four toolbar buttons exist into mToolbarButtons. Back maps
            // to toolbar_button_back and then onCancel; save and decide map to action_save and
            // action_decide. Cancel is collected but given no click listener here.
            List<CompoundButton> toolbarButtons = new ArrayList<CompoundButton>();
            CompoundButton view = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_back));
            CompoundButton view1 = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_cancel));
            CompoundButton view2 = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_save));
            CompoundButton view3 = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_decide));
            if (view!= null) {
                toolbarButtons.add(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        RestoreFilePickerView_.this.toolbar_button_back();
                    }
                });
            }
            if (view1 != null) {
                toolbarButtons.add(view1);
            }
            if (view2 != null) {
                toolbarButtons.add(view2);
                view2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        RestoreFilePickerView_.this.action_save();
                    }
                });
            }
            if (view3 != null) {
                toolbarButtons.add(view3);
                view3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        RestoreFilePickerView_.this.action_decide();
                    }
                });
            }
            mToolbarButtons = toolbarButtons;
        }
        // Runs last because calledAfterViews uses layout_file, layout_old_file and both recycler
        // views, which are only assigned above.
        calledAfterViews();
    }
}
