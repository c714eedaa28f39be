/*
 * Lists color swatches and keeps one checked. Each pair's second value is the color drawn, and its
 * first value is the one reported to onItemClicked and matched when preselecting. A tap checks the
 * tapped swatch and rebinds every row; selection starts at -1, meaning none.
 */
package evrivia.kango_roo.app.views.adapters;

import android.content.Context;
import android.util.Pair;
import android.view.ViewGroup;

import java.util.List;

public class ColorAdapter extends RecyclerViewAdapterBase<CheckedColorView> {
    private Context mContext;
    private List<Pair<Integer, Integer>> mColors;
    private int mSelectedPosition = -1;
    private boolean mIsSolid;

    public ColorAdapter(Context context, List<Pair<Integer, Integer>> colors, boolean isSolid) {
        mContext = context;
        mColors = colors;
        mIsSolid = isSolid;
    }

    public ColorAdapter(Context context, List<Pair<Integer, Integer>> colors, int selectedColor) {
        this(context, colors, true);
        // No break, so if several pairs share the value, the last one is checked; an absent value
        // leaves none checked, and this form always uses solid swatches.
        for (int i = 0; i < colors.size(); i++) {
            if (selectedColor == colors.get(i).first) {
                mSelectedPosition = i;
            }
        }
    }

    @Override
    protected CheckedColorView onCreateItemView(ViewGroup parent, int viewType) {
        return createView();
    }

    @Override
    protected void onAfterCreateViewHolder(ViewWrapper<CheckedColorView> viewHolder, int viewType) {
        viewHolder.getView().setOnClickListener(v -> {
            int position = viewHolder.getAdapterPosition();
            if (position < 0) {
                return;
            }
            onItemClicked(mColors.get(position).first);
            mSelectedPosition = position;
            // A full refresh unchecks the previous swatch without tracking its position.
            notifyDataSetChanged();
        });
    }

    protected void onItemClicked(int color) {
    }

    private CheckedColorView createView() {
        return CheckedColorView_.build(mContext, mIsSolid);
    }

    @Override
    public void onBindViewHolder(ViewWrapper<CheckedColorView> holder, int position) {
        CheckedColorView view = holder.getView();
        view.bind(mColors.get(position).second);
        view.setChecked(mSelectedPosition == position);
    }

    @Override
    public int getItemCount() {
        return mColors.size();
    }
}
