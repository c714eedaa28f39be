/*
 * A cell that holds a row of shift labels for other members, each label paired with a corner badge
 * that marks an update. A subclass fills in the layout and the dimension fields. setSize grows or
 * shrinks the mShiftViews list and the layout's children together, adding and removing at the end
 * of both. bind, clear and setUpdated then address a label by index, which must be below the
 * current size. refreshTheme gives the cell a background that changes when it is selected, using
 * the app theme.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.Theme;
import evrivia.kango_roo.app.views.base.theme.ThemeCornerBadgeView;
import evrivia.kango_roo.app.views.base.theme.ThemeDivider;
import evrivia.kango_roo.app.views.base.theme.ThemeViewInterface;

import java.util.ArrayList;
import java.util.List;

public class OtherMemberView extends FrameLayout implements ThemeViewInterface {

    /**
     * Pixel sizes that ShiftItemView reads when it is constructed, so they must be set before
     * setSize first grows the list.
     */
    int share_shift_margin;
    int share_shift_width;
    int share_shift_height;

    /**
     * Set by the subclass after inflation; setSize adds and removes ShiftItemViews here.
     */
    LinearLayout layout;
    ThemeDivider divider;

    /**
     * Each entry is the same object that setSize added to layout; both grow and shrink together at
     * the end.
     */
    private List<ShiftItemView> mShiftViews = new ArrayList<>();

    public OtherMemberView(final Context context, final AttributeSet attrs,
                           final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Runs in the constructor and only sets this view's own background, so it does not touch
        // child fields that are still null.
        refreshTheme();
    }

    public OtherMemberView(Context context) {
        this(context, null);
    }

    public OtherMemberView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.otherMemberViewStyle);
    }

    private ShiftItemView getShiftView(int i) {
        // Throws IndexOutOfBoundsException when i is not below the number of labels setSize has
        // created.
        return mShiftViews.get(i);
    }

    public void setSize(int newSize) {
        final int currentSize = mShiftViews.size();
        // unchanged
        if (currentSize == newSize) return;
        // new size is smaller
        if (newSize < currentSize) {
            // The loop reuses newSize as its counter. Shrinking from 4 to 2 runs twice, and each
            // pass drops the last list entry and the last layout child.
            for (; newSize < currentSize; newSize++) {
                mShiftViews.remove(mShiftViews.size()-1);
                layout.removeViewAt(layout.getChildCount()-1);
            }
        } else { // grown
            // Growing from 2 to 4 creates ShiftItemViews for indices 2 and 3 and appends each one
            // to both the list and the layout.
            for (int i=currentSize; i < newSize; i++) {
                ShiftItemView s = new ShiftItemView(getContext());
                mShiftViews.add(s);
                layout.addView(s,layout.getChildCount());
            }
        }
    }

    /**
     * An inner class, so it can read the outer view's share_shift sizes. Child 0 is the label and
     * child 1 is the badge, and the two getters depend on that order of addition.
     */
    private class ShiftItemView extends FrameLayout {
        public ShiftItemView(Context context) {
            super(context);
            // name shift view
            AppCompatTextView t = new AppCompatTextView(
                    getContext(), null, R.attr.shareShiftStyle);
            // The label has a fixed width and height, with the same margin on all four sides.
            LayoutParams p = new LayoutParams(share_shift_width, share_shift_height);
            p.setMargins(share_shift_margin, share_shift_margin,
                    share_shift_margin, share_shift_margin);
            addView(t, p);
            // update badge
            ThemeCornerBadgeView b = new ThemeCornerBadgeView(getContext());
            // The badge is two thirds of the label height, with the division done first. A 30 px
            // height gives 30/3*2 = 20 px, and 32 px also gives 10*2 = 20 px.
            LayoutParams q = new LayoutParams(
                    share_shift_height /3*2, share_shift_height /3*2);
            // Places the badge in the top-end corner, over the label.
            q.gravity = Gravity.TOP | Gravity.END;
            addView(b, q);
        }
        public TextView getTextView() {
            return (TextView) getChildAt(0);
        }
        public ThemeCornerBadgeView getBadgeView() {
            return (ThemeCornerBadgeView) getChildAt(1);
        }
    }

    public void bind(int position, String text, String color, boolean isTransparent) {
        // Only the label at this index changes; its badge is set separately through setUpdated.
        TextView v = getShiftView(position).getTextView();
        v.setText(text);
        int textColor;
        try {
            // If the colour string cannot be parsed for any reason, the label falls back to black.
            textColor = Color.parseColor(color);
        } catch (Exception e) {
            textColor = Color.BLACK;
        }
        // The transparent style colours only the text. Otherwise the colour fills the background
        // and the text is white.
        if (isTransparent) {
            v.setBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
            v.setTextColor(textColor);
        } else {
            v.setBackgroundTintList(ColorStateList.valueOf(textColor));
            v.setTextColor(Color.WHITE);
        }
        v.setVisibility(View.VISIBLE);
    }

    public void clear(int i) {
        TextView v = getShiftView(i).getTextView();
        v.setText("");
        // The ShiftItemView keeps its place in the row while its label is hidden, so the labels
        // after it do not move.
        v.setVisibility(View.INVISIBLE);
    }

    public void setUpdated(int i, boolean updated) {
        getShiftView(i).getBadgeView()
                .setVisibility(updated ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshTheme() {
        Theme theme = NsCalendarApplication.getAppTheme();
        // An unselected cell is transparent and a selected one uses the theme's secondary colour;
        // the two states do not overlap.
        StateListDrawable stateBg = new StateListDrawable();
        stateBg.addState(new int[]{-android.R.attr.state_selected},
                new ColorDrawable(Color.TRANSPARENT));
        stateBg.addState(new int[]{android.R.attr.state_selected},
                new ColorDrawable(theme.secondaryColor));
        setBackground(stateBg);
    }
}
