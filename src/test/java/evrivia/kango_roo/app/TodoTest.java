/*
 * Drives the to-do tab through the real screens from the app's start, each step feeding the next.
 * It adds a to-do with a deadline and an alert in the editor, checks it off in the list, renames
 * it and deletes it, checking after each step both the text shown and what SQLHelper stored. A tap
 * only records the intent it sends; StartApp.start then builds the activity that intent names. The
 * fixed screen size in @Config sets how many list rows are laid out, and item depends on that.
 */
package evrivia.kango_roo.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.activities.EditTodoActivity_;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.views.base.theme.ThemeTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static evrivia.kango_roo.app.ScheduleTest.app;
import static evrivia.kango_roo.app.Screens.tap;
import static evrivia.kango_roo.app.ScheduleTest.dialog;
import static evrivia.kango_roo.app.ScheduleTest.layout;
import static evrivia.kango_roo.app.StartApp.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** To-dos from the app's start: the to-do tab, added with a deadline and alert, checked off, edited, deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TodoTest {

    @Test
    public void todoIsAddedCheckedOffEditedAndDeleted() throws Exception {
        Activity main = StartApp.startToMain();
        ThemeTabLayout tabs = main.findViewById(R.id.bottom_nav);
        // Finds the to-do tab by its menu id and taps its view.
        tap(tabs.getTabAt(tabs.findTabPositionWithTabId(R.id.nav_todo)).view);
        tap(main.findViewById(R.id.toolbar_button_add));
        // The add tap only recorded an intent; here the editor activity it names is built and
        // shown.
        Activity edit = StartApp.start(shadowOf(app()).getNextStartedActivity());
        assertTrue(edit instanceof EditTodoActivity_);
        ((EditText) edit.findViewById(R.id.edit_title)).setText("申し送り");
        // A deadline (the offered next hour) with an alert.
        tap(edit.findViewById(R.id.toggle_deadline).findViewById(R.id.toggle_button));
        // Opening the date dialog and saving it unchanged keeps the deadline the dialog offers.
        tap(edit.findViewById(R.id.text_date));
        tap(dialog(edit).getView().findViewById(R.id.button_save));
        tap(edit.findViewById(R.id.text_alert));
        RecyclerView alerts = dialog(edit).getView().findViewById(R.id.recycler_view);
        // The dialog's list must be laid out before findViewHolderForAdapterPosition can return a
        // row.
        layout(alerts);
        // The row at adapter position 1 is stored as alert id 2, as checked below.
        tap(alerts.findViewHolderForAdapterPosition(1).itemView);
        tap(dialog(edit).getView().findViewById(R.id.button_save));
        tap(edit.findViewById(R.id.toolbar_button_save));
        // The new to-do is the only one stored, so it comes first in the deadline order.
        evrivia.kango_roo.app.models.Todo saved = SQLHelper.getInstance().getTodoOrderByDeadline().get(0);
        // The deadline offered: the top of the next hour.
        assertEquals(0, saved.deadlineDateTime.getMinute());
        // The offered deadline lies after the time the test started; the five-minute margin covers
        // the run time.
        assertTrue(saved.deadlineDateTime.isAfter(java.time.LocalDateTime.now().minusMinutes(5)));
        assertArrayEquals(new int[]{2}, SQLHelper.getInstance().getTodoAlertIds(saved.todoId, saved.creator));
        assertTrue(StartApp.screenText(main).contains("申し送り"));

        // Checked off: struck through and stored.
        View item = item(main, "申し送り");
        tap(item.findViewById(R.id.check_todo));
        // Looked up again because ticking the box can rebind or replace the row found before.
        item = item(main, "申し送り");
        TextView title = item.findViewById(R.id.text_title);
        assertTrue((title.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertTrue(SQLHelper.getInstance().getTodoOrderByDeadline().get(0).isCompleted);

        // A tap on the row opens the editor on that to-do, and the title saved there replaces the
        // old one in the tab.
        tap(item);
        edit = StartApp.start(shadowOf(app()).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.edit_title)).setText("申し送り済み");
        tap(edit.findViewById(R.id.toolbar_button_save));
        assertTrue(StartApp.screenText(main).contains("申し送り済み"));

        tap(item(main, "申し送り済み"));
        edit = StartApp.start(shadowOf(app()).getNextStartedActivity());
        tap(edit.findViewById(R.id.button_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The old title is a prefix of the new one, so this also shows that the renamed row is
        // gone.
        assertFalse(StartApp.screenText(main).contains("申し送り"));
        assertTrue(SQLHelper.getInstance().getTodoOrderByDeadline().isEmpty());
    }

    /** The to-do row with this title in the to-do tab. */
    static View item(Activity main, String title) {
        // Only rows attached to the RecyclerView are searched, and rows without a text_title are
        // skipped, so a to-do scrolled out of view is reported missing.
        RecyclerView list = main.findViewById(R.id.recycler_view_todo);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.text_title);
            if (text != null && title.equals(text.getText().toString())) return row;
        }
        throw new AssertionError("no to-do " + title);
    }
}
