/*
 * Records which icons were picked and reads back the newest ones. The query joins icons so the
 * result uses the same IconInfo mapping as IconsLogic.
 */
package evrivia.kango_roo.app.models.logic;

import evrivia.kango_roo.app.IconHistory;
import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.models.IconInfo;

import java.util.List;

/**
 * icon_histories テーブル(使ったアイコンの履歴)のロジック。
 */
public class IconsHistoriesLogic extends BaseSingleKeyLogic<IconHistory> {
    // 履歴として表示する最大数
    private static final int MAX_COUNT = 20;

    public IconsHistoriesLogic() {
        mDao = NsCalendarApplication.getDaoSession().getIconHistoryDao();
    }

    /**
     * 最近使ったアイコンを新しい順に返す。
     */
    public List<IconInfo> getIcons() {
        // Ties on modified, which has one-second precision, are broken by row id, newest first.
        // History rows whose icon is gone drop out of the inner join, so fewer than MAX_COUNT may
        // be returned.
        return IconsLogic.toIconInfos(rawQuery("SELECT i.id, i.imageFileName, i.categoryId FROM icon_histories h"
                + " INNER JOIN icons i ON h.iconId = i.id ORDER BY h.modified DESC, h.id DESC LIMIT ?;", MAX_COUNT));
    }

    /**
     * アイコンを履歴の先頭にする(同じアイコンは1件にまとめる)。
     */
    public void addHistory(String iconId) {
        // When a row conflicts, REPLACE deletes it and inserts a new one carrying the current
        // modified, which puts that icon first in getIcons.
        execSQL("REPLACE INTO icon_histories (iconId, modified) VALUES (?, ?);", iconId, getModified());
    }
}
