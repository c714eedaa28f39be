/*
 * Maps Alert objects to the alerts table through greenDAO. createTable and dropTable manage the
 * schema, bindValues copies an entity into a prepared statement, and the two readEntity methods
 * build or refill an Alert from a cursor row. Both directions use one column order: ID, dispOrder,
 * hidden, dispName, num. Properties, the CREATE TABLE text, the one-based bind indexes and the
 * zero-based cursor offsets all share this order, so a new column must go at the same position in
 * each. After an insert, updateKeyAfterInsert copies the database row id back into the entity.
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
 * DAO for table "alerts".
 */
public class AlertDao extends AbstractDao<Alert, Long> {

    public static final String TABLENAME = "alerts";

    /**
     * Properties of entity Alert.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal matches the cursor offset that readEntity uses for that column, and the
         * last argument is the SQL column name; only the key column is spelled ID in capitals.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property DispOrder = new Property(1, int.class, "dispOrder", false, "dispOrder");
        public final static Property Hidden = new Property(2, int.class, "hidden", false, "hidden");
        public final static Property DispName = new Property(3, String.class, "dispName", false, "dispName");
        public final static Property Num = new Property(4, int.class, "num", false, "num");
    }


    public AlertDao(DaoConfig config) {
        super(config);
    }
    
    public AlertDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, running this against a database that already has the table
        // does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"alerts\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"dispOrder\" INTEGER NOT NULL ," + // 1: dispOrder
                "\"hidden\" INTEGER NOT NULL ," + // 2: hidden
                "\"dispName\" TEXT NOT NULL ," + // 3: dispName
                "\"num\" INTEGER NOT NULL );"); // 4: num
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"alerts\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Alert entity) {
        // Clearing comes first because a statement can be reused for many entities. Without it, a
        // null id would keep the previous entity's ID value. After clearing, an unbound parameter
        // is SQL NULL, which lets AUTOINCREMENT choose the key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDispOrder());
        stmt.bindLong(3, entity.getHidden());
        // The dispName column is NOT NULL, so an Alert needs a name set before it is inserted or
        // updated.
        stmt.bindString(4, entity.getDispName());
        stmt.bindLong(5, entity.getNum());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Alert entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDispOrder());
        stmt.bindLong(3, entity.getHidden());
        stmt.bindString(4, entity.getDispName());
        stmt.bindLong(5, entity.getNum());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL ID in the cursor comes back as a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Alert readEntity(Cursor cursor, int offset) {
        Alert entity = new Alert(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // dispOrder
            cursor.getInt(offset + 2), // hidden
            cursor.getString(offset + 3), // dispName
            cursor.getInt(offset + 4) // num
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Alert entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDispOrder(cursor.getInt(offset + 1));
        entity.setHidden(cursor.getInt(offset + 2));
        entity.setDispName(cursor.getString(offset + 3));
        entity.setNum(cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Alert entity, long rowId) {
        // rowId is the id SQLite assigned on insert. For example, inserting an Alert with a null
        // id into a new table gives 1, which is stored here so that later updates find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Alert entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Alert entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
