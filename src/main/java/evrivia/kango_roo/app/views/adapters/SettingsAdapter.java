/*
 * Lists settings rows from a supplied list, each bound to a SettingsItemView. Row taps and check
 * toggles go to overridable hooks by the setting's id rather than its position.
 */
package evrivia.kango_roo.app.views.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import evrivia.kango_roo.app.models.Settings;
import evrivia.kango_roo.app.views.SettingsItemView;
import evrivia.kango_roo.app.views.SettingsItemView_;

import java.util.List;

public class SettingsAdapter extends RecyclerViewAdapterBase<SettingsItemView> {
    private Context mContext;
    private List<Settings> mItems;

    public SettingsAdapter(Context context, List<Settings> items) {
        mContext = context;
        mItems = items;
    }

    /**
     * Swaps the list reference only; no change notification is sent here.
     */
    public void setItems(List<Settings> items) {
        mItems = items;
    }


    @Override
    protected SettingsItemView onCreateItemView(ViewGroup parent, int viewType) {
        return SettingsItemView_.build(mContext);
    }

    @Override
    protected void onAfterCreateViewHolder(@NonNull ViewWrapper<SettingsItemView> holder, int viewType) {
        holder.getView().setOnClickListener(view -> {
            int position = holder.getAdapterPosition();
            if (position < 0) {
                return;
            }

            // The id is looked up from the row's current position, so hooks receive the setting's
            // id instead of a list index.
            onItemClicked(mItems.get(holder.getAdapterPosition()).id);
        });

        holder.getView().setOnCheckedChangeListener((view, isChecked) -> {
            int position = holder.getAdapterPosition();
            if (position < 0) {
                return;
            }

            onItemCheckedChanged(mItems.get(holder.getAdapterPosition()).id, isChecked);
        });
    }


    @Override
    public void onBindViewHolder(@NonNull ViewWrapper<SettingsItemView> holder, int position) {
        // With 4 items, position 3 is bound as last.
        boolean isLast = position == getItemCount() -1;
        holder.getView().bind(mItems.get(position), isLast);
    }

    @Override
    public int getItemViewType(int position) {
        // Each item supplies its own view type. onCreateItemView ignores it and always builds a
        // SettingsItemView, so the type only keeps rows of different kinds in separate recycling
        // pools.
        return mItems.get(position).viewType;
    }


    @Override
    public int getItemCount() {
        return mItems.size();
    }


    protected void onItemClicked(int id) {}
    protected void onItemCheckedChanged(int id, boolean isChecked) {}
}
