/*
 * Shows the view's background drawable as the icon layer of the bg_icon layer drawable, tinted
 * with the theme's checkable color state list. The plain drawable is kept in mDrawable, so each
 * refreshTheme call wraps the original icon again instead of wrapping the already layered
 * background.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.utils.Utils;

public class ThemeView extends CompoundButton implements ThemeViewInterface {
    private Drawable mDrawable;

    public ThemeView(Context context) {
        this(context, null);
    }

    public ThemeView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.themeViewStyle);
    }

    public ThemeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Every instance starts disabled.
        setEnabled(false);

        mDrawable = getBackground();
        refreshTheme();
    }

    @Override
    public void setBackgroundResource(int backgroundResource) {
        super.setBackgroundResource(backgroundResource);
        // Captures the new plain drawable before refreshTheme runs; otherwise the previous icon
        // would be layered again.
        mDrawable = getBackground();
        refreshTheme();
    }

    @Override
    public void refreshTheme() {
        if (mDrawable != null) {
            // The cast requires bg_icon to be a layer list with a layer_icon layer. mutate keeps
            // the tint from reaching other users of the same drawable resource.
            LayerDrawable onImageLayerDrawable = (LayerDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.bg_icon, null);
            onImageLayerDrawable.setDrawableByLayerId(R.id.layer_icon, mDrawable.mutate());
            DrawableCompat.setTintList(mDrawable, Utils.getThemeCheckableColorStateList());
            setBackground(onImageLayerDrawable);
        }
    }
}
