/*
 * Shows a five-column grid of shift patterns for one date, writes the chosen pattern to the
 * database, and keeps the date's alarm in step. After the subclass binds the views it calls
 * calledAfterViews, which loads patterns through SQLHelper and installs an adapter whose callbacks
 * read mDate and mShiftPattern at click time. The select and delete callbacks post a
 * MainActivity.ShiftChangedEvent whether or not anything changed. refresh later reloads the
 * pattern list into that same adapter.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.activities.MainActivity;
import evrivia.kango_roo.app.activities.ShiftPatternSettingsActivity_;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.ShiftAlertDetail;
import evrivia.kango_roo.app.models.ShiftPattern;
import evrivia.kango_roo.app.utils.AlarmUtils;
import evrivia.kango_roo.app.views.adapters.ShiftPatternAdapter;

import java.time.LocalDate;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShiftPatternBottomSheet extends BottomSheetView {
    RecyclerView recycler_view;
    DateItemView date_item;

    private LocalDate mDate;
    /**
     * Stays -1 until setDate runs; onItemClicked compares a tapped pattern against it, and
     * onDelete counts only values above 0 as a stored shift to remove.
     */
    private int mShiftPattern = -1;

    public ShiftPatternBottomSheet(Context context) {
        super(context);
    }

    public ShiftPatternBottomSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShiftPatternBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    void calledAfterViews() {
        super.calledAfterViews();

        // Five patterns per row; DividerDecoration reads the span count back from this manager, so
        // it must stay a GridLayoutManager.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
        recycler_view.setLayoutManager(layoutManager);

        // If loading fails the stack trace is printed and no adapter is set, so refresh, which
        // casts the adapter, would then fail; the decoration below is still added.
        try {
            List<ShiftPattern> patterns = SQLHelper.getInstance().getShiftPatterns();
            recycler_view.setAdapter(new ShiftPatternAdapter(getContext(), patterns) {
                @Override
                protected void onItemClicked(int pattern) {
                    // Tapping the current pattern again leaves the database and alarms alone; with
                    // the initial -1, any real pattern counts as a change.
                    boolean changed = ShiftPatternBottomSheet.this.mShiftPattern != pattern;

                    if (changed) {
                        // The old alert is looked up and cancelled before insertShift replaces the
                        // shift, because afterwards the lookup returns the new pattern's alert,
                        // which the second lookup then schedules if it exists.
                        ShiftAlertDetail detail = SQLHelper.getInstance().getShiftAlert(ShiftPatternBottomSheet.this.mDate);

                        if (detail != null) {
                            AlarmUtils.cancel(detail, ShiftPatternBottomSheet.this.getContext());
                        }

                        SQLHelper.getInstance().insertShift(ShiftPatternBottomSheet.this.mDate, pattern);

                        detail = SQLHelper.getInstance().getShiftAlert(ShiftPatternBottomSheet.this.mDate);

                        if (detail != null) {
                            AlarmUtils.set(detail, ShiftPatternBottomSheet.this.getContext());
                        }
                    }

                    // Posted even when nothing changed, with changed telling listeners whether the
                    // database was written.
                    EventBus.getDefault().post(new MainActivity.ShiftChangedEvent(ShiftPatternBottomSheet.this.mDate, changed));
                }

                @Override
                protected void onDelete() {
                    // A stored value of 0 or the initial -1 skips the alarm and database work, yet
                    // the event below is still posted with changed false.
                    boolean changed = ShiftPatternBottomSheet.this.mShiftPattern > 0;

                    if (changed) {
                        ShiftAlertDetail detail = SQLHelper.getInstance().getShiftAlert(ShiftPatternBottomSheet.this.mDate);

                        if (detail != null) {
                            AlarmUtils.cancel(detail, ShiftPatternBottomSheet.this.getContext());
                        }

                        SQLHelper.getInstance().deleteShift(ShiftPatternBottomSheet.this.mDate);
                    }

                    EventBus.getDefault().post(new MainActivity.ShiftChangedEvent(ShiftPatternBottomSheet.this.mDate, changed));
                }

                @Override
                protected void onSetting() {
                    // Opens the pattern settings screen; nothing is posted, and this grid only
                    // shows edits once refresh is called.
                    ShiftPatternSettingsActivity_.intent(ShiftPatternBottomSheet.this.getContext()).start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        recycler_view.addItemDecoration(new DividerDecoration(getResources()));
    }

    @Override
    public void refresh() {
        // Replaces the adapter's items with a fresh query, relying on the adapter installed in
        // calledAfterViews.
        List<ShiftPattern> patterns = SQLHelper.getInstance().getShiftPatterns();
        ((ShiftPatternAdapter) recycler_view.getAdapter()).setItems(patterns);
    }

    /**
     * Must run before the user taps a pattern, since the adapter callbacks use mDate for every
     * query; pattern is the date's current shift and decides whether a later tap counts as a
     * change.
     */
    public void setDate(LocalDate date, int pattern) {
        mDate = date;
        mShiftPattern = pattern;

        date_item.bind(date);
    }

    /**
     * Adds bottom spacing under each grid cell, doubled under the last row.
     */
    private static class DividerDecoration extends RecyclerView.ItemDecoration {
        private final int spaceHeight;

        /**
         * Converts 4dp to pixels with the display density and truncates, so density 2.75 gives 11
         * px.
         */
        public DividerDecoration(Resources resources) {
            // 4dpの余白
            spaceHeight = (int) (4 * resources.getDisplayMetrics().density);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // A view with no adapter position, such as one being removed, gets no offset.
            if (position == RecyclerView.NO_POSITION) return;

            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int itemCount = state.getItemCount();
            int line = position / spanCount;
            int col = position % spanCount;
            // Index of the last row: 12 items in 5 columns give (12-1)/5 = 2, so positions 10 and
            // 11 get double spacing and positions 0 to 9 get single spacing.
            int linesCount = (itemCount - 1) / spanCount;

            outRect.bottom = spaceHeight * ((line == linesCount) ? 2 : 1);
        }
    }
}
