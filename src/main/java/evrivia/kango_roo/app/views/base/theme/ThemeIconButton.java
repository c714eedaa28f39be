/*
 * A framed button built from an icon ImageView and a title TextView, which ThemeIconButton_
 * inflates and assigns. The constructor only reads styled attributes and sets the background.
 * Text, size and icon reach the child views on attach, once they exist, and refreshTheme then
 * colors them. Colors follow the app theme until setButtonColor switches to custom colors, which
 * win on every later refreshTheme.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.Theme;

public class ThemeIconButton extends FrameLayout implements ThemeViewInterface {
    TextView text_title;

    ImageView image_icon;

    private Drawable mIcon;

    private int mIconWidth, mIconHeight;
    private String mText;
    private ColorStateList mTextColor;
    /**
     * Used when attribute 8 is absent; init applies it in pixels, so the default is 15 px.
     */
    private int mTextSize = 15;
    private boolean mIsBarButton = false;
    private boolean mIsCustomColor = false;
    private int mIconColor, mSolidColor, mStrokeColor;
    private boolean mIsIconLeft = true;

    public ThemeIconButton(Context context) {
        this(context, null);
    }

    public ThemeIconButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.themeIconButtonStyle);
    }

    public ThemeIconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThemeIconButton, defStyleAttr, 0);
        Drawable background;
        try {
            mIcon = a.getDrawable(3);
            // Index 3 is the left icon. If it is missing, index 4 is tried and the icon goes above
            // the title; if both are missing, the image is left empty.
            if (mIcon == null) {
                // No left icon: the icon is placed above the title instead
                mIsIconLeft = false;

                mIcon = a.getDrawable(4);
            }

            // A size of 0 keeps the layout's own width or height.
            mIconWidth = a.getDimensionPixelSize(5, 0);
            mIconHeight = a.getDimensionPixelSize(2, 0);
            mText = a.getString(6);
            mTextColor = a.getColorStateList(7);
            mTextSize = a.getDimensionPixelSize(8, mTextSize);
            mIsBarButton = a.getBoolean(1, false);

            background = a.getDrawable(0);
        } finally {
            a.recycle();
        }

        // Bar buttons get no background here. Other buttons use the supplied drawable or a
        // GradientDrawable with 4 px corners, which refreshTheme then strokes and fills.
        if (!mIsBarButton) {
            if (background == null) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(4);
                setBackground(drawable);
            } else {
                setBackground(background);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        init();
    }

    private void init() {
        if (isInEditMode()) return;

        text_title.setText(mText);
        text_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        image_icon.setImageDrawable(mIcon);

        if (mIconWidth > 0) image_icon.getLayoutParams().width = mIconWidth;
        if (mIconHeight > 0) image_icon.getLayoutParams().height = mIconHeight;

        // The casts require both children to sit in a RelativeLayout. Dropping CENTER_VERTICAL and
        // adding BELOW stacks the title under the icon, both centered horizontally.
        if (!mIsIconLeft) {
            RelativeLayout.LayoutParams layoutParamsIcon = (RelativeLayout.LayoutParams) image_icon.getLayoutParams();
            layoutParamsIcon.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParamsIcon.addRule(RelativeLayout.CENTER_VERTICAL, 0);

            RelativeLayout.LayoutParams layoutParamsTitle = (RelativeLayout.LayoutParams) text_title.getLayoutParams();
            layoutParamsTitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParamsTitle.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            layoutParamsTitle.addRule(RelativeLayout.BELOW, R.id.image_icon);
        }

        refreshTheme();
    }

    @Override
    public void refreshTheme() {
        Theme theme = NsCalendarApplication.getAppTheme();

        image_icon.setImageTintList(ColorStateList.valueOf(mIsCustomColor ? mIconColor : theme.primaryColor));
        // An explicit text color, from attribute 7 or setTextColor, beats the theme's text color.
        if (mTextColor != null)
            text_title.setTextColor(mTextColor);
        else
            text_title.setTextColor(theme.textColor);

        Drawable drawable = getBackground();
        if (drawable != null) {
            // Only a GradientDrawable is stroked and filled: it gets a 2 px stroke, by default in
            // inactiveButtonColor with a backgroundColor fill. Any other background is tinted with
            // lineColor, and custom colors do not reach it.
            if (drawable instanceof GradientDrawable) {
                if (mIsCustomColor) {
                    ((GradientDrawable) drawable).setStroke(2, mStrokeColor);
                    ((GradientDrawable) drawable).setColor(mSolidColor);
                } else {
                    ((GradientDrawable) drawable).setStroke(2, theme.inactiveButtonColor);
                    ((GradientDrawable) drawable).setColor(theme.backgroundColor);
                }
            } else
                setBackgroundTintList(ColorStateList.valueOf(theme.lineColor));
        }
    }

    public void setTextColor(@ColorInt int color) {
        // Stored as well as applied, so a later refreshTheme keeps this color; text_title must
        // already be bound.
        mTextColor = ColorStateList.valueOf(color);
        text_title.setTextColor(color);
    }

    public void setButtonColor(int icon_color, int solid_color, int stroke_color) {
        // Nothing here clears custom mode once set, so the icon and GradientDrawable colors stop
        // following the theme.
        mIsCustomColor = true;
        mIconColor = icon_color;
        mSolidColor = solid_color;
        mStrokeColor = stroke_color;

        refreshTheme();
    }
}
