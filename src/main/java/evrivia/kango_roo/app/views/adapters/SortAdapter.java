/*
 * Generic base for reorderable lists: it keeps the items and a sortable flag, and hooks each row's
 * drag handle so that pressing it asks the listener to start a drag. Every item view it creates
 * must implement SortHandleInterface, because the cast in onAfterCreateViewHolder is unchecked.
 */
package evrivia.kango_roo.app.views.adapters;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class SortAdapter<T, V extends View> extends RecyclerViewAdapterBase<V> {
  Context mContext;
  private List<T> mItems;
  private final OnStartDragListener mDragStartListener;
  private boolean mSortable = false;

  public SortAdapter(Context context, List<T> items, OnStartDragListener dragListener) {
    mContext = context;
    mItems = items;
    mDragStartListener = dragListener;
  }

  @Override
  protected void onAfterCreateViewHolder(ViewWrapper<V> viewHolder, int viewType) {
    // Touching the handle starts dragging the row
    ((SortHandleInterface) viewHolder.getView()).getHandle().setOnTouchListener((v, event) -> {
      switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
          mDragStartListener.onStartDrag(viewHolder);
      }
      // Returning false leaves the touch unconsumed, so the handle view still gets its normal
      // touch handling.
      return false;
    });
  }

  @Override
  public int getItemCount() {
    return mItems.size();
  }

  public void setSortable(boolean sortable) {
    // Skipping an unchanged value avoids a needless full redraw.
    if (mSortable == sortable) {
      return;
    }
    mSortable = sortable;
    notifyDataSetChanged();
  }

  public boolean isSortable() {
    return mSortable;
  }

  public List<T> getItems() {
    return mItems;
  }

  public void setItems(List<T> items) {
    // Unlike setSortable, this does not notify the adapter.
    mItems = items;
  }

  public interface SortHandleInterface {
    View getHandle();

    void setSortable(boolean sortable);
  }

  public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
  }
}
