/*
 * Collects a four-digit passcode from a number keyboard and runs a small state machine over it. In
 * INPUT mode the first entry is kept and the screen moves to REINPUT. A matching second entry is
 * stored in preferences, and the screen finishes with RESULT_OK. In CONFIRM mode the entry is
 * checked against the stored passcode; a match either finishes with RESULT_OK or, for a CHANGE
 * request, moves on to INPUT. Each typed digit shows briefly before being masked, and every redraw
 * cancels pending masks.
 */
package evrivia.kango_roo.app.activities;

import android.os.Handler;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.utils.PrefUtils;
import evrivia.kango_roo.app.views.base.theme.ThemeTextView;
import evrivia.kango_roo.app.views.dialogs.views.NumberKeyboard;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 暗証番号
 */
public class PasscodeActivity extends BaseActivity implements NumberKeyboard.OnKeyListener, NumberKeyboard.OnBackKeyListener {

    /**
     * Shown in a slot once its digit's brief reveal ends.
     */
    private static final String MASK_CHAR = "●";
    /**
     * Shown in each slot not yet filled.
     */
    private static final String BLANK_CHAR = "－";

    public enum TypeInput {
        INPUT,
        CHANGE,
        CONFIRM,
    }

    ;

    private enum TypeScreenMode {
        INPUT,
        REINPUT,
        CONFIRM,
    }

    ;

    /**
     * Requested purpose, CONFIRM by default. Only INPUT starts in INPUT mode, so CHANGE first
     * confirms the stored passcode.
     */
    TypeInput mArgTypeInput = TypeInput.CONFIRM;

    /**
     * Digits entered so far: from zero to four characters.
     */
    private String mInputText = "";
    /**
     * First entry, kept while the repeat is awaited in REINPUT mode.
     */
    private String mSaveInputText = "";
    private TypeScreenMode mScreenMode;
    /**
     * Runs the delayed masks. Every redraw clears it, so a stale mask cannot overwrite newer text.
     */
    private final Handler mHandler = new Handler();

    ThemeTextView text1;

    ThemeTextView text2;

    NumberKeyboard number_keyboard;

    /**
     * Digit slots by index. At least four are needed, because onKey writes slot indexes 0 to 3.
     */
    List<ThemeTextView> text_passcodes;

    @Override
    protected void calledAfterViews() {
        setToolBarButton(TypeMenu.CANCEL);
    }

    @Override
    protected void calledAfterViews2() {

        if (mArgTypeInput == TypeInput.INPUT) {
            mScreenMode = TypeScreenMode.INPUT;
        } else {
            mScreenMode = TypeScreenMode.CONFIRM;
        }

        // INPUT shows the input title and CONFIRM the confirm title. REINPUT never occurs here,
        // because only the two modes above are set.
        if (mScreenMode != TypeScreenMode.CONFIRM) {
            setToolBarTitle(R.string.passcode_input_title);
        } else {
            setToolBarTitle(R.string.passcode_confirm_title);
        }

        initParts();
        // Listeners are attached only after the slots are cleared, so the first key lands on blank
        // slots.
        number_keyboard.setOnKeyListener(this);
        number_keyboard.setOnBackkeyListener(this);
    }

    @Override
    public void onKey(int key) {
        int length = StringUtils.length(mInputText);
        // A fifth key is ignored. At four digits checkInputText has already acted.
        if (length >= 4) {
            return;
        }

        String text = String.valueOf(key);

        mInputText += text;
        // The old length is the new digit's slot. For example, with "12" entered, key 3 gives
        // "123": slots 0 and 1 are masked, and slot 2 shows 3 for half a second.
        setDispText(length, text);

        checkInputText();
    }

    @Override
    public void onBack() {
        int length = StringUtils.length(mInputText);
        // Deletes only when one to three digits are entered. A full entry has already been
        // checked, so a backspace then is ignored.
        if (length < 1 || length > 3) {
            return;
        }

        mInputText = mInputText.substring(0, length - 1);

        // Redraws every slot, which also cancels a pending mask of the removed digit.
        setDispText(mInputText);
    }

    private void initPartsDelayed() {
        // A separate Handler is used, so redraws that clear mHandler cannot cancel this reset; the
        // entered digits stay on screen for half a second first.
        new Handler().postDelayed(this::initParts, 500L);
    }

    private void initParts() {

        int title_id = 0, item_id = 0;

        switch (mScreenMode) {
            case INPUT:
                title_id = R.string.passcode_input;
                item_id = R.string.passcode_input_explanation;
                break;
            case REINPUT:
                title_id = R.string.passcode_reinput;
                item_id = R.string.passcode_reinput_explanation;
                break;
            case CONFIRM:
                title_id = R.string.passcode_confirm;
                item_id = R.string.passcode_confirm_explanation;
                break;
        }

        text1.setText(title_id);
        // The explanation is set as a hint, not as text.
        text2.setHint(item_id);

        clearInputText();
    }

    private void checkInputText() {
        // Acts only when exactly four digits are entered.
        if (mInputText.length() != 4) {
            return;
        }

        switch (mScreenMode) {
            case INPUT:
                mSaveInputText = mInputText;
                mScreenMode = TypeScreenMode.REINPUT;
                initPartsDelayed();
                break;

            case REINPUT:
                if (mInputText.equals(mSaveInputText)) {
                    // Both entries match, so the new passcode is saved before the screen closes
                    // with RESULT_OK.
                    PrefUtils.getPrefs().passcode().put(mInputText);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // A mismatched repeat closes the screen when the dialog is dismissed. No
                    // result is set here.
                    showMessageDialog(R.string.dialog_title_empty, R.string.passcode_mismatch, null,
                            (dialog) -> finish());
                }
                break;

            case CONFIRM:
                if (mInputText.equals(PrefUtils.getPrefs().passcode().get())) {
                    if (mArgTypeInput == TypeInput.CHANGE) {
                        // A CHANGE request goes on to entering a new passcode once the old one is
                        // confirmed.
                        mScreenMode = TypeScreenMode.INPUT;
                        initPartsDelayed();
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    // A wrong passcode clears the entry when the dialog is dismissed, so the user
                    // can try again.
                    showMessageDialog(R.string.dialog_title_empty, R.string.passcode_mismatch, null,
                            (dialog) -> clearInputText());
                }
                break;
        }
    }

    private void clearInputText() {
        mInputText = "";
        setDispText(mInputText);
    }

    private void setDispText(String text) {
        // Cancels any pending reveal, then fills each slot with a mask or a blank based on the
        // text length. For example, text "12" gives two masks and two blanks.
        mHandler.removeCallbacksAndMessages(null);
        for (int i = 0; i < text_passcodes.size(); i++) {
            text_passcodes.get(i).setText(text.length() > i ? MASK_CHAR : BLANK_CHAR);
        }
    }

    private void setDispText(int length, String text) {
        mHandler.removeCallbacksAndMessages(null);
        for (int i = 0; i < length; i++) {
            text_passcodes.get(i).setText(MASK_CHAR);
        }

        // length must be below the slot count, which onKey keeps by stopping at four.
        ThemeTextView tv = text_passcodes.get(length);

        if (StringUtils.isNotEmpty(text)) {
            tv.setText(text);

            // The digit is revealed, and then masked after half a second unless a redraw cancels
            // it first.
            mHandler.postDelayed(() -> tv.setText(MASK_CHAR), 500L);
        } else {
            tv.setText(BLANK_CHAR);
        }
    }
}
