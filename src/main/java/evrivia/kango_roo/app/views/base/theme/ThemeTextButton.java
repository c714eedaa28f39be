/*
 * Themed button that colours its text, and optionally a two-layer fill background, from the app
 * Theme. It can also carry a custom neutral drawable state. Attributes read in the constructor
 * pick the neutral flag and the fill mode, but the colours are applied only when the view is
 * attached to a window, and again whenever refreshTheme is called. Touches dim the button while it
 * is pressed.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.Theme;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ThemeTextButton extends AppCompatButton implements ThemeViewInterface {
    /**
     * Extra drawable state merged in by onCreateDrawableState and matched by the neutral entry of
     * the text colour list.
     */
    private static final int[] NEUTRAL_STATE_SET = {R.attr.state_neutral};

    private boolean mIsNeutral;

    @IntDef({BACKGROUND_FILL_WITH_FRAME, BACKGROUND_FILL_WITHOUT_FRAME, BACKGROUND_FILL_ONLY_FRAME, BACKGROUND_FILL_NONE})
    @Retention(RetentionPolicy.SOURCE)
    private @interface ColorMode {
    }

    /**
     * Fill modes come from index 0 of the styleable. BACKGROUND_FILL_NONE keeps the button's own
     * background and leaves mDrawableBackgroundFrame null.
     */
    private static final int BACKGROUND_FILL_WITH_FRAME = 0;
    private static final int BACKGROUND_FILL_WITHOUT_FRAME = 1;
    private static final int BACKGROUND_FILL_ONLY_FRAME = 2;
    private static final int BACKGROUND_FILL_NONE = -1;
    private LayerDrawable mDrawableBackgroundFrame;
    private int mBackgroundFill;

    public ThemeTextButton(Context context) {
        this(context, null);
    }

    public ThemeTextButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThemeTextButton, defStyleAttr, 0);
        try {
            mIsNeutral = a.getBoolean(1, false);
            // Index 1 of the styleable holds the neutral flag and index 0 the fill mode; a missing
            // fill attribute means BACKGROUND_FILL_NONE.
            mBackgroundFill = a.getInt(0, BACKGROUND_FILL_NONE);
        } finally {
            a.recycle();
        }

        if (mBackgroundFill != BACKGROUND_FILL_NONE) {
            // The fill drawable is cast to LayerDrawable because refreshTheme recolours its layers
            // 0 and 1 separately.
            mDrawableBackgroundFrame = (LayerDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.bg_button_fill, null);
            setBackground(mDrawableBackgroundFrame);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        init();
    }

    private void init() {
        // Skipped in the layout editor preview, where the app theme is not available.
        if (isInEditMode()) return;
        refreshTheme();
    }

    @Override
    public void refreshTheme() {
        final Theme theme = NsCalendarApplication.getAppTheme();

        // The first matching set wins, so a disabled button uses inactiveButtonColor even when it
        // is neutral; the neutral and default cases both use primaryColor.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        NEUTRAL_STATE_SET,
                        new int[]{}
                },
                new int[]{
                        theme.inactiveButtonColor,
                        theme.primaryColor,
                        theme.primaryColor
                }
        );
        setTextColor(colorStateList);

        if (mDrawableBackgroundFrame != null) {
            // Per mode: WITH_FRAME sets layer 0 to backgroundColor and layer 1 to
            // inactiveButtonColor; WITHOUT_FRAME sets both to backgroundColor; ONLY_FRAME sets
            // layer 0 to secondaryColor and layer 1 to inactiveButtonColor.
            mDrawableBackgroundFrame.getDrawable(0).setColorFilter(mBackgroundFill != BACKGROUND_FILL_ONLY_FRAME ? theme.backgroundColor : theme.secondaryColor, PorterDuff.Mode.SRC_ATOP);
            mDrawableBackgroundFrame.getDrawable(1).setColorFilter(mBackgroundFill != BACKGROUND_FILL_WITHOUT_FRAME ? theme.inactiveButtonColor : theme.backgroundColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so mergeDrawableStates has room to add the neutral state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (mIsNeutral) mergeDrawableStates(drawableState, NEUTRAL_STATE_SET);
        return drawableState;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Feedback applies only while enabled. The event always reaches the superclass, so clicks
        // and pressed states still work as usual.
        if (isEnabled())
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setAlpha(0.7f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setAlpha(1f);
                    break;
            }
        return super.onTouchEvent(event);
    }
}
