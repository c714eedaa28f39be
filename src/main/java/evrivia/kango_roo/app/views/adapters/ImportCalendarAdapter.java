/*
 * Lists external calendars, each with a check state meaning its id is in the list of calendars to
 * sync. The starting list is loaded from PrefUtils in the constructor. Toggling a row adds or
 * removes that calendar's id in this same list, which getSyncIds returns so the caller can read
 * the final choice. Row clicks are passed separately to onItemClicked.
 */
package evrivia.kango_roo.app.views.adapters;

import android.content.Context;
import android.view.ViewGroup;

import evrivia.kango_roo.app.models.externalcalendar.ExCalendar;
import evrivia.kango_roo.app.utils.PrefUtils;
import evrivia.kango_roo.app.views.ImportCalendarItemView;
import evrivia.kango_roo.app.views.ImportCalendarItemView_;

import java.util.ArrayList;
import java.util.List;

public class ImportCalendarAdapter extends RecyclerViewAdapterBase<ImportCalendarItemView> {
    Context mContext;
    private List<ExCalendar> mItems;
    private List<Long> mSyncIds;

    public ImportCalendarAdapter(Context context, List<ExCalendar> calendars) {
        mContext = context;
        mItems = calendars;

        // A null stored list becomes an empty, mutable list so the toggle listener can add to it.
        mSyncIds = PrefUtils.getSyncCalendarList();
        if (mSyncIds == null) {
            mSyncIds = new ArrayList<>();
        }
    }

    @Override
    protected ImportCalendarItemView onCreateItemView(ViewGroup parent, int viewType) {
        return ImportCalendarItemView_.build(mContext);
    }

    @Override
    protected void onAfterCreateViewHolder(ViewWrapper<ImportCalendarItemView> holder, int viewType) {
        holder.getView().setOnClickListener(v -> {
            if (holder.getAdapterPosition() < 0) return;

            onItemClicked(mItems.get(holder.getAdapterPosition()));
        });

        holder.getView().setOnCheckedChangeListener((b, isChecked) -> {
            if (holder.getAdapterPosition() < 0) return;

            long id = mItems.get(holder.getAdapterPosition()).id;
            if (isChecked) {
                // The contains check keeps ids unique, since a List rather than a Set holds them.
                if (!mSyncIds.contains(id)) mSyncIds.add(id);
            } else {
                // Because id is a long and not an int, this call boxes it and removes the matching
                // value, not an element at that index.
                mSyncIds.remove(id);
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewWrapper<ImportCalendarItemView> holder, final int position) {
        // The third argument is true only for the last row.
        holder.getView().bind(mItems.get(position), mSyncIds.contains(mItems.get(position).id), position == getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    protected void onItemClicked(ExCalendar calendar) {
    }

    /**
     * Returns the live list, not a copy, so later toggles show up in it.
     */
    public List<Long> getSyncIds() {
        return mSyncIds;
    }

}
