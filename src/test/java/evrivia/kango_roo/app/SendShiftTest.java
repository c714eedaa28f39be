/*
 * Drives the shift-sending screens. The first test goes from the main screen's drawer to sending a
 * term as text and a month as a PNG. The others check the text the term screen builds for a date
 * range, and the month screen's limit of three checked months and its subject line. Started
 * screens come from Robolectric's queue through MembersTest.next. Dialogs come from ShadowDialog,
 * or from the last fragment added. sent unwraps the chooser to the intent inside it. The month
 * images are saved on a background thread, so nextAfterSaving polls for the chooser.
 */
package evrivia.kango_roo.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import evrivia.kango_roo.app.activities.SendShiftMonthlyActivity_;
import evrivia.kango_roo.app.activities.SendShiftTermActivity;
import evrivia.kango_roo.app.activities.SendShiftTermActivity_;
import evrivia.kango_roo.app.fragments.MonthlyFragment;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.views.ShiftCalendarRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static evrivia.kango_roo.app.Screens.find;
import static evrivia.kango_roo.app.MembersTest.next;
import static evrivia.kango_roo.app.MembersTest.tap;
import static evrivia.kango_roo.app.StartApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SendShiftTest {

    @Test
    public void aTermsShiftsGoAsTextAndAMonthAsAnImage() throws Exception {
        Activity main = StartApp.startToMain();
        // The month screen writes its images under getExternalFilesDir, so external storage is
        // marked as mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LocalDate day2 = LocalDate.now().withDayOfMonth(2);
        // A type-1 shift on the 2nd of this month. The text asserted below shows it with the hours
        // 08:30～17:00.
        SQLHelper.getInstance().insertShift(day2, 1);
        main.findViewById(R.id.nav_send_shift).performClick();
        idle();
        FragmentActivity settings = (FragmentActivity) StartApp.start(next());

        // A term: the current month up to the 15th, sent as text through the chooser.
        tap(settings.findViewById(R.id.recycler_view), 0);
        FragmentActivity term = (FragmentActivity) StartApp.start(next());
        term.findViewById(R.id.text_end_date2).performClick();
        idle();
        // The date picker is the last fragment added, and its window's decor view holds the
        // calendar and the save button.
        View picker = lastDialog(term).getDialog().getWindow().getDecorView();
        // Tapping the text "15" in the picker's calendar picks the 15th of the shown month as the
        // end date.
        tap(find(picker.findViewById(R.id.calendar), "15"));
        picker.findViewById(R.id.button_save).performClick();
        idle();
        term.findViewById(R.id.toolbar_button_send).performClick();
        idle();
        // Item 0 of the send-choice list goes through the system chooser. Item 1 targets a single
        // package, as in the second test.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        idle();
        Intent text = sent(next(), Intent.ACTION_SEND);
        String shifts = text.getStringExtra(Intent.EXTRA_TEXT);
        // "dd日(E)" with Locale.JAPAN gives a two-digit day and a Japanese weekday. The shift's
        // name and hours follow it directly, with no space between.
        assertTrue(shifts, shifts.contains(day2.format(DateTimeFormatter.ofPattern("dd日(E)", Locale.JAPAN)) + "日勤 08:30～17:00"));
        // The text ends with the 15th, which has no shift, followed by the "\n\r" that ends every
        // day's line.
        assertTrue(shifts, shifts.endsWith("15日(" + day2.withDayOfMonth(15).format(DateTimeFormatter.ofPattern("E", Locale.JAPAN)) + ")\n\r"));

        // A month: this month's page checked and sent as a PNG image.
        term.finish();
        tap(settings.findViewById(R.id.recycler_view), 1);
        // The dialog opened by row 1 is the last fragment, and its save button starts the month
        // screen.
        lastDialog(settings).getView().findViewById(R.id.button_save).performClick();
        idle();
        FragmentActivity monthly = (FragmentActivity) StartApp.start(next());
        // "yyyy / M" matches the page titles, where a one-digit month has no leading zero.
        String title = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy / M"));
        for (Fragment page : monthly.getSupportFragmentManager().getFragments()) {
            if (find(page.getView(), title) != null) {
                // The page's calendar fills its days on a background thread.
                BackupRestoreTest.await(() -> find(page.getView(), "日勤") != null);
                // A tap on the page's background toggles its check.
                page.getView().findViewById(R.id.image_background).performClick();
                // The page shows the tick, over the calendar that is saved, not inside it.
                assertNotNull(((ImageView) page.getView().findViewById(R.id.image_check)).getDrawable());
                // getCalendarView is the view saved as the image. Neither the tick nor the
                // background is inside it, so neither shows in the PNG.
                assertNull(((MonthlyFragment) page).getCalendarView().findViewById(R.id.image_check));
                assertNull(((MonthlyFragment) page).getCalendarView().findViewById(R.id.image_background));
            }
        }
        monthly.findViewById(R.id.toolbar_button_send).performClick();
        idle();
        // There is no idle here, because nextAfterSaving idles on each try.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        Intent image = sent(nextAfterSaving(), Intent.ACTION_SEND_MULTIPLE);
        assertEquals("image/png", image.getType());
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM")) + "のシフト", image.getStringExtra(Intent.EXTRA_SUBJECT));
        ArrayList<Uri> uris = image.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, uris.size());
        // The file name carries the month as yyyyMM, and the stream URI's last segment must equal
        // it.
        String png = "kango_roo_ima_" + LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMM")) + ".png";
        assertEquals(png, uris.get(0).getLastPathSegment());
        // The file must exist with some bytes under the screen's pictures directory, in "send".
        assertTrue(new File(monthly.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "send/" + png).length() > 0);
    }

    @Test
    public void theTermTextListsEachDayUnderItsMonth() {
        // Two shifts on either side of a month boundary. The asserted text shows type 7 by its
        // name alone, with no hours.
        SQLHelper.getInstance().insertShift(LocalDate.of(2030, 1, 31), 1);
        SQLHelper.getInstance().insertShift(LocalDate.of(2030, 2, 1), 7);
        Intent intent = SendShiftTermActivity_.intent(RuntimeEnvironment.getApplication()).get();
        SendShiftTermActivity term = Robolectric.buildActivity(SendShiftTermActivity_.class, intent).setup().get();
        TextView shifts = term.findViewById(R.id.text_shift);
        // The range the date dialog hands back: timed shifts show their hours, all-day ones only the name.
        term.onDateSet(LocalDate.of(2030, 1, 30), LocalDate.of(2030, 2, 2));
        // Each month opens with a "yyyy年MM月" header line. A day with no shift shows only its date.
        // Every line ends with "\n\r", and an empty "\n\r" line comes before each month after the
        // first.
        String text = "2030年01月\n\r30日(水)\n\r31日(木)日勤 08:30～17:00\n\r"
                + "\n\r2030年02月\n\r01日(金)休み\n\r02日(土)\n\r";
        assertEquals(text, shifts.getText().toString());
        // Sent to LINE: only that app, the text followed by a link.
        term.findViewById(R.id.toolbar_button_send).performClick();
        idle();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        idle();
        Intent line = sent(next(), Intent.ACTION_SEND);
        assertEquals("jp.naver.line.android", line.getPackage());
        // The same text is followed by one more "\n\r" and then a link.
        assertTrue(line.getStringExtra(Intent.EXTRA_TEXT).startsWith(text + "\n\rhttps://"));
        // An end before the start gives no text.
        term.onDateSet(LocalDate.of(2030, 2, 2), LocalDate.of(2030, 1, 30));
        assertEquals("", shifts.getText().toString());
    }

    @Test
    public void oneToThreeMonthsAreSentInDateOrder() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = SendShiftMonthlyActivity_.intent(RuntimeEnvironment.getApplication())
                .mArgTypeData(ShiftCalendarRecyclerView.TypeData.SHIFT).get();
        // The month screen is built directly from its own intent, with its data type set to SHIFT.
        FragmentActivity monthly = Robolectric.buildActivity(SendShiftMonthlyActivity_.class, intent).setup().get();
        idle();
        View send = monthly.findViewById(R.id.toolbar_button_send);
        // Sending with no month checked shows a message dialog instead of the send choices.
        send.performClick();
        idle();
        assertEquals("送る月を選んでください", message());
        LocalDate month = LocalDate.now().withDayOfMonth(1);
        // The pages are tapped in the order next month, this month, last month, the month before.
        // The first three become checked (i > -2). The fourth is refused with the message asserted
        // after the loop, so its isChecked is false.
        for (int i : new int[]{1, 0, -1, -2}) {
            for (Fragment page : monthly.getSupportFragmentManager().getFragments()) {
                if (page instanceof MonthlyFragment && find(page.getView(), month.plusMonths(i).format(DateTimeFormatter.ofPattern("yyyy / M"))) != null) {
                    page.getView().findViewById(R.id.image_background).performClick();
                    assertEquals(i > -2, ((MonthlyFragment) page).isChecked());
                }
            }
        }
        idle();
        assertEquals("選べるのは3か月までです", message());
        send.performClick();
        idle();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        DateTimeFormatter ym = DateTimeFormatter.ofPattern("yyyy/MM");
        // The subject lists the checked months in date order, not tap order: last month, this
        // month, next month, joined by commas.
        assertEquals(month.minusMonths(1).format(ym) + "," + month.format(ym) + "," + month.plusMonths(1).format(ym) + "のシフト",
                sent(nextAfterSaving(), Intent.ACTION_SEND_MULTIPLE).getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** The next screen started, once the screen has saved its month images on its background thread. */
    static Intent nextAfterSaving() throws InterruptedException {
        Intent intent = null;
        // Up to 100 tries 50 ms apart, about five seconds in all. It returns null when nothing has
        // started by then.
        for (int i = 0; i < 100 && intent == null; i++) {
            Thread.sleep(50);
            idle();
            intent = next();
        }
        return intent;
    }

    static String message() {
        // The latest dialog must have a message view, or findViewById returns null and the cast
        // call fails.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The intent inside the chooser the screen started. */
    static Intent sent(Intent chooser, String action) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The intent the chooser offers is in EXTRA_INTENT, and its action must match the one
        // expected.
        Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, intent.getAction());
        return intent;
    }

    static DialogFragment lastDialog(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The last fragment added must be the dialog just shown, or the cast throws
        // ClassCastException.
        return (DialogFragment) fragments.get(fragments.size() - 1);
    }
}
