/*
 * Shows the registration step indicator at step 3, sets up its toolbar through setToolBarButton(),
 * and goes back through back() when OK is pressed.
 */
package evrivia.kango_roo.app.fragments;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.GuestRegisterStepView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_guest_register_complete)
public class GuestRegisterCompleteFragment extends BaseFragmentAbstract {
    public static final String TAG = "GuestRegisterCompleteFragment";

    @ViewById(R.id.view_step)
    GuestRegisterStepView view_step;

    @Override
    void setToolBar() {
        setToolBarButton();
    }

    @AfterViews
    @Override
    void calledAfterViews() {
        // GuestRegisterFragment sets step 1 on the same kind of indicator; this screen sets step
        // 3.
        view_step.setStep(3);
    }

    @Click(R.id.btn_ok)
    void btn_ok() {
        back();
    }
}
