/*
 * Maps IconHistory objects to the icon_histories table for greenDAO, with one column order shared
 * by createTable, the Property ordinals, the bind indexes (ordinal plus one) and the cursor
 * offsets. Unlike IconDao, the key is an auto-increment integer that SQLite assigns on insert and
 * that updateKeyAfterInsert writes back into the entity.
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
 * DAO for table "icon_histories".
 * Recently used icons; iconId is unique, so using an icon again only refreshes modified.
 */
public class IconHistoryDao extends AbstractDao<IconHistory, Long> {

    public static final String TABLENAME = "icon_histories";

    /**
     * Properties of entity IconHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property IconId = new Property(1, String.class, "iconId", false, "iconId");
        public final static Property Modified = new Property(2, String.class, "modified", false, "modified");
    }


    public IconHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public IconHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from handing out a key used before, even one whose row was
        // deleted; UNIQUE on iconId makes a second plain insert of the same icon fail with a
        // constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"icon_histories\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"iconId\" TEXT NOT NULL UNIQUE ," + // 1: iconId
                "\"modified\" TEXT NOT NULL );"); // 2: modified
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"icon_histories\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IconHistory entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, which on an INTEGER PRIMARY KEY column makes
        // SQLite pick the next key, so new entries are inserted with id null.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getIconId());
        stmt.bindString(3, entity.getModified());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IconHistory entity) {
        // Same bindings as the DatabaseStatement overload above; greenDAO picks one overload by
        // statement type, so both must be changed together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Android's bindString throws on null, so iconId and modified must both be set before
        // saving.
        stmt.bindString(2, entity.getIconId());
        stmt.bindString(3, entity.getModified());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public IconHistory readEntity(Cursor cursor, int offset) {
        // iconId and modified are read without null checks because both columns are NOT NULL.
        IconHistory entity = new IconHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // iconId
            cursor.getString(offset + 2) // modified
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, IconHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIconId(cursor.getString(offset + 1));
        entity.setModified(cursor.getString(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(IconHistory entity, long rowId) {
        // The entity receives the key SQLite assigned; for example, after two earlier inserts into
        // a fresh table the third gets 3, so a later update of the same object targets that row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(IconHistory entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(IconHistory entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
