/*
 * Holds the DAO a subclass sets and runs raw SQL on the SQLiteDatabase beneath it. Every call
 * first goes through flatten, which expands array arguments. rawQuery then binds each value with
 * its own SQLite type through a cursor factory, not as strings. The remaining helpers give a
 * sortable timestamp, 0/1-to-boolean conversion and IN-clause placeholders.
 */
package evrivia.kango_roo.app.models.logic;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;

import java.lang.reflect.Array;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.greendao.AbstractDao;

/**
 * テーブルごとのロジックの基底。サブクラスはコンストラクタで mDao にセッションの DAO を入れ、
 * SQL はその DAO のデータベース(アプリの DB ヘルパーと同じ接続)で実行する。
 * SQL の値はすべてパラメータ(?)で渡す。配列の引数は要素ごとに展開する(makePlaceholders と対で使う)。
 *
 * @param <T> エンティティ
 * @param <K> キーの型
 */
public abstract class BaseLogic<T, K> {

    /**
     * Every subclass constructor must set this before any other method runs, because getDatabase
     * and deleteAll dereference it.
     */
    protected AbstractDao<T, K> mDao;

    private SQLiteDatabase getDatabase() {
        // The cast requires the DAO's database to wrap a platform SQLiteDatabase.
        return (SQLiteDatabase) mDao.getDatabase().getRawDatabase();
    }

    /**
     * 結果を返さない SQL を実行する。
     */
    protected void execSQL(String sql, Object... args) {
        Object[] values = flatten(args);
        // With no values the one-argument execSQL is used, and otherwise the flattened values go
        // to the two-argument form.
        if (values.length == 0) {
            getDatabase().execSQL(sql);
        } else {
            getDatabase().execSQL(sql, values);
        }
    }

    /**
     * 問い合わせを実行する。値は型のまま(数値は数値、null は NULL として)バインドする。
     * 呼び出し側でカーソルを閉じること。
     */
    protected Cursor rawQuery(String sql, Object... args) {
        final Object[] values = flatten(args);
        // selectionArgs is null because the factory binds the values itself, with 1-based indexes.
        // For example, args (5, new int[]{1, 2}) bind ?1=5, ?2=1 and ?3=2.
        return getDatabase().rawQueryWithFactory((db, driver, editTable, query) -> {
            for (int i = 0; i < values.length; i++) {
                bind(query, i + 1, values[i]);
            }
            return new SQLiteCursor(driver, editTable, query);
        }, sql, null, null);
    }

    /**
     * Float and Double are tested before the general Number case so that 1.5 binds as 1.5 instead
     * of being cut to 1 by longValue. Anything not matched, such as a String or an enum, binds as
     * its toString().
     */
    private static void bind(SQLiteProgram program, int index, Object value) {
        if (value == null) {
            program.bindNull(index);
        } else if (value instanceof Boolean) {
            program.bindLong(index, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            program.bindDouble(index, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            program.bindLong(index, ((Number) value).longValue());
        } else if (value instanceof byte[]) {
            program.bindBlob(index, (byte[]) value);
        } else {
            program.bindString(index, value.toString());
        }
    }

    /**
     * byte[] stays a single value because it binds as a BLOB. Any other array, primitive ones
     * included (through java.lang.reflect.Array), is expanded in place, while a null element stays
     * one NULL. A null varargs array gives no values.
     */
    private static Object[] flatten(Object[] args) {
        List<Object> values = new ArrayList<>();
        if (args == null) {
            return new Object[0];
        }
        for (Object arg : args) {
            if (arg != null && arg.getClass().isArray() && !(arg instanceof byte[])) {
                for (int i = 0; i < Array.getLength(arg); i++) {
                    values.add(Array.get(arg, i));
                }
            } else {
                values.add(arg);
            }
        }
        return values.toArray();
    }

    /**
     * "?, ?, ?" のように、IN 句用のプレースホルダを count 個並べる。
     */
    protected String makePlaceholders(int count) {
        // Pass the length of the same array that is given to execSQL or rawQuery, so the number of
        // ? matches the flattened values.
        return StringUtils.join(Collections.nCopies(count, "?"), ", ");
    }

    /**
     * 更新日時(modified 列)に入れる現在日時。文字列のまま大小比較できる形式。
     */
    protected String getModified() {
        // Local time without a zone. Fixed-width, zero-padded fields keep string order equal to
        // time order.
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    protected boolean toBoolean(int value) {
        // Any nonzero value, -1 included, is true.
        return value != 0;
    }

    /**
     * テーブルの全行を削除する。
     */
    public void deleteAll() {
        mDao.deleteAll();
    }
}
