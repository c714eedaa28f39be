/*
 * Maps Sound objects to the sounds table with greenDAO: id, dispName, fileName and dispOrder. The
 * Properties ordinals 0 to 3 are the column order in createTable and the cursor offsets.
 * bindValues uses the same order shifted by one, because statement parameters start at 1. Unlike
 * shift_patterns, dispOrder is the last column here, at index 3.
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
 * DAO for sqlite table.
 */
public class SoundDao extends AbstractDao<Sound, Long> {

    public static final String TABLENAME = "sounds";

    /**
     * Properties of entity Sound.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is the primary key, stored in the upper-case ID column; FileName sits at ordinal
         * 2, before DispOrder.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property DispName = new Property(1, String.class, "dispName", false, "dispName");
        public final static Property FileName = new Property(2, String.class, "fileName", false, "fileName");
        public final static Property DispOrder = new Property(3, int.class, "dispOrder", false, "dispOrder");
    }


    public SoundDao(DaoConfig config) {
        super(config);
    }
    
    public SoundDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All three value columns are NOT NULL, so a sound must carry a display name, a file name
        // and an order.
        db.execSQL("CREATE TABLE " + constraint + "\"sounds\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"dispName\" TEXT NOT NULL ," + // 1: dispName
                "\"fileName\" TEXT NOT NULL ," + // 2: fileName
                "\"dispOrder\" INTEGER NOT NULL );"); // 3: dispOrder
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"sounds\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Sound entity) {
        // Clearing before binding keeps an earlier id from surviving when this entity's id is
        // null, so the row gets a new AUTOINCREMENT key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Both strings are bound without null checks, and Android's bindString rejects null, so
        // they must be set before saving.
        stmt.bindString(2, entity.getDispName());
        stmt.bindString(3, entity.getFileName());
        // dispOrder goes to parameter 4, one above its ordinal 3.
        stmt.bindLong(4, entity.getDispOrder());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Sound entity) {
        // Same bindings as the DatabaseStatement version; the two must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getDispName());
        stmt.bindString(3, entity.getFileName());
        stmt.bindLong(4, entity.getDispOrder());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Sound readEntity(Cursor cursor, int offset) {
        // Arguments follow column order: getString at offset plus 1 and 2 for the names, and
        // getInt at offset plus 3 for the order.
        Sound entity = new Sound( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // dispName
            cursor.getString(offset + 2), // fileName
            cursor.getInt(offset + 3) // dispOrder
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Sound entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDispName(cursor.getString(offset + 1));
        entity.setFileName(cursor.getString(offset + 2));
        entity.setDispOrder(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Sound entity, long rowId) {
        // Copies the generated row id back so the entity can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Sound entity) {
        // Returns null both for a null entity and for one that has not been inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Sound entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
