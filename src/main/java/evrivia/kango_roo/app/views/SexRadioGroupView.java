/*
 * A female/male radio choice that acts as a validated form field. getTitle supplies the field's
 * title from a styled attribute, setError shows a message under the group, and the next selection
 * change clears that message through checkedChangedOnSex. getCheckedType and setChecked translate
 * between the radio buttons and the codes 1 and 2.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.fragments.ValidatorFragmentAbstract;

public class SexRadioGroupView extends RelativeLayout implements ValidatorFragmentAbstract.ValidatorInterface {
    /**
     * True while an error message is showing; lets checkedChangedOnSex skip clearing when no
     * message is shown.
     */
    private boolean mIsError = false;
    private String mTitle;

    public SexRadioGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public SexRadioGroupView(Context context) {
        this(context, null);
    }

    public SexRadioGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    RadioGroup mRadioGroup;

    RadioButton mRadioMale;

    RadioButton mRadioFemale;

    TextView mTextError;

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Reads the first attribute of the SexRadioGroupView styleable as the title; recycling in
        // finally returns the array even if reading throws.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SexRadioGroupView, defStyleAttr, 0);
        try {
            mTitle = a.getString(0);
        } finally {
            a.recycle();
        }
    }

    // 1: female, 2: male, -1: none
    public int getCheckedType() {
        int checkedId = mRadioGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.mRadioFemale) {
            return 1;
        } else if (checkedId == R.id.mRadioMale) {
            return 2;
        } else {
            // Also returned when nothing is checked.
            return -1;
        }
    }

    public void setChecked(int checked) {
        // Any value other than 1 or 2, including -1, leaves the current selection unchanged.
        switch (checked) {
            case 1:
                mRadioFemale.setChecked(true);
                break;
            case 2:
                mRadioMale.setChecked(true);
                break;
        }
    }

    void checkedChangedOnSex() {
        if (mIsError) clearError();
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void setError(String errorMessage) {
        mIsError = true;
        mTextError.setText(errorMessage);
        mTextError.setVisibility(VISIBLE);
    }

    /**
     * Resets the flag together with the text, so later selection changes do nothing until setError
     * runs again.
     */
    public void clearError() {
        mIsError = false;
        mTextError.setText(null);
        mTextError.setVisibility(GONE);
    }
}
