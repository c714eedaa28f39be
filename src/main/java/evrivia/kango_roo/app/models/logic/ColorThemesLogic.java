/*
 * Builds a Theme for a color theme by joining the color_themes row picked by background and header
 * flag with the colors row for the chosen main color. getTheme reads fifteen columns by position
 * and passes them in that order to the Theme constructor, together with whether the background is
 * white.
 */
package evrivia.kango_roo.app.models.logic;

import android.database.Cursor;

import evrivia.kango_roo.app.ColorTheme;
import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.ThemeSetting;
import evrivia.kango_roo.app.models.Theme;

/**
 * color_themes テーブルのロジック。背景(白/黒)と見出し表示の組ごとに1行あり、
 * メインの色は colors から取る。
 */
public class ColorThemesLogic extends BaseSingleKeyLogic<ColorTheme> {

    public ColorThemesLogic() {
        mDao = NsCalendarApplication.getDaoSession().getColorThemeDao();
    }

    /**
     * カラーテーマを組み立てる。該当する行か色がなければ null。
     *
     * @param background     背景(ThemeSetting.BACKGROUND_WHITE=白)
     * @param dispHeaderFlag 見出し表示
     * @param colorId        メインの色ID(予定の既定色にもなる)
     */
    public Theme getTheme(int background, int dispHeaderFlag, int colorId) {
        // colorId is passed first because its ? comes first in the SQL. The join condition tests
        // only c.id, so the one matching color is paired with the matching theme row, and if
        // either is missing the result is empty and null is returned. The SELECT list must stay in
        // the constructor's argument order.
        Cursor cursor = rawQuery("SELECT c.color, secondaryColor, inactiveIconColor, backgroundColor, lineColor, textColor,"
                        + " saturdayTextColor, sundayTextColor, rokuyoTextColor, taianTextColor, headerColor, headerTextColor,"
                        + " headerIconColor, inactiveButtonColor, dialogBackgroundColor"
                        + " FROM color_themes t INNER JOIN colors c ON c.id = ?"
                        + " WHERE t.background = ? AND t.dispHeaderFlag = ?;",
                colorId, background, dispHeaderFlag);
        Theme theme = null;
        if (cursor.moveToFirst()) {
            // colorId becomes the theme's ID. The last argument is true only when background
            // equals BACKGROUND_WHITE.
            theme = new Theme(colorId, cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                    cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10),
                    cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getString(14),
                    background == ThemeSetting.BACKGROUND_WHITE);
        }
        cursor.close();
        return theme;
    }
}
