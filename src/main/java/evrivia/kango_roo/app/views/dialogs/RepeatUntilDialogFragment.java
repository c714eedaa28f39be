/*
 * Full-screen dialog that asks how a repeat ends, either after a count or on a date. Its view is
 * built with this fragment as both callbacks and is seeded with the type, count and date from the
 * fragment arguments. When the view reports a choice, the fragment forwards it to its
 * OnUntilSetListener, if there is one, and dismisses itself. That listener comes from the setter
 * or is resolved in onAttach, first from the target fragment and then from the activity.
 */
package evrivia.kango_roo.app.views.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import evrivia.kango_roo.app.views.dialogs.views.DateTimePickerDialogView;
import evrivia.kango_roo.app.views.dialogs.views.RepeatUntilPickerDialogView;
import evrivia.kango_roo.app.views.dialogs.views.RepeatUntilPickerDialogView_;

import java.time.LocalDate;

import org.androidannotations.annotations.FragmentArg;

public class RepeatUntilDialogFragment
        extends FullScreenDialogAbstract
        implements RepeatUntilPickerDialogView.OnCountSetListener, DateTimePickerDialogView.OnDateSetListener {

    @FragmentArg
    RepeatUntilPickerDialogView.TypeUntil mArgType;
    @FragmentArg
    int mArgCount;
    @FragmentArg
    LocalDate mArgDate;

    private OnUntilSetListener mOnUntilSetListener;

    public void setOnUntilSetListener(OnUntilSetListener mOnUntilSetListener) {
        this.mOnUntilSetListener = mOnUntilSetListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Stops touches outside the dialog from closing it; it is set before the parent's setup
        // runs.
        setCanceledOnTouchOutside(false);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The mArg fields are already filled from the arguments by the time the view is created.
        return RepeatUntilPickerDialogView_.build(getActivity(), (RepeatUntilPickerDialogView.OnCountSetListener) this, (DateTimePickerDialogView.OnDateSetListener) this, this.mArgType, this.mArgCount, this.mArgDate);
    }

    public void onDateSet(LocalDate localDate) {
        if (this.mOnUntilSetListener != null) {
            this.mOnUntilSetListener.onDateSet(localDate);
        }
        // The dialog closes even when no listener exists, and the chosen date is then dropped.
        dismiss();
    }

    public void onCountSet(int count) {
        if (this.mOnUntilSetListener != null) {
            this.mOnUntilSetListener.onCountSet(count);
        }
        // Same rule as onDateSet: the count is forwarded if possible, and the dialog always
        // closes.
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // 親フラグメント
        if (mOnUntilSetListener != null) {
            // 設定済みのリスナーを優先する
        } else if (getTargetFragment() instanceof OnUntilSetListener) {
            // The target fragment takes priority over the activity, and only when no listener was
            // set beforehand through the setter.
            mOnUntilSetListener = (OnUntilSetListener) getTargetFragment();
        } else if (getActivity() instanceof OnUntilSetListener) {
            mOnUntilSetListener = (OnUntilSetListener) getActivity();
        } else {
            // With no listener found, both callbacks only dismiss the dialog.
            mOnUntilSetListener = null;
        }
    }

    public interface OnUntilSetListener {
        void onDateSet(LocalDate localDate);

        void onCountSet(int count);
    }

}
