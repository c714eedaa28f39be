/*
 * Lists members given as (id, name) pairs, each with a checkbox, and tracks the checked ids in a
 * sorted set. setCheckedMemberIds replaces the set and rebinds all rows. Each checkbox change adds
 * or removes that row's id. getCheckedMemberIds returns the set as an int array in ascending
 * order.
 */
package evrivia.kango_roo.app.views.adapters;

import android.content.Context;
import android.util.Pair;
import android.view.ViewGroup;

import evrivia.kango_roo.app.views.MemberItemView;
import evrivia.kango_roo.app.views.MemberItemView_;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.ArrayUtils;

public class MemberAdapter extends RecyclerViewAdapterBase<MemberItemView> {
    private Context mContext;
    private List<Pair<Integer, String>> mMembers;

    /**
     * The TreeSet keeps ids unique and ascending, so the array from getCheckedMemberIds comes out
     * sorted.
     */
    private Set<Integer> mCheckedMemberIds = new TreeSet<>();

    public MemberAdapter(Context context, List<Pair<Integer, String>> members) {
        mContext = context;
        mMembers = members;
    }

    public void setCheckedMemberIds(int[] selectedIds) {
        // Duplicate ids in the input collapse into a single entry.
        mCheckedMemberIds = new TreeSet<>(Arrays.asList(ArrayUtils.toObject(selectedIds)));

        notifyDataSetChanged();
    }

    public int[] getCheckedMemberIds() {
        return ArrayUtils.toPrimitive(mCheckedMemberIds.toArray(new Integer[0]));
    }

    @Override
    protected MemberItemView onCreateItemView(ViewGroup parent, int viewType) {
        return createView();
    }

    @Override
    protected void onAfterCreateViewHolder(ViewWrapper<MemberItemView> holder, int viewType) {
        holder.getView().setOnCheckedChangeListener((b, isChecked) -> {
            // A negative position means the holder is detached, so the change is dropped.
            if (holder.getAdapterPosition() < 0) return;

            // The boxed Integer is what the set stores, so add and remove compare by value.
            Integer id = mMembers.get(holder.getAdapterPosition()).first;
            if (isChecked) {
                mCheckedMemberIds.add(id);
            } else {
                mCheckedMemberIds.remove(id);
            }
        });
    }

    private MemberItemView createView() {
        return MemberItemView_.build(mContext);
    }

    @Override
    public void onBindViewHolder(ViewWrapper<MemberItemView> holder, final int position) {
        // The check state is read from the set on every bind, so a recycled view shows its new
        // row's state and not the previous row's state.
        holder.getView().bind(mMembers.get(position).second, mCheckedMemberIds.contains(mMembers.get(position).first));
    }

    @Override
    public int getItemCount() {
        return mMembers.size();
    }

}
