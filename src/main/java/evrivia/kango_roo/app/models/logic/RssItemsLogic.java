/*
 * Keeps RSS feed entries in the rss_items table. save(list) upserts each parsed item that has a
 * numeric GUID, stamping all of them with one timestamp. It then deletes rows not stamped in this
 * run and trims the table to the 20 newest by pub_date. On the very first load it marks everything
 * read. Other methods read the list, the unread count, a single item or the row count, and loadAll
 * with saveAll copy rows in bulk without restamping.
 */
package evrivia.kango_roo.app.models.logic;

import android.database.Cursor;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.RssItem;
import evrivia.kango_roo.app.RssItemDao;
import evrivia.kango_roo.app.fragments.RssItemFragment;
import evrivia.kango_roo.app.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.math.NumberUtils;

public class RssItemsLogic extends BaseSingleKeyLogic<RssItem> {

    public RssItemsLogic(){
        mDao = NsCalendarApplication.getDaoSession().getRssItemDao();
    }

    /**
     * rss_itemテーブルを更新する
     */
    public void save(List<nl.matshofman.saxrssreader.RssItem> itemList
    ) {

        // The count is taken before any write, so an empty table before this read is what marks
        // the first load.
        int itemCount = loadCount();

        // One shared timestamp marks every row touched in this run, and deleteRemovedData later
        // uses it to remove rows the feed no longer lists.
        String now = DateUtils.getNow();

        Long id;
        for (nl.matshofman.saxrssreader.RssItem item : itemList) {
            // A missing GUID gives null, and that item is skipped; one that is not a number throws,
            // and addRssItems then rolls back the whole read.
            id = NumberUtils.createLong(item.getGuid());

            if (id != null) {
                save(
                        id,
                        item.getTitle(),
                        item.getLink(),
                        getString(item.getPubDate(), "yyyy-MM-dd HH:mm:ss"),
                        item.getDescription(),
                        now);
            }
        }

        deleteRemovedData(now);
        deleteOverMax();

        // 初回ロード時は既読にする
        if (itemCount == 0) {
            updateReadFlag();
        }
    }

