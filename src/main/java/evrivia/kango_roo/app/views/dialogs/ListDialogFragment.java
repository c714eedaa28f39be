/*
 * Shows a list of strings as a full-screen picker, reports the chosen index to a listener and then
 * closes. onAttach picks the listener, preferring the target fragment over the activity.
 * onCreateView builds the picker from the argument fields, and onValue forwards the choice and
 * dismisses.
 */
package evrivia.kango_roo.app.views.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import evrivia.kango_roo.app.views.dialogs.views.PickerDialogView;
import evrivia.kango_roo.app.views.dialogs.views.PickerDialogView_;

public class ListDialogFragment
        extends FullScreenDialogAbstract
        implements PickerDialogView.OnValueSetListener
{

    String[] mArgList;

    int mArgTitleId = 0;

    int mArgDrawableId;

    /**
     * -1 means nothing is preselected; onCreateView clamps it to 0, so the first item is shown
     * selected.
     */
    int mArgCheckedItem = -1;

    private PickerDialogView.OnValueSetListener mOnValueSetListener;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // mArgList must be set, because its length gives the upper bound: a 5-item list passes 0
        // and 4 as the range.
        return PickerDialogView_.build(getActivity(), this, mArgTitleId, 0, mArgList.length-1, mArgList, Math.max(mArgCheckedItem,0), mArgDrawableId);
    }

    @Override
    public void onValue(int value) {
        if (null != mOnValueSetListener) {
            mOnValueSetListener.onValue(value);
        }
        // Dismisses even when no listener was found, so in that case the choice is dropped.
        dismiss();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (getTargetFragment() instanceof PickerDialogView.OnValueSetListener) {
            mOnValueSetListener = (PickerDialogView.OnValueSetListener) getTargetFragment();
        } else if (getActivity() instanceof PickerDialogView.OnValueSetListener) {
            mOnValueSetListener = (PickerDialogView.OnValueSetListener) getActivity();
        } else {
            mOnValueSetListener = null;
        }
    }

}
