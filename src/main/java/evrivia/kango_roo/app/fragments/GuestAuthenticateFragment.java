/*
 * Collects a four-digit verification code and sends it to one of three server tasks, chosen by
 * mArgScreen: registration, email change or password reset. A tap or the keyboard's send key goes
 * through btn_send, which takes a lock and runs the annotation-driven validation. On success,
 * onValidationSucceeded issues the matching task and reacts either through its success callback or
 * through EventBus events. For a password reset, the next screen opens only when a
 * HashReceivedEvent arrives. Authentication errors from any of the tasks come back as
 * AuthenticationErrorEvent.
 */
package evrivia.kango_roo.app.fragments;

import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.activities.BaseActivity;
import evrivia.kango_roo.app.activities.GuestActivity;
import evrivia.kango_roo.app.network.task.ApiService;
import evrivia.kango_roo.app.network.task.GuestAuthenticateTaskAbstract;
import evrivia.kango_roo.app.network.task.GuestChangeEmailAuthenticateTask;
import evrivia.kango_roo.app.network.task.GuestRegisterAuthenticateTask;
import evrivia.kango_roo.app.network.task.GuestResetPasswordAuthenticateTask;
import evrivia.kango_roo.app.utils.PrefUtils;
import evrivia.kango_roo.app.utils.validator.Length;
import evrivia.kango_roo.app.utils.validator.NotEmpty;
import evrivia.kango_roo.app.views.GuestRegisterStepView;
import evrivia.kango_roo.app.views.base.theme.ThemeInputEditText;

import com.mobsandgeeks.saripaar.annotation.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuestAuthenticateFragment extends ValidatorFragmentAbstract implements BaseActivity.BackListener{

    public static final String TAG = GuestAuthenticateFragment.class.getSimpleName();

    /**
     * Picks both the task sent and whether the registration-only widgets are shown; it must be set
     * before sending, because switching on a null enum throws NullPointerException.
     */
    GuestActivity.TypeScreen mArgScreen;
    /**
     * Passed only to the change-email task.
     */
    String mArgEmail;
    /**
     * Passed only to the reset-password task.
     */
    String mArgHash;

    /**
     * The sequence numbers order the checks: not empty first, then exactly four characters, then
     * digits only. For example, "12a4" passes the length rule but fails the digit pattern, while
     * "123" already fails on length.
     */
    @Pattern(sequence = 3, regex = "^[\\d]+$", messageResId = R.string.validator_pattern)
    @Length(min = 4, max = 4,
            sequence = 2, messageResId = R.string.validator_length)
    @NotEmpty(sequence = 1)
    ThemeInputEditText edit_code;

    GuestRegisterStepView view_step;

    Button btn_cancel;

    TextView text_skip_description;

    @Override
    void calledAfterViews() {

        // Only the registration flow shows step 2 of the step indicator, the cancel button and the
        // skip note; other screens keep the visibility the layout gives them.
        if (mArgScreen == GuestActivity.TypeScreen.REGISTER) {
            view_step.setVisibility(View.VISIBLE);
            view_step.setStep(2);
            btn_cancel.setVisibility(View.VISIBLE);
            text_skip_description.setVisibility(View.VISIBLE);
        }

        // ソフトキーボードの送信キーで送信する
        edit_code.getEditText().setOnEditorActionListener((v, actionId, event) -> {
            // Returning true consumes the send action so the keyboard's default handling does not
            // also run; every other action is passed on.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                btn_send();
                return true;
            }
            return false;
        });

        edit_code.getEditText().requestFocus();

    }

    /**
     * Asks before abandoning. Only the positive button removes the temporary registration hash
     * from preferences and then posts FinishEvent; any other choice leaves everything as it was.
     */
    void btn_cancel() {

        showConfirmDialog(R.string.dialog_title_empty,
                R.string.guest_authenticate_reset_confirm_msg,
                (dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        PrefUtils.getPrefs().guest_register_temporary_hash().remove();
                        EventBus.getDefault().post(new GuestActivity.FinishEvent());
                    }
                });

    }

    /**
     * Back is routed to the same confirmation and always reports the press as handled, so the
     * default back navigation never runs on this screen.
     */
    @Override
    public boolean onBackPressed() {
        btn_cancel();
        return true;
    }

    void btn_send() {
        // When lock() returns false, this returns without validating, so a second tap while locked
        // does nothing.
        if (!lock()) return;
        validate();
    }

    @Override
    void onValidationSucceeded() {
        // The progress dialog stays up until a success callback or the hash event dismisses it.
        showProgressDialog(R.string.dialog_progress_send);
        String code = edit_code.getText();

        // REGISTER replaces this screen with the completion screen. CHANGE_EMAIL shows a message
        // whose dismissal posts FinishEvent. RESET_PASSWORD passes no callback, because its next
        // step arrives as HashReceivedEvent.
        switch (mArgScreen) {
            case REGISTER:
                ApiService.request(new GuestRegisterAuthenticateTask(code), () -> {
                    dismissLoadingDialog();
                    showScreen(GuestRegisterCompleteFragment_.builder().build(), GuestRegisterCompleteFragment.TAG, false);
                });
                break;
            case CHANGE_EMAIL:
                ApiService.request(new GuestChangeEmailAuthenticateTask(mArgEmail, code), () -> {
                    dismissLoadingDialog();
                    showMessageDialog(R.string.dialog_title_empty,
                            R.string.guest_change_email_success_message, dialog -> EventBus.getDefault().post(new GuestActivity.FinishEvent()));
                });
                break;
            case RESET_PASSWORD:
                ApiService.request(new GuestResetPasswordAuthenticateTask(mArgHash, code), null);
                break;
        }

        // Releases the lock taken in btn_send once the request has been handed to ApiService.
        unlock();
    }

    /**
     * Runs on the main thread because it touches dialogs and fragment transactions. It forwards
     * the screen type and the hash carried by the event, not mArgHash.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GuestResetPasswordAuthenticateTask.HashReceivedEvent event){

        dismissLoadingDialog();
        showScreen(GuestChangePasswordFragment_.builder()
                .mArgScreen(mArgScreen)
                .mArgHash(event.hash)
                .build(), GuestChangePasswordFragment.TAG, false);
    }

    /**
     * Marks the code field with the message and also shows it in a dialog. If the event has
     * isValid false, closing the dialog posts FinishEvent; otherwise the user stays on this screen
     * and can retry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GuestAuthenticateTaskAbstract.AuthenticationErrorEvent event){
        setError(event.message, edit_code);
        showMessageDialog(dialog_title_err, event.message, null, dialog -> {
            if (!event.isValid) {
                // 無効ならFinishEventを投げる
                EventBus.getDefault().post(new GuestActivity.FinishEvent());
            }
        });
    }

    @Override
    void setToolBar() {}
}
