/*
 * Radio button themed from the app Theme, with checkable colours from Utils and the theme's text
 * colour, applied once in the constructor and again whenever refreshTheme is called. Checking it
 * switches the label to bold and unchecking switches it back to the default typeface.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.utils.Utils;

public class ThemeTextRadioButton extends AppCompatRadioButton implements ThemeViewInterface {
    public ThemeTextRadioButton(Context context) {
        this(context, null);
    }

    public ThemeTextRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.themeTextRadioButtonStyle);
    }

    public ThemeTextRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshTheme();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Because the typeface follows every setChecked call, including unchecks caused by the
        // radio group, only the selected button in a group appears bold.
        setTypeface(checked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    @Override
    public void refreshTheme() {
        // Colours are set here in the constructor instead of on attach, so a later theme change
        // needs an explicit refreshTheme call.
        setButtonTintList(Utils.getThemeCheckableColorStateList());
        setTextColor(NsCalendarApplication.getAppTheme().textColor);
    }
}
