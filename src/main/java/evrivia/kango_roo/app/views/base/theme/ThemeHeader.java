/*
 * A CheckedTextView header painted in the app theme's primary color behind white text. The theme
 * is applied at construction and again on every attach, so a header reattached after a theme
 * change picks up the new color; the layout editor skips this.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.models.Theme;

public class ThemeHeader extends CheckedTextView implements ThemeViewInterface {
    public ThemeHeader(Context context) {
        this(context, null);
    }

    public ThemeHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        init();
    }

    private void init() {
        if (isInEditMode()) return;

        refreshTheme();
    }

    @Override
    public void refreshTheme() {
        Theme theme = NsCalendarApplication.getAppTheme();

        setBackgroundColor(theme.primaryColor);
        setTextColor(Color.WHITE);
    }
}
