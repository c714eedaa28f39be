/*
 * Collects a group name, memo and the user's display name, validates them, and sends one network
 * task chosen by mode: edit, join or create. ApiService runs the task. Its success callback closes
 * the saving dialog, sets RESULT_OK and finishes; network and task failures arrive as bus events
 * that close the dialog and show a message. The group-modified event goes out only from onDestroy,
 * and only after a success.
 */
package evrivia.kango_roo.app.activities;

import android.widget.EditText;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.ShareGroup;
import evrivia.kango_roo.app.events.ShareGroupModifiedEvent;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.network.task.ApiAsyncTask;
import evrivia.kango_roo.app.network.task.ApiService;
import evrivia.kango_roo.app.network.task.CreateGroupTask;
import evrivia.kango_roo.app.network.task.EditGroupTask;
import evrivia.kango_roo.app.network.task.JoinGroupTask;
import evrivia.kango_roo.app.network.task.SequentialAsyncTask;
import evrivia.kango_roo.app.network.task.TaskAbstract;
import evrivia.kango_roo.app.utils.PrefUtils;

import java.time.LocalDate;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * シェアグループの作成・編集・参加
 * <p>
 * Mode 0 creates a group, 1 edits one, 2 joins the group of the stored invitation (its name and
 * memo come from the invitation and stay fixed). In every mode the user's display name in the
 * group is entered here.
 */
@EActivity(R.layout.activity_edit_share_group)
public class EditShareGroupActivity extends BaseActivity {

    public static final int MODE_CREATE = 0;
    public static final int MODE_EDIT = 1;
    public static final int MODE_JOIN = 2;

    @Extra
    int mArgMode = MODE_CREATE;

    @Extra
    int mArgGroupId;

    @Extra
    String mArgGroupName;

    @Extra
    String mArgGroupMemo;

    @ViewById
    EditText edit_group_name;

    @ViewById
    EditText edit_group_memo;

    @ViewById
    EditText edit_disp_name;

    /**
     * Set only in the success callback; onDestroy reads it to decide whether to announce the
     * change.
     */
    private boolean mIsSaved = false;

    @Override
    protected void calledAfterViews() {
        setToolBarButton(TypeMenu.CANCEL, TypeMenu.SAVE);
        setToolBarTitle(mArgMode == MODE_CREATE ? "グループ作成" : mArgMode == MODE_EDIT ? "グループ編集" : "グループに参加");
        if (mArgMode == MODE_EDIT) {
            // Edit mode takes the current values from the local database, not from extras.
            ShareGroup group = SQLHelper.getInstance().getShareGroup(mArgGroupId);
            // The group may have been removed meanwhile.
            if (group == null) {
                finish();
                return;
            }
            edit_group_name.setText(group.getGroupName());
            edit_group_memo.setText(group.getGroupMemo());
            edit_disp_name.setText(group.getMyDispName());
        } else if (mArgMode == MODE_JOIN) {
            edit_group_name.setText(mArgGroupName);
            edit_group_memo.setText(mArgGroupMemo);
            // Join mode shows the invitation's name and memo read-only, so only the display name
            // is typed.
            edit_group_name.setEnabled(false);
            edit_group_memo.setEnabled(false);
        }
    }

    @Override
    void action_save() {
        hideSoftInput();
        // StringUtils.trim returns null for null input, and isEmpty treats null and zero-length
        // text alike, so whitespace-only input fails the checks below.
        String name = StringUtils.trim(edit_group_name.getText().toString());
        String memo = StringUtils.trim(edit_group_memo.getText().toString());
        String dispName = StringUtils.trim(edit_disp_name.getText().toString());
        // Only the name and display name are required; the memo may be empty.
        if (StringUtils.isEmpty(name)) {
            showMessageDialog("", "グループ名を入力してください");
            return;
        }
        if (StringUtils.isEmpty(dispName)) {
            showMessageDialog("", "表示名を入力してください");
            return;
        }

        TaskAbstract task;
        if (mArgMode == MODE_EDIT) {
            task = new EditGroupTask(mArgGroupId, name, memo, dispName);
        } else if (mArgMode == MODE_JOIN) {
            // Joining sends the group id, display name, the stored invitation value and today's
            // date; the name and memo fields are not sent.
            task = new JoinGroupTask(mArgGroupId, dispName, PrefUtils.getPrefs().invite_scheme().get(), LocalDate.now());
        } else {
            task = new CreateGroupTask(LocalDate.now(), name, memo, dispName);
        }
        // The dialog opens before the request, so the success callback or either error handler
        // below can always dismiss it.
        showSavingDialog();
        ApiService.request(task, () -> {
            dismissSavingDialog();
            mIsSaved = true;
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted here rather than on success: the group screens behind only listen again once
        // they are started, which happens before this finishing screen is destroyed.
        if (mIsSaved) {
            EventBus.getDefault().post(new ShareGroupModifiedEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkConnectExceptionEvent(ApiAsyncTask.NetworkConnectExceptionEvent event) {
        dismissSavingDialog();
        showMessageDialog(R.string.dialog_title_empty, R.string.network_error_message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorEvent(SequentialAsyncTask.ErrorEvent event) {
        dismissSavingDialog();
        showMessageDialog("", event.message);
    }
}
