/*
 * Backup settings screen: shows the last backup time from preferences and offers an auto-backup
 * toggle, a manual backup and a restore. Manual backup runs BackupDbTask through ApiService; when
 * a ConfirmBackupEvent arrives, the user's choice goes back as a TaskEvent. The loading dialog is
 * shown before each request and dismissed in its callback or when the confirmation appears.
 */
package evrivia.kango_roo.app.fragments;

import android.content.DialogInterface;
import android.widget.TextView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.activities.BaseActivity;
import evrivia.kango_roo.app.activities.RestoreActivity;
import evrivia.kango_roo.app.network.task.ApiService;
import evrivia.kango_roo.app.network.task.BackupDbTask;
import evrivia.kango_roo.app.network.task.GetBackupInfoTask;
import evrivia.kango_roo.app.network.task.SequentialAsyncTask;
import evrivia.kango_roo.app.utils.PrefUtils;
import evrivia.kango_roo.app.utils.Utils;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BackupFragment extends SettingsFragmentAbstract {
    public static final String TAG = BackupFragment.class.getSimpleName();

    TextView text_backup_datetime;

    @Override
    void calledAfterViews() {
        // The text is set from stored preferences first and again when GetBackupInfoTask finishes,
        // so the stored value shows while the request runs.
        showLoadingDialog();
        super.calledAfterViews();
        setBackupDatetimeText();

        ApiService.request(new GetBackupInfoTask(), () -> {
            dismissLoadingDialog();
            setBackupDatetimeText();
        });
    }

    private void setBackupDatetimeText() {
        // Callbacks can arrive after the fragment is hidden or gone; returning then keeps its
        // views untouched.
        if (!isVisible()) {
            return;
        }

        String backupTime = PrefUtils.getPrefs().backup_time().get();
        // An empty or null stored time is shown as dashes.
        text_backup_datetime.setText(StringUtils.defaultIfEmpty(backupTime, "----"));
    }

    /**
     * BackupDbTask waits for this answer: the upload goes on (CONTINUE) or the backup stops (BREAK).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmBackupEvent(BackupDbTask.ConfirmBackupEvent event) {
        dismissLoadingDialog();
        showConfirmDialog("", "前回のバックアップ：" + event.lastBackupDatetime + "\nバックアップしますか？", false, (dialog, which) -> {
            boolean ok = which == DialogInterface.BUTTON_POSITIVE;
            // The loading dialog comes back only on OK, because the upload then continues; cancel
            // posts BREAK without it.
            if (ok) showLoadingDialog();
            EventBus.getDefault().post(new SequentialAsyncTask.TaskEvent(ok
                    ? SequentialAsyncTask.TaskEvent.Type.CONTINUE : SequentialAsyncTask.TaskEvent.Type.BREAK));
        });
    }

    @Override
    void setToolBar() {
        setToolBarTitle(R.string.backup_title);
        setToolBarButton(BaseActivity.TypeMenu.BACK);
    }

    @Override
    protected void initItems() {
        addToggleItem(0, R.string.backup_auto, R.string.backup_auto_explanation, R.drawable.menu_backup, Utils.isAutoBackup());
        addTextItem(1, R.string.backup_manual, R.drawable.menu_backup);
        addTextItem(2, R.string.backup_restore, R.drawable.menu_backup_02);
    }

    @Override
    protected void onItemClicked(int position) {
        switch (position) {
            case 1:
                showLoadingDialog();
                ApiService.request(new BackupDbTask(), () -> {
                    dismissLoadingDialog();
                    showMessageDialog(R.string.dialog_title_empty, R.string.backup_success_message);
                    setBackupDatetimeText();
                });
                break;
            case 2:
                ((RestoreActivity)getActivity()).requestRestoreDbTask();
                break;
        }
    }

    @Override
    protected void onItemCheckedChanged(int position, boolean isChecked) {
        if (position == 0) {
            // Only row 0 is a toggle; its state is written straight to the auto_backup preference.
            PrefUtils.getPrefs().auto_backup().put(isChecked);
        }
    }
}
