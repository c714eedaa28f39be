/*
 * A row pairing a themed title text with a themed toggle button. Style attributes read in the
 * constructor are kept in fields and applied in calledAfterViews, once the child views are bound.
 * The inner toggle holds the checked state. Each of its changes is copied onto the title's checked
 * state and then passed to an optional listener. Clicks on the title go to a second, separate
 * optional listener.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.CheckedRelativeLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.lang3.StringUtils;

@EViewGroup(R.layout.view_text_toggle)
public class ThemeTextToggleButton extends CheckedRelativeLayout implements CompoundButton.OnCheckedChangeListener {
    @ViewById
    ThemeTextView text_title;
    @ViewById
    ThemeToggleButton toggle_button;
    /**
     * These fields hold the values read in init until calledAfterViews applies them to the child
     * views.
     */
    private String mTitle;
    private Drawable mDrawableLeft;
    private String mHint;
    private String mTextOn;
    private String mTextOff;
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
    private View.OnClickListener mOnTitleClickListener;
    private int mTextSize;
    private boolean mIsColorLinked;

    public void setOnTitleClickListener(View.OnClickListener onTitleClickListener) {
        mOnTitleClickListener = onTitleClickListener;
    }

    public ThemeTextToggleButton(Context context) {
        this(context, null);
    }

    public ThemeTextToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.themeTextToggleButtonStyle);
    }

    public ThemeTextToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
        // With saving disabled, this layout does not save or restore its own instance state.
        setSaveEnabled(false);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Values come from the explicit attrs first, then from the style named by the defStyle
        // theme attribute; the 0 means there is no fallback style resource.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThemeTextToggleButton, defStyle, 0);
        try {
            mTitle = a.getString(6);
            mHint = a.getString(1);
            // -1 marks "no size given"; calledAfterViews applies the size only when it is above 0.
            mTextSize = a.getDimensionPixelSize(5, -1);
            mDrawableLeft = a.getDrawable(0);
            // defaultIfEmpty gives "OFF" or "ON" when the attribute is missing (null) or "".
            mTextOff = StringUtils.defaultIfEmpty(a.getString(3), "OFF");
            mTextOn = StringUtils.defaultIfEmpty(a.getString(4), "ON");
            mIsColorLinked = a.getBoolean(2, true);
        } finally {
            // Recycling in finally returns the TypedArray even if one of the getters throws.
            a.recycle();
        }
    }

    @AfterViews
    void calledAfterViews() {
        // When no drawable was given, the title keeps whatever compound drawables it already has.
        if (mDrawableLeft != null) {
            setDrawableLeft(mDrawableLeft);
        }
        setTitle(mTitle);
        text_title.setHint(mHint);
        if (mTextSize > 0) {
            // getDimensionPixelSize already gives pixels, so COMPLEX_UNIT_PX stops the size from
            // being scaled a second time.
            text_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }

        if (mIsColorLinked) {
            text_title.setColorMode(ThemeTextView.COLOR_MODE_DEFAULT);
        } else {
            text_title.setColorMode(ThemeTextView.COLOR_MODE_NOT_LINKED);
        }

        toggle_button.setOnCheckedChangeListener(this);
        toggle_button.setTextOn(mTextOn);
        toggle_button.setTextOff(mTextOff);
    }

    public final void setTitle(CharSequence title) {
        text_title.setText(title);
    }

    public void setDrawableLeft(Drawable drawableLeft) {
        text_title.setDrawableLeft(drawableLeft);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // toggle_button must already be bound, because the inner toggle is disabled along with
        // this layout.
        toggle_button.setEnabled(enabled);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // setChecked, isChecked and toggle all read or change only toggle_button's state.
        toggle_button.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return toggle_button.isChecked();
    }

    @Override
    public void toggle() {
        toggle_button.toggle();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // buttonView is the inner toggle, so a forwarded listener receives that toggle, not this
        // layout.
        text_title.setChecked(isChecked);
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
        }
    }

    @Click
    void text_title() {
        // The click is dropped when no listener is set; the listener receives the title view.
        if (mOnTitleClickListener != null) {
            mOnTitleClickListener.onClick(text_title);
        }
    }
}
