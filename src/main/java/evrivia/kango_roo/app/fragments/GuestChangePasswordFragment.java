/*
 * Takes a new password and its confirmation and sends the password with either the change-password
 * task or the reset-password task, depending on mArgScreen. btn_change takes a lock and validates.
 * onValidationSucceeded builds the task, shows progress and, on success, shows a message whose
 * dismissal posts FinishEvent. An AuthenticationErrorEvent is shown on the password field, and
 * posts FinishEvent when its isValid flag is false.
 */
package evrivia.kango_roo.app.fragments;

import android.view.inputmethod.EditorInfo;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.activities.GuestActivity;
import evrivia.kango_roo.app.network.task.ApiService;
import evrivia.kango_roo.app.network.task.GuestAuthenticateTaskAbstract;
import evrivia.kango_roo.app.network.task.GuestChangePasswordTask;
import evrivia.kango_roo.app.network.task.GuestResetPasswordTask;
import evrivia.kango_roo.app.utils.validator.Length;
import evrivia.kango_roo.app.utils.validator.NotEmpty;
import evrivia.kango_roo.app.views.base.theme.ThemeInputEditText;

import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuestChangePasswordFragment extends ValidatorFragmentAbstract {

    public static final String TAG = GuestChangePasswordFragment.class.getSimpleName();

    /**
     * The switch in onValidationSucceeded handles only CHANGE_PASSWORD and RESET_PASSWORD.
     */
    GuestActivity.TypeScreen mArgScreen;
    /**
     * Used only for RESET_PASSWORD; the authenticate screen fills it from the hash in
     * HashReceivedEvent.
     */
    String mArgHash;

    /**
     * Checks run in sequence order: not empty, 4 to 16 characters, only printable ASCII from ! to
     * ~ (so no space), then equal to edit_password2. For example, "abc" fails on length and "pass
     * word" fails the pattern.
     */
    @ConfirmPassword(sequence = 4, messageResId = R.string.validator_password_confirm)
    @Pattern(sequence = 3, regex = "^[!-~]+$", messageResId = R.string.validator_password_pattern)
    @Length(sequence = 2, min = 4, max = 16,
            messageResId = R.string.validator_length_min_max)
    @NotEmpty(sequence = 1)
    ThemeInputEditText edit_password;

    /**
     * Marks the field that ConfirmPassword compares against; min 0 and an empty message add no
     * rule of their own.
     */
    @Password(min = 0, message = "")
    ThemeInputEditText edit_password2;

    @Override
    void calledAfterViews() {

        // キーボードイベントの対応
        edit_password2.getEditText().setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                btn_change();
                return true;
            }
            return false;
        });

        edit_password.getEditText().requestFocus();

    }

    void btn_change(){
        // When lock() returns false, this returns without validating.
        if (!lock()) return;
        validate();
    }


    @Override
    void onValidationSucceeded() {
        showProgressDialog(R.string.dialog_progress_send);

        String password = edit_password.getText();

        GuestAuthenticateTaskAbstract task = null;
        switch (mArgScreen){
            case CHANGE_PASSWORD:
                task = new GuestChangePasswordTask(password);
                break;
            case RESET_PASSWORD:
                task = new GuestResetPasswordTask(mArgHash, password);
                break;
        }

        // The success callback dismisses the progress dialog before showing the result message.
        ApiService.request(task,
                () -> {
                    dismissLoadingDialog();
                    showMessageDialog(R.string.dialog_title_empty,
                            R.string.guest_change_password_success_message,
                            dialog -> EventBus.getDefault().post(new GuestActivity.FinishEvent()));
                });

        // Releases the lock once the request has been handed to ApiService.
        unlock();

    }

    /**
     * Runs on the main thread. When event.isValid is false, closing the error dialog posts
     * FinishEvent; otherwise the screen stays open for another try.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GuestAuthenticateTaskAbstract.AuthenticationErrorEvent event){

        setError(event.message, edit_password);
        showMessageDialog(dialog_title_err, event.message, null,
                dialog -> {
                    if (!event.isValid) {
                        EventBus.getDefault().post(new GuestActivity.FinishEvent());
                    }
                });
    }

    @Override
    void setToolBar() {}

}
