/*
 * Base for fragments whose list can be reordered by dragging. An item-touch helper moves entries
 * both on screen and in the adapter's item list, and setSortable turns dragging on or off.
 */
package evrivia.kango_roo.app.fragments;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.views.adapters.SortAdapter;

import java.util.List;

public abstract class SortFragmentAbstract extends BaseFragmentAbstract
        implements SortAdapter.OnStartDragListener {

    /**
     * Drag directions are up and down; swipes are enabled only to the right.
     */
    private ItemTouchHelper mItemDecor = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP | ItemTouchHelper.DOWN,
            ItemTouchHelper.RIGHT) {

        // move
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                              RecyclerView.ViewHolder target) {
            final int fromPos = viewHolder.getAdapterPosition();
            final int toPos = target.getAdapterPosition();
            SortAdapter adapter = getAdapter();
            // Move item in `fromPos` to `toPos` in adapter.
            adapter.notifyItemMoved(fromPos, toPos);
            Object movedItem = adapter.getItems().get(fromPos);
            List items = adapter.getItems();
            // Removing and then inserting reorders the backing list; for example, A,B,C moved from
            // 0 to 2 becomes B,C,A.
            items.remove(fromPos);
            items.add(toPos, movedItem);
            return true;
        }

        // swipe is ignored
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    });

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Lets the adapter start a drag for a row directly. This has effect only while
        // setSortable(true) has attached the helper.
        mItemDecor.startDrag(viewHolder);
    }

    /**
     * Subclasses must return a non-null adapter and recycler view before this is called.
     */
    void setSortable(boolean sortable) {
        getAdapter().setSortable(sortable);
        if (sortable) {
            mItemDecor.attachToRecyclerView(getRecyclerView());
        } else {
            // Null detaches the helper, so rows can no longer be dragged.
            mItemDecor.attachToRecyclerView(null);
        }
    }

    abstract RecyclerView getRecyclerView();

    abstract SortAdapter getAdapter();
}
