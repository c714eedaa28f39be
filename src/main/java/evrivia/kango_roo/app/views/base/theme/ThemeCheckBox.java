/*
 * Colours a check box from the app theme through a two-entry ColorStateList. The checked state
 * gets the item colour, or the theme primary colour while none has been set, and every other state
 * gets the inactive icon colour; the label uses the theme text colour. setColor stores the colour
 * and reapplies the theme at once.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.CheckBox;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.models.Theme;

/**
 * Check box drawn in a given colour when checked (the item's colour, by default the theme's
 * primary colour) and in the inactive icon colour when not.
 */
public class ThemeCheckBox extends CheckBox implements ThemeViewInterface {
    /**
     * Null until setColor is called, and that null is the signal to fall back to the theme's
     * primary colour.
     */
    private Integer mColor;

    public ThemeCheckBox(Context context) {
        this(context, null);
    }

    public ThemeCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public ThemeCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) refreshTheme();
    }

    public void setColor(int color) {
        mColor = color;
        refreshTheme();
    }

    @Override
    public void refreshTheme() {
        Theme theme = NsCalendarApplication.getAppTheme();
        // ColorStateList takes the first entry whose states match, so the checked entry must come
        // before the empty set, which matches every state; reversed, the box would always show the
        // inactive colour.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };
        int[] colors = new int[]{
                mColor != null ? mColor : theme.primaryColor,
                theme.inactiveIconColor
        };
        setButtonTintList(new ColorStateList(states, colors));
        setTextColor(theme.textColor);
    }
}
