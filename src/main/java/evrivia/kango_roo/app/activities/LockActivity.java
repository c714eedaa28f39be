/*
 * Adds fingerprint unlock on top of PasscodeActivity. Each onResume checks the touch-id setting
 * and either shows a fingerprint dialog or, when fingerprint auth is no longer available, turns
 * the setting off and closes any open dialog. A successful fingerprint sets RESULT_OK and
 * finishes.
 */
package evrivia.kango_roo.app.activities;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.utils.FingerprintUtil;
import evrivia.kango_roo.app.utils.PrefUtils;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.dialogs.FingerprintDialogFragment;
import evrivia.kango_roo.app.views.dialogs.FingerprintDialogFragment_;

import org.androidannotations.annotations.EActivity;

@EActivity
public class LockActivity extends PasscodeActivity {
    /**
     * Tag used both to find an existing dialog and to show a new one, so this class adds at most
     * one.
     */
    private static final String FRAGMENT_TAG_DIALOG_FINGERPRINT = "dialog_fingerprint";


    @Override
    protected void onResume() {
        super.onResume();
        // CHECK TOUCH_ID
        if (Utils.getTouchIdSetting()) {
            if (!FingerprintUtil.isAuthAvailable(NsCalendarApplication.getInstance())) {
                // Switching the preference off makes later resumes skip this block entirely.
                PrefUtils.getPrefs().touch_id().put(false);
                dismissFingerprintDialog();
            } else {
                showFingerprintDialog();
            }
        }
    }

    /**
     * 指紋認証ダイアログ表示.
     */
    private void showFingerprintDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment dialog = fragmentManager.findFragmentByTag(FRAGMENT_TAG_DIALOG_FINGERPRINT);
        // Reuses a dialog the fragment manager already holds, for example one restored after
        // re-creation, and builds a new one only when none carries the tag.
        FingerprintDialogFragment dialogFragment = dialog instanceof FingerprintDialogFragment
                ? (FingerprintDialogFragment) dialog : FingerprintDialogFragment_.builder().build();
        // The listener is set even on a reused dialog, so its callbacks reach the current activity
        // instance on every resume.
        dialogFragment.setOnFingerprintListener(new FingerprintDialogFragment
                .OnFingerprintListener() {
            @Override
            public void onSuccess() {
                setResult(RESULT_OK);
                finish();
            }
            @Override
            public void onUsePasscode() {
                // nop
            }
        });
        // A dialog with this tag is already added, so returning here avoids adding a second one.
        if (dialog != null) {
            return;
        }
        dialogFragment.show(fragmentManager, FRAGMENT_TAG_DIALOG_FINGERPRINT);
    }

    /**
     * 指紋認証ダイアログクローズ.
     */
    private void dismissFingerprintDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Cast to DialogFragment; nothing happens when no fragment has the tag.
        DialogFragment dialog = (DialogFragment) fragmentManager.findFragmentByTag
                (FRAGMENT_TAG_DIALOG_FINGERPRINT);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
