/*
 * Builds an input field out of child views: a themed edit text that fills the width, a select mark
 * pinned to its right edge when the field is not editable, and an error text placed below it and
 * hidden at first. Validation code reads the title taken from the styled attributes and reports
 * problems through setError. The message goes to a registered OnInputErrorListener if there is
 * one, otherwise to the error text below the field. The mIsError flag links both paths, so the
 * first edit after an error clears it.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.fragments.ValidatorFragmentAbstract;

/**
 * Styleable な EditText クラス
 */
public class ThemeInputEditText extends RelativeLayout implements ValidatorFragmentAbstract.ValidatorInterface {

    private TextView mEditText;
    private TextView mTextError;

    /**
     * True from setError until clearError; the text watcher checks it so clearError runs once per
     * error instead of on every keystroke.
     */
    private boolean mIsError = false;
    private String mTitle;

    /**
     * Lets a host show errors itself; while a listener is set, setError and clearError leave the
     * error text below the field untouched.
     */
    public interface OnInputErrorListener {
        void onError(String message);
        void clear();
    }

    public OnInputErrorListener mListener;

    public ThemeInputEditText(Context context) {
        this(context, null);
    }

    public ThemeInputEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        boolean isEditable;

        // Index 1 is read as the title and index 0 as the editable flag, which defaults to true;
        // recycle in finally releases the TypedArray even if a read throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThemeInputEditText, defStyleAttr, 0);
        try {
            mTitle = a.getString(1);
            isEditable = a.getBoolean(0, true);
        } finally {
            a.recycle();
        }


        /***
         * EditText & More
         */
        mEditText = new ThemeEditText(context, attrs, R.attr.inputEditTextStyle);
        // A non-editable field takes neither focus nor clicks, so typing cannot change it and only
        // setText fills it.
        if(!isEditable) {
            mEditText.setFocusable(false);
            mEditText.setFocusableInTouchMode(false);
            mEditText.setClickable(false);
        }
        // The id gives the select mark and the error text an anchor for their RelativeLayout
        // rules; without it, ALIGN_TOP, ALIGN_BOTTOM and BELOW would have no target.
        mEditText.setId(R.id.mEditText);
        RelativeLayout.LayoutParams layoutParams_edit = createParam(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mEditText, layoutParams_edit);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any text change after an error hides it, including one made through setText.
                if(mIsError)
                    clearError();
            }
        });
        // 選択不可のときに addView select mark
        if(!isEditable) {
            TextView selectMark = new ThemeTextView(context, null, R.attr.inputEditTextSelectMarkStyle);
            RelativeLayout.LayoutParams layoutParams_mark = createParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The -1 turns on the boolean rule; aligning top and bottom with the edit text makes
            // the mark span the field's height.
            layoutParams_mark.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            layoutParams_mark.addRule(RelativeLayout.ALIGN_TOP, R.id.mEditText);
            layoutParams_mark.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.mEditText);
            addView(selectMark, layoutParams_mark);
        }

        /***
         * Text Error & More
         */
        mTextError = new TextView(getContext(), null, R.attr.errorTextViewStyle);
        RelativeLayout.LayoutParams layoutParams_error = createParam(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams_error.addRule(RelativeLayout.BELOW, mEditText.getId());
        addView(mTextError, layoutParams_error);
        // GONE, not INVISIBLE, so the error text takes no space until setError shows it.
        mTextError.setVisibility(GONE);
    }

    private RelativeLayout.LayoutParams createParam(int width, int height) {
        return new RelativeLayout.LayoutParams(width, height);
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void setError(String error) {
        // The flag is set before either path runs, so the next text change clears the error
        // whether it went to the listener or to the error text below the field.
        mIsError = true;
        if(null != mListener) {
            mListener.onError(error);
        } else {
            mTextError.setText(error);
            mTextError.setVisibility(VISIBLE);
        }
    }

    public void clearError() {
        mIsError = false;
        if(null != mListener) {
            mListener.clear();
        } else {
            mTextError.setText(null);
            mTextError.setVisibility(GONE);
        }
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setText(String onText) {
        mEditText.setText(onText);
    }

    public void setHint(String display) {
        mEditText.setHint(display);
    }

    public void setHint(int resId) {
        mEditText.setHint(resId);
    }

    public TextView getEditText() {
        return mEditText;
    }

    public void setOnInputErrorListener(OnInputErrorListener listener) {
        mListener = listener;
    }
}
