/*
 * Only setBackgroundColor is changed. Construction follows the platform Button, with buttonStyle
 * as the default style attribute, so a themed button background is present to be tinted.
 */
package evrivia.kango_roo.app.views.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button showing a colour (shift pattern, calendar, swatch): setBackgroundColor tints the
 * background drawable, so its shape is kept, instead of replacing it with a plain colour.
 */
public class ColorButton extends Button {

    public ColorButton(Context context) {
        this(context, null);
    }

    public ColorButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public ColorButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundColor(int color) {
        // With no background there is no shape to keep, and the plain colour is used.
        if (getBackground() == null) {
            super.setBackgroundColor(color);
        } else {
            // Example: a rounded background given red stays rounded and turns red. A second call
            // replaces the tint, not the drawable.
            setBackgroundTintList(ColorStateList.valueOf(color));
        }
    }
}
