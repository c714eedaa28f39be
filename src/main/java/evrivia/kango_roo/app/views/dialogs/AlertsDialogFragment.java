/*
 * Shows a full-screen multi-choice list of schedule alerts loaded from SQLHelper and relays the
 * checked ids to a listener. onCreateView passes the list, the dialog title and the alertIds
 * argument to a MultiChoiceDialogView, with this fragment as that view's listener. onChecked
 * forwards the ids and then dismisses. The outer listener is resolved in onAttach from the target
 * fragment first, then the activity.
 */
package evrivia.kango_roo.app.views.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.views.dialogs.views.MultiChoiceDialogView;
import evrivia.kango_roo.app.views.dialogs.views.MultiChoiceDialogView_;

import java.util.List;

public class AlertsDialogFragment extends FullScreenDialogAbstract implements MultiChoiceDialogView.OnCheckedListener {
    /**
     * Filled from the fragment arguments by AlertsDialogFragment_, and null when none were given.
     */
    int[] alertIds;

    private MultiChoiceDialogView.OnCheckedListener mOnCheckedListener;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The query runs synchronously on every view creation, so a recreated view reloads the
        // list.
        List<Pair<Integer, String>> list =SQLHelper.getInstance().getScheduleAlerts();
        return MultiChoiceDialogView_.build(getActivity(), this, R.string.dialog_title_schedule_alert, list, alertIds);
    }

    @Override
    public void onChecked(int[] alertIds) {
        if (mOnCheckedListener != null) {
            mOnCheckedListener.onChecked(alertIds);
        }
        // Dismissal happens even when no listener is attached.
        dismiss();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getTargetFragment() instanceof MultiChoiceDialogView.OnCheckedListener) {
            mOnCheckedListener = (MultiChoiceDialogView.OnCheckedListener) getTargetFragment();
        } else if (getActivity() instanceof MultiChoiceDialogView.OnCheckedListener) {
            mOnCheckedListener = (MultiChoiceDialogView.OnCheckedListener) getActivity();
        } else {
            mOnCheckedListener = null;
        }
    }
}
