/*
 * Lists share groups in a SortAdapter that can switch into a sortable mode. Each group is bound to
 * a GroupItemView, and taps are reported by group id through onItemClicked.
 */
package evrivia.kango_roo.app.views.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import evrivia.kango_roo.app.ShareGroup;
import evrivia.kango_roo.app.views.GroupItemView;
import evrivia.kango_roo.app.views.GroupItemView_;

import java.util.List;

public class ShareGroupsAdapter extends SortAdapter<ShareGroup, GroupItemView> {

    public ShareGroupsAdapter(Context context, List<ShareGroup> items, OnStartDragListener listener) {
        super(context, items, listener);
    }

    @Override
    protected GroupItemView onCreateItemView(ViewGroup parent, int viewType) {
        return createView();
    }


    @Override
    protected void onAfterCreateViewHolder(@NonNull ViewWrapper<GroupItemView> holder, int viewType) {
        // The parent's holder setup runs first, before the tap listener is added.
        super.onAfterCreateViewHolder(holder, viewType);

        holder.getView().setOnClickListener(view -> {
            int position = holder.getAdapterPosition();
            if (position < 0) {
                return;
            }

            onItemClicked(getItems().get(holder.getAdapterPosition()).getGroupId());
        });
    }


    @Override
    public void onBindViewHolder(@NonNull ViewWrapper<GroupItemView> holder, int position) {
        GroupItemView view = holder.getView();
        ShareGroup item = getItems().get(position);
        // In sortable mode no row is treated as last; otherwise, with 3 groups, only position 2
        // is.
        boolean isLast = !isSortable() && position == getItemCount() -1;

        view.bind(item, isLast);
        // Sortable state is set on every bind so recycled rows follow the current mode.
        view.setSortable(isSortable());
    }


    private GroupItemView createView() {
        return GroupItemView_.build(mContext);
    }


    protected void onItemClicked(int groupId) {}
}
