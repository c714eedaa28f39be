/*
 * Puts shifts on calendar days from the main screen's shift sheet and clears one with the sheet's
 * delete item. It then edits the next day's shift from its schedule list, setting a memo, a start
 * time and an alarm. The test checks the month page's cells, the SQLHelper rows, the backup and
 * share-upload preferences that mark work as due, and the alarm that the edit schedules.
 */
package evrivia.kango_roo.app;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import evrivia.kango_roo.app.fragments.ScheduleListFragment;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import static evrivia.kango_roo.app.CalendarScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShiftsTest {

    @Test
    public void shiftsPutOnDaysEditedAndCleared() throws Exception {
        // The 10th keeps both that day and the next inside the current month's page.
        LocalDate first = LocalDate.now().withDayOfMonth(10);
        SQLHelper db = SQLHelper.getInstance();
        FragmentActivity main = (FragmentActivity) StartApp.startToMain();
        View month = tab(main, R.id.nav_monthly);
        // Before any change, no share upload is due.
        assertTrue(PrefUtils.getPrefs().needs_share_upload_registered_time().get().isEmpty());

        // The shift sheet from the add menu puts patterns on a day and then on the days after it.
        tap(cell(page(month), first));
        tap(main.findViewById(R.id.toolbar_button_add));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.layout_shift));
        RecyclerView sheet = main.findViewById(R.id.bottom_sheet).findViewById(R.id.recycler_view);
        // Each sheet item's first child is its pattern button. A tap puts the pattern on the
        // selected day and moves the selection on, so the second tap lands on the next day.
        tap(((ViewGroup) sheet.getChildAt(0)).getChildAt(0));
        tap(((ViewGroup) sheet.getChildAt(1)).getChildAt(0));
        assertEquals("日勤", shift(cell(page(month), first)));
        assertEquals("早番", shift(cell(page(month), first.plusDays(1))));
        // The change is announced (ShiftModifiedStickyEvent): a backup and a share upload are due.
        assertFalse(PrefUtils.getPrefs().needs_backup_registered_time().get().isEmpty());
        assertFalse(PrefUtils.getPrefs().needs_share_upload_registered_time().get().isEmpty());

        // Clearing: the day again, then the sheet's delete button.
        tap(cell(page(month), first));
        // The delete button sits in the second-to-last item, just before the settings item at the
        // end.
        tap(sheet.getChildAt(sheet.getAdapter().getItemCount() - 2).findViewById(R.id.button_delete));
        assertNull(shift(cell(page(month), first)));
        assertNull(db.getShift(first));

        // The sheet moved the selection on to the next day; a tap on it opens its schedule list,
        // whose shift row opens the editor: memo, start time and alarm.
        tap(cell(page(month), first.plusDays(1)));
        ViewPager cards = ((ScheduleListFragment) tabChild(main, R.id.nav_monthly, ScheduleListFragment.TAG)).getView().findViewById(R.id.view_pager);
        // The pager tags each page view with its index, so the current page is found by its
        // current item number.
        View card = cards.findViewWithTag(cards.getCurrentItem());
        tap(((RecyclerView) card.findViewById(R.id.recycler_view)).getChildAt(0));
        FragmentActivity edit = (FragmentActivity) StartApp.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((TextView) edit.findViewById(R.id.edit_memo)).setText("研修あり");
        tap(edit.findViewById(R.id.text_start_time));
        View picker = ((DialogFragment) edit.getSupportFragmentManager().getFragments().get(0)).getDialog().getWindow().getDecorView();
        // The keys type 0, 6, 4, 5, which enters 06:45, and then confirm.
        for (int key : new int[]{R.id.button_0, R.id.button_6, R.id.button_4, R.id.button_5, R.id.button_save}) {
            tap(picker.findViewById(key));
        }
        ((Checkable) edit.findViewById(R.id.toggle_alarm).findViewById(R.id.toggle_button)).toggle();
        tap(edit.findViewById(R.id.toolbar_button_save));
        assertTrue(edit.isFinishing());

        Shift saved = db.getShift(first.plusDays(1));
        assertEquals("研修あり", saved.getMemo());
        assertEquals("06:45", saved.getWorkTimeStart());
        // The alarm time follows the start time that was just set.
        assertEquals("06:45", saved.getAlertTime());
        assertEquals(1, saved.getEdited());
        // Turning the alarm on schedules it with the system AlarmManager.
        assertFalse(shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
        // The calendar's open list shows the change.
        card = cards.findViewWithTag(cards.getCurrentItem());
        // The card shows the new start time, then " - " and the end time.
        assertTrue(text(card).contains("06:45 - 15:30|"));
        assertTrue(text(card).contains("研修あり|"));
    }
}
