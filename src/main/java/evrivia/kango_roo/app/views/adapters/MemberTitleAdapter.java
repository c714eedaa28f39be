/*
 * Shows member display names as title cells, taken from ShareGroupMemberDetail rows at
 * construction or through setData. The item count is always at least one, so with no names a
 * single cleared cell is shown.
 */
package evrivia.kango_roo.app.views.adapters;

import android.content.Context;
import android.view.ViewGroup;

import evrivia.kango_roo.app.ShareGroupMember;
import evrivia.kango_roo.app.models.ShareGroupMemberDetail;
import evrivia.kango_roo.app.views.MemberTitleView;
import evrivia.kango_roo.app.views.MemberTitleView_;

import java.util.ArrayList;
import java.util.List;

public class MemberTitleAdapter extends RecyclerViewAdapterBase<MemberTitleView> {
    private List<String> mData = new ArrayList<>();

    private Context mContext;

    public MemberTitleAdapter(Context context, List<ShareGroupMemberDetail> rows) {
        mContext = context;
        // Despite its name, getDate fills mData with the display names.
        getDate(rows);
    }

    public void setData(List<ShareGroupMemberDetail> rows) {
        // Only replaces the names; no notify call is made here.
        getDate(rows);
    }

    private void getDate(List<ShareGroupMemberDetail> rows) {
        // Clearing first means a null input leaves an empty name list rather than the old names.
        mData.clear();
        if (rows == null) {
            return;
        }

        for (ShareGroupMember m : rows) {
            mData.add(m.getDispMemberName());
        }
    }

    @Override
    protected MemberTitleView onCreateItemView(ViewGroup parent, int viewType) {
        return MemberTitleView_.build(mContext);
    }

    @Override
    public void onBindViewHolder(ViewWrapper<MemberTitleView> holder, final int position) {
        MemberTitleView view = holder.getView();
        // With no names, position 0 takes the clear branch, which matches the minimum count of 1.
        if (position < mData.size()) {
            view.bind(mData.get(position));
        } else {
            view.clear();
        }
    }

    @Override
    public int getItemCount() {
        // Returns 1 for an empty list, so the single cleared cell is still shown.
        return Math.max(mData.size(), 1);
    }

}
