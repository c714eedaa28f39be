/*
 * Variant for SwipyRefreshLayout, which can pull from both ends. canChildScrollUp and
 * canChildScrollDown share one loop over the descendants set by setSwipeableChildren, passing -1
 * for up and 1 for down.
 */
package evrivia.kango_roo.app.views.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

/**
 * SwipyRefreshLayout whose scrolling content is one or more descendants named by id; a pull at
 * either end starts a refresh only when none of the visible ones can scroll further that way.
 */
public class MultiSwipyRefreshLayout extends SwipyRefreshLayout {
    private int[] mSwipeableChildrenIds;

    public MultiSwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public MultiSwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeableChildren(int... ids) {
        mSwipeableChildrenIds = ids;
    }

    @Override
    public boolean canChildScrollUp() {
        // Null ids keep the library's own checks for both directions.
        return mSwipeableChildrenIds == null ? super.canChildScrollUp() : canScroll(-1);
    }

    @Override
    public boolean canChildScrollDown() {
        return mSwipeableChildrenIds == null ? super.canChildScrollDown() : canScroll(1);
    }

    private boolean canScroll(int direction) {
        for (int id : mSwipeableChildrenIds) {
            View view = findViewById(id);
            // Example: a visible list scrolled to its end gives false for 1 and true for -1. A
            // pull from the bottom then starts a refresh, while a pull from the top does not.
            // Hidden or missing views are skipped.
            if (view != null && view.isShown() && view.canScrollVertically(direction)) {
                return true;
            }
        }
        return false;
    }
}
