/*
 * Holds the selected theme setting in theme_setting and turns it into a Theme. getSelectedTheme
 * reads the setting and then asks ColorThemesLogic or ImageThemesLogic, depending on themeType.
 * When the lookup returns null, a default Theme is substituted. updateColor and updateImage each
 * set themeType together with the columns that kind of theme uses.
 */
package evrivia.kango_roo.app.models.logic;

import android.database.Cursor;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.ThemeSetting;
import evrivia.kango_roo.app.ThemeSettingDao;
import evrivia.kango_roo.app.models.Theme;

import org.apache.commons.lang3.ObjectUtils;

public class ThemeSettingLogic extends BaseSingleKeyLogic<ThemeSetting> {

    public ThemeSettingLogic() {
        mDao = NsCalendarApplication.getDaoSession().getThemeSettingDao();
    }

    /**
     * 選択されているテーマ設定を取得
     * 選択されているテーマが取得できない場合はデフォルトの設定が返される
     *
     * @return 選択されているテーマ
     */
    public Theme getSelectedTheme() {
        return getSelectedTheme(load());
    }

    /**
     * 選択されているテーマ設定から選択されているテーマ設定を取得
     * 選択されているテーマが取得できない場合はデフォルトの設定が返される
     *
     * @param themeSetting 選択したテーマ設定
     * @return 選択されているテーマ
     */
    public Theme getSelectedTheme(ThemeSetting themeSetting) {
        // themeType 0: カラーテーマ
        if (themeSetting.getThemeType() == 0) {
            return getColorTheme(themeSetting.getColorId(), themeSetting.getBackground(),
                    themeSetting.getDispHeaderFlag());
        } else {
            // Any themeType other than 0 is handled as an image theme.
            return getImageTheme(themeSetting.getImageThemeId());
        }
    }

    private Theme getColorTheme(int colorId, int background, int dispHeaderFlag) {
        // getTheme receives background, dispHeaderFlag and colorId in that order, which differs
        // from this method's parameter order. The fallback Theme is constructed on every call,
        // even when it is not used.
        return ObjectUtils
                .defaultIfNull(new ColorThemesLogic().getTheme(background, dispHeaderFlag, colorId),
                        new Theme());
    }

    private Theme getImageTheme(int imageThemeId) {
        return ObjectUtils.defaultIfNull(new ImageThemesLogic().getTheme(imageThemeId), new Theme());
    }

    /**
     * 選択されているテーマを取得
     */
    public ThemeSetting load() {
        Cursor cursor = rawQuery(
                "SELECT id, themeType, background, dispHeaderFlag, colorId, imageThemeId FROM theme_setting;");
        // Only the first row is read, and the result is null when the table is empty.
        ThemeSetting themeSetting = null;
        if (cursor.moveToFirst()) {
            themeSetting = ((ThemeSettingDao) mDao).readEntity(cursor, 0);
        }
        cursor.close();
        return themeSetting;
    }

    /**
     * カラーテーマをセット
     */
    public void updateColor(boolean background, boolean dispHeaderFlag, int colorId) {
        // There is no WHERE clause, so every row of theme_setting is updated. imageThemeId keeps
        // its value.
        execSQL("UPDATE theme_setting SET " +
                        "themeType = 0, background = ?, dispHeaderFlag = ?, colorId = ?;", background,
                dispHeaderFlag, colorId);
    }

    /**
     * イメージテーマをセット
     */
    public void updateImage(int imageId) {
        // Only themeType and imageThemeId change; the colour columns keep their previous values.
        execSQL("UPDATE theme_setting SET " +
                        "themeType = 1, imageThemeId = ?;",
                imageId);
    }

}
