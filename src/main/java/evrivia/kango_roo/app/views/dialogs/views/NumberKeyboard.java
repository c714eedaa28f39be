/*
 * Provides a digit keypad laid out as a grid. A digit press parses the pressed button's label into
 * an int and passes it to the key listener, and an optional back button calls the back listener.
 * Whether the back button is visible comes from the NumberKeyboard styleable. The constructor
 * reads that value, and calledAfterViews applies it once button_back has been assigned.
 */
package evrivia.kango_roo.app.views.dialogs.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.gridlayout.widget.GridLayout;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.theme.ThemeTextButton;

public class NumberKeyboard extends GridLayout {

    public interface OnKeyListener {
        void onKey(int key);
    }

    public interface OnBackKeyListener {
        void onBack();
    }

    /**
     * Null until assigned from outside; setUseBackkey throws if it is called before then.
     */
    ThemeTextButton button_back;

    private OnKeyListener mListener;
    private OnBackKeyListener mBackKeyListener;
    private boolean mUseBackKey;

    public void setOnKeyListener(OnKeyListener listener) {
        mListener = listener;
    }
    public void setOnBackkeyListener(OnBackKeyListener listener) {
        mBackKeyListener = listener;
    }

    public NumberKeyboard(Context context) {
        this(context, null);
    }

    public NumberKeyboard(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.numberKeyboardStyle);
    }

    public NumberKeyboard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The background colour comes from the app theme, not from style attributes.
        int backgroundColor = NsCalendarApplication.getAppTheme().backgroundColor;
        setBackgroundColor(backgroundColor);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberKeyboard, defStyle, 0);
        try {
            // Reads index 0 of the NumberKeyboard styleable; the back button stays hidden when the
            // attribute is unset.
            mUseBackKey = a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
    }

    void calledAfterViews() {
        setUseBackkey(mUseBackKey);
    }

    void button_back() {
        if (mBackKeyListener != null) {
            mBackKeyListener.onBack();
        }
    }

    /**
     * Relies on the label being a decimal integer: "7" gives key 7, while a non-numeric label
     * throws NumberFormatException. Presses are ignored while no listener is set.
     */
    void onClickButton(Button b) {
        if (mListener != null) {
            mListener.onKey(Integer.parseInt(b.getText().toString()));
        }
    }

    public void setUseBackkey(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden button takes up no space in the grid.
        button_back.setVisibility(visible ? VISIBLE : GONE);
    }
}
