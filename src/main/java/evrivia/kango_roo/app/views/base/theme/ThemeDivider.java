/*
 * Paints a plain View's background in the theme line colour, or in the primary colour while
 * setIsColored(true) is in effect. The flag is kept across theme changes because refreshTheme
 * reads it each time together with the current theme.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.models.Theme;

/**
 * Divider line in the theme's line colour, or in the primary colour while marked coloured.
 */
public class ThemeDivider extends View implements ThemeViewInterface {
    /**
     * False by default, so a new divider uses the line colour.
     */
    private boolean mIsColored;

    public ThemeDivider(Context context) {
        this(context, null);
    }

    public ThemeDivider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) refreshTheme();
    }

    public void setIsColored(boolean isColored) {
        // Repaints only on a change, since weekly rows call this for every divider on each bind.
        if (mIsColored != isColored) {
            mIsColored = isColored;
            refreshTheme();
        }
    }

    @Override
    public void refreshTheme() {
        Theme theme = NsCalendarApplication.getAppTheme();
        // setBackgroundColor replaces the background, so any non-colour background set in XML is
        // lost here.
        setBackgroundColor(mIsColored ? theme.primaryColor : theme.lineColor);
    }
}
