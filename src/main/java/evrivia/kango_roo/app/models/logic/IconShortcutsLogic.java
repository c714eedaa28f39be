/*
 * Loads every icon shortcut ordered by dispOrder and maps each row with the DAO's readEntity,
 * starting at column 0.
 */
package evrivia.kango_roo.app.models.logic;

import android.database.Cursor;

import evrivia.kango_roo.app.IconShortcut;
import evrivia.kango_roo.app.IconShortcutDao;
import evrivia.kango_roo.app.NsCalendarApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * icon_shortcuts テーブル(アイコン検索の候補語)のロジック。
 */
public class IconShortcutsLogic extends BaseSingleKeyLogic<IconShortcut> {

    public IconShortcutsLogic() {
        mDao = NsCalendarApplication.getDaoSession().getIconShortcutDao();
    }

    /**
     * 全ショートカットを表示順に返す。
     */
    public List<IconShortcut> load() {
        // There is no id tiebreak here, so rows that share a dispOrder come back in whatever order
        // SQLite returns them.
        Cursor cursor = rawQuery("SELECT id, word, imageFileName, dispOrder FROM icon_shortcuts ORDER BY dispOrder;");
        List<IconShortcut> shortcuts = new ArrayList<>();
        while (cursor.moveToNext()) {
            shortcuts.add(((IconShortcutDao) mDao).readEntity(cursor, 0));
        }
        cursor.close();
        return shortcuts;
    }
}
