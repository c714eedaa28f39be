/*
 * Shows shift patterns as a list followed by two fixed button rows, a delete button and then a
 * setting button, so the row count is always the pattern count plus two. getItemViewType picks a
 * row kind from the position alone. onCreateItemView builds the matching view,
 * onAfterCreateViewHolder wires its clicks once per holder, and onBindViewHolder fills only the
 * pattern rows. Clicks go to empty protected hooks that a subclass overrides.
 */
package evrivia.kango_roo.app.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.ShiftPattern;
import evrivia.kango_roo.app.views.ShiftPatternView;

import java.util.List;

public class ShiftPatternAdapter extends RecyclerViewAdapterBase<View> {
  private List<ShiftPattern> mShiftPatterns;
  private Context mContext;
  private LayoutInflater mInflater;
  private final static int VIEW_TYPE_PATTERN = 0;
  private final static int VIEW_TYPE_DELETE = 1;
  private final static int VIEW_TYPE_SETTING = 2;

  public ShiftPatternAdapter(Context context, List<ShiftPattern> shiftPatterns) {
    mContext = context;
    mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mShiftPatterns = shiftPatterns;
  }

  /**
   * Replaces the list reference and redraws every row rather than computing a diff; the adapter
   * reads this list directly for counts and binding.
   */
  public void setItems(List<ShiftPattern> shiftPatterns) {
    mShiftPatterns = shiftPatterns;
    notifyDataSetChanged();
  }

  @Override
  protected View onCreateItemView(ViewGroup parent, int viewType) {
    View view = null;
    switch (viewType) {
      case VIEW_TYPE_PATTERN:
        view = new ShiftPatternView(mContext);
        break;
      case VIEW_TYPE_DELETE:
        view = mInflater.inflate(R.layout.button_delete, null);
        break;
      case VIEW_TYPE_SETTING:
        view = mInflater.inflate(R.layout.button_shiftpattern, null);
        break;
    }
    return view;
  }

  @Override
  protected void onAfterCreateViewHolder(ViewWrapper<View> viewHolder, int viewType) {
    switch (viewType) {
      case VIEW_TYPE_PATTERN:
        // The pattern is looked up when the click happens, through the holder's current position,
        // because a holder is reused for different rows. A negative position means the row has
        // left the adapter, so the click is dropped.
        viewHolder.getView().setOnClickListener(v -> {
          if (viewHolder.getAdapterPosition() < 0) {
            return;
          }
          ShiftPattern shiftPattern = mShiftPatterns.get(viewHolder.getAdapterPosition());
          onItemClicked(shiftPattern.id);
        });
        break;
      case VIEW_TYPE_DELETE:
        viewHolder.getView().findViewById(R.id.button_delete).setOnClickListener(v -> onDelete());
        break;
      case VIEW_TYPE_SETTING:
        viewHolder.getView().findViewById(R.id.button_setting).setOnClickListener(v -> onSetting());
        break;
    }
  }

  @Override
  public void onBindViewHolder(ViewWrapper<View> viewHolder, int position) {
    // Button rows need no binding, because their click listeners were set when the holder was
    // created.
    switch (getItemViewType(position)) {
      case VIEW_TYPE_PATTERN:
        ((ShiftPatternView) viewHolder.getView()).bind(mShiftPatterns.get(position));
        break;
    }
  }

  // The last two rows are the delete and setting buttons
  @Override
  public int getItemViewType(int position) {
    // With no patterns the count is 2, so position 0 is the delete button and 1 the setting
    // button. With three patterns, positions 0 to 2 are patterns, 3 is delete and 4 is setting.
    if (position == getItemCount() - 2) {
      return VIEW_TYPE_DELETE;
    } else if (position == getItemCount() - 1) {
      return VIEW_TYPE_SETTING;
    } else {
      return VIEW_TYPE_PATTERN;
    }
  }

  @Override
  public int getItemCount() {
    return mShiftPatterns.size() + 2;
  }

  @SuppressWarnings("unused")
  protected void onItemClicked(int id) {
  }

  @SuppressWarnings("unused")
  protected void onSetting() {
  }

  @SuppressWarnings("unused")
  protected void onDelete() {
  }
}
