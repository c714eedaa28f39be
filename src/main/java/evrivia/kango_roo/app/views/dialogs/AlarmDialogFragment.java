/*
 * Hosts an AlarmPickerDialogView as a full-screen dialog and relays the chosen days-before count
 * and time to a listener. The listener is resolved in onAttach, with the target fragment preferred
 * over the activity. onTimeSet forwards the result and then dismisses, so the dialog still closes
 * when no listener was found.
 */
package evrivia.kango_roo.app.views.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import evrivia.kango_roo.app.views.dialogs.views.AlarmPickerDialogView;
import evrivia.kango_roo.app.views.dialogs.views.AlarmPickerDialogView_;

import java.time.LocalTime;

public class AlarmDialogFragment extends FullScreenDialogAbstract implements AlarmPickerDialogView.OnTimeSetListener {

    /**
     * These fields are package-private so AlarmDialogFragment_ can fill them from the fragment
     * arguments in onCreate, before onCreateView reads them.
     */
    int mArgDaysBefore;
    LocalTime mArgTime;
    int mArgMode;

    private AlarmPickerDialogView.OnTimeSetListener mOnTimeSetListener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return AlarmPickerDialogView_.build(getActivity(), this, mArgDaysBefore, mArgTime, mArgMode);
    }

    @Override
    public void onTimeSet(int daysBefore, LocalTime time) {
        if (mOnTimeSetListener != null) {
            mOnTimeSetListener.onTimeSet(daysBefore, time);
        }
        dismiss();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getTargetFragment() instanceof AlarmPickerDialogView.OnTimeSetListener) {
            mOnTimeSetListener = (AlarmPickerDialogView.OnTimeSetListener) getTargetFragment();
        } else if (getActivity() instanceof AlarmPickerDialogView.OnTimeSetListener) {
            mOnTimeSetListener = (AlarmPickerDialogView.OnTimeSetListener) getActivity();
        } else {
            // Clearing the field here stops a listener from an earlier attachment from being
            // reused.
            mOnTimeSetListener = null;
        }
    }
}
