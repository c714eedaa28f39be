/*
 * Base for form fragments that check inputs with Saripaar and report failures in one dialog.
 * Subclasses call calledAfterInject to register the custom rule annotations. onResume builds a
 * fresh Validator whose adapters read text from ThemeInputEditText and InputBirthdayView and a
 * checked flag from SexRadioGroupView, and validate() runs it. Success goes to the subclass's
 * onValidationSucceeded. Failure marks each field, joins the messages and shows them under
 * dialog_title_err. lock and unlock form a one-shot guard against repeated submission.
 */
package evrivia.kango_roo.app.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import evrivia.kango_roo.app.utils.validator.Date;
import evrivia.kango_roo.app.utils.validator.DateRule;
import evrivia.kango_roo.app.utils.validator.Length;
import evrivia.kango_roo.app.utils.validator.LengthRule;
import evrivia.kango_roo.app.utils.validator.NotContainSpace;
import evrivia.kango_roo.app.utils.validator.NotEmpty;
import evrivia.kango_roo.app.utils.validator.NotEmptyRule;
import evrivia.kango_roo.app.utils.validator.NotOnlySpace;
import evrivia.kango_roo.app.utils.validator.NotOnlySpaceRule;
import evrivia.kango_roo.app.views.InputBirthdayView;
import evrivia.kango_roo.app.views.SexRadioGroupView;
import evrivia.kango_roo.app.views.base.theme.ThemeInputEditText;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.adapter.ViewDataAdapter;
import com.mobsandgeeks.saripaar.exception.ConversionException;
import com.mobsandgeeks.saripaar.rule.CheckedRule;
import com.mobsandgeeks.saripaar.rule.PatternRule;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.res.StringRes;
import org.apache.commons.lang3.StringUtils;

public abstract class ValidatorFragmentAbstract extends BaseFragmentAbstract {
    /**
     * Views implementing this supply a title that is inserted into messages, and they display
     * their own error.
     */
    public interface ValidatorInterface {
        String getTitle();

        void setError(final String message);
    }

    /**
     * Assigned only in onResume, so validate() must not run before the first resume.
     */
    private Validator validator;

    @StringRes
    String dialog_title_err;
    /**
     * Starts false, so lock fails until unlock has run at least once.
     */
    private boolean mInputEnable = false;

    @CallSuper
    void calledAfterInject() {
        // Custom annotations must be registered with Saripaar before a Validator can apply them to
        // annotated fields.
        Validator.registerAnnotation(NotEmpty.class);
        Validator.registerAnnotation(NotOnlySpace.class);
        Validator.registerAnnotation(NotContainSpace.class);
        Validator.registerAnnotation(Length.class);
        Validator.registerAnnotation(Date.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-arms the input guard each time the screen returns.
        unlock();
        // A new Validator on every resume replaces the previous adapters and listener.
        validator = new Validator(this);

        validator.registerAdapter(ThemeInputEditText.class, new ViewDataAdapter<ThemeInputEditText, String>() {
            @Override
            public String getData(final ThemeInputEditText view) throws ConversionException {
                return view.getText();
            }
        });

        validator.registerAdapter(SexRadioGroupView.class, new ViewDataAdapter<SexRadioGroupView, Boolean>() {
            @Override
            public Boolean getData(final SexRadioGroupView sexLayout) throws ConversionException {
                // A checked type of 0 or more counts as checked; a negative value counts as
                // unchecked for CheckedRule.
                return sexLayout.getCheckedType() >= 0;
            }
        });

        validator.registerAdapter(InputBirthdayView.class, new ViewDataAdapter<InputBirthdayView, String>() {
            @Override
            public String getData(final InputBirthdayView view) throws ConversionException {
                return view.getText();
            }
        });

        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                ValidatorFragmentAbstract.this.onValidationSucceeded();
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                ValidatorFragmentAbstract.this.onValidationFailed(errors);
            }
        });
    }

    void validate() {
        validator.validate();
    }

    abstract void onValidationSucceeded();

    private void onValidationFailed(List<ValidationError> errors) {
        // Unlocks so the user can submit again after correcting the fields.
        unlock();
        final List<String> messageList = new ArrayList<>();
        for (final ValidationError validationError : errors) {
            final View view = validationError.getView();
            // Only the first failed rule for each view is reported.
            final Rule rule = validationError.getFailedRules().get(0);
            String message = validationError.getFailedRules().get(0).getMessage(getActivity());
            // A rule with an empty message is skipped entirely: the field is not marked and
            // nothing is added to the dialog.
            if (StringUtils.isEmpty(message)) {
                continue;
            }
            if (view instanceof ValidatorInterface) {
                if (rule instanceof NotEmptyRule ||
                        rule instanceof CheckedRule ||
                        rule instanceof NotOnlySpaceRule ||
                        rule instanceof LengthRule ||
                        rule instanceof PatternRule ||
                        rule instanceof DateRule
                        ) {
                    // For these rule types the message is a format string that receives the view's
                    // title; for example, a message "%s is required" with title "Name" becomes
                    // "Name is required". Other rule types keep their message as is.
                    message = String.format(Locale.getDefault(), message, ((ValidatorInterface) view).getTitle());
                }
                setError(message, (ValidatorInterface) view);
                messageList.add(message);
            } else if (view instanceof TextView) {
                ((TextView) view).setError(message);
                messageList.add(message);
            }
        }
        // One message per line: two failing fields produce a two-line dialog.
        showErrorMessage(StringUtils.join(messageList.toArray(), "\n"));
    }

    private void showErrorMessage(final String message) {
        showMessageDialog(dialog_title_err, message);
    }

    void setError(final String message, final ValidatorInterface validatorInterface) {
        // An empty message never reaches the view.
        if (StringUtils.isNotEmpty(message)) {
            validatorInterface.setError(message);
        }
    }

    /**
     * Succeeds once per unlock. After unlock, the first call returns true, and any further call
     * returns false until unlock runs again.
     */
    protected boolean lock() {
        if (!mInputEnable) {
            return false;
        }
        mInputEnable = false;
        return true;
    }

    public void unlock() {
        mInputEnable = true;
    }
}
