/*
 * Maps IconShortcut objects to the icon_shortcuts table for greenDAO; createTable, the Property
 * ordinals, the bind indexes (ordinal plus one) and the cursor offsets share one column order, so
 * a column change must be made at the same position in each. The key is an auto-increment integer
 * that SQLite assigns on insert and that updateKeyAfterInsert copies back into the entity.
 */
package evrivia.kango_roo.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "icon_shortcuts".
 * Search words offered as shortcuts in the icon dialog.
 */
public class IconShortcutDao extends AbstractDao<IconShortcut, Long> {

    public static final String TABLENAME = "icon_shortcuts";

    /**
     * Properties of entity IconShortcut.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Word = new Property(1, String.class, "word", false, "word");
        public final static Property ImageFileName = new Property(2, String.class, "imageFileName", false, "imageFileName");
        public final static Property DispOrder = new Property(3, int.class, "dispOrder", false, "dispOrder");
    }


    public IconShortcutDao(DaoConfig config) {
        super(config);
    }
    
    public IconShortcutDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There is no UNIQUE constraint, so the same word can be stored more than once;
        // AUTOINCREMENT keeps the keys of deleted rows from being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"icon_shortcuts\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"word\" TEXT NOT NULL ," + // 1: word
                "\"imageFileName\" TEXT NOT NULL ," + // 2: imageFileName
                "\"dispOrder\" INTEGER NOT NULL );"); // 3: dispOrder
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error; with true
        // it does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"icon_shortcuts\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IconShortcut entity) {
        // Clears the parameters so a key left unbound for a new entity reads as NULL rather than
        // the previous entity's id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bound only when set; with id null, SQLite assigns the next key on insert.
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getWord());
        stmt.bindString(3, entity.getImageFileName());
        stmt.bindLong(4, entity.getDispOrder());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IconShortcut entity) {
        // Mirror of the DatabaseStatement overload; greenDAO may take either path, so both must
        // bind the same values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // word and imageFileName must be non-null: Android's bindString throws on null, and both
        // columns are NOT NULL.
        stmt.bindString(2, entity.getWord());
        stmt.bindString(3, entity.getImageFileName());
        stmt.bindLong(4, entity.getDispOrder());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block; offset is nonzero when the
        // query puts other columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public IconShortcut readEntity(Cursor cursor, int offset) {
        IconShortcut entity = new IconShortcut( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // word
            cursor.getString(offset + 2), // imageFileName
            cursor.getInt(offset + 3) // dispOrder
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, IconShortcut entity, int offset) {
        // Refreshes an existing object in place, setting every field from the row, including the
        // key.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWord(cursor.getString(offset + 1));
        entity.setImageFileName(cursor.getString(offset + 2));
        entity.setDispOrder(cursor.getInt(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(IconShortcut entity, long rowId) {
        // Copies the SQLite-assigned key into the entity so the same object can be updated or
        // deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(IconShortcut entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(IconShortcut entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
