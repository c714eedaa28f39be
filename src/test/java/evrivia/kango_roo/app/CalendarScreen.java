/*
 * Static helpers the view tests share to reach calendar views through the same tabs, pagers and
 * grids a user sees. A tab is the fragment tagged with its menu id, and a pager's visible page is
 * the child tagged with its item index. A date's cell comes from CalendarAdapter's row position
 * and column; CELLS and the parallel id arrays then map that column to the views in a week row.
 * Every helper that changes the screen then idles or advances the main looper, so later lookups
 * see the result.
 */
package evrivia.kango_roo.app;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import evrivia.kango_roo.app.views.adapters.CalendarAdapter;

import java.lang.reflect.Method;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** Finds and taps the calendar's views the way a user sees them (test helper). */
final class CalendarScreen {
    /**
     * The same index in CELLS and SHIFTS names the same column, 0 to 6 in the grid's week order.
     */
    private static final int[] CELLS = {R.id.cell1, R.id.cell2, R.id.cell3, R.id.cell4, R.id.cell5, R.id.cell6, R.id.cell7};
    private static final int[] SHIFTS = {R.id.shift1, R.id.shift2, R.id.shift3, R.id.shift4, R.id.shift5, R.id.shift6, R.id.shift7};

    private CalendarScreen() {
    }

    /** The screen of a bottom tab (its TabFragment's view). */
    static View tab(FragmentActivity main, int tabId) {
        // Tab fragments are tagged with their menu id written as a decimal string.
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(tabId)).getView();
    }

    static Fragment tabChild(FragmentActivity main, int tabId, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(tabId)).getChildFragmentManager().findFragmentByTag(tag);
    }

    static void selectTab(Activity main, int position) {
        ((TabLayout) main.findViewById(R.id.bottom_nav)).getTabAt(position).select();
        StartApp.idle();
    }

    /** The page a calendar pager (month or week) shows now. */
    static RecyclerView page(View screen) {
        ViewPager pager = screen.findViewById(R.id.view_pager);
        // Each page is tagged with its Integer position, so looking up the boxed current item
        // finds the visible page.
        return (RecyclerView) pager.findViewWithTag(pager.getCurrentItem());
    }

    /** The tappable cell of a date in a calendar grid. */
    static View cell(RecyclerView calendar, LocalDate date) {
        CalendarAdapter adapter = (CalendarAdapter) calendar.getAdapter();
        // Scrolling first lets the row be laid out; findViewHolderForAdapterPosition only finds
        // holders that are bound.
        calendar.scrollToPosition(adapter.getPosition(date));
        StartApp.idle();
        return calendar.findViewHolderForAdapterPosition(adapter.getPosition(date)).itemView
                .findViewById(CELLS[adapter.getCol(date)]);
    }

    /** The shift name a cell shows, or null. */
    static String shift(View cell) {
        // The cell's third ancestor is the week row; the cell's index in CELLS selects the
        // matching shift text in that row.
        View row = (View) cell.getParent().getParent().getParent();
        TextView text = row.findViewById(SHIFTS[Arrays.binarySearch(CELLS, cell.getId())]);
        // A shift text that is not visible means the day has no shift, so the method returns null.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    static String rokuyo(View cell) {
        int[] days = {R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5, R.id.day6, R.id.day7};
        View row = (View) cell.getParent().getParent().getParent();
        return ((TextView) row.findViewById(days[Arrays.binarySearch(CELLS, cell.getId())]).findViewById(R.id.text_rokuyo)).getText().toString();
    }

    static void tap(View view) {
        view.performClick();
        StartApp.idle();
    }

    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_text_title)).getText().toString();
    }

    static String text(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is not visible is skipped along with all its children. Each TextView's text
        // is appended followed by '|', depth first; for example, a row showing 12 then 日勤 yields
        // "12|日勤|".
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) sb.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
    }

    /** A finger drag over a view, in steps, with frames drawn between them. */
    static void drag(View view, float x, float y, float toX, float toY) {
        // All events share the down time t. The pause after the down, 20 moves of one twentieth of
        // the way each, and a final second to settle let the widget see a real drag; for example,
        // moving from y 540 to 100 steps 22 px each time.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + (toX - x) * i / 20, y + (toY - y) * i / 20, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Ends a pull-to-refresh spinner's animation. The framework reports its end from the draw pass,
     * which Robolectric does not run, so it is reported here as that pass would.
     */
    static void endSpinner(ViewGroup refreshLayout) throws Exception {
        // onAnimationEnd is View's own method, reached by reflection. Only children whose class is
        // named CircleImageView, the spinner circles, get the call.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < refreshLayout.getChildCount(); i++) {
            if (refreshLayout.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                end.invoke(refreshLayout.getChildAt(i));
            }
        }
        StartApp.idle();
    }
}
