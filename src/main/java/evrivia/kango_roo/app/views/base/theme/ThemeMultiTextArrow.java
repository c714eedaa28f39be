/*
 * Extends the text-arrow row with a RecyclerView that lists several string values, one line each.
 * ThemeMultiTextArrow_ inflates the layout, assigns c_recycler_view and then calls
 * calledAfterViews, which installs a linear layout manager. setValues must come after that,
 * because it uses the recycler view directly; the adapter is created on the first call and reused
 * afterwards.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.views.adapters.RecyclerViewAdapterBase;
import evrivia.kango_roo.app.views.adapters.ViewWrapper;

import java.util.List;

/**
 *  複数値を選択するための見た目が似ているコンポーネント
 *  RecyclerVIew を含む
 */
public class ThemeMultiTextArrow extends ThemeTextArrow {

    /**
     * Package-private so ThemeMultiTextArrow_ can assign it after inflating.
     */
    RecyclerView c_recycler_view;

    public ThemeMultiTextArrow(Context context) {
        this(context, null);
    }

    public ThemeMultiTextArrow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeMultiTextArrow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    void calledAfterViews() {
        super.calledAfterViews();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        c_recycler_view.setLayoutManager(layoutManager);
    }

    private MyAdapter mAdapter;
    public final void setValues(List<String> values) {
        // The adapter is attached only once; later calls swap its list and refresh every row.
        if(mAdapter == null) {
            mAdapter = new MyAdapter(getContext());
            c_recycler_view.setAdapter(mAdapter);
        }
        // The list is stored by reference, so changes made to it later appear only after the next
        // notify, such as another setValues call.
        mAdapter.setItems(values);
        mAdapter.notifyDataSetChanged();
    }

    public static class MyAdapter extends RecyclerViewAdapterBase<ThemeTextView> {

        private List<String> mItems;
        private Context mContext;


        MyAdapter(Context context) {
            mContext = context;
        }

        public void setItems(List<String> mItems) {
            this.mItems = mItems;
        }

        @Override
        protected ThemeTextView onCreateItemView(ViewGroup parent, int viewType) {
            // Each row is one line, ellipsized at the end, aligned right and centered vertically.
            // Both minimum heights are zeroed because View and TextView track them separately.
            ThemeTextView textView = new ThemeTextView(mContext);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setCheckEmpty(false);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            textView.setMinimumHeight(0);
            textView.setMinHeight(0);
            return textView;
        }

        @Override
        public void onBindViewHolder(ViewWrapper<ThemeTextView> holder, int position) {
            holder.getView().setText(mItems.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list, as before the first setItems, shows no rows.
            return mItems == null ? 0 : mItems.size();
        }
    }
}
