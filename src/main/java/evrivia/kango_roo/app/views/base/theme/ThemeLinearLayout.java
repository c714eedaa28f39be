/*
 * A LinearLayout that paints its background from the app theme. A styled boolean, read once in the
 * constructor, chooses the theme's background color or its secondary color. refreshTheme can be
 * called again after a theme change to repaint.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.Theme;

/**
 * 変更可能なLinearLayout
 */
public class ThemeLinearLayout extends LinearLayout implements ThemeViewInterface {

    private boolean mIsBackground;

    public ThemeLinearLayout(Context context) {
        this(context, null);
    }

    public ThemeLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThemeLinearLayout, defStyleAttr, 0);
        try {
            // Defaults to false, so a layout without the attribute gets the secondary color.
            mIsBackground = a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
        refreshTheme();
    }

    @Override

    public void refreshTheme() {
        // In the layout editor no theme is read and the XML background stays.
        if(isInEditMode())
            return;

        Theme theme = NsCalendarApplication.getAppTheme();
        setBackgroundColor(mIsBackground ? theme.backgroundColor : theme.secondaryColor);
    }
}
