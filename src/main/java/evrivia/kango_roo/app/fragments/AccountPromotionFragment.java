/*
 * Account promotion screen whose three taps are posted to the default EventBus as data-less
 * events: login, register, or skip after a confirmation. Both lifecycle hooks are empty.
 */
package evrivia.kango_roo.app.fragments;

import android.content.DialogInterface;

import evrivia.kango_roo.app.R;

import org.greenrobot.eventbus.EventBus;

public class AccountPromotionFragment extends BaseFragmentAbstract {
    public static final String TAG = AccountPromotionFragment.class.getSimpleName();

    @Override
    void calledAfterViews() {

    }

    @Override
    void setToolBar() {

    }

    void button_login() {
        EventBus.getDefault().post(new AccountPromotionFragment.ShowLoginEvent());
    }

    void text_register() {
        EventBus.getDefault().post(new AccountPromotionFragment.RegisterEvent());
    }

    void text_skip() {
        // RegisterSkipEvent is posted only on the positive button; any other answer leaves the
        // screen as it is.
        showConfirmDialog(R.string.dialog_title_empty, R.string.account_promotion_skip_dialog_msg,
                (dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE){
                        EventBus.getDefault().post(new RegisterSkipEvent());
                    }
                });
    }

    public static class ShowLoginEvent{}

    public static class RegisterEvent{}

    public static class RegisterSkipEvent{}
}
