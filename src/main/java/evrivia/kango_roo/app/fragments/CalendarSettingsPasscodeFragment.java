/*
 * Settings screen for the app passcode and fingerprint unlock. A toggle sends the user to
 * PasscodeActivity to set or confirm the passcode, and a link leads to changing it. A fingerprint
 * toggle appears only when a passcode exists and the device reports a fingerprint state other than
 * NONE. Every action ends in initParts, which rereads the stored passcode and fingerprint settings
 * and resets the views from them, so a cancelled or refused change snaps the toggles back.
 */
package evrivia.kango_roo.app.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.activities.BaseActivity;
import evrivia.kango_roo.app.activities.PasscodeActivity;
import evrivia.kango_roo.app.activities.PasscodeActivity_;
import evrivia.kango_roo.app.utils.FingerprintUtil;
import evrivia.kango_roo.app.utils.PrefUtils;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.base.theme.ThemeDivider;
import evrivia.kango_roo.app.views.base.theme.ThemeTextArrow;
import evrivia.kango_roo.app.views.base.theme.ThemeTextToggleButton;

public class CalendarSettingsPasscodeFragment extends BaseFragmentAbstract {

    public static final String TAG = "CalendarSettingsPasscodeFragment";

    ThemeTextToggleButton toggle_passcode;

    ThemeTextToggleButton toggle_touchId;

    ThemeTextArrow text_change_passcode;

    ThemeDivider divider1, divider2;

    /**
     * Null until calledAfterViews fills it from Utils.hasPasscode, unless it was restored from
     * saved state; it is a Boolean so that null can mean not yet known.
     */
    Boolean mHasPasscode;


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Taken after super returns, so a subclass that writes mHasPasscode into the bundle after
        // calling this method saves the current toggle state.
        mHasPasscode = toggle_passcode.isChecked();
    }

    @Override
    void setToolBar() {
        setToolBarTitle(R.string.calendar_settings_passcode);
        setToolBarButton(BaseActivity.TypeMenu.BACK);
    }

    @Override
    void calledAfterViews() {
        if (mHasPasscode == null)
            mHasPasscode = Utils.hasPasscode();

        text_change_passcode.setChecked(true);
        toggle_passcode.setChecked(mHasPasscode);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the settings every time the screen comes back, for example after the
        // change-passcode screen, which returns no result.
        initParts();
    }

    void toggle_passcode() {
        // Checked sends INPUT and unchecked sends CONFIRM; request code 0 is the one
        // onActivityResult routes back to onPasscodeActivityResult.
        PasscodeActivity_.intent(this)
                .mArgTypeInput(toggle_passcode.isChecked() ? PasscodeActivity.TypeInput.INPUT : PasscodeActivity.TypeInput.CONFIRM)
                .startForResult(0);
    }

    void toggle_touchId() {
        // VALID stores the toggle's state, INVALID only shows an alert, and any other state does
        // nothing. Afterwards initParts resets the toggle from Utils.getTouchIdSetting, so without
        // a VALID write it returns to the stored value.
        switch (FingerprintUtil.getFingerprintState(NsCalendarApplication.getInstance())) {
            case VALID:
                PrefUtils.getPrefs().touch_id().put(toggle_touchId.isChecked());
                break;
            case INVALID:
                showMessageDialog(R.string.dialog_title_empty, R.string.calendar_settings_passcode_fingerprints_alert);
                break;
        }

        initParts();
    }

    void text_change_passcode() {
        PasscodeActivity_.intent(this)
                .mArgTypeInput(PasscodeActivity.TypeInput.CHANGE)
                .start();
    }

    void onPasscodeActivityResult(int resultCode) {
        // Only RESULT_OK changes anything; on cancel, initParts below resets toggle_passcode from
        // the stored passcode. Turning the passcode on also enables fingerprint unlock when
        // authentication is available.
        if (resultCode == Activity.RESULT_OK) {
            if (toggle_passcode.isChecked()) {
                if (FingerprintUtil.isAuthAvailable(NsCalendarApplication.getInstance()))
                    PrefUtils.getPrefs().touch_id().put(true);
            } else
                PrefUtils.removePasscode();
        }

        initParts();
    }


    private void initParts() {
        boolean hasPasscode = Utils.hasPasscode();
        toggle_passcode.setChecked(hasPasscode);
        divider1.setVisibility(hasPasscode ? View.VISIBLE : View.GONE);
        text_change_passcode.setVisibility(hasPasscode ? View.VISIBLE : View.GONE);

        // Every state except NONE counts, including INVALID, so the fingerprint toggle can be
        // visible even when tapping it only shows the alert.
        boolean isAuthAvailable = (FingerprintUtil.getFingerprintState(NsCalendarApplication.getInstance())) != FingerprintUtil.Fingerprint.NONE;
        divider2.setVisibility(hasPasscode && isAuthAvailable ? View.VISIBLE : View.GONE);
        toggle_touchId.setVisibility(hasPasscode && isAuthAvailable ? View.VISIBLE : View.GONE);
        toggle_touchId.setChecked(Utils.getTouchIdSetting());
    }

}
