/*
 * Lists RSS items with one RssItemView per entry, reading straight from the list given to the
 * constructor. Taps are reported by position through onItemClicked, which subclasses override.
 */
package evrivia.kango_roo.app.views.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import evrivia.kango_roo.app.RssItem;
import evrivia.kango_roo.app.views.RssItemView;
import evrivia.kango_roo.app.views.RssItemView_;

import java.util.List;

public class RssAdapter extends RecyclerViewAdapterBase<RssItemView> {
    Context mContext;
    private List<RssItem> mItems;

    public RssAdapter(Context context, List<RssItem> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    protected RssItemView onCreateItemView(ViewGroup parent, int viewType) {
        return RssItemView_.build(mContext);
    }

    @Override
    protected void onAfterCreateViewHolder(@NonNull ViewWrapper<RssItemView> holder, int viewType) {
        holder.getView().setOnClickListener(view -> {
            int position = holder.getAdapterPosition();
            // getAdapterPosition is negative when the holder has no current position, such as
            // during removal, so such taps are dropped.
            if (position < 0) {
                return;
            }

            onItemClicked(holder.getAdapterPosition());
        });
    }


    @Override
    public void onBindViewHolder(@NonNull ViewWrapper<RssItemView> holder, int position) {
        // Flags the final row so the view can treat it differently; with 5 items, position 4 is
        // last.
        boolean isLast = position == getItemCount() -1;
        holder.getView().bind(mItems.get(position), isLast);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }


    protected void onItemClicked(int position) {}
}
