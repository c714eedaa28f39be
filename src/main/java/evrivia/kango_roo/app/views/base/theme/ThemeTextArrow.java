/*
 * Defines a row with a title text on one side and a value text ending in a right arrow. Styled
 * attributes read in the constructor are held in fields until the two child text views are bound.
 * Once binding is done, calledAfterViews applies them and the public setters write directly to
 * those children. The child fields are null until ThemeTextArrow_ inflates the layout and binds
 * them, so the setters only work after that point.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.CheckedRelativeLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.ViewById;

public class ThemeTextArrow extends CheckedRelativeLayout {
    @ViewById
    ThemeTextView c_text_title;
    @ViewById
    ThemeTextView c_text_value;

    private String mTitle;
    private String mHint;
    private Drawable mDrawableLeft;
    private boolean mIsColorLinked;

    public ThemeTextArrow(Context context) {
        this(context, null);
    }

    public ThemeTextArrow(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.themeTextArrowStyle);
    }

    public ThemeTextArrow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Indices 0 to 3 of the ThemeTextArrow styleable give the left drawable, hint, colour-link
     * flag and title. The flag defaults to true when the attribute is absent.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThemeTextArrow, defStyleAttr, 0);
        try {
            mTitle = a.getString(3);
            mHint = a.getString(1);
            mDrawableLeft = a.getDrawable(0);
            mIsColorLinked = a.getBoolean(2, true);
        } finally {
            a.recycle();
        }

        setCheckable(false);
    }

    @AfterViews
    void calledAfterViews() {
        if (mDrawableLeft != null) setDrawableLeft(mDrawableLeft);
        setTitle(mTitle);
        c_text_value.setHint(mHint);
        // The colour-link flag chooses between two colour modes of the title view.
        c_text_title.setColorMode(mIsColorLinked ? -1 : 2);
        // Every row starts with the arrow shown.
        setArrow(false);
    }

    public final void setTitle(final CharSequence text) {
        c_text_title.setText(text);
    }

    public final void setValue(final CharSequence text) {
        c_text_value.setText(text);
    }

    public final void setValue(final int resId) {
        c_text_value.setText(resId);
    }

    public final void setValueVisibility(final int visibility) {
        c_text_value.setVisibility(visibility);
    }

    public void setDrawableLeft(Drawable drawable) {
        c_text_title.setDrawableLeft(drawable);
    }

    public void setArrow(boolean blnBlank) {
        Drawable drawable;
        // False shows the arrow and unchecks the value view; true swaps in the blank drawable and
        // checks the value view.
        if (!blnBlank) {
            drawable = getResources().getDrawable(R.drawable.button_arrow_right, null);
            c_text_value.setChecked(false);
        } else {
            drawable = getResources().getDrawable(R.drawable.menu_blank, null);
            c_text_value.setChecked(true);
        }
        if (drawable != null) {
            c_text_value.setDrawableRight(drawable);
        }
    }
}
