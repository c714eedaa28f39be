/*
 * Builds a two-option segmented switch: a horizontal radio group that creates its own left and
 * right ThemeRadioButton children from two styled string attributes and gives them equal width.
 * Callers pick a side with setLeftChecked or setRightChecked and read it back with isLeftChecked
 * or isRightChecked. The group keeps itself as its only platform checked-change listener. It turns
 * each change into LEFT or RIGHT before passing it to the single OnSwitchCheckedChangeListener, if
 * one is set.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import evrivia.kango_roo.app.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.apache.commons.lang3.StringUtils;

public class ThemeSwitch extends RadioGroup implements ThemeViewInterface, RadioGroup.OnCheckedChangeListener {
    private ThemeRadioButton mButtonRight;
    private ThemeRadioButton mButtonLeft;
    private OnSwitchCheckedChangeListener mOnSwitchCheckedChangeListener;

    /**
     * LEFT and RIGHT are positions within the switch, not view ids; checkButton and
     * onCheckedChanged convert between the two.
     */
    @IntDef({LEFT, RIGHT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Button {
    }

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    public ThemeSwitch(Context context) {
        // Like the attrs constructor this one runs init, here without attributes.
        super(context);
        init(context, null, 0);
    }

    public ThemeSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    /**
     * Reads the labels, then builds and adds both buttons. Both button fields are null until this
     * has run, so every public method depends on it.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThemeSwitch, defStyleAttr, 0);
        String buttonTextLeft, buttonTextRight;
        try {
            // Indices 0 and 1 of the ThemeSwitch styleable supply the left and right labels; a
            // missing attribute becomes an empty label instead of null.
            buttonTextLeft = StringUtils.defaultIfEmpty(a.getString(0), "");
            buttonTextRight = StringUtils.defaultIfEmpty(a.getString(1), "");
        } finally {
            a.recycle();
        }

        setOrientation(LinearLayout.HORIZONTAL);

        mButtonLeft = new ThemeRadioButton(getContext());
        // Zero width with weight 1 on each button splits the group's width evenly, e.g. a 600 px
        // switch gives each button 300 px.
        mButtonLeft.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        mButtonLeft.setBackgroundResource(R.drawable.bg_switch_left);
        mButtonLeft.setText(buttonTextLeft);

        mButtonRight = new ThemeRadioButton(getContext());
        mButtonRight.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        mButtonRight.setBackgroundResource(R.drawable.bg_switch_right);
        mButtonRight.setText(buttonTextRight);

        addView(mButtonLeft);
        addView(mButtonRight);

        // Passes the guard in the override below, because the listener is this instance.
        setOnCheckedChangeListener(this);
    }

    /**
     * check() selects by view id, and the radio group then unchecks the other button, so at most
     * one side is ever checked.
     */
    private void checkButton(@Button int button) {
        final ThemeRadioButton check = button == LEFT ? mButtonLeft : mButtonRight;
        check(check.getId());
    }

    /**
     * False does not clear the switch; it selects the other side, so setLeftChecked(false) behaves
     * exactly like setRightChecked(true).
     */
    public void setLeftChecked(boolean value) {
        checkButton(value ? LEFT : RIGHT);
    }

    public boolean isLeftChecked() {
        return mButtonLeft.isChecked();
    }

    public void setRightChecked(boolean value) {
        checkButton(value ? RIGHT : LEFT);
    }

    public boolean isRightChecked() {
        return mButtonRight.isChecked();
    }

    @Override
    public void setOnCheckedChangeListener(@Nullable OnCheckedChangeListener listener) {
        // Any other listener, including null, is silently dropped, so outside code cannot replace
        // the LEFT/RIGHT translation; callers register through setOnSwitchCheckedChangeListener
        // instead.
        if (listener != this) return;
        super.setOnCheckedChangeListener(listener);
    }

    public void setOnSwitchCheckedChangeListener(OnSwitchCheckedChangeListener listener) {
        mOnSwitchCheckedChangeListener = listener;
    }

    /**
     * @param group     The group in which the checked radio button has changed.
     * @param checkedId The unique identifier of the newly checked radio button.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (mOnSwitchCheckedChangeListener != null) {
            // Every id other than the left button's maps to RIGHT, so a cleared group (checkedId
            // -1) is reported as RIGHT as well.
            mOnSwitchCheckedChangeListener.onCheckedChanged(group, checkedId == mButtonLeft.getId() ? LEFT : RIGHT);
        }
    }

    public interface OnSwitchCheckedChangeListener {
        void onCheckedChanged(RadioGroup group, @Button int checkedId);
    }

    @Override
    public void refreshTheme() {

    }
}
