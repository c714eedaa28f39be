/*
 * Full-screen picker for a repeat interval. It shows PickerDialogView_ with the interval title and
 * icon, the numbers 1 and 31, and the current value and suffix taken from the fragment arguments.
 * The fragment itself is the view's OnValueSetListener: it forwards each picked value to its own
 * listener and then closes.
 */
package evrivia.kango_roo.app.views.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.androidannotations.annotations.FragmentArg;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.dialogs.views.PickerDialogView.OnValueSetListener;
import evrivia.kango_roo.app.views.dialogs.views.PickerDialogView_;

public class IntervalDialogFragment extends FullScreenDialogAbstract implements OnValueSetListener {

    @FragmentArg
    int mArgValue;

    @FragmentArg
    String mArgSuffix;

    private OnValueSetListener mOnValueSetListener;

    public void setOnValueSetListener(final OnValueSetListener onValueSetListener) {
        mOnValueSetListener = onValueSetListener;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        // Passes this fragment as the OnValueSetListener, so onValue below runs when the view
        // reports a value.
        return PickerDialogView_.build(
                getActivity(), IntervalDialogFragment.this,
                R.string.rrule_interval, 1, 31, mArgValue, mArgSuffix,
                R.drawable.icon_repeat_interval);
    }

    @Override
    public void onValue(final int value) {
        if (mOnValueSetListener != null) {
            mOnValueSetListener.onValue(value);
        }
        // Dismisses even when no listener is set. Dismiss rather than cancel is used, so no cancel
        // callback runs.
        dismiss();
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        // A listener set directly wins. Otherwise the target fragment is tried first, then the
        // activity, and the field stays null if neither implements the interface.
        if (mOnValueSetListener != null) {
            return;
        }
        if (getTargetFragment() instanceof OnValueSetListener) {
            mOnValueSetListener = (OnValueSetListener) getTargetFragment();
        } else if (getActivity() instanceof OnValueSetListener) {
            mOnValueSetListener = (OnValueSetListener) getActivity();
        } else {
            mOnValueSetListener = null;
        }
    }
}
