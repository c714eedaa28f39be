/*
 * Lists the other members of one share group and, depending on the mode argument, lets the user
 * either reorder them and save the order, or tick members and delete them. calledAfterViews loads
 * the members from the local database into the adapter, and turns on drag sorting only in sort
 * mode. The toolbar Save or Delete action then reads the adapter's current row order or check
 * state. Deletion sends a request to the server first. Only in that request's callback does the
 * code rewrite the stored group membership, keeping the unticked members plus the current user.
 */
package evrivia.kango_roo.app.fragments;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.activities.BaseActivity;
import evrivia.kango_roo.app.events.UpdateBadgeEvent;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.ShareMember;
import evrivia.kango_roo.app.network.task.ApiService;
import evrivia.kango_roo.app.network.task.DeleteGroupMemberTask;
import evrivia.kango_roo.app.utils.BadgeUtil;
import evrivia.kango_roo.app.views.adapters.ShareMembersAdapter;
import evrivia.kango_roo.app.views.adapters.SortAdapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class ShareMembersFragment extends SortFragmentAbstract {
    public static final String TAG = "ShareMembersFragment";

    @Retention(RetentionPolicy.SOURCE)
    private @interface Mode {
    }

    /**
     * Any mode other than 3 gets the sort title and a Save button, but only mode 2 makes the rows
     * draggable.
     */
    private static final int MEMBER_MODE_SORT = 2;
    private static final int MEMBER_MODE_DELETE = 3;

    /**
     * Filled from the fragment arguments before onCreate runs, and stays 0 when the argument is
     * absent.
     */
    int mArgMode;

    int mArgGroupId;

    RecyclerView recycler_view;

    private ShareMembersAdapter mAdapter;

    @Override
    void action_save() {
        save();
    }

    @Override
    void action_delete() {
        delete();
    }

    @Override
    void setToolBar() {
        setToolBarTitle(mArgMode == MEMBER_MODE_DELETE ? R.string.screen_delete_share_member : R.string.screen_sort_share_member);
        setToolBarButton(BaseActivity.TypeMenu.CANCEL, mArgMode == MEMBER_MODE_DELETE ? BaseActivity.TypeMenu.DELETE : BaseActivity.TypeMenu.SAVE);
    }

    @Override
    void calledAfterViews() {
        // リスト
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(layoutManager);

        List<ShareMember> members = SQLHelper.getInstance().getShareOtherMembers(mArgGroupId);
        mAdapter = new ShareMembersAdapter(getActivity(), members, this);
        recycler_view.setAdapter(mAdapter);

        setSortable(mArgMode == MEMBER_MODE_SORT);
    }

    private void delete() {
        // Splits the adapter rows into checked ids to delete and unchecked ids to keep.
        // ArrayUtils.add returns a new, longer array on each call, so both arrays start empty.
        int[] chkList = new int[0];
        int[] unchkList = new int[0];
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            if (!mAdapter.isChecked(i)) {
                unchkList = ArrayUtils.add(unchkList, mAdapter.getMemberId(i));
            } else {
                chkList = ArrayUtils.add(chkList, mAdapter.getMemberId(i));
            }
        }
        // With nothing ticked, the code shows an error dialog and sends no request.
        if (chkList.length == 0) {
            showMessageDialog(R.string.dialog_title_empty, R.string.member_msg_err_delete);
            return;
        }

        // Effectively final copies, so that the nested lambdas can capture the arrays.
        int[] finalChkList = chkList;
        int[] finalUnchkList = unchkList;
        showConfirmDialog(R.string.dialog_title_empty, R.string.member_msg_delete, (dialog, which) -> {
            // -1 is DialogInterface.BUTTON_POSITIVE, so only the confirming button starts the
            // deletion.
            if (which == -1) {
                showLoadingDialog();
                // The ticked ids are sent comma-joined, for example {4, 7} becomes "4,7".
                ApiService.request(new DeleteGroupMemberTask(mArgGroupId, StringUtils.join(finalChkList, ',')), () -> {
                    // ローカルDBから削除
                    int[] memberIds = ArrayUtils.addAll(finalUnchkList, SQLHelper.getInstance().getUserId());
                    SQLHelper.getInstance().updateShareGroup(mArgGroupId, memberIds);

                    // 他のメンバーを全員削除した場合、グループのバッジを無効にする
                    if (finalUnchkList.length == 0) {
                        BadgeUtil.removeUpdateGroups(mArgGroupId);
                        EventBus.getDefault().post(new UpdateBadgeEvent());
                    }

                    // ローディングダイアログ表示終了
                    dismissLoadingDialog();
                    // 削除結果ダイアログ表示
                    showMessageDialog(R.string.dialog_title_empty, R.string.member_msg_success_delete, null, (dialog1) -> new Handler().post(this::back));
                });
            }
        });

    }

    private void save() {
        // Stores the order the user dragged the rows into, locally only, and then leaves the
        // screen without contacting the server.
        SQLHelper.getInstance().updateShareMembersOrder(mArgGroupId, mAdapter.getItems());
        back();
    }

    // ソートアダプタを返す
    @Override
    SortAdapter getAdapter() {
        return mAdapter;
    }

    // ソートrecyclerViewを返す
    @Override
    RecyclerView getRecyclerView() {
        return recycler_view;
    }
}
