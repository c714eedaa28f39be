/*
 * Drives the guide under Robolectric. It goes from the main screen to the about screen, taps the
 * guide entry and checks that the pager's four pages are walked by the next button, which then
 * finishes the activity on the last page; a second opening checks that cancel also finishes it.
 * openGuide is used for both openings: it takes the activity start that the tap recorded on the
 * application shadow and builds that activity.
 */
package evrivia.kango_roo.app;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import evrivia.kango_roo.app.activities.GuideActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The guide from the about menu (StartApp pages through it on the first start). Next turns the
 * pages and closes it after the last; cancel closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GuideTest {

    @Test
    public void guidePagesFromTheAboutMenu() throws Exception {
        Activity main = StartApp.startToMain();
        Activity about = SettingsUi.openFromDrawer(main, R.id.nav_app).get();

        Activity guide = openGuide(about);
        ViewPager pager = guide.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        // Pages are indexed 0 to 3 and each tap moves one on, so the loop's third tap leaves the
        // pager on page 3, the last one.
        for (int page = 1; page < 4; page++) {
            guide.findViewById(R.id.toolbar_button_next).performClick();
            StartApp.idle();
            assertEquals(page, pager.getCurrentItem());
        }
        assertTrue(StartApp.screenText(guide).contains("メニューからテーマ、通知、バックアップなどを設定できます。"));
        assertFalse(guide.isFinishing());
        // On the last page next closes the guide instead of turning a page.
        guide.findViewById(R.id.toolbar_button_next).performClick();
        assertTrue(guide.isFinishing());

        guide = openGuide(about);
        guide.findViewById(R.id.toolbar_button_cancel).performClick();
        assertTrue(guide.isFinishing());
    }

    private static Activity openGuide(Activity about) throws Exception {
        SettingsUi.tap(about, "使い方");
        // The tap only records a start intent; StartApp.start builds the activity from it, and the
        // instanceof check confirms the guide was the one launched.
        Activity guide = StartApp.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(guide instanceof GuideActivity_);
        return guide;
    }
}
