/*
 * Base for settings screens that show items in a five-column grid and let the user reorder them by
 * dragging. In list mode the toolbar shows back and sort. Sort mode attaches the drag helper and
 * shows cancel and save. Save hands the current order to the subclass's save and returns to list
 * mode. Cancel returns to list mode and reloads from getData, which discards the moves. Subclasses
 * supply the adapter, the data and the persistence.
 */
package evrivia.kango_roo.app.activities;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.ScaleAnimation;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.models.SettingInterface;
import evrivia.kango_roo.app.views.adapters.SortCellAdapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public abstract class SortActivityAbstract<T extends SettingInterface> extends BaseActivity {
    /**
     * The two values mMode can take. The subclass activity saves mMode across recreation.
     */
    static final int MODE_LIST = 0;
    static final int MODE_SORT = 1;
    RecyclerView recycler_view;
    @Mode
    int mMode = MODE_LIST;
    /**
     * Number of grid columns. Full-width rows use all five.
     */
    private static final int SPAN_COUNT = 5;
    private SortCellAdapter mSortCellAdapter;
    /**
     * Created once, with the drag rules below. changeMode attaches it only in sort mode.
     */
    private final ItemTouchHelper mItemTouchHelper =
            new ItemTouchHelper(
                    new ItemTouchHelper.Callback() {

                        @Override
                        public int getMovementFlags(final RecyclerView recyclerView,
                                                    final RecyclerView.ViewHolder viewHolder) {
                            // only cells of view type 0 can be dragged
                            if (viewHolder.getItemViewType() != 0) {
                                return 0;
                            }
                            return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG,
                                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                                            | ItemTouchHelper.UP | ItemTouchHelper.DOWN);
                        }

                        @Override
                        public boolean onMove(final RecyclerView recyclerView,
                                              final RecyclerView.ViewHolder source,
                                              final RecyclerView.ViewHolder target) {
                            // Dropping onto a type-1 cell reports a move but changes nothing, so
                            // those cells keep their place.
                            if (target.getItemViewType() == 1) {
                                return true;
                            }
                            final int fromPosition = source.getAdapterPosition();
                            final int toPosition = target.getAdapterPosition();
                            // Moves the cell on screen and then in the adapter's data at the same
                            // positions, for example 3 to 4, so the saved order matches what the
                            // user sees.
                            mSortCellAdapter.notifyItemMoved(fromPosition, toPosition);
                            mSortCellAdapter.exchangeItemPosition(fromPosition, toPosition);
                            return true;
                        }

                        @Override
                        public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int direction) {
                        }

                        @Override
                        public void onSelectedChanged(final RecyclerView.ViewHolder viewHolder, final int actionState) {
                            super.onSelectedChanged(viewHolder, actionState);
                            // While dragging, the cell grows to 1.1 times its size around its
                            // centre over 200 ms. fillAfter keeps it enlarged until clearView
                            // clears the animation.
                            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                                final ScaleAnimation scale = new ScaleAnimation(
                                        1f, 1.1f, 1f, 1.1f,
                                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                                scale.setDuration(200);
                                scale.setFillAfter(true);
                                viewHolder.itemView.startAnimation(scale);
                            }
                        }

                        @Override
                        public void clearView(final RecyclerView recyclerView,
                                              final RecyclerView.ViewHolder viewHolder) {
                            super.clearView(recyclerView, viewHolder);
                            viewHolder.itemView.clearAnimation();
                            // Rebinds the dropped cell after its animation is cleared.
                            mSortCellAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                        }
                    });

    @Override
    void action_sort() {
        changeMode(MODE_SORT);
    }

    @Override
    void action_save() {
        save();
        changeMode(MODE_LIST);
    }

    @Override
    void action_cancel() {
        changeMode(MODE_LIST);
        refresh();
    }

    @Override
    protected void calledAfterViews2() {

        // 画面初期化
        setUI();
        // Applies the mode restored from saved state, so a screen recreated mid-sort opens in sort
        // mode. The refresh that follows reloads from getData, so unsaved moves are lost.
        changeMode(mMode);

        // データ再取得
        refresh();
    }

    @Override
    protected void calledAfterViews() {
        // DO Nothing
    }

    private void setUI() {
        // The adapter must exist before changeMode runs, because changeMode calls setSortable on
        // it.
        mSortCellAdapter = createAdapter();

        final GridLayoutManager layoutManager = new GridLayoutManager(this,
                SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(final int viewType) {
                // view types 1 and 2 take the full row
                switch (mSortCellAdapter.getItemViewType(viewType)) {
                    case 1:
                    case 2:
                        return SPAN_COUNT;
                    default:
                        return 1;
                }
            }
        });

        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setHasFixedSize(true);
        recycler_view.setAdapter(mSortCellAdapter);
        recycler_view.addItemDecoration(mItemTouchHelper);
        recycler_view.addItemDecoration(new DividerDecoration(getResources()));
    }

    /**
     * Attaching with null detaches the helper, so drags stop working in list mode.
     */
    private void changeMode(@Mode final int mode) {
        mMode = mode;
        if (mode == MODE_SORT) {
            mItemTouchHelper.attachToRecyclerView(recycler_view);
        } else {
            mItemTouchHelper.attachToRecyclerView(null);
        }
        setToolBar();

        // adapterに操作モードを設定する
        mSortCellAdapter.setSortable(mMode == MODE_SORT);
    }

    void setToolBar() {
        if (mMode == MODE_LIST) {
            setToolBarButton(new TypeMenu[]{TypeMenu.BACK, TypeMenu.SORT});
        } else {
            setToolBarButton(new TypeMenu[]{TypeMenu.CANCEL, TypeMenu.SAVE});
        }
    }

    abstract SortCellAdapter createAdapter();

    abstract List<T> getData();

    SortCellAdapter getAdapter() {
        return mSortCellAdapter;
    }


    /**
     * データを取得し、一覧に反映する
     */
    void refresh() {
        // Copies into a new list, so reordering in the adapter never touches the list getData
        // returned.
        mSortCellAdapter.setItems(new ArrayList<SettingInterface>(getData()));
        mSortCellAdapter.notifyDataSetChanged();
    }

    //並び替えを保存する
    abstract void save();


    private static class DividerDecoration extends RecyclerView.ItemDecoration {

        private final int spaceHeight;

        public DividerDecoration(final Resources resources) {
            // 10 dp in pixels, for example density 2.0 gives 20. The int cast drops any fraction.
            spaceHeight = (int) (10 * resources.getDisplayMetrics().density);
        }

        @Override
        public void getItemOffsets(final Rect outRect, final View view,
                                   final RecyclerView parent, final RecyclerView.State state) {
            // Only a bottom gap is added, which separates the rows.
            outRect.set(0, 0, 0, spaceHeight);
        }
    }

    @IntDef({MODE_LIST, MODE_SORT})
    @Retention(RetentionPolicy.SOURCE)
    protected @interface Mode {
    }

}
