/*
 * A rating control made of toggle buttons inside a RelativeLayout; a rating of n checks the first
 * n buttons. ThemeRatingBar_ fills the buttons list after inflation and then calls
 * calledAfterViews, which applies the styled enabled flag and selects the starting rating.
 * onMeasure makes each button square to the available height before the normal measure.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.annotation.ColorInt;

import evrivia.kango_roo.app.R;

import java.util.List;

/**
 * 変更可能なRatingBar
 */
public class ThemeRatingBar extends RelativeLayout {

    private boolean mInitEnabled;

    List<ThemeToggleButton> buttons;
    /**
     * Zero-based index of the highest checked button; getRating adds one and setRating subtracts
     * one, so callers work in one-based ratings.
     */
    private int mRatingIndex = 0;

    public ThemeRatingBar(Context context) {
        this(context, null);
    }

    public ThemeRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.priorityRatingBarStyle);
    }

    public ThemeRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        // For example, a height of 48 px with 4 px padding above and below gives buttons 40 px
        // wide.
        int availableHeight = heightSize - getPaddingTop() - getPaddingBottom();

        // ボタンを高さに合わせた正方形の幅にする
        if (availableHeight > 0) {
            for (ToggleButton b : buttons) {
                LayoutParams layoutParams = (LayoutParams) b.getLayoutParams();
                layoutParams.width = availableHeight;
                b.setLayoutParams(layoutParams);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThemeRatingBar, defStyleAttr, 0);
        try {
            mInitEnabled = a.getBoolean(0, true);
        } finally {
            a.recycle();
        }

        setGravity(Gravity.CENTER);
    }

    void calledAfterViews() {
        setEnabled(mInitEnabled);
        // mRatingIndex is still 0 unless setRating ran earlier, so the first button starts
        // checked, a rating of 1.
        buttonClicked(buttons.get(mRatingIndex));
    }

    void buttonClicked(ThemeToggleButton button) {
        // indexOf gives -1 for a button not in the list, which becomes rating 0 and unchecks every
        // button.
        setRating(buttons.indexOf(button) + 1);
    }

    public int getRating() {
        return mRatingIndex + 1;
    }

    public void setRating(int newRating) {
        // For example, setRating(2) stores index 1, checks buttons 0 and 1 and unchecks the third.
        mRatingIndex = newRating - 1;

        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setChecked(i <= mRatingIndex);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (ToggleButton button : buttons) {
            button.setEnabled(enabled);
        }
    }

    public void setColor(@ColorInt int color) {
        for (ThemeToggleButton button : buttons) {
            button.setColor(color);
        }
    }
}
