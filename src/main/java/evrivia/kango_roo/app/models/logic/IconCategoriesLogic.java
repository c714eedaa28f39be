/*
 * Loads every icon category in display order, using the DAO's own readEntity to map each cursor
 * row to an IconCategory.
 */
package evrivia.kango_roo.app.models.logic;

import android.database.Cursor;

import evrivia.kango_roo.app.IconCategory;
import evrivia.kango_roo.app.IconCategoryDao;
import evrivia.kango_roo.app.NsCalendarApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * icon_categories テーブルのロジック。ID 0 は履歴のカテゴリ。
 */
public class IconCategoriesLogic extends BaseSingleKeyLogic<IconCategory> {

    public IconCategoriesLogic() {
        mDao = NsCalendarApplication.getDaoSession().getIconCategoryDao();
    }

    /**
     * 全カテゴリを表示順に返す。
     */
    public List<IconCategory> load() {
        // readEntity reads the row from offset 0, so this column list has to stay in the order it
        // reads. Ties in dispOrder are broken by id, which keeps the order stable.
        Cursor cursor = rawQuery("SELECT id, dispName, imageFileName, dispOrder FROM icon_categories ORDER BY dispOrder, id;");
        List<IconCategory> categories = new ArrayList<>();
        while (cursor.moveToNext()) {
            categories.add(((IconCategoryDao) mDao).readEntity(cursor, 0));
        }
        cursor.close();
        return categories;
    }
}
