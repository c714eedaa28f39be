/*
 * Lays out settings as one flat list with two title markers: mItems mixes TypeTitle values and
 * SettingInterface items, and getItemViewType tells them apart by type and, for titles, by
 * position. setItems splits the input at the first hidden item. exchangeItemPosition moves an item
 * and sets its hidden flag from which side of the second title it lands on, and getItems strips
 * the titles back out. Clicks on element rows pass the item's public id to onItemClick.
 */
package evrivia.kango_roo.app.views.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.SettingInterface;

import java.util.ArrayList;
import java.util.List;

public abstract class SortCellAdapter extends RecyclerViewAdapterBase<View> {
  public static final int VIEW_TYPE_ELEMENT = 0;
  public static final int VIEW_TYPE_FIRST_TITLE = 1;
  public static final int VIEW_TYPE_OTHER_TITLE = 2;
  private final static int POSITION_FIRST_TITLE = 0;
  private enum TypeTitle {
    VISIBLE,
    INVISIBLE
  }

  protected List<Object> mItems = new ArrayList<>();
  protected Context mContext;
  protected boolean mSortable;

  public SortCellAdapter(Context context) {
    mContext = context;
  }

  // Visible items go under the first title, everything from the first hidden item on under the second
  public void setItems(List<SettingInterface> items) {
    // Example: visible A, visible B, hidden C, visible D gives VISIBLE, A, B, INVISIBLE, C, D. D
    // lands under the second title because the split happens at the first hidden item, not by each
    // item's own flag. The adapter is not notified here.
    mItems.clear();
    mItems.add(TypeTitle.VISIBLE);
    int i;
    for (i = 0; i < items.size(); i++) {
      if (items.get(i).isHidden()) {
        break;
      }
    }
    mItems.addAll(items.subList(0, i));
    mItems.add(TypeTitle.INVISIBLE);
    mItems.addAll(items.subList(i, items.size()));
  }

  @Override
  protected View onCreateItemView(ViewGroup parent, int viewType) {
    View view = null;
    switch (viewType) {
      case VIEW_TYPE_FIRST_TITLE:
        view = View.inflate(mContext, R.layout.view_shift_pattern_first_title, null);
        break;
      case VIEW_TYPE_OTHER_TITLE:
        view = View.inflate(mContext, R.layout.view_shift_pattern_other_title, null);
        break;
    }
    return view;
  }

  @Override
  protected void onAfterCreateViewHolder(ViewWrapper<View> viewHolder, int viewType) {
    switch (viewType) {
      case VIEW_TYPE_ELEMENT:
        viewHolder.getView().setOnClickListener(v -> {
          int position = viewHolder.getAdapterPosition();
          if (position < 0) {
            return;
          }
          SettingInterface item = (SettingInterface) mItems.get(position);
          onItemClick(item.getPublicId());
        });
        break;
    }
  }

  @Override
  public int getItemCount() {
    return mItems.size();
  }

  @Override
  public int getItemViewType(int position) {
    if (mItems.get(position) instanceof SettingInterface) {
      return VIEW_TYPE_ELEMENT;
    }
    // Only the marker at position 0 gets the first-title layout; any other marker gets the
    // other-title layout.
    return (position == POSITION_FIRST_TITLE) ? VIEW_TYPE_FIRST_TITLE : VIEW_TYPE_OTHER_TITLE;
  }

  public void setSortable(boolean sortable) {
    mSortable = sortable;
    notifyDataSetChanged();
  }

  public List<SettingInterface> getItems() {
    List<SettingInterface> list = new ArrayList<>();
    for (int i = 0; i < getItemCount(); i++) {
      if (mItems.get(i) instanceof SettingInterface) {
        list.add((SettingInterface) mItems.get(i));
      }
    }
    return list;
  }

  // An item moved below the hidden title becomes hidden
  public void exchangeItemPosition(int fromPosition, int toPosition) {
    // Title rows cannot be moved.
    if (getItemViewType(fromPosition) != VIEW_TYPE_ELEMENT) {
      return;
    }
    SettingInterface item = (SettingInterface) mItems.get(fromPosition);
    mItems.remove(fromPosition);
    mItems.add(toPosition, item);
    // Example: from VISIBLE, A, B, INVISIBLE, C, moving A from 1 to 3 gives VISIBLE, B, INVISIBLE,
    // A, C. The marker is at 2, which is below 3, so A becomes hidden. The adapter is not notified
    // here.
    item.setHidden(mItems.indexOf(TypeTitle.INVISIBLE) < toPosition);
  }

  @SuppressWarnings("unused")
  protected void onItemClick(int id) {
  }
}
