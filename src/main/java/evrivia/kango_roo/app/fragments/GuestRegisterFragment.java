/*
 * Collects a guest's registration details in a form, keeps them in a GuestProfile across pause and
 * resume, and submits them with GuestRegisterTask. Each input carries validation annotations, and
 * their sequence values order the checks on that field. Errors the server reports come back as a
 * ValidationErrorEvent and are placed on the matching inputs. The prefecture is picked from a list
 * dialog, which reports an index into dialog_prefectures through onValue. After a successful
 * request and its message dialog, the flow moves to GuestAuthenticateFragment in REGISTER mode.
 */
package evrivia.kango_roo.app.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.activities.GuestActivity;
import evrivia.kango_roo.app.models.Constants;
import evrivia.kango_roo.app.network.model.GuestProfile;
import evrivia.kango_roo.app.network.task.ApiService;
import evrivia.kango_roo.app.network.task.GuestRegisterTask;
import evrivia.kango_roo.app.utils.NetworkUtil;
import evrivia.kango_roo.app.utils.validator.Date;
import evrivia.kango_roo.app.utils.validator.Length;
import evrivia.kango_roo.app.utils.validator.NotContainSpace;
import evrivia.kango_roo.app.utils.validator.NotEmpty;
import evrivia.kango_roo.app.utils.validator.NotOnlySpace;
import evrivia.kango_roo.app.views.GuestRegisterStepView;
import evrivia.kango_roo.app.views.InputBirthdayView;
import evrivia.kango_roo.app.views.SexRadioGroupView;
import evrivia.kango_roo.app.views.base.theme.ThemeInputEditText;
import evrivia.kango_roo.app.views.dialogs.ListDialogFragment;
import evrivia.kango_roo.app.views.dialogs.ListDialogFragment_;
import evrivia.kango_roo.app.views.dialogs.views.PickerDialogView;

import com.mobsandgeeks.saripaar.annotation.Checked;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;
import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragment_guest_register)
public class GuestRegisterFragment extends ValidatorFragmentAbstract implements PickerDialogView.OnValueSetListener {
    public static final String TAG = "GuestRegisterFragment";

    /**
     * Email is required and may contain no spaces. It must then fall in the printable ASCII range
     * '!' to '~', so a full-width character fails the pattern, while a space is already reported
     * by NotContainSpace at sequence 2 with its own message.
     */
    @ViewById(R.id.m01_edit_email) @NotEmpty(sequence = 1) @NotContainSpace(sequence = 2, messageResId = R.string.validator_email_space)
    @Pattern(regex = "^[!-~]+$", messageResId = R.string.validator_pattern, sequence = 3)
    ThemeInputEditText m01EditEmail;
    @ViewById(R.id.m02_edit_password) @NotEmpty(sequence = 1) @Length(min = 4, max = 16, messageResId = R.string.validator_length_min_max, sequence = 2)
    @Pattern(regex = "^[!-~]+$", messageResId = R.string.validator_password_pattern, sequence = 3)
    @ConfirmPassword(messageResId = R.string.validator_password_confirm, sequence = 4)
    ThemeInputEditText m02EditPassword;
    @ViewById(R.id.m03_edit_password2) @Password(min = 0, message = "")
    ThemeInputEditText m03EditPassword2;
    @ViewById(R.id.m04_edit_occupation) @NotEmpty(sequence = 1) @NotOnlySpace(sequence = 3) @Length(max = 100, messageResId = R.string.validator_length_max, sequence = 2)
    ThemeInputEditText m04EditOccupation;
    @ViewById(R.id.m05_edit_name1) @NotEmpty(sequence = 1) @NotOnlySpace(sequence = 3) @Length(max = 50, messageResId = R.string.validator_length_max, sequence = 2)
    ThemeInputEditText m05EditName1;
    @ViewById(R.id.m06_edit_name2) @NotEmpty(sequence = 1) @NotOnlySpace(sequence = 3) @Length(max = 50, messageResId = R.string.validator_length_max, sequence = 2)
    ThemeInputEditText m06EditName2;
    @ViewById(R.id.m07_radio_sex) @Checked(messageResId = R.string.validator_not_empty_select)
    SexRadioGroupView m07RadioSex;
    @ViewById(R.id.m08_input_birthday) @NotEmpty(sequence = 1) @Date(sequence = 2)
    InputBirthdayView m08InputBirthday;
    @ViewById(R.id.m09_text_prefecture) @NotEmpty(sequence = 1, messageResId = R.string.validator_not_empty_select)
    ThemeInputEditText m09TextPrefecture;
    @ViewById(R.id.m10_edit_address1) @NotEmpty(sequence = 1) @NotOnlySpace(sequence = 3) @Length(max = 100, messageResId = R.string.validator_length_max, sequence = 2)
    ThemeInputEditText m10EditAddress1;
    /**
     * The second address line is not required: it has no NotEmpty rule, only length and the
     * not-only-spaces check.
     */
    @ViewById(R.id.m11_edit_address2) @NotOnlySpace(sequence = 2) @Length(max = 100, messageResId = R.string.validator_length_max, sequence = 1)
    ThemeInputEditText m11EditAddress2;
    /**
     * The phone number is optional because the digit pattern uses *, which also matches an empty
     * string. btn_next removes hyphens before these rules run.
     */
    @ViewById(R.id.m12_edit_tel) @Pattern(regex = "^[\\d]*$", messageResId = R.string.validator_pattern, sequence = 2) @Length(max = 20, messageResId = R.string.validator_length_max, sequence = 1)
    ThemeInputEditText m12EditTel;
    /**
     * Working copy of the form. onPause writes the inputs into it and onResume writes them back,
     * so the entered values survive the screen being paused.
     */
    GuestProfile mProfile = new GuestProfile();
    /**
     * String array resource injected by field name; prefecturePos is an index into it.
     */
    @StringArrayRes
    String[] dialog_prefectures;
    @ViewById(R.id.view_step)
    GuestRegisterStepView view_step;
    @ViewById(R.id.text_error_name)
    TextView text_error_name;

