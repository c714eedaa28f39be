/*
 * Handles the password step of guest authentication. The user enters a password, which must not be
 * empty, and a GuestPasswordAuthenticateTask is sent through ApiService. On success the screen
 * changes to GuestChangePasswordFragment, which gets the same mArgScreen and the hash that
 * SQLHelper holds at that moment. A failure reported by the server arrives as an
 * AuthenticationErrorEvent on the main thread and is shown on the password field. The reminder
 * link leaves this flow and opens GuestActivity in RESET_PASSWORD mode.
 */
package evrivia.kango_roo.app.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.activities.GuestActivity;
import evrivia.kango_roo.app.activities.GuestActivity_;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.network.task.ApiService;
import evrivia.kango_roo.app.network.task.GuestAuthenticateTaskAbstract;
import evrivia.kango_roo.app.network.task.GuestPasswordAuthenticateTask;
import evrivia.kango_roo.app.utils.validator.NotEmpty;
import evrivia.kango_roo.app.views.base.theme.ThemeInputEditText;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragment_guest_password_authenticate)
public class GuestPasswordAuthenticateFragment extends ValidatorFragmentAbstract {
    public static final String TAG = "GuestPasswordAuthenticateFragment";

    @FragmentArg
    GuestActivity.TypeScreen mArgScreen;

    @ViewById(R.id.edit_password) @NotEmpty(sequence = 1)
    ThemeInputEditText edit_password;

    @Override
    void setToolBar() {
    }

    @AfterViews
    @Override
    void calledAfterViews() {
        edit_password.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard's send action takes the same path as the next button. Returning
                // true consumes it, and any other action returns false so its default handling
                // still applies.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    btn_next();
                    return true;
                }
                return false;
            }
        });
        edit_password.getEditText().requestFocus();
    }

    @Click(R.id.text_reminder)
    void text_reminder() {
        EventBus.getDefault().post(new GuestActivity.FinishEvent());
        GuestActivity_.intent(this).mArgScreen(GuestActivity.TypeScreen.RESET_PASSWORD).start();
    }

    @Click(R.id.btn_next)
    void btn_next() {
        // lock() is taken here and released by the unlock() call in onValidationSucceeded after
        // the request is handed to ApiService.
        if (!lock()) return;
        validate();
    }

    @Override
    void onValidationSucceeded() {
        showProgressDialog(R.string.dialog_progress_send);
        String pass = edit_password.getText();
        ApiService.request(new GuestPasswordAuthenticateTask(pass), () -> {
            dismissLoadingDialog();
            // The hash is read inside the success callback, when it runs, rather than when the
            // request is built.
            Fragment nextFragment = GuestChangePasswordFragment_.builder().mArgScreen(mArgScreen)
                    .mArgHash(SQLHelper.getInstance().getHash()).build();
            showScreen(nextFragment, GuestChangePasswordFragment.TAG, false);
        });
        unlock();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GuestAuthenticateTaskAbstract.AuthenticationErrorEvent event) {
        setError(event.message, edit_password);
    }
}
