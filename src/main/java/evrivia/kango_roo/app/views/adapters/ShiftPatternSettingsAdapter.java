/*
 * Specialises the sectioned settings list for shift pattern settings: element rows are built as
 * ShiftPatternSettingsItemView and bound with the setting and the current sortable flag, while
 * title rows use the parent's views.
 */
package evrivia.kango_roo.app.views.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import evrivia.kango_roo.app.models.ShiftPatternSettings;
import evrivia.kango_roo.app.views.ShiftPatternSettingsItemView;
import evrivia.kango_roo.app.views.ShiftPatternSettingsItemView_;

public class ShiftPatternSettingsAdapter extends SortCellAdapter {
  public ShiftPatternSettingsAdapter(Context context) {
    super(context);
  }

  @Override
  protected View onCreateItemView(ViewGroup parent, int viewType) {
    if (viewType == VIEW_TYPE_ELEMENT) {
      return ShiftPatternSettingsItemView_.build(mContext);
    }
    return super.onCreateItemView(parent, viewType);
  }

  @Override
  public void onBindViewHolder(ViewWrapper<View> viewHolder, int position) {
    // Title rows carry no data, so only element rows are bound; the cast assumes every element in
    // mItems is a ShiftPatternSettings.
    if (viewHolder.getItemViewType() == VIEW_TYPE_ELEMENT) {
      ShiftPatternSettingsItemView itemView = (ShiftPatternSettingsItemView) viewHolder.getView();
      ShiftPatternSettings item = (ShiftPatternSettings) mItems.get(position);
      itemView.bind(item, mSortable);
    }
  }
}
