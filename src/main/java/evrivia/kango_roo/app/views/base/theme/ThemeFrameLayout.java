/*
 * A FrameLayout whose background is either the app theme's dialog background color or transparent.
 * The choice comes from styled attribute index 0 (default false) and is applied at construction
 * and on every refreshTheme call.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;

public class ThemeFrameLayout extends FrameLayout implements ThemeViewInterface {
    private boolean mIsDialogBackground;

    public ThemeFrameLayout(Context context) {
        this(context, null);
    }

    public ThemeFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThemeFrameLayout, defStyleAttr, 0);
        try {
            mIsDialogBackground = a.getBoolean(0, false);
        } finally {
            a.recycle();
        }

        refreshTheme();
    }

    @Override
    public void refreshTheme() {
        // In the layout editor the background is left unchanged.
        if (isInEditMode()) return;

        setBackgroundColor(mIsDialogBackground ? NsCalendarApplication.getAppTheme().dialogBackgroundColor : Color.TRANSPARENT);
    }
}
