/*
 * A radio button whose background and text colors follow the app theme. A styled integer attribute
 * picks the unchecked text color: the theme's text color in normal mode, or its inactive icon
 * color in inactive mode. Checked text is white. refreshTheme builds these colors into a
 * ColorStateList; the constructor calls it, and it can be called again after a theme change.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatRadioButton;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.Theme;
import evrivia.kango_roo.app.utils.Utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 変更可能なラジオボタン
 */
public class ThemeRadioButton extends AppCompatRadioButton implements ThemeViewInterface {

    /**
     * テキストの色のモード
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(
            value = {
                    TEXT_COLOR_OFF_NORMAL,
                    TEXT_COLOR_OFF_INACTIVE,
            }
    )
    private @interface TextColorMode { }
    public static final int TEXT_COLOR_OFF_NORMAL = 0;
    public static final int TEXT_COLOR_OFF_INACTIVE = 1;


    /**
     * Read with default 0, so a button without the attribute is in TEXT_COLOR_OFF_NORMAL mode.
     */
    private @ThemeRadioButton.TextColorMode int mTextColorOffMode;

    public ThemeRadioButton(Context context) {
        this(context, null);
    }

    public ThemeRadioButton(Context context, AttributeSet attrs) {
        // Passes themeRadioButtonStyle as the default style, so themed styling applies without an
        // explicit style attribute.
        this(context, attrs, R.attr.themeRadioButtonStyle);
    }

    public ThemeRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThemeRadioButton, defStyleAttr, 0);
        try {
            mTextColorOffMode = a.getInt(0, 0);
        } finally {
            a.recycle();
        }

        refreshTheme();
    }

    @Override
    public void refreshTheme() {
        Theme theme = NsCalendarApplication.getAppTheme();

        Utils.setViewBackgroundTheme(this, false);

        // ColorStateList uses the first entry whose states match. The empty set matches any state,
        // so it must stay last, or checked buttons would never turn white.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };
        int[] colors = new int[]{
                Color.WHITE,
                mTextColorOffMode == TEXT_COLOR_OFF_NORMAL ? theme.textColor : theme.inactiveIconColor
        };

        this.setTextColor(new ColorStateList(states, colors));
    }
}
