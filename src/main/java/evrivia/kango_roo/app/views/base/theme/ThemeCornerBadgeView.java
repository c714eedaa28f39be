/*
 * Draws a filled right triangle against the view's top edge and end edge. The triangle is sized
 * from the current width and height on every draw and mirrored for right-to-left layouts.
 * refreshTheme copies the theme's primary colour into the shared Paint and invalidates, so the
 * next onDraw uses the new colour.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import evrivia.kango_roo.app.NsCalendarApplication;

/**
 * Triangle filling the top-end half of the view in the theme's primary colour; laid in a corner it
 * marks an item as updated.
 */
public class ThemeCornerBadgeView extends View implements ThemeViewInterface {
    /**
     * Anti-aliasing smooths the triangle's diagonal edge.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused across draws so that drawing allocates no new Path.
     */
    private final Path mPath = new Path();

    public ThemeCornerBadgeView(Context context) {
        this(context, null);
    }

    public ThemeCornerBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) refreshTheme();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Clears the previous frame's outline; without the reset, each draw would add another
        // triangle to the same path.
        mPath.reset();
        // In right-to-left layouts the end corner is on the left.
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            mPath.moveTo(w, 0);
            mPath.lineTo(0, 0);
            mPath.lineTo(0, h);
        } else {
            // For a 20x20 view the points are (0,0), (20,0) and (20,20), so the diagonal runs from
            // top-left to bottom-right and the upper-right half is filled.
            mPath.moveTo(0, 0);
            mPath.lineTo(w, 0);
            mPath.lineTo(w, h);
        }
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void refreshTheme() {
        mPaint.setColor(NsCalendarApplication.getAppTheme().primaryColor);
        // A Paint change alone does not redraw the view, so invalidate schedules onDraw with the
        // new colour.
        invalidate();
    }
}
