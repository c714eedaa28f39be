/*
 * Loads the snooze rows from SQLHelper each time the view is created, turns their labels into
 * picker titles and preselects the row whose id equals mArgSnoozeId. PickerDialogView reports a
 * position, which onValue maps back through mSnoozes before passing it on and dismissing. The
 * listener is resolved in onAttach.
 */
package evrivia.kango_roo.app.views.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.views.dialogs.views.PickerDialogView;
import evrivia.kango_roo.app.views.dialogs.views.PickerDialogView_;

import java.util.List;

import org.androidannotations.annotations.FragmentArg;

/**
 * Snooze picker over the snoozes table; the picker works on list positions, and the listener gets
 * the snooze id of the chosen row.
 */
public class SnoozesDialogFragment extends FullScreenDialogAbstract implements PickerDialogView.OnValueSetListener {

    /**
     * Snooze id to preselect, matched against the first element of each row.
     */
    @FragmentArg
    int mArgSnoozeId;

    /**
     * Kept from onCreateView so that onValue can turn a position back into an id; its order must
     * match the titles given to the picker.
     */
    private List<Pair<Integer, String>> mSnoozes;

    private PickerDialogView.OnValueSetListener mOnValueSetListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSnoozes = SQLHelper.getInstance().getSnoozes();
        String[] titles = new String[mSnoozes.size()];
        // An unknown id starts on the first row.
        int checked = 0;
        for (int i = 0; i < titles.length; i++) {
            titles[i] = mSnoozes.get(i).second;
            // Integer first is unboxed for the comparison with the int, so values are compared,
            // not references; the loop does not stop at a match, so if several rows share the id
            // the last one is checked.
            if (mSnoozes.get(i).first == mArgSnoozeId) {
                checked = i;
            }
        }
        // A range of 0 to titles.length - 1 makes every picker value a list index; with three
        // snoozes the picker spans 0 to 2.
        return PickerDialogView_.build(getActivity(), this, R.string.snooze_title, 0, titles.length - 1, titles, checked, R.drawable.icon_aram);
    }

    @Override
    public void onValue(int value) {
        if (mOnValueSetListener != null) {
            // For example, a value of 1 picks the second row and sends that row's id.
            mOnValueSetListener.onValue(mSnoozes.get(value).first);
        }
        // Dismisses even when no listener is attached.
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The target fragment is preferred over the activity.
        if (getTargetFragment() instanceof PickerDialogView.OnValueSetListener) {
            mOnValueSetListener = (PickerDialogView.OnValueSetListener) getTargetFragment();
        } else if (getActivity() instanceof PickerDialogView.OnValueSetListener) {
            mOnValueSetListener = (PickerDialogView.OnValueSetListener) getActivity();
        } else {
            // An explicit null clears any listener left from an earlier attach.
            mOnValueSetListener = null;
        }
    }
}