    /**
     * Both name fields share this listener, so their errors appear together in text_error_name.
     * For example, if "A" is already shown, a new error "B" makes the text A, a newline, then B.
     */
    private ThemeInputEditText.OnInputErrorListener mNameError = new ThemeInputEditText.OnInputErrorListener() {
        @Override
        public void onError(String message) {
            String errors = text_error_name.getText().toString();
            if (!StringUtils.isEmpty(errors)) errors += "\n" + message;
            else errors = message;
            text_error_name.setText(errors);
            text_error_name.setVisibility(View.VISIBLE);
        }
        @Override
        public void clear() {
            text_error_name.setText(null);
            text_error_name.setVisibility(View.GONE);
        }
    };

    @Override
    void setToolBar() {
    }

    @AfterViews
    @Override
    void calledAfterViews() {
        view_step.setStep(1);
        // When offline, the name error listener and the prefecture picker are not set up, and the
        // dialog's callback posts a FinishEvent.
        if (!NetworkUtil.isConnected()) {
            showMessageDialog(R.string.dialog_title_empty, R.string.network_error_message, (dialog) -> {
                EventBus.getDefault().post(new GuestActivity.FinishEvent());
            });
        } else {
            m05EditName1.setOnInputErrorListener(mNameError);
            m06EditName2.setOnInputErrorListener(mNameError);
            m09TextPrefecture.getEditText().setOnClickListener(view -> {
                // The lock covers only building and showing the dialog and is released right after
                // show().
                if (!lock()) return;
                // The saved prefecturePos is passed to the dialog as its checked item.
                ListDialogFragment fragment = ListDialogFragment_.builder()
                        .mArgTitleId(R.string.guest_prefecture_s).mArgDrawableId(R.drawable.icon_address)
                        .mArgList(dialog_prefectures).mArgCheckedItem(mProfile.prefecturePos).build();
                fragment.setTargetFragment(this, 0);
                // Assumes the host context is an AppCompatActivity; any other host fails this
                // cast.
                fragment.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), null);
                unlock();
            });
        }
    }

    @Override
    public void onValue(int which) {
        // which is an index into dialog_prefectures; for example, 12 stores 12 and shows
        // dialog_prefectures[12]. An index past the end of the array throws.
        mProfile.prefecturePos = which;
        m09TextPrefecture.setText(dialog_prefectures[which]);
    }

    @Override
    public void onResume() {
        super.onResume();
        m01EditEmail.setText(mProfile.mailAddr);
        m02EditPassword.setText(mProfile.password);
        m03EditPassword2.setText(mProfile.password2);
        m04EditOccupation.setText(mProfile.occupation);
        m05EditName1.setText(mProfile.lastName);
        m06EditName2.setText(mProfile.firstName);
        m07RadioSex.setChecked(mProfile.sex);
        m08InputBirthday.setText(mProfile.birthdayArray);
        // A negative prefecturePos means nothing has been chosen yet, so the field shows empty
        // text instead of indexing the array.
        m09TextPrefecture.setText(mProfile.prefecturePos >= 0 ? dialog_prefectures[mProfile.prefecturePos] : "");
        m10EditAddress1.setText(mProfile.address1);
        m11EditAddress2.setText(mProfile.address2);
        m12EditTel.setText(mProfile.tel);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving after super.onPause keeps the current input in mProfile so that onResume can
        // restore it.
        saveInputValue();
    }

    @Click(R.id.btn_user_policy)
    void btn_user_policy() {
        startActionView(Constants.URL_USER_POLICY);
    }

    @Click(R.id.btn_next)
    void btn_next() {
        if (!lock()) return;
        // Hyphens are stripped before validation; for example, 03-1234-5678 becomes 0312345678,
        // which passes the digits-only pattern.
        m12EditTel.setText(StringUtils.remove(m12EditTel.getText(), "-"));
        // Only m05EditName1, the last-name field, is cleared here. Both name fields report into
        // the same text_error_name through mNameError, which appends to any text already shown.
        m05EditName1.clearError();
        validate();
    }

    @Override
    void onValidationSucceeded() {
        showProgressDialog(R.string.dialog_progress_register);
        // Copies the current inputs, including the hyphen-free phone number, into mProfile before
        // it is sent.
        saveInputValue();
        ApiService.request(new GuestRegisterTask(mProfile), () -> {
            dismissLoadingDialog();
            showMessageDialog(R.string.dialog_title_empty, R.string.dialog_msg_register, (dialog) -> {
                Fragment nextFragment = GuestAuthenticateFragment_.builder().mArgScreen(GuestActivity.TypeScreen.REGISTER).build();
                showScreen(nextFragment, GuestAuthenticateFragment.TAG, false);
            });
        });
        unlock();
    }

    private void saveInputValue() {
        mProfile.mailAddr = m01EditEmail.getText();
        mProfile.password = m02EditPassword.getText();
        mProfile.password2 = m03EditPassword2.getText();
        mProfile.occupation = m04EditOccupation.getText();
        mProfile.lastName = m05EditName1.getText();
        mProfile.firstName = m06EditName2.getText();
        mProfile.sex = m07RadioSex.getCheckedType();
        // birthdayArray keeps the separate numbers that onResume uses to refill the birthday view,
        // while birthday holds its text.
        mProfile.birthdayArray = m08InputBirthday.getNumbers();
        mProfile.birthday = m08InputBirthday.getText();
        // The prefecture is stored as the selected index, not as its name.
        mProfile.prefecture = mProfile.prefecturePos;
        mProfile.address1 = m10EditAddress1.getText();
        mProfile.address2 = m11EditAddress2.getText();
        mProfile.tel = m12EditTel.getText();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GuestRegisterTask.ValidationErrorEvent event) {
        // Each entry of the server's error set is routed to its input; the confirmation field
        // m03EditPassword2 has no matching entry.
        setError(event.errors.email, m01EditEmail);
        setError(event.errors.pwd, m02EditPassword);
        setError(event.errors.occupation, m04EditOccupation);
        setError(event.errors.name_last, m05EditName1);
        setError(event.errors.name_first, m06EditName2);
        setError(event.errors.sex, m07RadioSex);
        setError(event.errors.birthday, m08InputBirthday);
        setError(event.errors.pref, m09TextPrefecture);
        setError(event.errors.addr1, m10EditAddress1);
        setError(event.errors.addr2, m11EditAddress2);
        setError(event.errors.tel, m12EditTel);
    }
}
