/*
 * Replaces SwipeRefreshLayout's single-target scroll check with a check over several descendants
 * given by id.
 */
package evrivia.kango_roo.app.views.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout whose scrolling content is one or more descendants named by id; a pull
 * starts a refresh only when none of the visible ones can scroll further up.
 */
public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {
    private int[] mSwipeableChildrenIds;

    public MultiSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeableChildren(int... ids) {
        mSwipeableChildrenIds = ids;
    }

    @Override
    public boolean canChildScrollUp() {
        // Without ids the layout falls back to its default check.
        if (mSwipeableChildrenIds == null) {
            return super.canChildScrollUp();
        }
        for (int id : mSwipeableChildrenIds) {
            View view = findViewById(id);
            // isShown also fails when an ancestor is hidden, and canScrollVertically(-1) asks
            // whether the view can still move toward its top. An empty id array lets every pull
            // start a refresh.
            if (view != null && view.isShown() && view.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }
}
