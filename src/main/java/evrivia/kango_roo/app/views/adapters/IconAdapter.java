/*
 * Shows selectable icons as checkable image buttons and keeps at most one selected, by icon id.
 * mIconId is the source of truth: the constructor, both setIcons forms and select derive
 * mSelectedPosition by searching the list for it, so a new list keeps the selection when the id is
 * still present. Tapping the selected icon clears the selection and tapping another selects it;
 * either way only the old and new rows are redrawn.
 */
package evrivia.kango_roo.app.views.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.models.IconInfo;
import evrivia.kango_roo.app.models.Theme;
import evrivia.kango_roo.app.utils.Utils;

import com.google.android.material.internal.CheckableImageButton;

import java.util.List;

public class IconAdapter extends RecyclerViewAdapterBase<CheckableImageButton> {
    private Context mContext;
    private List<IconInfo> mIcons;
    private String mIconId;
    private int mSelectedPosition = -1;

    public IconAdapter(Context context, List<IconInfo> icons, String iconId) {
        mContext = context;
        mIcons = icons;
        mIconId = iconId;
        if (mIconId != null) {
            // No break, so with duplicate ids the last match is selected, while setIcons and
            // select stop at the first.
            for (int i = 0; i < mIcons.size(); i++) {
                if (mIconId.equals(mIcons.get(i).id)) {
                    mSelectedPosition = i;
                }
            }
        }
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * Keeps the current id and looks for it in the new list; the position is -1 if it is gone.
     */
    public void setIcons(List<IconInfo> icons) {
        mIcons = icons;
        mSelectedPosition = -1;
        if (mIconId != null) {
            for (int i = 0; i < mIcons.size(); i++) {
                if (mIconId.equals(mIcons.get(i).id)) {
                    mSelectedPosition = i;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setIcons(List<IconInfo> icons, String iconId) {
        mIcons = icons;
        mIconId = iconId;
        mSelectedPosition = -1;
        if (mIconId != null) {
            for (int i = 0; i < mIcons.size(); i++) {
                if (mIconId.equals(mIcons.get(i).id)) {
                    mSelectedPosition = i;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The id is stored even when the position stays the same, in which case nothing is redrawn.
     */
    public void select(String iconId) {
        mIconId = iconId;
        int newPosition = -1;
        if (mIconId != null) {
            for (int i = 0; i < mIcons.size(); i++) {
                if (mIconId.equals(mIcons.get(i).id)) {
                    newPosition = i;
                    break;
                }
            }
        }
        if (mSelectedPosition == newPosition) {
            return;
        }
        notifyItemChanged(mSelectedPosition);
        mSelectedPosition = newPosition;
        notifyItemChanged(newPosition);
    }

    @Override
    protected CheckableImageButton onCreateItemView(ViewGroup parent, int viewType) {
        Theme appTheme = NsCalendarApplication.getAppTheme();

        // Checked background: a rectangle with 8 px radii on the two top corners only, since the
        // array lists top-left, top-right, bottom-right and bottom-left pairs; fill and 2 px
        // outline use theme colors read when the view is created.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadii(new float[]{8f, 8f, 8f, 8f, 0f, 0f, 0f, 0f});
        gradientDrawable.setColor(appTheme.backgroundColor);
        gradientDrawable.setStroke(2, appTheme.lineColor);

        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_checked}, gradientDrawable);
        // The empty state set matches any state, so it has to follow the checked entry; unchecked
        // buttons get no background.
        states.addState(new int[]{}, null);

        CheckableImageButton checkableImageButton = new CheckableImageButton(mContext);
        checkableImageButton.setBackgroundDrawable(states);
        return checkableImageButton;
    }

    protected void onItemClicked(IconInfo icon) {
    }

    @Override
    protected void onAfterCreateViewHolder(ViewWrapper<CheckableImageButton> viewHolder, int viewType) {
        viewHolder.getView().setOnClickListener(v -> {
            int position = viewHolder.getAdapterPosition();
            if (position < 0) {
                return;
            }
            int prevPosition = mSelectedPosition;
            // Tapping the selected icon deselects it: the id is cleared, the callback gets null
            // and the new position is -1.
            if (mSelectedPosition == viewHolder.getAdapterPosition()) {
                mIconId = null;
                onItemClicked(null);
                position = -1;
            } else {
                position = viewHolder.getAdapterPosition();
                IconInfo icon = mIcons.get(position);
                mIconId = icon.id;
                onItemClicked(icon);
            }
            notifyItemChanged(prevPosition);
            mSelectedPosition = position;
            notifyItemChanged(position);
        });
    }

    @Override
    public void onBindViewHolder(ViewWrapper<CheckableImageButton> holder, int position) {
        CheckableImageButton view = holder.getView();
        view.setImageBitmap(Utils.getBitmap(mIcons.get(position).imageFileName));
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Check state is set on every bind so a recycled button does not keep a stale check.
        view.setChecked(mSelectedPosition == position);
    }

    @Override
    public int getItemCount() {
        return mIcons.size();
    }
}
