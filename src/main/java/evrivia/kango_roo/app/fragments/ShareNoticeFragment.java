/*
 * A settings screen where the user chooses how shared-shift notifications arrive (off, badge only,
 * or all, with an optional sound toggle) and saves the choice to the server. calledAfterViews
 * adjusts the rows to the auto-update setting and preselects the stored type, defaulting to badge
 * with sound. The selected row is tracked by its view id in mCheckId. Save maps that id and the
 * toggle to a TypeNotification, asking for notification permission first when "all" is chosen, and
 * runs UpdateShiftNotificationTask, which returns to the previous screen when its listener fires.
 */
package evrivia.kango_roo.app.fragments;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.activities.BaseActivity;
import evrivia.kango_roo.app.models.Constants;
import evrivia.kango_roo.app.network.task.UpdateShiftNotificationTask;
import evrivia.kango_roo.app.utils.PermissionUtil;
import evrivia.kango_roo.app.utils.PrefUtils;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.base.theme.ThemeDivider;
import evrivia.kango_roo.app.views.base.theme.ThemeTextToggleButton;
import evrivia.kango_roo.app.views.base.theme.ThemeTextView;

import org.apache.commons.lang3.ObjectUtils;

public class ShareNoticeFragment extends BaseFragmentAbstract {
    public static final String TAG = "ShareNoticeFragment";

    ThemeTextView text_notice;
    ThemeTextView text_badge;
    ThemeTextView text_all;

    ThemeTextToggleButton toggle_sound;
    ThemeDivider divider3;
    ThemeDivider divider4;

    /**
     * -1 means no row is selected; otherwise this holds the R.id of the single ticked row.
     */
    private int mCheckId = -1;
    /**
     * Saving goes ahead whatever the result of the launched activity is, so a denied permission
     * still stores the choice.
     */
    final private ActivityResultLauncher<Intent> mLauncherNotifications = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> executeSave());

    @Override
    void setToolBar() {
        setToolBarTitle(R.string.settings_shift_share_notice_title);
        setToolBarButton(new BaseActivity.TypeMenu[]{BaseActivity.TypeMenu.CANCEL, BaseActivity.TypeMenu.SAVE});
    }

    @Override
    void calledAfterViews() {
        // With auto update on, the badge-only row and its divider are hidden, and the "all" row
        // shows a different label.
        if (Utils.getShiftAutoUpdate()) {
            text_badge.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);
            text_all.setText(R.string.settings_shift_share_notice_notice);
        } else {
            text_badge.setVisibility(View.VISIBLE);
            divider3.setVisibility(View.VISIBLE);
            text_all.setText(R.string.settings_shift_share_notice_all);
        }
        // A missing stored type is treated as NOTIFY_BADGE_SOUND, which selects the "all" row with
        // sound on.
        checkSound(ObjectUtils.firstNonNull(PrefUtils.getTypeNotification(), Constants.TypeNotification.NOTIFY_BADGE_SOUND));
    }

    @Override
    void action_save() {
        if (mCheckId == R.id.text_all) {
            // Only the "all" choice asks for the post-notifications permission. executeSave is
            // passed both as the direct callback and, through the launcher, as the result handler.
            PermissionUtil.requestPermissionPostNotifications(getActivity(), mLauncherNotifications, this::executeSave, true);
        } else {
            executeSave();
        }
    }

    private void executeSave() {
        Constants.TypeNotification type;
        if (mCheckId == R.id.text_all) {
            if (toggle_sound.isChecked()) {
                type = Constants.TypeNotification.NOTIFY_BADGE_SOUND;
            } else {
                type = Constants.TypeNotification.NOTIFY_BADGE;
            }
        } else if (mCheckId == R.id.text_badge) {
            type = Constants.TypeNotification.ONLY_BADGE;
        } else if (mCheckId == R.id.text_notice) {
            type = Constants.TypeNotification.OFF;
        } else {
            // With no row selected, a null type is passed to the task.
            type = null;
        }

        showSavingDialog();
        new UpdateShiftNotificationTask(type)
                .setListener(() -> {
                    dismissSavingDialog();
                    back();
                }).start();


    }

    void clickPattern(View v) {
        checkSound(v);
    }

    private void checkSound(Constants.TypeNotification nt) {
        switch (nt) {
            case OFF:
                checkSound(text_notice);
                break;
            case ONLY_BADGE:
                checkSound(text_badge);
                break;
            case NOTIFY_BADGE_SOUND:
                checkSound(text_all);
                // The toggle is set after checkSound(text_all), because selecting "all" below
                // Android O forces the toggle on. Setting it afterwards lets NOTIFY_BADGE end with
                // the toggle off.
                toggle_sound.setChecked(true);
                break;
            case NOTIFY_BADGE:
                checkSound(text_all);
                toggle_sound.setChecked(false);
                break;
            default:
                break;
        }
    }

    private void checkSound(View view) {
        int id = view.getId();
        // Tapping the current row keeps it ticked. Otherwise the previous row is unticked, the new
        // one ticked, and its id stored. For example, with mCheckId on text_badge, tapping
        // text_all unticks badge, ticks all, and sets mCheckId to text_all.
        if (id != -1 && id == mCheckId) {
            setCheckedStateForView(id, true);
        } else {
            if (mCheckId != -1) {
                setCheckedStateForView(mCheckId, false);
            }
            if (id != -1) {
                setCheckedStateForView(id, true);
            }
            mCheckId = id;
        }
    }

    private void setCheckedStateForView(int id, boolean status) {
        if (id == text_notice.getId()) {
            text_notice.setChecked(status);
        } else {
            if (id == text_badge.getId()) {
                text_badge.setChecked(status);
            } else {
                if (id == text_all.getId()) {
                    text_all.setChecked(status);

                    int visibility = toggle_sound.getVisibility();
                    // The sound toggle only appears below Android O (API 26). When it becomes
                    // visible it starts checked.
                    if (status && visibility != View.VISIBLE && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        divider4.setVisibility(View.VISIBLE);
                        toggle_sound.setVisibility(View.VISIBLE);
                        toggle_sound.setChecked(true);
                    } else if (!status && visibility != View.GONE) {
                        divider4.setVisibility(View.GONE);
                        toggle_sound.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
