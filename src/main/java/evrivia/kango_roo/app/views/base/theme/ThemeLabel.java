/*
 * A TextView whose text color follows the app theme's primary color. The color is applied on
 * construction and again each time the view is attached to a window, so a theme change made while
 * the view was detached shows up when it is reattached. The layout editor skips the theme lookup.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.models.Theme;

/**
 * 変更可能なラベル
 */
public class ThemeLabel extends TextView implements ThemeViewInterface {

    public ThemeLabel(Context context) {
        this(context, null);
    }

    public ThemeLabel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        init();
    }

    private void init() {
        if (isInEditMode())
            return;
        refreshTheme();
    }

    @Override
    public void refreshTheme() {
        Theme theme = NsCalendarApplication.getAppTheme();
        setTextColor(theme.primaryColor);
    }
}
