/*
 * Maps Snooze objects to the three-column snoozes table with greenDAO: id, dispName and
 * intervalTime. The column order 0 to 2 is shared by the Properties ordinals, the CREATE TABLE
 * statement and the cursor offsets. The bind indexes use the same order, one higher, because
 * statement parameters start at 1.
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
public class SnoozeDao extends AbstractDao<Snooze, Long> {

    public static final String TABLENAME = "snoozes";

    /**
     * Properties of entity Snooze.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id maps to the upper-case ID column and is the only primary key property.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property DispName = new Property(1, String.class, "dispName", false, "dispName");
        public final static Property IntervalTime = new Property(2, int.class, "intervalTime", false, "intervalTime");
    }


    public SnoozeDao(DaoConfig config) {
        super(config);
    }
    
    public SnoozeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both value columns are NOT NULL, so every snooze needs a display name and an interval.
        db.execSQL("CREATE TABLE " + constraint + "\"snoozes\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"dispName\" TEXT NOT NULL ," + // 1: dispName
                "\"intervalTime\" INTEGER NOT NULL );"); // 2: intervalTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"snoozes\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Snooze entity) {
        // Clears first so that a missing id leaves parameter 1 NULL instead of an earlier value,
        // which lets AUTOINCREMENT assign one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // dispName has no null check, and Android's bindString rejects null, so it must be set
        // before an insert or update.
        stmt.bindString(2, entity.getDispName());
        stmt.bindLong(3, entity.getIntervalTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Snooze entity) {
        // Identical to the DatabaseStatement version; keep both in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getDispName());
        stmt.bindLong(3, entity.getIntervalTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Snooze readEntity(Cursor cursor, int offset) {
        // Only id is null-checked; dispName and intervalTime come from NOT NULL columns and are
        // read directly at offset plus one and offset plus two.
        Snooze entity = new Snooze( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // dispName
            cursor.getInt(offset + 2) // intervalTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Snooze entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDispName(cursor.getString(offset + 1));
        entity.setIntervalTime(cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Snooze entity, long rowId) {
        // Writes the new row id into the entity so hasKey becomes true after the insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Snooze entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Snooze entity) {
        // Calls getId directly, so a non-null entity is required.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
