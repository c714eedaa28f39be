/*
 * Lists share members for selection in a SortAdapter and keeps a checked flag per position in
 * mChecked, sized once from the constructor's list. A tap toggles the flag and asks for a
 * payload-only rebind that just refreshes the check mark. A full bind also sets the name, the
 * last-row state and the sortable mode. In sortable mode taps are ignored and every row shows as
 * checked.
 */
package evrivia.kango_roo.app.views.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import evrivia.kango_roo.app.models.ShareMember;
import evrivia.kango_roo.app.views.ShareMemberItemView;
import evrivia.kango_roo.app.views.ShareMemberItemView_;

import java.util.List;

public class ShareMembersAdapter extends SortAdapter<ShareMember, ShareMemberItemView> {
    private boolean[] mChecked;

    public ShareMembersAdapter(Context context, List<ShareMember> items, OnStartDragListener listener) {
        super(context, items, listener);
        mChecked = new boolean[items.size()];
    }

    @Override
    protected ShareMemberItemView onCreateItemView(ViewGroup parent, int viewType) {
        return createView();
    }


    private ShareMemberItemView createView() {
        return ShareMemberItemView_.build(mContext);
    }


    @Override
    protected void onAfterCreateViewHolder(@NonNull ViewWrapper<ShareMemberItemView> holder, int viewType) {
        super.onAfterCreateViewHolder(holder, viewType);

        holder.getView().setOnClickListener(view -> {
            // Checks cannot be toggled while rows are being sorted.
            if (isSortable()) return;

            int position = holder.getAdapterPosition();
            if (position < 0) {
                return;
            }

            // XOR with true flips the flag: false becomes true and true becomes false.
            mChecked[position] ^= true;
            // The non-null payload routes the rebind through the payload overload, which skips the
            // full bind.
            notifyItemChanged(position, true);
        });
    }

    @Override
    public void onBindViewHolder(@NonNull ViewWrapper<ShareMemberItemView> holder, int position) {
        ShareMemberItemView view = holder.getView();
        String name = getItems().get(position).dispMemberName;
        boolean isLast = !isSortable() && position == getItemCount() -1;

        view.bind(name, isLast);
        view.setSortable(isSortable());
    }

    @Override
    public void onBindViewHolder(@NonNull ViewWrapper<ShareMemberItemView> holder, int position, @Nullable List<Object> payloads) {
        holder.getView().setChecked(isSortable() || mChecked[position]);

        // An empty payload list means a full rebind, so the default handling passes on to the
        // two-argument bind for the name and row state.
        if (payloads == null || payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        }
    }


    public int getMemberId(int position) {
        return getItems().get(position).memberId;
    }

    public boolean isChecked(int position) {
        return mChecked[position];
    }
}
