/*
 * Opens the shift-pattern list through the settings item of the main screen's shift sheet. It
 * reorders patterns by dragging rows across the hidden section's title and edits the pattern taken
 * in, including a refused save with an empty title. It then checks the saved fields in SQLHelper
 * and the names shown in both the list and the sheet.
 */
package evrivia.kango_roo.app;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.models.SQLHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.stream.Collectors;

import static evrivia.kango_roo.app.CalendarScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShiftPatternsTest {

    @Test
    public void patternsSortedHiddenAddedAndEdited() throws Exception {
        SQLHelper db = SQLHelper.getInstance();
        FragmentActivity main = (FragmentActivity) StartApp.startToMain();
        tap(main.findViewById(R.id.toolbar_button_add));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.layout_shift));
        RecyclerView sheet = main.findViewById(R.id.bottom_sheet).findViewById(R.id.recycler_view);
        // The sheet's last item holds the settings button that opens the pattern list.
        tap(sheet.getChildAt(sheet.getAdapter().getItemCount() - 1).findViewById(R.id.button_setting));
        // Robolectric only records the intent from startActivity, so the next started intent is
        // taken and launched through StartApp.start.
        FragmentActivity list = (FragmentActivity) StartApp.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        RecyclerView grid = list.findViewById(R.id.recycler_view);
        // text joins the rows' texts with "|"; the grid opens with the shown section's title and
        // then its first pattern.
        assertTrue(text(grid).startsWith("表示|日勤|"));

        // Sorting: 有休 dragged onto the hidden title is put away, a spare one dragged above it is taken in.
        tap(list.findViewById(R.id.toolbar_button_sort));
        View paid = row(grid, 8), hiddenTitle = row(grid, 9);
        // Rows 8 and 9 are the last shown pattern and the hidden title. The drag ends 20 pixels
        // past the title's bottom, so after the drop the title sits at 8 and the first hidden row
        // at 10.
        drag(grid, center(paid)[0], center(paid)[1], center(paid)[0], center(paid)[1] + hiddenTitle.getBottom() - paid.getBottom() + 20);
        View spare = row(grid, 10);
        hiddenTitle = row(grid, 8);
        // Dragging row 10 to 20 pixels above the title's top brings it into the shown section, at
        // position 8.
        drag(grid, center(spare)[0], center(spare)[1], center(spare)[0], center(spare)[1] - (spare.getTop() - hiddenTitle.getTop()) - 20);
        tap(list.findViewById(R.id.toolbar_button_save));
        // Only the shown patterns are listed: the one taken in comes last, and the dragged-out one
        // is gone.
        assertEquals("[日勤, 早番, 遅番, 準夜, 深夜, 夜勤, 休み, ――]", names(db));

        // The taken-in pattern is edited: an empty title is refused, then title, colour, holiday and alarm.
        tap(row(grid, 8));
        FragmentActivity edit = (FragmentActivity) StartApp.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        TextView title = edit.findViewById(R.id.edit_title);
        title.setText("");
        tap(edit.findViewById(R.id.toolbar_button_save));
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertEquals("シフト名を入力してください", ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        // The refused save leaves the editor open until the dialog is closed.
        assertFalse(edit.isFinishing());
        tap(refused.getButton(DialogInterface.BUTTON_POSITIVE));

        title.setText("早出");
        tap(edit.findViewById(R.id.layout_color));
        View colors = ((DialogFragment) edit.getSupportFragmentManager().getFragments().get(0)).getDialog().getWindow().getDecorView();
        // Child 3 of the colour grid is the fourth swatch, and it saves as colour id 4.
        tap(((RecyclerView) colors.findViewById(R.id.recycler_view)).getChildAt(3).findViewById(R.id.btn_color));
        ((Checkable) edit.findViewById(R.id.toggle_holiday).findViewById(R.id.toggle_button)).toggle();
        ((Checkable) edit.findViewById(R.id.toggle_alarm).findViewById(R.id.toggle_button)).toggle();
        // Runs pending main-looper work before the save reads the form.
        StartApp.idle();
        tap(edit.findViewById(R.id.toolbar_button_save));
        assertTrue(edit.isFinishing());

        ShiftPattern saved = db.getShiftPattern(9);
        assertEquals("早出", saved.getDispName());
        // Besides the edited fields, these are the alarm defaults the save stored once the alarm
        // was switched on.
        assertEquals(4, saved.getDispColorId());
        assertTrue(saved.isHoliday());
        assertTrue(saved.isAllday());
        assertEquals("00:00", saved.getAlertTime());
        assertEquals(Integer.valueOf(4), saved.getSnoozeId());
        assertEquals("sounds/alarm01.mp3", saved.getSoundFileName());
        // The list and the main screen's shift sheet show the change.
        assertTrue(text(grid).contains("|早出|"));
        // The sheet lists patterns in saved order, so the new name sits between the last shown
        // pattern and the delete item.
        assertTrue(text(main.findViewById(R.id.bottom_sheet)).contains("|休み|早出|削除|"));
    }

    private static View row(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // works only for visible positions.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static float[] center(View view) {
        // The centre comes from getX and getY, in the grid's own coordinates, as drag takes its
        // points.
        return new float[]{view.getX() + view.getWidth() / 2f, view.getY() + view.getHeight() / 2f};
    }

    private static String names(SQLHelper db) {
        return db.getShiftPatterns().stream().map(p -> p.dispName).collect(Collectors.toList()).toString();
    }
}
