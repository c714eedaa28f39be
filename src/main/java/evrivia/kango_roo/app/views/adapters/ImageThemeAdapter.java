/*
 * Backs a RecyclerView list of preview image themes in which exactly one row is marked as checked.
 * The constructor finds the starting checked row by matching the given theme id against each
 * item's id. A click first reports the row's theme id through onItemClicked, then moves the mark
 * and rebinds every row.
 */
package evrivia.kango_roo.app.views.adapters;

import android.content.Context;
import android.view.ViewGroup;

import evrivia.kango_roo.app.models.PreviewImageTheme;
import evrivia.kango_roo.app.views.ImageThemeItemView;
import evrivia.kango_roo.app.views.ImageThemeItemView_;

import java.util.List;

public class ImageThemeAdapter extends RecyclerViewAdapterBase<ImageThemeItemView> {
    private List<PreviewImageTheme> mPreviewImageTheme;
    private Context mContext;
    /**
     * Index of the checked row; it stays 0 when no item's id matches the theme passed in, so the
     * first row is checked by default.
     */
    private int mSelectedPosition = 0;

    public ImageThemeAdapter(Context context, List<PreviewImageTheme> previewImageTheme, int theme) {
        mContext = context;
        mPreviewImageTheme = previewImageTheme;
        for (int i = 0; i < mPreviewImageTheme.size(); i++) {
            if (theme == mPreviewImageTheme.get(i).id) {
                mSelectedPosition = i;
                break;
            }
        }
    }

    @Override
    protected ImageThemeItemView onCreateItemView(ViewGroup parent, int viewType) {
        return createView();
    }

    @Override
    protected void onAfterCreateViewHolder(ViewWrapper<ImageThemeItemView> holder, int viewType) {
        holder.getView().setOnClickListener(v -> {
            // A negative adapter position means the holder is no longer bound to a row, so the
            // click is ignored rather than indexing the list with -1.
            if (holder.getAdapterPosition() < 0) return;

            onItemClicked(mPreviewImageTheme.get(holder.getAdapterPosition()).id);

            mSelectedPosition = holder.getAdapterPosition();
            // A full refresh is used because both the previously checked row and the clicked row
            // must redraw.
            notifyDataSetChanged();
        });
    }

    @Override
    public void onBindViewHolder(ViewWrapper<ImageThemeItemView> holder, final int position) {
        ImageThemeItemView view = holder.getView();
        view.bind(mPreviewImageTheme.get(position));
        view.setChecked(mSelectedPosition == position);
        view.refreshTheme();
    }

    @Override
    public int getItemCount() {
        return mPreviewImageTheme.size();
    }

    private ImageThemeItemView createView() {
        return ImageThemeItemView_.build(mContext);
    }

    /**
     * Empty hook; subclasses override it to act on the chosen theme id.
     */
    protected void onItemClicked(int themeId) {
    }

}
