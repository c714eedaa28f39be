/*
 * A RelativeLayout footer holding a divider and a button whose label comes from styled attribute
 * index 0; ThemeFooterButton_ inflates the layout and assigns both views. The label and theme
 * colors are applied on each attach, and clicks on the inner button are forwarded to this view's
 * own click listener.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.Theme;

public class ThemeFooterButton extends RelativeLayout implements ThemeViewInterface {
    /**
     * Package-private so that ThemeFooterButton_ can assign it in onViewChanged.
     */
    View divider;

    Button button;

    private String mText;

    public ThemeFooterButton(Context context) {
        this(context, null);
    }

    public ThemeFooterButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeFooterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThemeFooterButton, defStyleAttr, 0);
        try {
            mText = a.getString(0);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so reattaching reapplies the label and the current theme colors.
        init();
    }

    private void init() {
        if (isInEditMode()) return;

        button.setText(mText);
        refreshTheme();
    }

    @Override
    public void refreshTheme() {
        Theme theme = NsCalendarApplication.getAppTheme();
        divider.setBackgroundColor(theme.primaryColor);
        button.setTextColor(theme.primaryColor);
        button.setBackgroundColor(theme.secondaryColor);
    }

    void button() {
        // callOnClick fires the OnClickListener set on this layout, so callers register on the
        // footer, not on its inner button.
        callOnClick();
    }
}
