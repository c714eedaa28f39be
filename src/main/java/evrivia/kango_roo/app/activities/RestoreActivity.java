/*
 * Runs a restore from server backups. requestRestoreDbTask starts RestoreDbTask behind a loading
 * dialog, and the task's SelectRestoreFileEvent stores the task and opens the picker dialog. The
 * picker's callbacks then either confirm a choice and pass it back with selectFile, or stop the
 * task with cancel. mRestoreDbTask is the state that the event handler and those callbacks share.
 */
package evrivia.kango_roo.app.activities;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import evrivia.kango_roo.app.network.model.BackUpDownload;
import evrivia.kango_roo.app.network.task.ApiService;
import evrivia.kango_roo.app.network.task.RestoreDbTask;
import evrivia.kango_roo.app.views.dialogs.RestoreDialogFragment_;
import evrivia.kango_roo.app.views.dialogs.views.RestoreFilePickerView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * サーバーのバックアップから復元する画面の基底
 * <p>
 * RestoreDbTask reads the backup lists and waits on SelectRestoreFileEvent; the picker's choice
 * goes back to the task, which restores the database. Errors reach BackupFragment as ErrorEvent.
 */
public abstract class RestoreActivity extends BaseActivity implements RestoreFilePickerView.OnFilePickedListener {

    /**
     * The same tag is used both to show the picker and to find it again so it can be dismissed.
     */
    private static final String FRAGMENT_TAG_RESTORE = "restore";

    /**
     * The running restore waiting for a choice; set when it asks for one.
     */
    private RestoreDbTask mRestoreDbTask;

    public void requestRestoreDbTask() {
        showLoadingDialog();
        ApiService.request(new RestoreDbTask(), () -> {
            // The loading dialog is closed when the task completes, before the completion message
            // is shown.
            dismissLoadingDialog();
            // The whole app is rebuilt from the restored database once the message is closed.
            showMessageDialog("", "復元が完了しました", null, dialog ->
                    MainActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start());
        });
    }

    /**
     * Delivered on the main thread, so the dialog can be shown directly; the loading dialog opened
     * by requestRestoreDbTask is closed first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectRestoreFileEvent(RestoreDbTask.SelectRestoreFileEvent event) {
        // Stored so that the picker callbacks later reach this same task.
        mRestoreDbTask = event.task;
        dismissLoadingDialog();
        RestoreDialogFragment_.builder()
                .mArgBackUpInfos(event.backUpInfos)
                .mArgOldAppBackUpInfos(event.oldAppBackUpInfos)
                .build()
                .show(getSupportFragmentManager(), FRAGMENT_TAG_RESTORE);
    }

    @Override
    public void onFileSelected(BackUpDownload.BackUpInfo info, boolean self) {
        showConfirmDialog("", "選択したバックアップで現在のデータを置き換えます。よろしいですか？", (dialog, which) -> {
            // Any other answer keeps the picker open for another choice.
            if (which != DialogInterface.BUTTON_POSITIVE) return;
            // dismiss does not report a cancel, so the task goes on with the choice.
            DialogFragment picker = (DialogFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_RESTORE);
            if (picker != null) picker.dismiss();
            showLoadingDialog("復元中...");
            // This depends on onSelectRestoreFileEvent having stored the task before the picker
            // was shown.
            mRestoreDbTask.selectFile(info, self);
        });
    }

    @Override
    public void onExcludeFileSelected(boolean self) {
        // self is not used here.
        showMessageDialog("", "このバックアップは新しいバージョンのアプリのものなので復元できません");
    }

    @Override
    public void onCancel() {
        // The null check makes a cancel before any event, or a second cancel, do nothing; clearing
        // the field drops the stopped task.
        if (mRestoreDbTask != null) {
            mRestoreDbTask.cancel();
            mRestoreDbTask = null;
        }
    }
}
