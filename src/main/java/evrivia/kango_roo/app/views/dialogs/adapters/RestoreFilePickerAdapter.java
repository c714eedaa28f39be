/*
 * Lists backup entries in a recycler list, one view per BackUpDownload.BackUpInfo, and forwards a
 * tapped entry to the onItemClicked hook that subclasses override. The list given to the
 * constructor is held as is, so row count and contents follow that list.
 */
package evrivia.kango_roo.app.views.dialogs.adapters;

import android.content.Context;
import android.view.ViewGroup;

import evrivia.kango_roo.app.network.model.BackUpDownload;
import evrivia.kango_roo.app.views.adapters.RecyclerViewAdapterBase;
import evrivia.kango_roo.app.views.adapters.ViewWrapper;
import evrivia.kango_roo.app.views.dialogs.views.RestoreFileItemView;
import evrivia.kango_roo.app.views.dialogs.views.RestoreFileItemView_;

import java.util.List;

public class RestoreFilePickerAdapter  extends RecyclerViewAdapterBase<RestoreFileItemView> {

    private Context mContext;
    private List<BackUpDownload.BackUpInfo> mItems;

    public RestoreFilePickerAdapter(Context context, List<BackUpDownload.BackUpInfo> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    protected RestoreFileItemView onCreateItemView(ViewGroup parent, int viewType) {
        return RestoreFileItemView_.build(mContext);
    }

    @Override
    protected void onAfterCreateViewHolder(ViewWrapper<RestoreFileItemView> holder, int viewType) {
        RestoreFileItemView view = holder.getView();
        view.setOnClickListener(v -> {
            // A negative adapter position means the holder is not bound to a row, so the tap is
            // dropped rather than used as a list index.
            if (holder.getAdapterPosition() < 0) return;
            onItemClicked(mItems.get(holder.getAdapterPosition()));
        });
    }

    @Override
    public void onBindViewHolder(ViewWrapper<RestoreFileItemView> holder, int position) {
        RestoreFileItemView view = holder.getView();
        // The second argument is true only for the final row, at index size - 1.
        view.bind(mItems.get(position), position == getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }


    // 項目選択時の処理（サブクラスで実装）
    protected void onItemClicked(BackUpDownload.BackUpInfo item) {
    }
}
