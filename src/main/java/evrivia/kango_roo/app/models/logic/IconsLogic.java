/*
 * Looks up icons by category, by keyword or by ID. Each lookup selects id, imageFileName and
 * categoryId, and toIconInfos, which IconsHistoriesLogic also uses, maps them. The key type is
 * String, unlike the Long-keyed logics.
 */
package evrivia.kango_roo.app.models.logic;

import android.database.Cursor;
import android.text.TextUtils;

import evrivia.kango_roo.app.Icon;
import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.models.IconInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * icons テーブルのロジック。アイコンIDは文字列。
 */
public class IconsLogic extends BaseLogic<Icon, String> {

    public IconsLogic() {
        mDao = NsCalendarApplication.getDaoSession().getIconDao();
    }

    /**
     * カテゴリのアイコンを表示順に返す。
     */
    public List<IconInfo> getIcons(int categoryId) {
        return toIconInfos(rawQuery("SELECT id, imageFileName, categoryId FROM icons WHERE categoryId = ? ORDER BY dispOrder;",
                categoryId));
    }

    /**
     * タイトルにキーワードを含むアイコンを返す。キーワードが空なら全アイコン。
     */
    public List<IconInfo> search(String keyword) {
        // TextUtils.isEmpty is true for both null and "".
        if (TextUtils.isEmpty(keyword)) {
            return toIconInfos(rawQuery("SELECT id, imageFileName, categoryId FROM icons ORDER BY categoryId, dispOrder;"));
        }
        // instr is case-sensitive, and because the keyword is bound, % or _ in it match literally
        // rather than acting as LIKE wildcards. For example, "cat" matches the title "bobcat".
        return toIconInfos(rawQuery("SELECT id, imageFileName, categoryId FROM icons WHERE instr(title, ?) > 0 ORDER BY categoryId, dispOrder;",
                keyword));
    }

    /**
     * 該当なしは null。
     */
    public IconInfo getIcon(String id) {
        List<IconInfo> icons = toIconInfos(rawQuery("SELECT id, imageFileName, categoryId FROM icons WHERE id = ?;", id));
        // Only the first row is returned, even if several match.
        return icons.isEmpty() ? null : icons.get(0);
    }

    /**
     * 該当なしは null。
     */
    public String getImageFileName(String id) {
        IconInfo icon = getIcon(id);
        return icon == null ? null : icon.imageFileName;
    }

    /**
     * 1列目から id, imageFileName, categoryId の順に読む。カーソルは閉じる。
     */
    static List<IconInfo> toIconInfos(Cursor cursor) {
        // Package-private so IconsHistoriesLogic can reuse it. The caller hands over the cursor
        // and must not use it afterward, since it is closed here.
        List<IconInfo> icons = new ArrayList<>();
        while (cursor.moveToNext()) {
            icons.add(new IconInfo(cursor.getString(0), cursor.getString(1), cursor.getInt(2)));
        }
        cursor.close();
        return icons;
    }
}
