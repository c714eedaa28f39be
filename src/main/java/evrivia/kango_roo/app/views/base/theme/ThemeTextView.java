/*
 * A checked text view whose text colour is rebuilt from the app Theme, based on its colour mode
 * and strike-through state. When check-empty is on, setText marks the view checked exactly when
 * the text is non-empty. That lets the checked and unchecked colours tell filled text from empty
 * text. Each compound drawable is placed in the icon layer of a bg_icon layer drawable, both for
 * drawables from XML in init and for those passed to setDrawableLeft or setDrawableRight.
 * refreshTheme then re-applies the themed background, the drawables and the text colour.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.core.content.res.ResourcesCompat;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.Theme;
import evrivia.kango_roo.app.utils.Utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ThemeTextView extends AppCompatCheckedTextView implements ThemeViewInterface, StrikeThroughInterface {
    /**
     * In FIXED mode the text colour is never touched. NOT_LINKED uses one colour for both states.
     * CHECKED_CHANGE switches between the primary colour and the text colour. DEFAULT, and any
     * other value, depends on the strike-through state.
     */
    public static final int COLOR_MODE_CHECKED_CHANGE = 0;
    public static final int COLOR_MODE_FIXED = 1;
    public static final int COLOR_MODE_NOT_LINKED = 2;
    public static final int COLOR_MODE_DEFAULT = -1;
    @IntDef({COLOR_MODE_CHECKED_CHANGE, COLOR_MODE_FIXED, COLOR_MODE_NOT_LINKED, COLOR_MODE_DEFAULT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ColorMode {
    }

    private StrikeThroughInterface.TypeStrikeThrough mTypeStrikeThrough = StrikeThroughInterface.TypeStrikeThrough.OFF;
    /**
     * When true, setText sets the checked state. The field stays false while the superclass
     * constructor runs, so text set from XML there leaves checked unchanged.
     */
    private boolean mIsCheckEmpty;
    /**
     * A change takes effect only at the next setTextColor, which runs from refreshTheme or
     * setStrikeThrough; setColorMode alone does not recolour.
     */
    private int mColorMode;

    public ThemeTextView(Context context) {
        this(context, null);
    }

    public ThemeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.themeTextViewStyle);
    }

    public ThemeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
        setSaveEnabled(false);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThemeTextView, defStyle, 0);
        try {
            mIsCheckEmpty = a.getBoolean(0, true);
            // The mode is set before refreshTheme runs at the end of init, so the first colouring
            // already follows the attribute.
            setColorMode(a.getInt(1, COLOR_MODE_DEFAULT));
        } finally {
            a.recycle();
        }

        // The slots are ordered left, top, right, bottom. Each non-null slot gets a bg_icon
        // drawable loaded for that slot, with the original drawable placed in its icon layer.
        Drawable[] drawables = getCompoundDrawables();
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i] != null) {
                LayerDrawable drawIcon = (LayerDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.bg_icon, null);
                drawIcon.setDrawableByLayerId(R.id.layer_icon, drawables[i]);
                drawables[i] = drawIcon;
            }
        }
        // Setting the drawables again with intrinsic bounds sizes them by the wrapped layer
        // drawables.
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);

        // Applies the starting OFF state, which clears the strike flag and sets the first text
        // colour.
        setStrikeThrough(mTypeStrikeThrough);
        refreshTheme();
    }

    /***
     * 左側のドローアブルを設定する。<br>
     * ＊アイコン背景リソースのアイコンレイヤーに重ねて表示する。
     *
     * @param drawableLeft 左側のイメージ
     */
    public void setDrawableLeft(Drawable drawableLeft) {
        // Nothing changes in the layout editor preview.
        if (isInEditMode()) {
            return;
        }
        LayerDrawable drawIcon = (LayerDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.bg_icon, null);
        drawIcon.setDrawableByLayerId(R.id.layer_icon, drawableLeft);
        // The three other slots are set to null, so any top, right or bottom drawable is removed.
        setCompoundDrawablesWithIntrinsicBounds(drawIcon, null, null, null);
        refreshTheme();
    }

    /***
     * 右側のドローアブルを設定する。<br>
     * ＊アイコン背景リソースのアイコンレイヤーに重ねて表示する。
     *
     * @param drawableRight 右側のイメージ
     */
    public void setDrawableRight(Drawable drawableRight) {
        if (isInEditMode()) {
            return;
        }
        LayerDrawable drawIcon = (LayerDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.bg_icon, null);
        drawIcon.setDrawableByLayerId(R.id.layer_icon, drawableRight);
        // Likewise, only the right drawable remains and the others are cleared.
        setCompoundDrawablesWithIntrinsicBounds(null, null, drawIcon, null);
        refreshTheme();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (mIsCheckEmpty) {
            // For example, setText("") leaves the view unchecked and setText("abc") makes it
            // checked.
            setChecked(!TextUtils.isEmpty(text));
        }
    }

    public void setCheckEmpty(boolean isCheckEmpty) {
        // This affects only later setText calls; the current checked state is not recomputed.
        mIsCheckEmpty = isCheckEmpty;
    }

    public void setColorMode(@ColorMode int colorMode) {
        mColorMode = colorMode;
    }

    @Override
    public void refreshTheme() {
        Utils.setViewBackgroundTheme(this);
        Utils.setCompoundDrawablesTheme(this);
        setTextColor();
    }

    private void setTextColor() {
        if (mColorMode != COLOR_MODE_FIXED) {
            Theme theme = NsCalendarApplication.getAppTheme();
            int[] colors;
            if (mColorMode == COLOR_MODE_CHECKED_CHANGE) {
                // The checked state gets the primary colour, and the unchecked state gets the
                // theme text colour.
                colors = new int[]{theme.primaryColor, theme.textColor};
            } else {
                if (mColorMode == COLOR_MODE_NOT_LINKED) {
                    colors = new int[]{theme.textColor, theme.textColor};
                } else {
                    // When checked (non-empty text), the text colour is used only if
                    // strike-through is OFF, and the inactive icon colour otherwise. The unchecked
                    // state always uses the inactive icon colour.
                    colors = new int[]{
                            mTypeStrikeThrough == TypeStrikeThrough.OFF ? theme.textColor : theme.inactiveIconColor, theme.inactiveIconColor};
                }
            }
            // A ColorStateList uses the first entry that matches. The empty state set matches
            // every state, so it has to come after the checked entry.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked},
                    new int[]{}
            };
            setTextColor(new ColorStateList(states, colors));
            // The hint always uses the inactive icon colour, whatever the mode.
            setHintTextColor(theme.inactiveIconColor);
        }
    }

    @Override
    public void setStrikeThrough(TypeStrikeThrough typeStrikeThrough) {
        mTypeStrikeThrough = typeStrikeThrough;
        final TextPaint paint = getPaint();
        if (mTypeStrikeThrough == TypeStrikeThrough.ON) {
            // setFlags replaces every paint flag, so the new value is built from the current flags
            // plus or minus the strike bit, and anti-aliasing is then set again.
            paint.setFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            paint.setAntiAlias(true);
        } else {
            paint.setFlags(getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }
        // The text is recoloured because DEFAULT mode picks its checked colour from the
        // strike-through state.
        setTextColor();
    }
}
