/*
 * Collects an email and password and sends them through ApiService as a SchemeBackupTask while a
 * progress dialog is shown. Both inputs are trimmed and passed through Utils.ToDBC first. Success
 * arrives through the callback given to ApiService.request, and failures arrive as EventBus
 * events. The activity receives those events only between onStart and onStop. Every outcome closes
 * the progress dialog, found by the tag "progress", before showing a message.
 */
package evrivia.kango_roo.app.activities;

import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.network.task.ApiAsyncTask;
import evrivia.kango_roo.app.network.task.ApiService;
import evrivia.kango_roo.app.network.task.SchemeBackupTask;
import evrivia.kango_roo.app.network.task.SequentialAsyncTask;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.dialogs.AlertDialogFragment;
import evrivia.kango_roo.app.views.dialogs.AlertDialogFragment_;
import evrivia.kango_roo.app.views.dialogs.ProgressDialogFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * スキームバックアップ確認用
 */
@EActivity(R.layout.activity_scheme_backup)
public class SchemeBackupActivity extends AppCompatActivity {

    /**
     * These are assigned by view id in SchemeBackupActivity_.onViewChanged, so they stay null
     * until the layout has been set.
     */
    @ViewById
    EditText edit_email, edit_password;

    @ViewById
    TextView text_ok;

    @Override
    protected void onStart() {
        // Registration is paired with the unregister in onStop, so events posted while the screen
        // is stopped are not delivered to this activity.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @AfterViews
    void calledAfterViews() {
        // The keyboard's Go action on the password field takes the same path as tapping OK.
        // Returning true consumes it, and any other action falls through to the default handling.
        edit_password.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                text_ok();
                return true;
            }
            return false;
        });
    }

    @Click
    void text_ok() {
        Utils.softInput(this,text_ok);
        // The value is trimmed before Utils.ToDBC, and validation below sees the result of both
        // steps.
        String email = Utils.ToDBC(edit_email.getText().toString().trim());
        String password = Utils.ToDBC(edit_password.getText().toString().trim());

        // An input made only of spaces becomes empty after trimming, so it shows this message and
        // no request is sent.
        if(StringUtils.isEmpty(email) || StringUtils.isEmpty(password)) {
            showMessageDialog("メールアドレスとパスワードを正しく入力してください。",null);
            return;
        }

        // The progress dialog is shown before the request, and the success callback and both event
        // handlers each dismiss it.
        showLoadingDialog();
        ApiService.request(new SchemeBackupTask(email,password), () ->{
            dismissLoadingDialog();
            // The activity closes only when the user dismisses the completion message.
            showMessageDialog("バックアップが完了しました", dialogInterface -> finish());
        });
    }

    @Click
    void text_cancel() {
        finish();
    }

    /**
     * ThreadMode.MAIN delivers these handlers on the main thread, which lets them work with dialog
     * fragments directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkConnectExceptionEvent(ApiAsyncTask.NetworkConnectExceptionEvent event) {
        dismissLoadingDialog();
        showMessageDialog(getString(R.string.network_error_message), null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorEvent(SequentialAsyncTask.ErrorEvent event) {
        dismissLoadingDialog();
        showMessageDialog(event.message, null);
    }

    // ローディング画面表示
    private void showLoadingDialog() {
        ProgressDialogFragment_.builder()
                .message("読込中...")
                .build()
                .show(getSupportFragmentManager(), "progress");
    }

    // ローディング画面消す
    private void dismissLoadingDialog() {
        FragmentManager fm = getSupportFragmentManager();
        try {
            // Flushing pending transactions lets findFragmentByTag see a progress dialog whose
            // show() was committed just before. Any exception from the flush is ignored.
            fm.executePendingTransactions();
        } catch (Exception e) {
        }
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag("progress");
        // When no progress dialog is attached, nothing happens.
        if (dialog != null) {
            dialog.onDismiss(dialog.getDialog());
        }
    }

    /**
     * A null listener means nothing extra runs on dismiss. The title is left empty and the
     * fragment is added under the tag "dialog".
     */
    private void showMessageDialog(String message, DialogInterface.OnDismissListener listener) {
        AlertDialogFragment fragment = AlertDialogFragment_.builder()
                .title("")
                .message(message)
                .build();
        fragment.setOnDismissListener(listener);
        fragment.show(getSupportFragmentManager(), "dialog");
    }
}
