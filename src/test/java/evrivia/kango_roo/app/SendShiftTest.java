package evrivia.kango_roo.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import evrivia.kango_roo.app.models.SQLHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static evrivia.kango_roo.app.MembersTest.find;
import static evrivia.kango_roo.app.MembersTest.next;
import static evrivia.kango_roo.app.MembersTest.tap;
import static evrivia.kango_roo.app.StartApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SendShiftTest {

    @Test
    public void aTermsShiftsGoAsTextAndAMonthAsAnImage() throws Exception {
        Activity main = StartApp.startToMain();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LocalDate day2 = LocalDate.now().withDayOfMonth(2);
        SQLHelper.getInstance().insertShift(day2, 1);
        main.findViewById(R.id.nav_send_shift).performClick();
        idle();
        FragmentActivity settings = (FragmentActivity) StartApp.start(next());

        // A term: the current month up to the 15th, sent as text through the chooser.
        tap(settings.findViewById(R.id.recycler_view), 0);
        FragmentActivity term = (FragmentActivity) StartApp.start(next());
        term.findViewById(R.id.text_end_date2).performClick();
        idle();
        View picker = lastDialog(term).getDialog().getWindow().getDecorView();
        tap(find(picker.findViewById(R.id.calendar), "15"));
        picker.findViewById(R.id.button_save).performClick();
        idle();
        term.findViewById(R.id.toolbar_button_send).performClick();
        idle();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        idle();
        Intent text = sent(next(), Intent.ACTION_SEND);
        String shifts = text.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shifts, shifts.contains(day2.format(DateTimeFormatter.ofPattern("dd日(E)", Locale.JAPAN)) + "日勤 08:30～17:00"));
        assertTrue(shifts, shifts.endsWith("15日(" + day2.withDayOfMonth(15).format(DateTimeFormatter.ofPattern("E", Locale.JAPAN)) + ")\n\r"));

        // A month: this month's page checked and sent as a PNG image.
        term.finish();
        tap(settings.findViewById(R.id.recycler_view), 1);
        lastDialog(settings).getView().findViewById(R.id.button_save).performClick();
        idle();
        FragmentActivity monthly = (FragmentActivity) StartApp.start(next());
        String title = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy / M"));
        for (Fragment page : monthly.getSupportFragmentManager().getFragments()) {
            if (find(page.getView(), title) != null) {
                assertTrue(find(page.getView(), "日勤") != null);
                page.getView().findViewById(R.id.image_background).performClick();
            }
        }
        monthly.findViewById(R.id.toolbar_button_send).performClick();
        idle();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        Intent chooser = null;
        for (int i = 0; i < 100 && chooser == null; i++) {   // the image is saved on a background thread
            Thread.sleep(50);
            idle();
            chooser = next();
        }
        Intent image = sent(chooser, Intent.ACTION_SEND_MULTIPLE);
        assertEquals("image/png", image.getType());
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM")) + "のシフト", image.getStringExtra(Intent.EXTRA_SUBJECT));
        ArrayList<Uri> uris = image.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, uris.size());
        String png = "kango_roo_ima_" + LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMM")) + ".png";
        assertEquals(png, uris.get(0).getLastPathSegment());
        assertTrue(new File(monthly.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "send/" + png).length() > 0);
    }

    /** The intent inside the chooser the screen started. */
    static Intent sent(Intent chooser, String action) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, intent.getAction());
        return intent;
    }

    static DialogFragment lastDialog(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return (DialogFragment) fragments.get(fragments.size() - 1);
    }
}
