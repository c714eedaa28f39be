/*
 * An EditText that also acts as a Checkable: it adds state_checked to its drawable state and, by
 * default, marks itself checked whenever it holds text. Construction reads the styled attributes
 * and applies the checked flag. It may install a layered frame background, wraps each compound
 * icon in an icon background layer, resets strike-through and ends with refreshTheme. refreshTheme
 * reads colors from NsCalendarApplication.getAppTheme() each time it runs. setStrikeThrough shares
 * setTextColor with it, so the text is greyed whenever strike-through is not OFF.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.EditText;

import androidx.annotation.IntDef;
import androidx.core.content.res.ResourcesCompat;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.Theme;
import evrivia.kango_roo.app.utils.Utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ThemeEditText extends EditText implements Checkable, ThemeViewInterface, StrikeThroughInterface {
    /**
     * Frame modes come from styleable index 0. NONE keeps the platform background; the other modes
     * install bg_edittext and differ only in how refreshTheme tints its two layers.
     */
    private static final int BACKGROUND_FILL_NONE = -1;
    private static final int BACKGROUND_FILL_WITH_FRAME = 0;
    private static final int BACKGROUND_FILL_WITHOUT_FRAME = 1;
    private static final int BACKGROUND_FILL_ONLY_FRAME = 2;
    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };
    private boolean mChecked;
    private boolean mIsCheckEmpty;
    private int mBackgroundFill;
    private LayerDrawable mDrawableBackgroundFrame;
    private TypeStrikeThrough mTypeStrikeThrough = TypeStrikeThrough.OFF;

    @IntDef({BACKGROUND_FILL_NONE, BACKGROUND_FILL_WITH_FRAME, BACKGROUND_FILL_WITHOUT_FRAME, BACKGROUND_FILL_ONLY_FRAME})
    @Retention(RetentionPolicy.SOURCE)
    private @interface ColorMode {}

    public ThemeEditText(Context context) {
        this(context, null);
    }

    public ThemeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.themeEditTextStyle);
    }

    public ThemeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThemeEditText, defStyleAttr, 0);
        boolean checked;
        try {
            // Index 2 gives the initial checked flag and index 1 says whether empty text drives it
            // (default true). Recycling in finally releases the TypedArray even if a lookup
            // throws.
            checked = a.getBoolean(2, false);
            mIsCheckEmpty = a.getBoolean(1, true);
            mBackgroundFill = a.getInt(0, BACKGROUND_FILL_NONE);
        } finally {
            a.recycle();
        }

        setChecked(checked);

        if (mBackgroundFill != BACKGROUND_FILL_NONE) {
            // The cast expects bg_edittext to be a LayerDrawable, and refreshTheme tints its
            // layers 0 and 1.
            mDrawableBackgroundFrame = (LayerDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.bg_edittext, null);
            setBackground(mDrawableBackgroundFrame);
        }

        // Wrap each compound drawable in the icon background layer
        Drawable[] compoundDrawables = getCompoundDrawables();
        // getCompoundDrawables returns left, top, right, bottom. Each non-null slot gets its own
        // bg_icon wrapper with the original drawable in layer_icon; empty slots stay null.
        for (int i = 0; i < compoundDrawables.length; i++) {
            if (compoundDrawables[i] != null) {
                LayerDrawable bgIcon = (LayerDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.bg_icon, null);
                bgIcon.setDrawableByLayerId(R.id.layer_icon, compoundDrawables[i]);
                compoundDrawables[i] = bgIcon;
            }
        }
        setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);

        setStrikeThrough(mTypeStrikeThrough);

        refreshTheme();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // With mIsCheckEmpty set, the checked state tracks the content: typing "a" into an empty
        // field checks it, and deleting that last character unchecks it.
        if (mIsCheckEmpty)
            setChecked(!TextUtils.isEmpty(text));
    }

    @Override
    public void setChecked(boolean checked) {
        // Only a real change calls refreshDrawableState, so keystrokes that keep the text
        // non-empty do not redraw the state.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so that mergeDrawableStates has room for state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void refreshTheme() {
        Utils.setCompoundDrawablesTheme(this);

        if (mDrawableBackgroundFrame != null) {
            Theme theme = NsCalendarApplication.getAppTheme();
            // SRC_ATOP recolors each layer but keeps its shape. Layer 0 takes secondaryColor only
            // for ONLY_FRAME, otherwise backgroundColor. Layer 1 takes backgroundColor only for
            // WITHOUT_FRAME, otherwise inactiveButtonColor. Example: WITH_FRAME gives a
            // backgroundColor fill inside an inactiveButtonColor frame.
            mDrawableBackgroundFrame.getDrawable(0).setColorFilter(mBackgroundFill != BACKGROUND_FILL_ONLY_FRAME ? theme.backgroundColor : theme.secondaryColor, PorterDuff.Mode.SRC_ATOP);
            mDrawableBackgroundFrame.getDrawable(1).setColorFilter(mBackgroundFill != BACKGROUND_FILL_WITHOUT_FRAME ? theme.inactiveButtonColor : theme.backgroundColor, PorterDuff.Mode.SRC_ATOP);
        }

        setTextColor();
    }

    private void setTextColor() {
        Theme theme = NsCalendarApplication.getAppTheme();
        // Any strike-through value other than OFF shows the text in inactiveIconColor; the hint
        // always uses that color.
        setTextColor(mTypeStrikeThrough == TypeStrikeThrough.OFF ? theme.textColor : theme.inactiveIconColor);
        setHintTextColor(theme.inactiveIconColor);
    }

    @Override
    public void setStrikeThrough(TypeStrikeThrough typeStrikeThrough) {
        mTypeStrikeThrough = typeStrikeThrough;

        TextPaint textPaint = getPaint();
        if (mTypeStrikeThrough == TypeStrikeThrough.ON) {
            // Starting from getPaintFlags keeps every other paint flag, so only the strike-through
            // bit changes. Anti-aliasing is switched on with the strike line and left as it is
            // when the line is removed.
            textPaint.setFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            textPaint.setAntiAlias(true);
        } else {
            textPaint.setFlags(getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
        }

        // Recoloring here keeps the text color in step with the strike state without a full
        // refreshTheme.
        setTextColor();
    }
}
