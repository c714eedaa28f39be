/*
 * Share settings menu with two navigation rows (share groups and notification settings) and two
 * toggles (shift auto update and show shift changes). initItems builds the rows at positions 0 to
 * 3, reading the toggles' initial states from Utils. onItemClicked and onItemCheckedChanged switch
 * on those same numbers, so the positions must stay in step. Turning auto update on while
 * notifications are badge-only first sets the server-side type to OFF, then stores the new
 * setting.
 */
package evrivia.kango_roo.app.fragments;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.activities.BaseActivity;
import evrivia.kango_roo.app.activities.MainActivity;
import evrivia.kango_roo.app.events.AutoEvent;
import evrivia.kango_roo.app.models.Constants;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.logic.SettingsLogic;
import evrivia.kango_roo.app.network.task.SequentialAsyncTask;
import evrivia.kango_roo.app.network.task.UpdateShiftNotificationTask;
import evrivia.kango_roo.app.utils.PrefUtils;
import evrivia.kango_roo.app.utils.Utils;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;

public class ShareSettingsFragment extends SettingsFragmentAbstract {
    public static final String TAG = "ShareSettingsFragment";

    @Override
    void setToolBar() {
        setToolBarTitle(R.string.settings_share);
        setToolBarButton(BaseActivity.TypeMenu.BACK);
    }

    @Override
    protected void initItems() {
        addTextItem(0, R.string.screen_setting_share_group, R.drawable.tab_bottom04);
        addTextItem(1, R.string.settings_share_notification, R.drawable.icon_notice);

        // 自動更新 (シフト予定自動アップデート設定)
        boolean shift = Utils.getShiftAutoUpdate();
        addToggleItem(2, R.string.settings_share_auto_update, R.string.settings_share_auto_update_explanation, R.drawable.icon_update, shift);

        // シフト変更表示
        shift = Utils.getShowShiftChanges();
        addToggleItem(3, R.string.settings_share_show_shift_changes, R.string.settings_share_show_shift_changes_explanation, R.drawable.icon_record_small, shift);
    }

    @Override
    protected void onItemClicked(int position) {
        switch (position) {
            case 0:
                // Opens the share groups list with mode 1.
                showScreen(ShareGroupsFragment_.builder().mArgMode(1).build(), ShareGroupsFragment.TAG);
                break;
            case 1:
                showScreen(ShareNoticeFragment_.builder().build(), ShareNoticeFragment.TAG);
                break;
        }
    }

    @Override
    protected void onItemCheckedChanged(int position, boolean isChecked) {
        switch (position) {
            case 2:
                // Nothing is saved when the toggle already matches the stored value.
                if (isChecked == Utils.getShiftAutoUpdate()) break;

                showSavingDialog();
                Constants.TypeNotification tn = ObjectUtils.firstNonNull(PrefUtils.getTypeNotification(), Constants.TypeNotification.NOTIFY_BADGE_SOUND);
                // The notice screen hides the badge-only option when auto update is on, so that
                // type is switched to OFF on the server before the setting is stored.
                if (isChecked && tn == Constants.TypeNotification.ONLY_BADGE) {
                    // タスク実行
                    new UpdateShiftNotificationTask(Constants.TypeNotification.OFF)
                            .setListener(() -> {
                                updateShiftAutoUpdate(isChecked);
                                dismissSavingDialog();
                            }).start();
                } else {
                    updateShiftAutoUpdate(isChecked);
                    dismissSavingDialog();
                }
                // Posted immediately, so in the badge-only case the event goes out before the task
                // has finished and the setting has been stored.
                EventBus.getDefault().postSticky(new MainActivity.ShareNotificationSettingsChangeEvent());
                break;
            case 3:
                if (isChecked == Utils.getShowShiftChanges()) break;
                // シフト変更表示の設定値更新
                SQLHelper.getInstance().updateShowShiftChanges(isChecked);
                break;
        }

    }

    @Override
    void onNetworkError() {
        refresh();
        super.onNetworkError();
    }

    @Override
    public void onErrorEvent(SequentialAsyncTask.ErrorEvent event) {
        refresh();
        super.onErrorEvent(event);
    }

    private void updateShiftAutoUpdate(boolean isOn) {
        (new SettingsLogic()).updateShiftAutoUpdate(isOn);
        if (isOn) {
            // 共有アップロード用の登録時間を保存
            PrefUtils.putNeedsShareUploadRegisteredTime();
            EventBus.getDefault().postSticky(new AutoEvent.AutoUpdateShareGroupsStickyEvent());
        } else {
            PrefUtils.getPrefs().needs_share_upload_registered_time().remove();
            EventBus.getDefault().removeStickyEvent(new AutoEvent.AutoUpdateShareGroupsStickyEvent());
        }
    }
}
