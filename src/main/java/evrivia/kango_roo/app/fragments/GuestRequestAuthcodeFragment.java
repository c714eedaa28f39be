/*
 * Screen where a guest enters an email address to request an authentication code, either to change
 * the account email or to reset the password, as chosen by mArgScreen. calledAfterViews sets the
 * description and hint for the mode and, for a change of email, fetches and shows the current
 * address. A send from the button or the keyboard goes through lock() and validate();
 * onValidationSucceeded then issues the matching request. Change-email success is handled in a
 * callback and reset-password success arrives as an EventBus event; both show a message, then open
 * GuestAuthenticateFragment with the email or the received hash.
 */
package evrivia.kango_roo.app.fragments;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.ShareLogin;
import evrivia.kango_roo.app.activities.GuestActivity;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.network.task.ApiService;
import evrivia.kango_roo.app.network.task.GuestChangeEmailRequestAuthcodeTask;
import evrivia.kango_roo.app.network.task.GuestGetEmailTask;
import evrivia.kango_roo.app.network.task.GuestResetPasswordRequestAuthcodeTask;
import evrivia.kango_roo.app.utils.validator.NotContainSpace;
import evrivia.kango_roo.app.utils.validator.NotEmpty;
import evrivia.kango_roo.app.views.base.theme.ThemeInputEditText;

import com.mobsandgeeks.saripaar.annotation.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuestRequestAuthcodeFragment extends ValidatorFragmentAbstract {

    public static final String TAG = GuestRequestAuthcodeFragment.class.getSimpleName();

    /**
     * Rules are checked in sequence order: not empty, no spaces, then only printable ASCII from
     * '!' to '~', so non-ASCII input fails the pattern.
     */
    @NotEmpty(sequence = 1)
    @NotContainSpace(messageResId = R.string.validator_email_space, sequence = 2)
    @Pattern(regex = "^[!-~]+$",
            messageResId = R.string.validator_pattern,
            sequence = 3)
    ThemeInputEditText edit_email;
    TextView text_description, text_current_email_title, text_current_email;

    GuestActivity.TypeScreen mArgScreen;

    @Override
    void calledAfterViews() {
        // Any value other than CHANGE_EMAIL, including null, takes the reset-password texts.
        if (mArgScreen == GuestActivity.TypeScreen.CHANGE_EMAIL) {
            // 現在のメールアドレスを取得
            showLoadingDialog();
            // When GuestGetEmailTask completes, the address shown is read from the login record in
            // SQLHelper, not from the task directly.
            ApiService.request(new GuestGetEmailTask(), () -> {
                dismissLoadingDialog();
                final ShareLogin login = SQLHelper.getInstance().getLogin();
                text_current_email.setText(login.getUsrMail());
            });

            text_current_email_title.setVisibility(View.VISIBLE);
            text_current_email.setVisibility(View.VISIBLE);
            text_description.setText(R.string.guest_req_code_info_change_email);
            edit_email.setHint(R.string.guest_req_code_item_change_email);
        } else {
            text_description.setText(R.string.guest_req_code_info_reset_password);
            edit_email.setHint(R.string.guest_req_code_item_reset_password);
        }
        // Returning true consumes the IME send action; other actions return false so the
        // keyboard's default handling still runs.
        edit_email.getEditText().setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                btn_send();
                return true;
            }
            return false;
        });
        edit_email.getEditText().requestFocus();
    }

    @Override
    void setToolBar() {}

    void btn_send() {
        // A tap is ignored when lock() fails; the matching unlock() is at the end of
        // onValidationSucceeded.
        if (!lock()) return;

        validate();
    }

    @Override
    void onValidationSucceeded() {
        // Both success paths later close this dialog with dismissLoadingDialog.
        showProgressDialog(R.string.dialog_progress_send);
        // Captured once so the callback and the next screen use the submitted address even if the
        // field changes meanwhile.
        final String text = edit_email.getText();

        switch (mArgScreen) {
            case CHANGE_EMAIL:
                ApiService.request(new GuestChangeEmailRequestAuthcodeTask(text), () -> {
                    // 画面遷移
                    dismissLoadingDialog();
                    showMessageDialog(
                            R.string.dialog_title_empty,
                            R.string.guest_req_code_success_msg_change_email,
                            di -> {
                                showScreen(GuestAuthenticateFragment_.builder()
                                        .mArgScreen(mArgScreen)
                                        .mArgEmail(text).build(),
                                        GuestAuthenticateFragment.TAG, false);
                            });
                });
                break;
            case RESET_PASSWORD:
                // No callback here; success is handled by the HashReceivedEvent subscriber below.
                ApiService.request(new GuestResetPasswordRequestAuthcodeTask(text), null);
                break;
        }
        // unlock runs as soon as the request is issued, not when the response arrives.
        unlock();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GuestResetPasswordRequestAuthcodeTask.HashReceivedEvent e) {
        dismissLoadingDialog();
        showMessageDialog(
                R.string.dialog_title_empty,
                R.string.guest_req_code_success_msg_reset_password,
                di -> {
                    showScreen(GuestAuthenticateFragment_.builder()
                                    .mArgScreen(mArgScreen)
                                    .mArgHash(e.hash)
                                    .build(),
                            GuestAuthenticateFragment.TAG, false);
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GuestChangeEmailRequestAuthcodeTask.ValidationErrorEvent e) {
        // Server-side validation errors for the change-email request show the email message on the
        // input field.
        setError(e.errors.email, edit_email);
    }
}