    /**
     * The pattern uses Locale.JAPAN. Any exception, such as one from a null date, yields an empty
     * string instead of failing the save.
     */
    private static String getString(Date value, String format) {

        try {
            return new SimpleDateFormat(format, Locale.JAPAN).format(value);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * rss_itemテーブルを更新する
     */
    public void save(long id,
                     String title,
                     String link,
                     String pub_date,
                     String description,
                     String modified
    ) {
        // REPLACE drops the old row with this id, but the subquery reads its read_flag first, so
        // read state survives an update. For a new id the subquery yields NULL.
        execSQL("REPLACE INTO rss_items(" +
                "id_," +
                " title," +
                " link," +
                " pub_date," +
                " description," +
                " read_flag," +
                " modified" +
                ") VALUES(?, ?, ?, ?, ?, (SELECT read_flag FROM rss_items WHERE id_ = ?), ?);",
                id,
                title,
                link,
                pub_date,
                description,
                id,
                modified
        );
    }

    /**
     * rss_itemテーブルから現在の情報で削除されたデータを削除する
     *
     * @param modified 「このrss取り込みで」が対象となっている、文字列の最小日時
     */
    public void deleteRemovedData(String modified) {
        // The comparison is strict, so rows stamped with the current run's value are kept and only
        // older ones go.
        execSQL("DELETE FROM rss_items WHERE modified < ?;",
                modified);
    }

    /**
     * rss_itemテーブルから20件を超えるデータを削除する
     */
    public void deleteOverMax() {
        // Any row not among the first 20 by pub_date descending is deleted; with 25 rows, the 5
        // oldest go. The pub_date text in yyyy-MM-dd HH:mm:ss form sorts chronologically. Empty
        // dates sort lowest and are dropped first.
        execSQL("DELETE FROM rss_items " +
                "WHERE NOT EXISTS(" +
                " SELECT * FROM (SELECT * FROM rss_items ORDER BY pub_date DESC LIMIT 20) AS r2 " +
                "WHERE rss_items.id_ = r2.id_" +
                ");");
    }

    /**
     * 未読件数を返す
     */
    public int loadUnreadNumber(){
        // Only rows with read_flag exactly 0 are counted.
        Cursor cursor = rawQuery("SELECT COUNT(*) AS count FROM rss_items WHERE read_flag = 0;");
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();

        return count;
    }


    public List<RssItem> loadRssItems(){

        // rss_itemから指定の情報を抽出
        Cursor cursor = rawQuery("SELECT " +
                "T.id_, " + "T.pub_date, " + "T.title, " + "T.read_flag " +
                "FROM " +
                "rss_items AS T " +
                "ORDER BY T.pub_date DESC, T.id_ DESC;");

        List<RssItem> rssItemDataList = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {

            RssItem rssItemData = new RssItem();
            rssItemData.setId_(cursor.getLong(0));
            rssItemData.setPub_date(cursor.getString(1));
            rssItemData.setTitle(cursor.getString(2));
            // The stored integer flag is turned into a boolean by toBoolean.
            rssItemData.setRead_flag(toBoolean(cursor.getInt(3)));

            rssItemDataList.add(rssItemData);
        }
        cursor.close();

        return rssItemDataList;
    }

    /**
     * 指定したIDのデータを既読にする
     */
    public void updateReadFlag(long id) {
        execSQL("UPDATE rss_items " +
                "SET " +
                "read_flag = 1 " +
                "WHERE " +
                "id_ = ?;",
                id);
    }


    /**
     * 指定したIDのデータを取得する
     */
    public RssItemFragment.RssItemBean getRssItem(int id) {

        // rss_itemから指定の情報を抽出
        Cursor cursor = rawQuery("SELECT " +
                "T.pub_date, " + "T.title, " + "T.description " +
                "FROM " +
                "rss_items AS T " +
                "WHERE T.id_ = ?;",
                id);


        // This stays null when no row has the id. The bean receives title, pub_date and
        // description, from cursor columns 1, 0 and 2.
        RssItemFragment.RssItemBean rssItemData = null;

        if (cursor.moveToFirst()) {
            rssItemData = new RssItemFragment.RssItemBean(
                    cursor.getString(1),
                    cursor.getString(0),
                    cursor.getString(2));
        }
        cursor.close();

        return rssItemData;
    }

    /**
     * rss_itemテーブルのレコード数を返す
     *
     * @return レコード数
     */
    public int loadCount() {

        Cursor cursor = rawQuery("SELECT COUNT(*) AS count FROM rss_items;");
        int itemCount = 0;
        if (cursor.moveToFirst()) {
            itemCount = cursor.getInt(0);
        }
        cursor.close();

        return itemCount;
    }

    /**
     * rss_itemテーブルの全てのデータを既読にする
     */
    public void updateReadFlag() {
        execSQL("UPDATE rss_items SET read_flag = 1;");
    }


    public List<RssItem> loadAll()
    {
        // readEntity reads columns by position from offset 0, so this select list must stay in the
        // DAO's property order.
        Cursor cursor = rawQuery("SELECT " +
                                "id_, " +
                                "title, " +
                                "link, " +
                                "description, " +
                                "pub_date, " +
                                "read_flag, " +
                                "modified " +
                                "FROM rss_items;");

        List<RssItem> items = new ArrayList<>(cursor.getCount());

        while (cursor.moveToNext()) {

            items.add(((RssItemDao)mDao).readEntity(cursor,0));
        }
        cursor.close();

        return items;
    }

    public void saveAll(List<RssItem> items) {

        // Each item is written through save(RssItem), one statement per item.
        for (RssItem item : items){
            save(item);
        }
    }

    public void save(RssItem item) {
        // Unlike the feed save, this keeps the item's own read_flag and modified values instead of
        // stamping a new time.
        execSQL("INSERT INTO rss_items ("+
                "id_," +
                " title," +
                " link," +
                " pub_date," +
                " description," +
                " read_flag," +
                " modified" +
                ") VALUES(?, ?, ?, ?, ?, ?, ?);",
                item.getId_(), item.getTitle(), item.getLink(), item.getPub_date(), item.getDescription(),
                item.getRead_flag(), item.getModified());
    }

}
