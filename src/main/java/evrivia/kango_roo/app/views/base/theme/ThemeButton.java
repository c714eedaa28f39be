/*
 * Keeps a button's text, background tint and compound drawable tint in the app theme's primary
 * colour. The colour is read fresh from NsCalendarApplication.getAppTheme on each refreshTheme
 * call, so after a theme change the button shows the new colour only once refreshTheme runs again.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.Button;

import evrivia.kango_roo.app.NsCalendarApplication;

/**
 * Icon-like button whose text, background and compound drawables all take the theme's primary
 * colour.
 */
public class ThemeButton extends Button implements ThemeViewInterface {

    public ThemeButton(Context context) {
        this(context, null);
    }

    public ThemeButton(Context context, AttributeSet attrs) {
        // Passing the platform buttonStyle attribute keeps the standard button look when the XML
        // gives no style.
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public ThemeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Subclasses such as ThemeHeaderButton colour themselves through their own refreshTheme.
        if (!isInEditMode()) refreshTheme();
    }

    @Override
    public void refreshTheme() {
        int primaryColor = NsCalendarApplication.getAppTheme().primaryColor;
        setTextColor(primaryColor);
        // Tint lists are used rather than a plain background colour, so the background drawable
        // keeps its shape and only its colour changes; valueOf gives one colour for every state.
        setBackgroundTintList(ColorStateList.valueOf(primaryColor));
        setCompoundDrawableTintList(ColorStateList.valueOf(primaryColor));
    }
}
