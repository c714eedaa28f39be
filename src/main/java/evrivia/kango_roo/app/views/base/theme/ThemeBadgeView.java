/*
 * Text view styled in code as a round badge. The constructor builds its red background, small
 * white centred text and padding, then starts hidden with setNumber(0). setIsNumber chooses
 * between dot mode and count mode. setNumber shows or hides the badge and sets its text and
 * minimum size. createViewDrawable captures the result as a bitmap drawable.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Red badge for new or unread items: hidden at zero, otherwise a dot, or the count when set to
 * show numbers.
 */
public class ThemeBadgeView extends AppCompatTextView {
    private static final int BADGE_COLOR = 0xFFE53935;
    /**
     * Counts above this are shown as "99+".
     */
    private static final int MAX_NUMBER = 99;

    private boolean mIsNumber;

    public ThemeBadgeView(Context context) {
        this(context, null);
    }

    public ThemeBadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        GradientDrawable background = new GradientDrawable();
        // The radius is clamped to half the shorter side, so the badge is a circle, or a pill for
        // wide counts.
        background.setCornerRadius(Float.MAX_VALUE);
        background.setColor(BADGE_COLOR);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        int padding = dp(3);
        setPadding(padding, 0, padding, 0);
        // mIsNumber is still false here, so the badge starts as a hidden dot.
        setNumber(0);
    }

    /**
     * Only stores the mode; call setNumber afterwards so the text and size follow.
     */
    public void setIsNumber(boolean isNumber) {
        mIsNumber = isNumber;
    }

    /**
     * Zero or less hides the badge.
     */
    public void setNumber(int number) {
        setVisibility(number > 0 ? VISIBLE : GONE);
        if (mIsNumber) {
            // Example: 7 shows "7" and 150 shows "99+"; the 16 dp minimum keeps a single digit
            // round.
            setText(number > MAX_NUMBER ? MAX_NUMBER + "+" : String.valueOf(number));
            setMinWidth(dp(16));
            setMinHeight(dp(16));
        } else {
            setText("");
            setMinWidth(dp(10));
            setMinHeight(dp(10));
        }
    }

    /**
     * Draws the badge as it stands into a bitmap, for use as a layer of another drawable (the
     * navigation icon). The view need not be attached.
     */
    public Drawable createViewDrawable() {
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(spec, spec);
        // Widening to at least the height keeps a one-digit badge a circle rather than a tall
        // oval.
        int width = Math.max(getMeasuredWidth(), getMeasuredHeight());
        int height = getMeasuredHeight();
        // layout gives the view real bounds, which draw needs when the view is not in a window.
        layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return new BitmapDrawable(getResources(), bitmap);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: for example, 3 dp at density 2.75 is 8.25, giving 8.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
