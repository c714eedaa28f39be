/*
 * Reads and writes the members table with SQL through rawQuery and execSQL, with mDao taken from
 * the application's DAO session. loadDisp and getDispName return only rows with hidden=0, while
 * load and getName also return hidden rows. updateOrder and updateName stamp each change with a
 * modifier and the value from getModified. sync and importFromOld read from a database attached as
 * sub_db, so it must be attached before either is called.
 */
package evrivia.kango_roo.app.models.logic;

import android.database.Cursor;
import android.util.Pair;

import evrivia.kango_roo.app.Member;
import evrivia.kango_roo.app.NsCalendarApplication;

import java.util.ArrayList;
import java.util.List;

public class MembersLogic extends BaseSingleKeyLogic<Member> {

    public MembersLogic(){
        mDao = NsCalendarApplication.getDaoSession().getMemberDao();
    }

    /**
     * 担当者ID, 表示名のリストを返す
     */
    public List<Pair<Integer, String>> loadDisp() {

        // Each result is an (id, name) pair, ordered by dispOrder so the list can be shown in that
        // order.
        Cursor cursor = rawQuery("SELECT id, name " +
                                        "FROM members WHERE hidden=0 ORDER BY dispOrder;");

        List<Pair<Integer, String>> memberList = new ArrayList<>();

        while (cursor.moveToNext()) {
            memberList.add(Pair.create(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();

        return memberList;
    }

    /**
     * 担当者IDに対する表示名を返す
     */
    public String getDispName(int id) {
        Cursor cursor = rawQuery("SELECT name FROM members " +
                                        "WHERE hidden = 0 AND id = ?;",
                                    id);

        String name = null;
        // A moveToFirst of false covers both an unknown id and a hidden member, so either case
        // returns null.
        if (cursor.moveToFirst()) {
            name = cursor.getString(0);
        }
        cursor.close();

        return name;
    }

    /**
     * 全担当者を返す(削除済みを含む)
     */
    public List<Member> load() {

        // Sorting by hidden first puts visible rows (0) ahead of hidden ones, and dispOrder orders
        // rows within each group.
        Cursor cursor = rawQuery("SELECT id, name, hidden, dispOrder, modifier, modified "+
                                        "FROM members ORDER BY hidden, dispOrder;");
        List<Member> memberList = new ArrayList<>();

        while (cursor.moveToNext()) {
            memberList.add(new Member(cursor.getLong(0), cursor.getString(1),
                    cursor.getInt(2), cursor.getInt(3),
                    cursor.getString(4), cursor.getString(5)));
        }
        cursor.close();

        return memberList;
    }

    /**
     * 表示順を更新
     */
    public void updateOrder(int id, int dispOrder, boolean dispFlag, String modifier) {
        // dispFlag is written to the hidden column as given, and the change is stamped with the
        // modifier and getModified.
        execSQL("UPDATE members SET dispOrder=?, hidden=?, modifier=?, modified=? " +
                        "WHERE id = ?; ",
                dispOrder, dispFlag, modifier, getModified(), id);
    }

    /**
     * 担当者IDに対する名前を返す
     */
    public String getName(int id) {

        String name = null;

        // Unlike getDispName there is no hidden filter, so a hidden member's name is still found.
        Cursor cursor = rawQuery("SELECT name FROM members WHERE id = ?;", id);
        if (cursor.moveToFirst()) {
            name = cursor.getString(0);
        }
        cursor.close();

        return name;
    }

    /**
     * 担当者名を更新
     */
    public void updateName(int id, String modifiedName, String modifier) {
        execSQL("UPDATE members SET name=?, modifier=?, modified=? WHERE id = ?; ",
                modifiedName, modifier, getModified(), id);
    }

    /**
     * 予め、sub_dbはattach済みのこと
     */
    public void sync() {
        // The LEFT JOIN leaves a.id NULL for ids missing locally, so those rows are copied.
        // Existing ids are replaced only when the sub_db modified value compares greater, and
        // equal stamps keep the local row.
        execSQL("REPLACE INTO members (id, name, hidden, dispOrder, modifier, modified) "+
                "SELECT b.id, b.name, b.hidden, b.dispOrder, b.modifier, b.modified "+
                "FROM sub_db.members as b "+
                "LEFT JOIN members as a on (a.id = b.id) " +
                "WHERE b.modified > a.modified OR a.id IS NULL; ");
    }

    public void importFromOld(String loginUser, String now) {
        // The table is emptied first so the import replaces it rather than merging. A null name
        // becomes '', while a null hidden or dispOrder becomes 1, and every row gets loginUser and
        // now as modifier and modified.
        execSQL("DELETE FROM members;");
        execSQL("INSERT INTO members (id, name, hidden, dispOrder, modifier, modified) " +
                "SELECT " +
                "    id, " +
                "    ifnull(name,'') AS name, " +
                "    ifnull(hidden,1) AS hidden, " +
                "    ifnull(dispOrder,1) AS dispOrder, " +
                "    ? AS modifier, " +
                "    ? AS modified " +
                "FROM sub_db.member;",
                loginUser, now);
    }
}
