/*
 * Vertical RecyclerView that shows one month as rows of calendar weeks through a CalendarAdapter.
 * The constructor keeps the given date and builds the adapter from the start date and week count
 * that Utils computes from it. Item clicks in the adapter go to the optional OnItemClickListener,
 * and select and reset pass straight to the adapter.
 */
package evrivia.kango_roo.app.views.dialogs.views;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.dialogs.adapters.CalendarAdapter;

import java.time.LocalDate;

public class MonthlyView extends RecyclerView {

    private LocalDate mDate;

    private CalendarAdapter mAdapter;

    public interface OnItemClickListener {
        void onItemClick(LocalDate date, boolean secondTime);
    }

    private OnItemClickListener mListener;
    public void setOnItemClickListener(OnItemClickListener l) {
        mListener = l;
    }

    /**
     * There is no constructor taking an AttributeSet, so the framework cannot inflate this view
     * from XML; it has to be built in code with its date.
     */
    public MonthlyView(Context context, LocalDate date) {
        super(context);
        mDate = date;
        init(context);
    }

    private void init(Context context) {
        // Turns off the overscroll effect at the list's ends.
        setOverScrollMode(OVER_SCROLL_NEVER);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        setLayoutManager(mLayoutManager);
        LocalDate startDate = Utils.getCalendarStartDate(mDate);
        int countWeeks = Utils.getCalendarWeeks(mDate);
        // The listener is read when the click happens, so one set after construction still
        // applies, and a click with no listener is dropped.
        mAdapter = new CalendarAdapter(context, mDate, startDate, countWeeks) {

            @Override
            protected void onItemClicked(LocalDate item, boolean secondTime) {
                if (MonthlyView.this.mListener != null) {
                    MonthlyView.this.mListener.onItemClick(item, secondTime);
                }
            }
        };
        setAdapter(mAdapter);
    }

    public void select(LocalDate item) {
        // mAdapter is always set by the constructor, so select and reset never meet a null
        // adapter.
        mAdapter.select(item);
    }

    public void reset() {
        mAdapter.reset();
    }
}
