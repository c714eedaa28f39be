/*
 * Gives MultiChoiceDialogView its content. build constructs the instance and calls
 * onFinishInflate, which inflates the dialog layout into it once and then notifies this same
 * instance. onViewChanged looks up the title, list, save button and content area, attaches click
 * handlers that forward to button_save and layout_content, and finally runs calledAfterViews. The
 * constructor's call to init_ registers the listener before any inflation can happen.
 */
package evrivia.kango_roo.app.views.dialogs.views;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.R;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MultiChoiceDialogView_ extends MultiChoiceDialogView implements HasViews, OnViewChangedListener {
    /**
     * Ensures the layout is inflated only once, even if onFinishInflate is called more than once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MultiChoiceDialogView_(Context context, MultiChoiceDialogView.OnCheckedListener onCheckedListener, int titleResId, List<Pair<Integer, String>> items, int[] ids) {
        super(context, onCheckedListener, titleResId, items, ids);
        init_();
    }

    /**
     * Call this rather than the constructor alone: without the onFinishInflate call, nothing
     * inflates the layout and the view fields stay null.
     */
    public static MultiChoiceDialogView build(Context context, MultiChoiceDialogView.OnCheckedListener onCheckedListener, int titleResId, List<Pair<Integer, String>> items, int[] ids) {
        MultiChoiceDialogView_ instance = new MultiChoiceDialogView_(context, onCheckedListener, titleResId, items, ids);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.dialog_multi_choice, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // super runs on every call, whether or not inflation happened this time.
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's own notifier is made current only long enough to register this view with
        // it; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        text_title = (TextView) hasViews.internalFindViewById(R.id.text_title);
        recycler_view = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_view);
        View view_button_save = hasViews.internalFindViewById(R.id.button_save);
        View view_layout_content = hasViews.internalFindViewById(R.id.layout_content);

        // The null checks let the layout leave out the save button or the content area without a
        // crash.
        if (view_button_save != null) {
            view_button_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MultiChoiceDialogView_.this.button_save();
                }
            });
        }
        if (view_layout_content != null) {
            view_layout_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MultiChoiceDialogView_.this.layout_content();
                }
            });
        }
        // Runs last, after text_title and recycler_view are assigned, because calledAfterViews
        // uses both.
        calledAfterViews();
    }
}
