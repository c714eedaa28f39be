/*
 * Drives the theme screen opened from the main screen's drawer. A colour is picked from the grid
 * by position, options are tapped by their text, and the choice is saved or cancelled. Afterwards
 * the main screen's colours are read from their ColorDrawable backgrounds. The second test also
 * calls ThemeSettingLogic.getSelectedTheme directly with ThemeSetting values. Save and cancel both
 * take the settings controller through pause, stop and destroy before anything is checked.
 */
package evrivia.kango_roo.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.activities.SettingsActivity_;
import evrivia.kango_roo.app.models.Theme;
import evrivia.kango_roo.app.models.logic.ThemeSettingLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Colour and image themes chosen on the theme screen (ThemeFragment) and the screens taking them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThemeTest {

    /**
     * The header colour the tests expect both after tapping grid position 5 and for colour id 6 in
     * getSelectedTheme.
     */
    private static final int BLUE = 0xFF1E88E5;

    @Test
    public void colourAndImageThemesRecolourTheScreens() throws Exception {
        Activity main = StartApp.startToMain();

        ActivityController<SettingsActivity_> theme = SettingsUi.openFromDrawer(main, R.id.nav_theme);
        tapColour(theme.get(), 5);
        SettingsUi.tap(theme.get(), "黒");
        save(theme);
        // Saving recolours the main screen that is already open, so the same activity's views are
        // read without restarting it.
        assertEquals(BLUE, color(main, R.id.toolbar_background));
        assertEquals(0xFF121212, color(main, R.id.layout_activity_background));
        // The themed tab bar too.
        assertEquals(0xFF303030, color(main, R.id.bottom_nav));

        theme = SettingsUi.openFromDrawer(main, R.id.nav_theme);
        SettingsUi.tap(theme.get(), "画像");
        SettingsUi.tap(theme.get(), "そら");
        save(theme);
        assertEquals(0xFFB3E5FC, color(main, R.id.toolbar_background));
        assertNotNull(((ImageView) main.findViewById(R.id.toolbar_background_image)).getDrawable());
        // The saved setting keeps the chosen image theme's id, read back through a new
        // ThemeSettingLogic.
        assertEquals(2, new ThemeSettingLogic().load().getImageThemeId());
    }

    @Test
    public void themeSelectionRules() throws Exception {
        Activity main = StartApp.startToMain();

        // A preview left with cancel keeps the stored theme.
        ActivityController<SettingsActivity_> theme = SettingsUi.openFromDrawer(main, R.id.nav_theme);
        tapColour(theme.get(), 5);
        // The tapped colour is applied to the app's current theme at once as a preview, before any
        // save.
        assertEquals(BLUE, NsCalendarApplication.getAppTheme().headerColor);
        theme.get().findViewById(R.id.toolbar_button_cancel).performClick();
        theme.pause().stop().destroy();
        // Cancelling restores the stored colour, the first-start setting with colour id 2, as the
        // loaded setting confirms.
        assertEquals(0xFFD81B60, NsCalendarApplication.getAppTheme().headerColor);
        assertEquals(2, new ThemeSettingLogic().load().getColorId());

        ThemeSettingLogic logic = new ThemeSettingLogic();
        // Without the header colour the header is white with dark text; on black it keeps the colour.
        Theme plain = logic.getSelectedTheme(new ThemeSetting(true, true, false, 6, 0));
        assertEquals(Color.WHITE, plain.headerColor);
        assertEquals(0xFF212121, plain.headerTextColor);
        Theme dark = logic.getSelectedTheme(new ThemeSetting(true, false, true, 6, 0));
        assertEquals(BLUE, dark.headerColor);
        assertFalse(dark.isBackgroundWhite);
        // An image theme takes its files from its own folder; an unknown one falls back to the plain theme.
        Theme sakura = logic.getSelectedTheme(new ThemeSetting(false, true, true, 6, 1));
        assertEquals("image_themes/image_theme-0001/header.png", sakura.headerFileName);
        assertNull(sakura.rightFileName);
        assertEquals(0, logic.getSelectedTheme(new ThemeSetting(false, true, true, 6, 99)).headerColor);
    }

    /** Taps the colour at this place of the colour grid. */
    private static void tapColour(Activity settings, int position) {
        // Position indexes the grid's attached children, so the tapped colour must be laid out on
        // screen.
        RecyclerView colours = settings.findViewById(R.id.recycler_view);
        colours.getChildAt(position).findViewById(R.id.btn_color).performClick();
        StartApp.idle();
    }

    private static void save(ActivityController<SettingsActivity_> theme) {
        theme.get().findViewById(R.id.toolbar_button_save).performClick();
        StartApp.idle();
        // Save must finish the settings screen, and the controller then takes it through pause,
        // stop and destroy so it does not stay resumed beside main.
        assertTrue(theme.get().isFinishing());
        theme.pause().stop().destroy();
    }

    private static int color(Activity activity, int id) {
        // The view's background must be a ColorDrawable, or the cast throws.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }
}
