/*
 * Opens each drawer item's settings screen from the main screen and checks its toolbar title and
 * one of its rows. It then checks that the choices on the calendar settings screens are stored and
 * shown back on the list. SettingsUi opens the screens and taps by text, and StartApp.screenText
 * reads what a screen shows.
 */
package evrivia.kango_roo.app;

import android.app.Activity;

import evrivia.kango_roo.app.activities.SettingsActivity_;
import evrivia.kango_roo.app.models.logic.SettingsLogic;
import evrivia.kango_roo.app.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** SettingsActivity opens the screen each drawer item asks for. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsScreensTest {

    @Test
    public void drawerItemsOpenTheirSettingsScreens() throws Exception {
        Activity main = StartApp.startToMain();
        // The three arrays run parallel by index: item i, the title its screen must show, and a
        // row that must appear on it.
        int[] items = {R.id.nav_app, R.id.nav_setting_shift, R.id.nav_setting_calendar, R.id.nav_setting_share,
                R.id.nav_backup, R.id.nav_send_shift, R.id.nav_inqury};
        String[] titles = {"このアプリについて", "シフトの設定", "カレンダー設定", "共有の設定", "バックアップ", "シフトを送る",
                "よくある質問"};
        String[] rows = {"使い方", "シフトパターン", "週の始まり", "通知の設定", "今すぐバックアップ", "期間のシフトを送る",
                "お問い合わせ"};
        for (int i = 0; i < items.length; i++) {
            ActivityController<SettingsActivity_> settings = SettingsUi.openFromDrawer(main, items[i]);
            assertEquals(titles[i], SettingsUi.title(settings.get()));
            assertTrue(StartApp.screenText(settings.get()).contains(rows[i]));
            // Back to the main screen: the settings screen stops as on a device.
            settings.get().onBackPressed();
            // After the back press, the controller takes the screen through pause, stop and
            // destroy, so each loop starts with only the main screen open.
            settings.pause().stop().destroy();
        }
        // The notice settings open from the share settings.
        Activity share = SettingsUi.openFromDrawer(main, R.id.nav_setting_share).get();
        // The notice screen replaces the content of the same activity, so its title is read from
        // share.
        SettingsUi.tap(share, "通知の設定");
        assertEquals("シフト変更のお知らせ", SettingsUi.title(share));
    }

    @Test
    public void calendarSettingsAreChosenOnTheirScreens() throws Exception {
        Activity main = StartApp.startToMain();
        Activity settings = SettingsUi.openFromDrawer(main, R.id.nav_setting_calendar).get();

        // Each row opens a screen of choices, and the toolbar's back button returns to the list.
        SettingsUi.tap(settings, "週の始まり");
        SettingsUi.tap(settings, "月曜日");
        // The value is read through Utils right after the tap, so the choice is stored when it is
        // tapped, before going back.
        assertTrue(Utils.isWeekStartOfMonday());
        SettingsUi.back(settings);
        SettingsUi.tap(settings, "スクロール方向");
        SettingsUi.tap(settings, "縦");
        assertEquals(SettingsLogic.ScrollOrientation.VERTICAL, Utils.getScrollOrientation());
        SettingsUi.back(settings);
        SettingsUi.tap(settings, "カレンダーの表示");
        SettingsUi.tap(settings, "帯表示");
        assertEquals(SettingsLogic.CalendarType.BELT, Utils.getCalendarType());

        // Back on the list, the rows show the new choices.
        SettingsUi.back(settings);
        String list = StartApp.screenText(settings);
        assertTrue(list, list.contains("月曜日") && list.contains("縦") && list.contains("帯表示"));
    }
}
