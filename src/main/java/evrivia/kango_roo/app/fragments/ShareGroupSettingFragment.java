/*
 * Shows and acts on the settings of one share group, picked by the group id passed in as a
 * fragment argument. refresh reads the group from the local SQLHelper store, fills in the name
 * label and sets which rows are active. It runs when calledAfterViews fires, when the fragment is
 * shown again, and whenever a ShareGroupModifiedEvent arrives. Editing, sorting and removing
 * members open other screens, and inviting posts an event. Leaving or deleting the group asks for
 * confirmation, calls the API, refreshes badges and then goes back.
 */
package evrivia.kango_roo.app.fragments;

import android.content.DialogInterface;
import android.os.Handler;
import android.widget.TextView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.ShareGroup;
import evrivia.kango_roo.app.activities.BaseActivity;
import evrivia.kango_roo.app.activities.EditShareGroupActivity_;
import evrivia.kango_roo.app.events.InviteMemberEvent;
import evrivia.kango_roo.app.events.ShareGroupModifiedEvent;
import evrivia.kango_roo.app.events.UpdateBadgeEvent;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.network.task.ApiService;
import evrivia.kango_roo.app.network.task.DeleteGroupMemberTask;
import evrivia.kango_roo.app.network.task.DeleteGroupTask;
import evrivia.kango_roo.app.utils.BadgeUtil;
import evrivia.kango_roo.app.utils.NetworkUtil;
import evrivia.kango_roo.app.views.base.theme.ThemeTextArrow;

import java.util.Locale;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareGroupSettingFragment extends BaseFragmentAbstract {

    @FragmentArg
    int mArgGroupId;

    @ViewById
    TextView text_group_name;
    @ViewById
    ThemeTextArrow text_edit_group;
    @ViewById
    ThemeTextArrow text_sort_member;
    @ViewById
    ThemeTextArrow text_invite_member;
    @ViewById
    ThemeTextArrow text_delete_member;
    @ViewById
    ThemeTextArrow text_leave_group;

    /**
     * Set by refresh. The click handlers take the group's id and name from this object.
     */
    private ShareGroup mShareGroup;
    public static final String TAG = "ShareGroupSettingFragment";

    @Override
    void setToolBar() {
        setToolBarTitle(R.string.screen_setting_share_group);
        setToolBarButton(BaseActivity.TypeMenu.BACK);
    }

    @Override
    void calledAfterViews() {
        refresh();
    }

    private void refresh() {
        mShareGroup = SQLHelper.getInstance().getShareGroup(mArgGroupId);
        // If the group is not in the local store, a message is shown and the labels and row states
        // keep their earlier values.
        if(mShareGroup == null){
            showGroupNotExistMessage();
            return;
        }

        // For example, a group named "Ward A" with 3 members is shown as "Ward A (3人)".
        text_group_name.setText(String.format(Locale.getDefault(), "%s (%d人)", mShareGroup.getGroupName(), mShareGroup.getMembersCount()));
        text_edit_group.setChecked(true);
        text_invite_member.setChecked(true);
        text_leave_group.setChecked(true);
        // A group with one member has no one else to sort or remove, so both rows are off. With 2
        // or more members they are turned on.
        boolean isManyMember = mShareGroup.getMembersCount() > 1 ;
        text_sort_member.setChecked(isManyMember);
        text_sort_member.setEnabled(isManyMember);
        text_delete_member.setChecked(isManyMember);
        text_delete_member.setEnabled(isManyMember);
    }

    @Click
    void text_edit_group() {
        EditShareGroupActivity_.intent(this).mArgMode(1).mArgGroupId(mArgGroupId).start();
    }

    @Click
    void text_sort_member() {
        // Sorting and removing members use the same ShareMembersFragment and differ only by mode:
        // 2 here and 3 in text_delete_member.
        showScreen(ShareMembersFragment_.builder().mArgMode(2).mArgGroupId(mArgGroupId).build(), ShareMembersFragment.TAG);
    }

    @Click
    void text_invite_member() {
        EventBus.getDefault().post(new InviteMemberEvent(mShareGroup.getGroupId()));
    }

    @Click
    void text_delete_member() {
        showScreen(ShareMembersFragment_.builder().mArgMode(3).mArgGroupId(mArgGroupId).build(), ShareMembersFragment.TAG);
    }

    @Click
    void text_leave_group() {
        // The id is copied into a final local at click time so that both the dialog callback and
        // the API callback use it.
        final int mGroupId = mShareGroup.getGroupId();
        showConfirmDialog("", "グループ「" + mShareGroup.getGroupName() + "」から退会しますか？", (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                showLoadingDialog();
                // Sends the current user's id to remove them from the group on the server. Only on
                // success is the group deleted locally, taken out of the badge update set and
                // followed by an UpdateBadgeEvent so badges are recounted.
                ApiService.request(new DeleteGroupMemberTask(mGroupId, String.valueOf(SQLHelper.getInstance().getUserId())), () -> {
                    SQLHelper.getInstance().deleteGroup4GroupId(mGroupId);
                    BadgeUtil.removeUpdateGroups(mGroupId);
                    EventBus.getDefault().post(new UpdateBadgeEvent());
                    dismissLoadingDialog();
                    // back is posted through a Handler so that it runs after the dismiss callback
                    // of the message dialog has returned.
                    showMessageDialog("", "グループから退会しました", null, (dialog1 -> new Handler().post(this::back)));
                });
            }
        });
    }

    @Click
    void button_delete_group() {
        // Network access is checked before the confirmation dialog opens, so with no connection
        // onNetworkError is called instead.
        if (NetworkUtil.isConnected()) {
            showDialog();
        } else {
            onNetworkError();
        }
    }

    private void showDialog() {
        showConfirmDialog("", "本当に、グループ「" + mShareGroup.getGroupName() + "」を削除しますか？\n\n他のメンバーにとってもグループ自体の存在が消滅します。", (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                showLoadingDialog();
                ApiService.request(new DeleteGroupTask(mShareGroup.getGroupId()), () -> {
                    BadgeUtil.removeUpdateGroups(mShareGroup.getGroupId());
                    EventBus.getDefault().post(new UpdateBadgeEvent());
                    dismissLoadingDialog();
                    showMessageDialog("", "グループを削除しました", null, (dialog1 -> new Handler().post(this::back)));
                });
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // refresh runs only when the fragment becomes visible, so changes made on screens shown
        // over it are picked up.
        if (!hidden) {
            refresh();
        }
    }

    /**
     * Delivered on the main thread because refresh updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareGroupModifiedEvent(final ShareGroupModifiedEvent event) {
        refresh();
    }
}
