/*
 * A three-field birthday entry (year, month, day) that takes part in validation through
 * ValidatorInterface. Its title is read from the first attribute of the InputBirthdayView
 * styleable. setError shows a message and sets mIsError, and the TextWatcher methods clear that
 * error on the next edit in any field. getNumbers parses each field to an Integer or null, getText
 * joins three parsed numbers into a zero-padded date string, and setText writes numbers back.
 * mEditTexts and mTextError are assigned by InputBirthdayView_ after inflation, which then
 * attaches this view as watcher to each field.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.fragments.ValidatorFragmentAbstract;

import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;
import org.apache.commons.lang3.ObjectUtils;

@EViewGroup(R.layout.view_input_birthday)
public class InputBirthdayView extends RelativeLayout implements ValidatorFragmentAbstract.ValidatorInterface, TextWatcher {

    /**
     * Held in year, month, day order; getNumbers, getText and setText rely on index 0 being the
     * year.
     */
    @ViewsById({R.id.mEditYear, R.id.mEditMonth, R.id.mEditDay})
    List<EditText> mEditTexts;

    @ViewById
    TextView mTextError;

    private String mTitle;
    /**
     * Lets afterTextChanged skip clearError when no error is showing.
     */
    private boolean mIsError = false;

    public InputBirthdayView(Context context) {
        this(context, null);
    }

    public InputBirthdayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputBirthdayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.InputBirthdayView, defStyleAttr, 0);
        try {
            // Index 0 is the first attribute declared in the styleable, and mTitle stays null when
            // it is absent; recycle sits in finally so the array is released even if reading
            // throws.
            mTitle = typedArray.getString(0);
        } finally {
            typedArray.recycle();
        }
    }

    @AfterViews
    void CalledAfterViews() {
        for (EditText editText : mEditTexts) {
            // One shared watcher serves all fields, so an edit in any of them clears a shown
            // error.
            editText.addTextChangedListener(this);
        }
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    /* ValidatorInterface */
    @Override
    public void setError(String errorMessage) {
        mIsError = true;
        mTextError.setText(errorMessage);
        mTextError.setVisibility(VISIBLE);
    }

    public void clearError() {
        mIsError = false;
        mTextError.setText(null);
        mTextError.setVisibility(GONE);
    }

    public String getText() {
        Integer[] values = getNumbers();
        // 年または月または日が入力されていなければnull
        if (!ObjectUtils.allNotNull(values[0], values[1], values[2])) {
            return null;
        }

        // Example: 1990, 5 and 3 give "1990-05-03"; Locale.US keeps the digits ASCII whatever the
        // device locale.
        return String.format(Locale.US, "%04d-%02d-%02d", values[0], values[1], values[2]);
    }

    public void setText(Integer[] values) {
        // A null array, or one of any length other than three, empties every field instead of
        // writing partial values.
        if (values == null || values.length != 3) {
            for (int i = 0 ; i < mEditTexts.size() ; i++) {
                mEditTexts.get(i).setText("");
            }
            return;
        }

        for (int i = 0 ; i < mEditTexts.size() ; i++) {
            Integer value = values[i];
            // A null element empties its field. EditText.setText fires afterTextChanged, so
            // writing values also clears a shown error.
            mEditTexts.get(i).setText(value != null ? String.valueOf(value) : "");
        }
    }

    public Integer[] getNumbers() {
        Integer[] values = new Integer[3];
        // The array always has three slots; a field missing from mEditTexts leaves its slot null.
        for (int i = 0 ; i < mEditTexts.size() ; i++) {
            values[i] = parseInteger(mEditTexts.get(i).getText().toString());
        }
        return values;
    }

    private Integer parseInteger(String numstr) {
        try {
            // Empty, non-numeric, space-padded or out-of-int-range text throws
            // NumberFormatException and maps to null; "-5" parses as -5.
            return Integer.valueOf(numstr);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /* TextWatcher */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clears only after setError has run, so ordinary typing does no extra work.
        if (mIsError) {
            clearError();
        }
    }
    /* TextWatcher */
}
