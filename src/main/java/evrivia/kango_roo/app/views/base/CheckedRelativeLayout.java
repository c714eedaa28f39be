/*
 * Layout that keeps a checked flag, passes it to its Checkable direct children and exposes it as
 * state_checked, so selector drawables on the layout react. setChecked is the single path for
 * changes: toggle and performClick both go through it. It ends by refreshing the drawable state,
 * which calls onCreateDrawableState.
 */
package evrivia.kango_roo.app.views.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

/**
 * RelativeLayout with a checked state that it passes to its Checkable children. While checkable
 * (the default) a click toggles it before the click listener runs; when not, it changes only
 * through setChecked.
 */
public class CheckedRelativeLayout extends RelativeLayout implements Checkable {
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    private boolean mChecked;
    private boolean mCheckable = true;

    public CheckedRelativeLayout(Context context) {
        this(context, null);
    }

    public CheckedRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCheckable(boolean checkable) {
        mCheckable = checkable;
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        // Only direct children are updated; Checkable views nested deeper keep their own state.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(checked);
            }
        }
        refreshDrawableState();
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    @Override
    public boolean performClick() {
        if (mCheckable) {
            toggle();
        }
        // super.performClick runs whether or not the layout is checkable, so the click listener
        // and click sound happen either way.
        return super.performClick();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot, which mergeDrawableStates fills with state_checked; without
        // that slot the array would have no room for it.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
