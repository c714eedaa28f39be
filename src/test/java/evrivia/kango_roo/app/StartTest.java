/*
 * Checks that a first start driven by StartApp ends on the main screen showing the current month,
 * with the title laid out clear of the toolbar's previous button and the seeded shift patterns
 * listed on screen.
 */
package evrivia.kango_roo.app;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import evrivia.kango_roo.app.activities.MainActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Test
    public void firstStartReachesTheMonthlyCalendar() throws Exception {
        Activity main = StartApp.startToMain();
        assertTrue(main instanceof MainActivity_);
        LocalDate today = LocalDate.now();
        String title = ((TextView) main.findViewById(R.id.toolbar_text_title)).getText().toString();
        // The month number is not padded, so for March the expected title ends in " / 3".
        assertEquals(today.getYear() + " / " + today.getMonthValue(), title);
        // The title stands whole beside the toolbar's buttons, measured with real fonts.
        View titleView = main.findViewById(R.id.toolbar_text_title);
        int[] titleAt = new int[2], prevAt = new int[2];
        titleView.getLocationInWindow(titleAt);
        main.findViewById(R.id.toolbar_button_prev).getLocationInWindow(prevAt);
        // These are window x coordinates: the title's right edge may touch but not pass the left
        // edge of the previous button.
        assertTrue(titleAt[0] + titleView.getWidth() <= prevAt[0]);
        // The first start seeded the database with the shift patterns the bottom sheet offers.
        assertTrue(StartApp.screenText(main).contains("日勤"));
    }
}
