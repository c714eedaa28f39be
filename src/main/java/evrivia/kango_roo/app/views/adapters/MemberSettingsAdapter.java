/*
 * Extends SortCellAdapter so that rows of view type 0 show a member in a MemberItemView with its
 * checkbox turned off, bound with the adapter's sortable flag. Other view types are created by the
 * parent class.
 */
package evrivia.kango_roo.app.views.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import evrivia.kango_roo.app.Member;
import evrivia.kango_roo.app.views.MemberItemView;
import evrivia.kango_roo.app.views.MemberItemView_;

public class MemberSettingsAdapter extends SortCellAdapter {
    public MemberSettingsAdapter(Context context) {
        super(context);
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            MemberItemView memberItemView = MemberItemView_.build(mContext);
            memberItemView.setCheckable(false);
            return memberItemView;
        }
        return super.onCreateItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewWrapper<View> holder, int position) {
        if (holder.getItemViewType() == 0) {
            MemberItemView memberItemView = (MemberItemView) holder.getView();
            // Items at view-type-0 positions are cast to Member, so mItems must hold a Member at
            // each of those positions.
            memberItemView.bind((Member) mItems.get(position), mSortable);
        }
    }

}
