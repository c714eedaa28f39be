/*
 * A RecyclerView that lays out members in a five-column grid, fills it once at construction from
 * SQLHelper's list of displayed members, and lets callers set and read the checked member IDs
 * through the MemberAdapter it creates. Every constructor leads into the three-argument one, which
 * calls init after the superclass is set up. The nested DividerDecoration pads each cell by a
 * density-scaled gap and doubles it on the edges that face the grid's boundary.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.views.adapters.MemberAdapter;

import java.util.List;

public class MembersRecyclerView extends RecyclerView {

    /**
     * Created in init and kept so the checked-ID accessors can delegate to it; it stays null when
     * init returns early in the layout editor.
     */
    private MemberAdapter mAdapter;

    public MembersRecyclerView(Context context) {
        this(context, null);
    }

    public MembersRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MembersRecyclerView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // In the layout editor, setup stops here, before the SQLHelper call, so no layout manager,
        // adapter or decoration is attached.
        if (isInEditMode()) {
            // Designer mode
            return;
        }

        // Layout
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        // DividerDecoration later reads the span count of 5 back through getSpanCount to work out
        // each item's row and column.
        setLayoutManager(layoutManager);

        // Adapter
        final SQLHelper dbHelper = SQLHelper.getInstance();
        // The member list is read only once, here; nothing in this class reloads it later.
        List<Pair<Integer, String>> dispMembers = dbHelper.getDispMembers();
        mAdapter = new MemberAdapter(context, dispMembers);
        setAdapter(mAdapter);

        // Spacing between items
        addItemDecoration(new DividerDecoration(getResources()));
    }

    /**
     * Set the IDs of the members to show as checked.
     *
     * @param checkedMemberIds (int[]) IDs of checked members.
     */
    public void setCheckedMemberIds(int[] checkedMemberIds) {
        // The adapter keeps the checked state, and this view only forwards calls to it.
        mAdapter.setCheckedMemberIds(checkedMemberIds);
    }

    /**
     * Get the checked members' IDs.
     *
     * @return (int[]) checked members' IDs.
     */
    public int[] getCheckedMemberIds() {
        return mAdapter.getCheckedMemberIds();
    }

    /**
     * Each item gets spaceHeight on its inner sides and twice that on its outer sides. Two
     * neighbours together leave a 2 x spaceHeight gap, which matches the doubled margin at the
     * grid's edges.
     */
    private static class DividerDecoration extends RecyclerView.ItemDecoration {

        private final int spaceHeight;

        public DividerDecoration(Resources resources) {
            DisplayMetrics metrics = resources.getDisplayMetrics();
            // Converts 5dp to pixels; at density 2.0 this gives 10 px, and the cast truncates, so
            // at density 1.5 the result 7.5 becomes 7 px.
            spaceHeight = (int) (metrics.density * 5.0f);
        }

        @Override
        public void getItemOffsets(
                Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            final int position = parent.getChildAdapterPosition(view);
            // A view with no adapter position, such as one being removed, keeps outRect unchanged
            // and gets no extra offset.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            // The cast relies on init having installed a GridLayoutManager.
            final GridLayoutManager layoutManager =
                    (GridLayoutManager) parent.getLayoutManager();
            final int spanCount = layoutManager.getSpanCount();

            final int itemCount = state.getItemCount();
            // Example with spanCount 5 and 12 items: position 7 is row 1, column 2; the last row
            // is (12-1)/5 = 2, so positions 10 and 11 get the doubled bottom offset.
            final int row = position / spanCount;
            final int column = position % spanCount;
            outRect.top = (row == 0) ? spaceHeight * 2 : spaceHeight;
            outRect.left = (column == 0) ? spaceHeight * 2 : spaceHeight;
            outRect.right = (column == spanCount - 1) ? spaceHeight * 2 : spaceHeight;
            outRect.bottom = (row == ((itemCount - 1) / spanCount))
                    ? spaceHeight * 2 : spaceHeight;
        }
    }
}
