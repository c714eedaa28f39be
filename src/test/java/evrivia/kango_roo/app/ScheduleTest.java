/*
 * Runs the real screens from the app's launch, as a user would. Each test fills fields and works
 * dialogs found through the fragment manager, waits for the background save or delete to close the
 * edit screen, and then checks both the database through SQLHelper and the text on the main
 * screen. The view finders walk the view tree and skip hidden views, and the day list is found by
 * recursing through nested fragment managers. openDay taps calendar cells through
 * CalendarAdapter's row and column for a date. Dates come from LocalDate.now(), so each test
 * depends on the current day and hour.
 */
package evrivia.kango_roo.app;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import evrivia.kango_roo.app.activities.EditScheduleActivity_;
import evrivia.kango_roo.app.models.SQLHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static evrivia.kango_roo.app.Screens.tap;
import static evrivia.kango_roo.app.SendShiftTest.message;
import static evrivia.kango_roo.app.StartApp.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Schedules from the app's start: added from the main add button and from a day's list, edited,
 * a repeating one edited once or onwards, deleted, and the mistakes the screens refuse. The helpers
 * below drive the screens as a user taps them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScheduleTest {

    @Test
    public void scheduleIsAddedFromTheMainAddButton() throws Exception {
        Activity main = StartApp.startToMain();
        tap(main.findViewById(R.id.toolbar_button_add));
        // The add button opens a chooser dialog; its schedule entry starts the edit screen, which
        // is read from the started activities and run with StartApp.start.
        tap(dialog(main).getView().findViewById(R.id.layout_schedule));
        Activity edit = StartApp.start(shadowOf(app()).getNextStartedActivity());
        assertTrue(edit instanceof EditScheduleActivity_);
        ((EditText) edit.findViewById(R.id.edit_title)).setText("会議");
        ((EditText) edit.findViewById(R.id.edit_location)).setText("会議室");
        ((EditText) edit.findViewById(R.id.edit_url)).setText("http://127.0.0.1/");
        ((EditText) edit.findViewById(R.id.edit_memo)).setText("資料");
        // The end: the end field of the date dialog takes the start plus an hour.
        tap(edit.findViewById(R.id.text_end_date1));
        View picker = dialog(edit).getView();
        // Saving the date dialog unchanged keeps the end it offers.
        tap(picker.findViewById(R.id.button_save));
        // An icon found by the picker's search, a colour, an alert.
        tap(edit.findViewById(R.id.button_icon));
        com.google.android.material.tabs.TabLayout search = edit.findViewById(R.id.tablayout_search);
        // The first tab of the search tab layout opens the icon search as a dialog.
        tap(search.getTabAt(0).view);
        View icons = dialog(edit).getView();
        ((EditText) icons.findViewById(R.id.edit_keyword)).setText("誕生");
        RecyclerView found = icons.findViewById(R.id.recycler_view_icon);
        // The RecyclerView gets an explicit measure and layout so its view holders exist; without
        // them findViewHolderForAdapterPosition returns null.
        layout(found);
        assertEquals(1, found.getAdapter().getItemCount());
        tap(found.findViewHolderForAdapterPosition(0).itemView);
        tap(icons.findViewById(R.id.button_close));
        tap(edit.findViewById(R.id.layout_color));
        RecyclerView colors = dialog(edit).getView().findViewById(R.id.recycler_view);
        layout(colors);
        // The colour at position 5 is saved as colour id 6, as the check below shows.
        tap(colors.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.btn_color));
        tap(edit.findViewById(R.id.text_alert));
        RecyclerView alerts = dialog(edit).getView().findViewById(R.id.recycler_view);
        layout(alerts);
        // The alert at position 2 is saved as alert id 3, which getScheduleAlertIds returns below.
        tap(alerts.findViewHolderForAdapterPosition(2).itemView);
        tap(dialog(edit).getView().findViewById(R.id.button_save));
        // All day, weekly on the start's weekday for the two weeks offered.
        tap(edit.findViewById(R.id.toggle_allday).findViewById(R.id.toggle_button));
        tap(edit.findViewById(R.id.text_repeat));
        View rule = dialog(edit).getView();
        tap(rule.findViewById(R.id.radio_week));
        tap(rule.findViewById(R.id.toolbar_button_decide));
        tap(edit.findViewById(R.id.toolbar_button_save));
        saved(edit);

        LocalDate today = LocalDate.now();
        // The offered start is this hour; at 23:00 its end, an hour on, falls on the next day.
        LocalDate end = java.time.LocalTime.now().getHour() == 23 ? today.plusDays(1) : today;
        // Weeks 0 to 2 each hold one instance and week 3 holds none, so the offered weekly rule
        // gives the start day plus two more weeks.
        for (int week = 0; week < 3; week++) {
            assertEquals(1, SQLHelper.getInstance().getSchedules(today.plusWeeks(week)).size());
        }
        assertTrue(SQLHelper.getInstance().getSchedules(today.plusWeeks(3)).isEmpty());
        Schedule saved = SQLHelper.getInstance().getSchedule(SQLHelper.getInstance().getSchedules(today).get(0).scheduleInstanceId);
        // All-day schedules are stored from 00:00 on the start day to 23:59 on the end day; "1066"
        // is the icon picked by the search.
        assertEquals(Arrays.asList("会議", "会議室", "http://127.0.0.1/", "資料", "1066", 6, true, today.atTime(0, 0), end.atTime(23, 59)),
                Arrays.asList(saved.getTitle(), saved.getLocation(), saved.getUrl(), saved.getMemo(), saved.getIconId(),
                        saved.getColorId(), saved.getAlldayBool(), saved.getStartLocalDateTime(), saved.getEndLocalDateTime()));
        assertArrayEquals(new int[]{3}, SQLHelper.getInstance().getScheduleAlertIds(saved.getPublicId(), saved.getCreator()));
        openDay(main, today);
        assertTrue(StartApp.screenText(main).contains("会議"));
    }

    @Test
    public void scheduleIsAddedFromADayEditedAndDeleted() throws Exception {
        Activity main = StartApp.startToMain();
        LocalDate today = LocalDate.now();
        openDay(main, today);
        // With null text, find returns the add button of the open day card.
        tap(find(main, R.id.button_schedule, null));
        Activity edit = StartApp.start(shadowOf(app()).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.edit_title)).setText("勉強会");
        tap(edit.findViewById(R.id.toolbar_button_save));
        saved(edit);
        assertTrue(StartApp.screenText(main).contains("勉強会"));

        // Tapping the title finds its list item, which opens the edit screen for that schedule.
        tap(find(main, R.id.text_title, "勉強会"));
        edit = StartApp.start(shadowOf(app()).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.edit_title)).setText("研修");
        tap(edit.findViewById(R.id.toolbar_button_save));
        saved(edit);
        assertTrue(StartApp.screenText(main).contains("研修"));
        assertFalse(StartApp.screenText(main).contains("勉強会"));

        tap(find(main, R.id.text_title, "研修"));
        edit = StartApp.start(shadowOf(app()).getNextStartedActivity());
        tap(edit.findViewById(R.id.button_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        saved(edit);
        assertFalse(StartApp.screenText(main).contains("研修"));
        assertTrue(SQLHelper.getInstance().getSchedules(today).isEmpty());
    }

    @Test
    public void repeatingScheduleIsEditedOnceOrOnwardsAndDeleted() throws Exception {
        Activity main = StartApp.startToMain();
        // The 10th of the current month, so the ranges checked below may cross into the next
        // month.
        LocalDate day = LocalDate.now().withDayOfMonth(10);
        openDay(main, day);
        tap(find(main, R.id.button_schedule, null));
        Activity edit = StartApp.start(shadowOf(app()).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.edit_title)).setText("夜勤明け");
        tap(edit.findViewById(R.id.text_repeat));
        View rule = dialog(edit).getView();
        tap(rule.findViewById(R.id.radio_day));
        tap(rule.findViewById(R.id.toolbar_button_decide));
        tap(edit.findViewById(R.id.toolbar_button_save));
        saved(edit);
        // Over the 20 days from the start, the offered daily rule gives 15 instances.
        assertEquals(15, titles(day, 20).size());

        // The 11th alone, from the item's menu.
        openDay(main, day.plusDays(1));
        tap(find(main, R.id.text_title, "夜勤明け").findViewById(R.id.button_menu));
        tap(dialog(main).getView().findViewById(R.id.layout_edit));
        edit = StartApp.start(shadowOf(app()).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.edit_title)).setText("休み");
        tap(edit.findViewById(R.id.toolbar_button_save));
        // In the list that asks how far a change reaches, item 0 changes only this instance and
        // item 1 changes it and the ones after it.
        choose(0);
        saved(edit);
        // The 13th and after.
        openDay(main, day.plusDays(3));
        tap(find(main, R.id.text_title, "夜勤明け"));
        edit = StartApp.start(shadowOf(app()).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.edit_title)).setText("日勤");
        tap(edit.findViewById(R.id.toolbar_button_save));
        choose(1);
        saved(edit);
        assertTrue(StartApp.screenText(main).contains("日勤"));
        // From the 10th: unchanged, the 11th changed alone, unchanged, then the 13th and 14th from
        // the onwards edit.
        assertEquals(Arrays.asList("夜勤明け", "休み", "夜勤明け", "日勤", "日勤"), titles(day, 5));

        // Deleting the 15th and after leaves the 13th and 14th.
        openDay(main, day.plusDays(5));
        tap(find(main, R.id.text_title, "日勤"));
        edit = StartApp.start(shadowOf(app()).getNextStartedActivity());
        tap(edit.findViewById(R.id.button_delete));
        choose(1);
        saved(edit);
        // The 20-day check returns the same five titles, so nothing is left from the 15th on.
        assertEquals(Arrays.asList("夜勤明け", "休み", "夜勤明け", "日勤", "日勤"), titles(day, 20));
    }

    @Test
    public void mistakesAreRefused() throws Exception {
        Activity main = StartApp.startToMain();
        LocalDate day = LocalDate.now().withDayOfMonth(10);
        openDay(main, day);
        tap(find(main, R.id.button_schedule, null));
        Activity edit = StartApp.start(shadowOf(app()).getNextStartedActivity());
        // No title and no icon.
        tap(edit.findViewById(R.id.toolbar_button_save));
        assertEquals("タイトルかアイコンを入力してください", message());

        // An end before the start: start at 23:00, then the end field offers 00:00 of the same day.
        tap(edit.findViewById(R.id.text_start_date1));
        View picker = dialog(edit).getView();
        // Typing "2" then "3" sets the start hour to 23.
        typeHour(picker, "2", "3");
        tap(picker.findViewById(R.id.button_save));
        tap(edit.findViewById(R.id.text_end_date1));
        picker = dialog(edit).getView();
        tap(picker.findViewById(R.id.button_save));
        assertEquals("終了日時は開始日時以降にしてください", message());
        // The date dialog stays open after the refusal, so it is closed by hand below.
        assertTrue(picker.isShown());
        ShadowDialog.getLatestDialog().dismiss();
        // Both dialogs are closed and the looper is idled before the repeat step, so dialog(edit)
        // will then find the rule dialog.
        dialog(edit).dismiss();
        idle();

        // A weekly repeat with no day, then one that ends (the 9th) before it starts (the 10th).
        tap(edit.findViewById(R.id.text_repeat));
        View rule = dialog(edit).getView();
        tap(rule.findViewById(R.id.radio_week));
        // The weekday toggle already checked is the one the rule dialog selected for the start's
        // weekday; unchecking it leaves the rule with no day, and tapping it again restores it.
        View weekday = find(rule, R.id.layout_days_parent, null);
        View on = null;
        for (int i = 0; i < ((android.view.ViewGroup) weekday).getChildCount(); i++) {
            View toggle = ((android.view.ViewGroup) weekday).getChildAt(i);
            if (toggle instanceof android.widget.ToggleButton && ((android.widget.ToggleButton) toggle).isChecked()) on = toggle;
        }
        tap(on);
        tap(rule.findViewById(R.id.toolbar_button_decide));
        assertEquals("曜日を選んでください", message());
        tap(on);
        tap(rule.findViewById(R.id.text_end_date));
        View until = dialog(edit).getView();
        // An end on the 9th comes before the start on the 10th.
        pickDay(until, 9);
        tap(until.findViewById(R.id.button_save));
        tap(rule.findViewById(R.id.toolbar_button_decide));
        assertEquals("終了日は開始日以降にしてください", message());
        assertTrue(rule.isShown());
        // None of the refused steps saved anything.
        assertTrue(SQLHelper.getInstance().getSchedules(day).isEmpty());
    }

    /** Taps a day of the month the date dialog's calendar shows. */
    static void pickDay(View dialogView, int dayOfMonth) {
        ViewPager pager = dialogView.findViewById(R.id.view_pager);
        // The month pages carry their pager position as a tag, so the tag equal to
        // getCurrentItem() is the page on screen.
        View month = pager.findViewWithTag(pager.getCurrentItem());
        View cell = find(month, String.valueOf(dayOfMonth));
        tap(cell);
    }

    private static View find(View view, String text) {
        // Only text views at full opacity match, so a partly transparent cell with the same number
        // is passed over.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.getAlpha() == 1f) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Touches the time picker's hour wheel and types the digits on the dialog's keyboard. */
    static void typeHour(View picker, String... digits) {
        View hour = picker.findViewById(R.id.hour);
        // A touch-down at (1, 1) on the hour field gives it focus; idle() lets the picker respond
        // before the keys are tapped.
        hour.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();
        for (String digit : digits) {
            // Each key is found by its resource name, button_ followed by the digit.
            tap(picker.findViewById(picker.getResources().getIdentifier("button_" + digit, "id", picker.getContext().getPackageName())));
        }
    }

    /** The titles of the schedules that start on the days from the given one. */
    static List<String> titles(LocalDate from, int days) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < days; i++) {
            for (evrivia.kango_roo.app.models.Schedule s : SQLHelper.getInstance().getSchedules(from.plusDays(i))) {
                // Only schedules that start on the day are counted, so one that crosses midnight
                // is listed once.
                if (s.startDateTime.toLocalDate().equals(from.plusDays(i))) titles.add(s.title);
            }
        }
        return titles;
    }

    /** Waits for the save or delete, which runs on a background thread, to close the edit screen. */
    static void saved(Activity edit) {
        // Waits until the edit screen is finishing. The started activities are then cleared so the
        // next getNextStartedActivity returns only what the test opens next.
        BackupRestoreTest.await(edit::isFinishing);
        idle();
        shadowOf(app()).clearNextStartedActivities();
    }

    /** Picks an item of the latest list dialog. */
    static void choose(int index) {
        android.widget.ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(list).performItemClick(index);
        idle();
    }

    /** The shown view with this id (and text), searched from the end so the latest screen wins. */
    static View find(Activity activity, int id, String text) {
        // The search is limited to the open day card; a miss fails the test.
        View found = find(dayCard(activity), id, text);
        if (found == null) throw new AssertionError("not shown: " + text);
        return found;
    }

    private static View find(View view, int id, String text) {
        // A hidden view and everything inside it are skipped.
        if (!view.isShown()) return null;
        // Text is compared only when some is given, and then the view with the id must be a
        // TextView.
        if (view.getId() == id && (text == null || text.equals(((TextView) view).getText().toString()))) {
            // A text view inside a list item: the item takes the tap.
            View item = view;
            // With text given, the search climbs to the direct child of the RecyclerView, the
            // item's root; with null text the view itself is returned, such as a button.
            while (text != null && item.getParent() instanceof View && !(item.getParent() instanceof RecyclerView)) {
                item = (View) item.getParent();
            }
            return item;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = ((android.view.ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The day's card that the open day list shows. */
    static View dayCard(Activity main) {
        Fragment list = dayList(((FragmentActivity) main).getSupportFragmentManager());
        if (list == null) throw new AssertionError("no day list");
        ViewPager pager = list.getView().findViewById(R.id.view_pager);
        // The day list holds a pager, and the day on screen is its current page.
        return pager.findViewWithTag(pager.getCurrentItem());
    }

    static Fragment dayList(androidx.fragment.app.FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            // Fragments may be nested, so child fragment managers are searched too; only a visible
            // ScheduleListFragment counts.
            if (fragment instanceof evrivia.kango_roo.app.fragments.ScheduleListFragment && fragment.isVisible()) return fragment;
            Fragment found = dayList(fragment.getChildFragmentManager());
            if (found != null) return found;
        }
        return null;
    }

    /** Taps a day of the shown month twice: the second tap opens the day's list. */
    static void openDay(Activity main, LocalDate date) {
        // A day list left open is closed first.
        while (dayList(((FragmentActivity) main).getSupportFragmentManager()) != null) {
            main.onBackPressed();
            idle();
        }
        tapDay(main.getWindow().getDecorView(), date);
        // Sometimes one tap already opens the list, and then the second tap is skipped.
        if (dayList(((FragmentActivity) main).getSupportFragmentManager()) == null) {
            tapDay(main.getWindow().getDecorView(), date);
        }
        String shown = ((TextView) dayCard(main).findViewById(R.id.text_date)).getText().toString();
        // The date header begins with year/month/day without zero padding, for example 2026/12/8.
        assertTrue("day list of " + date + " shows " + shown, shown.startsWith(date.getYear() + "/" + date.getMonthValue() + "/" + date.getDayOfMonth()));
    }

    private static boolean tapDay(View view, LocalDate date) {
        if (!view.isShown()) return false;
        if (view instanceof ViewPager) {
            // Only the month page in view; its neighbours hold the edge days too.
            View page = view.findViewWithTag(((ViewPager) view).getCurrentItem());
            return page != null && tapDay(page, date);
        }
        if (view instanceof evrivia.kango_roo.app.views.CalendarRecyclerView) {
            RecyclerView recycler = (RecyclerView) view;
            // The month page fills its days on a background thread.
            BackupRestoreTest.await(() -> recycler.getAdapter() != null);
            evrivia.kango_roo.app.views.adapters.CalendarAdapter adapter = (evrivia.kango_roo.app.views.adapters.CalendarAdapter) recycler.getAdapter();
            // getPosition gives the week row of the date and getCol its column 0 to 6, which picks
            // cell1 to cell7. A row that is not laid out gives false, and the search goes on.
            RecyclerView.ViewHolder row = recycler.findViewHolderForAdapterPosition(adapter.getPosition(date));
            if (row == null) return false;
            int[] cells = {R.id.cell1, R.id.cell2, R.id.cell3, R.id.cell4, R.id.cell5, R.id.cell6, R.id.cell7};
            tap(row.itemView.findViewById(cells[adapter.getCol(date)]));
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (tapDay(((android.view.ViewGroup) view).getChildAt(i), date)) return true;
            }
        }
        return false;
    }

    static void layout(View view) {
        // Measures with exact bounds of 1080 by 1920 pixels so the RecyclerView has a size to lay
        // out its items in.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static DialogFragment dialog(Activity activity) {
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        // The search runs from the end of the fragment list, so the most recently added dialog
        // fragment is returned.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof DialogFragment) return (DialogFragment) fragments.get(i);
        }
        throw new AssertionError("no dialog");
    }
}
