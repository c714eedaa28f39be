/*
 * Hosts a RepeatRuleView in a full-screen dialog to edit a repeat rule, hands the finished rule to
 * a listener and then closes. onAttach finds the listener on the target fragment or else on the
 * activity. onCreateView builds the view and seeds it with the start date, the rule and the
 * end-date flag. onPause asks the view to dismiss its dialog.
 */
package evrivia.kango_roo.app.views.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import evrivia.kango_roo.app.views.dialogs.views.RepeatRuleView;
import evrivia.kango_roo.app.views.dialogs.views.RepeatRuleView_;

import java.time.LocalDate;

public class RepeatRuleDialog extends FullScreenDialogAbstract {


    LocalDate mArgStartDate;

    String mArgRRule;

    boolean mArgIsEndDateRequired = true;

    private RepeatRuleView mRepeatRuleView;

    private RepeatRuleView.OnSettingRuleListener mListener;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        mRepeatRuleView = RepeatRuleView_.build(getActivity());
        mRepeatRuleView.setOnSettingRuleListener((rRule) -> {
            if (null != mListener) {
                mListener.onFinished(rRule);
            }
            // Dismisses even when no listener was attached, so in that case the rule is dropped.
            dismiss();
        });
        // The flag is true unless set otherwise before the view is built.
        mRepeatRuleView.setRRule(mArgStartDate, mArgRRule, mArgIsEndDateRequired);
        mRepeatRuleView.setTargetFragment(this);
        return mRepeatRuleView;
    }

    @Override
    public void onPause() {
        // The view is null if onPause comes before onCreateView has built it.
        if(mRepeatRuleView != null){
            mRepeatRuleView.dismissDialog();
        }
        super.onPause();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (getTargetFragment() instanceof RepeatRuleView.OnSettingRuleListener) {
            mListener = (RepeatRuleView.OnSettingRuleListener) getTargetFragment();
        } else if (getActivity() instanceof RepeatRuleView.OnSettingRuleListener) {
            mListener = (RepeatRuleView.OnSettingRuleListener) getActivity();
        } else {
            mListener = null;
        }
    }
}
