/*
 * Reads image_themes for the theme picker and builds a full Theme for one image-theme ID. Columns
 * are read by position and passed straight to the Theme constructor, so the SELECT list and the
 * argument order must change together.
 */
package evrivia.kango_roo.app.models.logic;

import android.database.Cursor;

import evrivia.kango_roo.app.ImageTheme;
import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.models.PreviewImageTheme;
import evrivia.kango_roo.app.models.Theme;

import java.util.ArrayList;
import java.util.List;

/**
 * image_themes テーブル(画像テーマ)のロジック。
 */
public class ImageThemesLogic extends BaseSingleKeyLogic<ImageTheme> {

    public ImageThemesLogic() {
        mDao = NsCalendarApplication.getDaoSession().getImageThemeDao();
    }

    /**
     * 画像テーマを組み立てる。該当なしは null。タブの非選択色はアイコンの非選択色と同じ。
     */
    public Theme getTheme(int id) {
        // Nineteen columns: 0–2 are image file names, 3–17 are colors and 18 is scheduleColorId.
        Cursor cursor = rawQuery("SELECT headerFileName, leftFileName, rightFileName, primaryColor, secondaryColor,"
                        + " inactiveIconColor, backgroundColor, lineColor, textColor, saturdayTextColor, sundayTextColor,"
                        + " rokuyoTextColor, taianTextColor, headerColor, headerTextColor, headerIconColor,"
                        + " inactiveButtonColor, dialogBackgroundColor, scheduleColorId"
                        + " FROM image_themes WHERE id = ?;",
                id);
        Theme theme = null;
        if (cursor.moveToFirst()) {
            // Index 5 (inactiveIconColor) is read twice, once in sequence and again just before
            // the int scheduleColorId. This constructor takes the file names and a schedule color
            // ID, unlike the color-theme one, which takes a white-background flag.
            theme = new Theme(id, cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                    cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10),
                    cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getString(14),
                    cursor.getString(15), cursor.getString(16), cursor.getString(17), cursor.getString(5),
                    cursor.getInt(18));
        }
        cursor.close();
        return theme;
    }

    /**
     * テーマ選択用の一覧を表示順に返す。
     */
    public List<PreviewImageTheme> getPreviewImageThemes() {
        // Reads only id, name and preview file. getTheme can then be called with the id of the
        // chosen entry.
        Cursor cursor = rawQuery("SELECT id, dispName, previewFileName FROM image_themes ORDER BY dispOrder;");
        List<PreviewImageTheme> themes = new ArrayList<>();
        while (cursor.moveToNext()) {
            themes.add(new PreviewImageTheme(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return themes;
    }
}
