/*
 * Login screen that reads the email and password, rejects empty input with a message dialog, and
 * otherwise runs a login request. After login it runs a post-login task for the current month,
 * then dismisses the loading dialog and posts LoginEvent on the default EventBus. While Utils
 * reports a guest registration in progress, it also opens the guest registration screen on resume
 * or when shown again. mNeedsShowRegister stops this from repeating after that screen returns a
 * result, and is set again whenever the fragment is hidden.
 */
package evrivia.kango_roo.app.fragments;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.activities.BaseActivity;
import evrivia.kango_roo.app.activities.GuestActivity;
import evrivia.kango_roo.app.activities.GuestActivity_;
import evrivia.kango_roo.app.activities.MainActivity;
import evrivia.kango_roo.app.network.task.ApiService;
import evrivia.kango_roo.app.network.task.LoginPostProcessTask;
import evrivia.kango_roo.app.network.task.LoginTask;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.base.theme.ThemeIconButton;

import java.time.LocalDate;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class LoginFragment extends BaseFragmentAbstract {

    public static final String TAG = LoginFragment.class.getSimpleName();

    EditText edit_email;

    EditText edit_password;

    ThemeIconButton button_login;

    /**
     * Cleared by onResult when the registration screen returns, and set to true again in
     * onHiddenChanged when hidden.
     */
    private boolean mNeedsShowRegister = true;

    @Override
    void setToolBar() {
        setToolBarTitle(R.string.login_title);
        // A back button is shown only when the screen is hosted outside MainActivity; inside
        // MainActivity the default toolbar button is used.
        if (getActivity() instanceof MainActivity) {
            setToolBarButton();
        } else {
            setToolBarButton(BaseActivity.TypeMenu.BACK);
        }
    }

    @Override
    void calledAfterViews() {
        edit_password.setOnEditorActionListener((v, actionId, event) -> {
            // The keyboard's Go action on the password field submits the form. Returning true
            // consumes the action, and other actions return false to keep their default handling.
            if (actionId == EditorInfo.IME_ACTION_GO) {
                button_login();
                return true;
            } else {
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        showGuestRegister();
    }

    void button_login() {
        Utils.softInput(getActivity(), button_login);
        // Both fields are stripped of surrounding whitespace and passed through Utils.ToDBC before
        // the emptiness check, so a field containing only spaces is rejected.
        String email = Utils.ToDBC(StringUtils.strip(edit_email.getText().toString()));
        String password = Utils.ToDBC(StringUtils.strip(edit_password.getText().toString()));
        if (StringUtils.isEmpty(email) || StringUtils.isEmpty(password)) {
            String message = "メールアドレスとパスワードを正しく入力してください。";
            // The dialog has an empty title and a fixed message; no request is sent.
            showMessageDialog("", message);
            return;
        }

        showLoginDialog();

        // onLoginSuccess is the completion callback. The dialog shown above is dismissed only
        // after the second task in that callback completes.
        ApiService.request(new LoginTask(email, password), this::onLoginSuccess);
    }

    void onLoginSuccess() {
        LocalDate currentMonth = LocalDate.now();
        // The post-login task runs for the current date, and LoginEvent is posted only after it
        // finishes.
        ApiService.request(new LoginPostProcessTask(currentMonth), () -> {
            dismissLoadingDialog();
            EventBus.getDefault().post(new LoginEvent());
        });
    }

    void text_register() {
        // Request code 1 matches the case in LoginFragment_.onActivityResult that calls onResult.
        GuestActivity_.intent(this).mArgScreen(GuestActivity.TypeScreen.REGISTER).startForResult(1);
    }

    void onResult() {
        mNeedsShowRegister = false;
    }

    void text_reminder() {
        GuestActivity_.intent(this).mArgScreen(GuestActivity.TypeScreen.RESET_PASSWORD).start();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showGuestRegister();
        } else {
            // Hiding re-arms the automatic registration screen for the next time the fragment is
            // shown.
            mNeedsShowRegister = true;
        }
    }

    private void showGuestRegister() {
        if (mNeedsShowRegister &&
            Utils.isGuestAccountRegistering()) {
            text_register();
        }
    }

    public static class LoginEvent {
    }
}
