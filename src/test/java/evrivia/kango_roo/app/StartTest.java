package evrivia.kango_roo.app;

import android.app.Activity;
import android.widget.TextView;

import evrivia.kango_roo.app.activities.MainActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Test
    public void firstStartReachesTheMonthlyCalendar() throws Exception {
        Activity main = StartApp.startToMain();
        assertTrue(main instanceof MainActivity_);
        LocalDate today = LocalDate.now();
        String title = ((TextView) main.findViewById(R.id.toolbar_text_title)).getText().toString();
        assertEquals(today.getYear() + " / " + today.getMonthValue(), title);
        // The first start seeded the database with the shift patterns the bottom sheet offers.
        assertTrue(StartApp.screenText(main).contains("日勤"));
    }
}
