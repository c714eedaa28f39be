/*
 * Shows a titled list of toggle buttons, one per (id, label) pair, and reports which ids are
 * toggled on when save is pressed. The constructor only stores its arguments, and the view fields
 * are assigned from outside. calledAfterViews then sets the title and attaches a vertical list.
 * Its adapter keeps the checked ids in a sorted set seeded from the initial ids. button_save reads
 * that set back through the adapter and hands it to the listener, so calledAfterViews must run
 * before button_save.
 */
package evrivia.kango_roo.app.views.dialogs.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.adapters.RecyclerViewAdapterBase;
import evrivia.kango_roo.app.views.adapters.ViewWrapper;
import evrivia.kango_roo.app.views.base.theme.ThemeToggleButton;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.ArrayUtils;

public class MultiChoiceDialogView extends ConstraintLayout {

    /**
     * Both views are null until assigned from outside, which must happen before calledAfterViews
     * runs.
     */
    TextView text_title;
    RecyclerView recycler_view;

    public interface OnCheckedListener {
        void onChecked(int[] ids);
    }

    private OnCheckedListener mOnCheckedListener;
    private int mTitleResId;
    /**
     * In each pair, first is the item id and second is the label shown on its button; list order
     * is display order.
     */
    private List<Pair<Integer, String>> mItems;
    /**
     * Ids that start out checked; null is accepted and the adapter treats it as none checked.
     */
    private int[] mIds;

    public MultiChoiceDialogView(Context context, OnCheckedListener onCheckedListener, int titleResId, List<Pair<Integer, String>> items, int[] ids) {
        super(context);
        mOnCheckedListener = onCheckedListener;
        mTitleResId = titleResId;
        mItems = items;
        mIds = ids;
    }

    void calledAfterViews() {
        text_title.setText(mTitleResId);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(new MyAdapter(getContext(), mItems, mIds));

        recycler_view.addItemDecoration(new DividerDecoration(getResources()));
    }

    /**
     * The cast relies on calledAfterViews having set a MyAdapter. The ids come back ascending
     * because the adapter's set is a TreeSet: toggling 7 then 3 yields {3, 7}.
     */
    void button_save() {
        MyAdapter adapter = (MyAdapter) recycler_view.getAdapter();
        mOnCheckedListener.onChecked(adapter.getCheckedIds());
    }

    void layout_content() {

    }

    private static class DividerDecoration extends RecyclerView.ItemDecoration {
        private final int spaceHeight;

        public DividerDecoration(final Resources res) {
            // Converts 5dp to pixels, and the int cast truncates the result: density 2.0 gives 10,
            // and density 1.5 gives 7.5, stored as 7.
            final float px5 = res.getDisplayMetrics().density * 5;
            spaceHeight = (int) px5;
        }

        @Override
        public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
            // Views with no adapter position, such as ones being removed, get no spacing.
            if (parent.getChildAdapterPosition(view) == RecyclerView.NO_POSITION) {
                return;
            }
            // Spacing is added both above and below every item, so neighbouring items end up 2 ×
            // spaceHeight apart.
            outRect.top = spaceHeight;
            outRect.bottom = spaceHeight;
        }
    }

    private static class MyAdapter extends RecyclerViewAdapterBase<ThemeToggleButton> {
        private Context mContext;
        private List<Pair<Integer, String>> mItems;
        /**
         * A TreeSet keeps the ids unique and sorted, so duplicate initial ids collapse to one
         * entry.
         */
        private Set<Integer> mChecked = new TreeSet<>();

        public MyAdapter(Context context, List<Pair<Integer, String>> items, int[] ids) {
            mContext = context;
            mItems = items;
            // The int array is boxed so it can seed the set; a null array starts the set empty.
            mChecked = (ids == null) ? new TreeSet<>() : new TreeSet<>(Arrays.asList(ArrayUtils.toObject(ids)));
        }

        @Override
        protected ThemeToggleButton onCreateItemView(ViewGroup parent, int viewType) {
            ThemeToggleButton button = new ThemeToggleButton(mContext, null, R.attr.themeToggleButtonSmallStyle);
            button.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            return button;
        }

        @Override
        protected void onAfterCreateViewHolder(ViewWrapper<ThemeToggleButton> viewHolder, int viewType) {
            // The listener is attached once per holder, not once per bind, so each change looks up
            // the item through the holder's current position.
            viewHolder.getView().setOnCheckedChangeListener((buttonView, isChecked) -> {
                // A negative position means the holder is not bound to any item, so the change is
                // dropped.
                if (viewHolder.getAdapterPosition() < 0) {
                    return;
                }
                Integer id = mItems.get(viewHolder.getAdapterPosition()).first;
                if (isChecked) {
                    mChecked.add(id);
                } else {
                    mChecked.remove(id);
                }
            });
        }

        @Override
        public void onBindViewHolder(ViewWrapper<ThemeToggleButton> holder, int position) {
            ThemeToggleButton button = holder.getView();
            button.setText(mItems.get(position).second);
            // The checked state comes from the set, not from the recycled button, so a reused
            // button shows its new item's state.
            button.setChecked(isChecked(position));
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        private boolean isChecked(int position) {
            return mChecked.contains(mItems.get(position).first);
        }

        public int[] getCheckedIds() {
            // Unboxes the sorted set; an empty set gives an empty array.
            return ArrayUtils.toPrimitive(mChecked.toArray(new Integer[0]));
        }
    }
}
