/*
 * A ThemeButton with its own default style attribute, themeHeaderButtonStyle. Its refreshTheme
 * uses a single color, the theme's headerIconColor, for the text, the background tint and the
 * compound drawable tint.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.Theme;

public class ThemeHeaderButton extends ThemeButton {

    public ThemeHeaderButton(Context context) {
        this(context, null);
    }

    public ThemeHeaderButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.themeHeaderButtonStyle);
    }

    public ThemeHeaderButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void refreshTheme() {
        Theme theme = NsCalendarApplication.getAppTheme();
        int headerIconColor = theme.headerIconColor;

        setTextColor(headerIconColor);
        // valueOf builds a single-color list, so the tint is the same in every state.
        setBackgroundTintList(ColorStateList.valueOf(headerIconColor));
        setCompoundDrawableTintList(ColorStateList.valueOf(headerIconColor));
    }
}
