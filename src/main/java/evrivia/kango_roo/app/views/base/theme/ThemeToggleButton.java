/*
 * A toggle button styled from the app Theme. Utils themes the background and compound drawables,
 * and the text colour comes either from an attribute or from a checked/unchecked pair. When a
 * title attribute is given, the off text is the title plus "[ OFF ]". The on text is the title
 * plus "[ ON ]", with only that marker in the primary colour, and it is rebuilt on every
 * refreshTheme. setColor fixes the background colour in place of the theme's.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.Theme;
import evrivia.kango_roo.app.utils.Utils;

public class ThemeToggleButton extends ToggleButton implements ThemeViewInterface {

    private static final String TITLE_ON = "[ ON ]";
    private static final String TITLE_OFF = "[ OFF ]";
    private String mTitle;
    private ColorStateList mTextColor;
    private int mColor;
    /**
     * Once setColor has run this stays true; no method here sets it back to false.
     */
    private boolean mIsColorFixed=false;

    public ThemeToggleButton(Context context) {
        this(context, null);
    }

    public ThemeToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.themeToggleButtonStyle);
    }

    public ThemeToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
        // refreshTheme runs after init so that mTitle and mTextColor are already read.
        refreshTheme();
        setSaveEnabled(false);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThemeToggleButton, defStyle, 0);
        try {
            mTitle = a.getString(1);
            mTextColor = a.getColorStateList(0);
        } finally {
            a.recycle();
        }
        // Without a title the button keeps its own on and off texts, which a parent such as
        // ThemeTextToggleButton can still set.
        if (!TextUtils.isEmpty(mTitle)) {
            setTextOn(mTitle);
            // For example, the title "Alarm" gives the off text "Alarm[ OFF ]" as a plain string.
            setTextOff(mTitle + TITLE_OFF);
        }
    }

    @Override
    public void refreshTheme() {
        final Theme theme = NsCalendarApplication.getAppTheme();
        setBackground();
        if (mTextColor != null) {
            setTextColor(mTextColor);
        } else {
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked}, // checked
                    new int[]{},  // default
            };
            // The checked state is opaque white, and every other state uses the theme text colour;
            // the order follows the states above.
            int[] colors = new int[]{
                    0xFFFFFFFF,
                    theme.textColor,
            };
            ColorStateList color = new ColorStateList(states, colors);
            setTextColor(color);
        }

        if (!TextUtils.isEmpty(mTitle)) {
            String title = mTitle;
            SpannableStringBuilder sb = new SpannableStringBuilder(title);
            sb.append(TITLE_ON);
            // The span covers only the added marker. For "Alarm" (5 characters) it runs from 5 to
            // 11, because "[ ON ]" is 6 characters long.
            sb.setSpan(new ForegroundColorSpan(theme.primaryColor), mTitle.length(), sb.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setTextOn(sb);
        }
    }

    private void setBackground() {
        if (mIsColorFixed) {
            // The overload that takes a colour uses the colour passed to setColor, and the other
            // overload uses the theme.
            Utils.setViewBackgroundTheme(this,mColor,false);
        } else {
            Utils.setViewBackgroundTheme(this,false);
        }
        Utils.setCompoundDrawablesTheme(this);
    }

    /**
     * Only the background is redone at once; the text colours are left as they are.
     */
    public void setColor(int color) {
        mIsColorFixed=true;
        mColor = color;
        setBackground();
    }
}
