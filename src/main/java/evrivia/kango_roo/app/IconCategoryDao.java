/*
 * Maps IconCategory objects to rows of the icon_categories table for greenDAO, keyed by the Long
 * ID column. One column order (id, dispName, imageFileName, dispOrder) is repeated in Properties,
 * CREATE TABLE, the bindings and the cursor reads, so a column change must touch all of them. On
 * insert a null id leaves the key unbound so the table assigns one, and updateKeyAfterInsert
 * writes it back.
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
 * DAO for table "icon_categories".
*/
public class IconCategoryDao extends AbstractDao<IconCategory, Long> {

    public static final String TABLENAME = "icon_categories";

    /**
     * Properties of entity IconCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column position and must match the cursor offsets
         * below; the last is the SQL column name used in queries.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property DispName = new Property(1, String.class, "dispName", false, "dispName");
        public final static Property ImageFileName = new Property(2, String.class, "imageFileName", false, "imageFileName");
        public final static Property DispOrder = new Property(3, int.class, "dispOrder", false, "dispOrder");
    }


    public IconCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public IconCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"icon_categories\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"dispName\" TEXT NOT NULL ," + // 1: dispName
                "\"imageFileName\" TEXT NOT NULL ," + // 2: imageFileName
                "\"dispOrder\" INTEGER NOT NULL );"); // 3: dispOrder
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"icon_categories\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IconCategory entity) {
        // Clearing first matters because statements are reused: otherwise an id left over from the
        // previous entity would stay bound when this one has none. Bind indices are one-based, so
        // column position i binds at i+1.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The table declares both text columns NOT NULL, so dispName and imageFileName must be set
        // before an insert.
        stmt.bindString(2, entity.getDispName());
        stmt.bindString(3, entity.getImageFileName());
        stmt.bindLong(4, entity.getDispOrder());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IconCategory entity) {
        // Same bindings for the raw Android statement type; keep both overloads identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getDispName());
        stmt.bindString(3, entity.getImageFileName());
        stmt.bindLong(4, entity.getDispOrder());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public IconCategory readEntity(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor, so the same reader also
        // works when the row sits inside a wider result.
        IconCategory entity = new IconCategory(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // dispName
            cursor.getString(offset + 2), // imageFileName
            cursor.getInt(offset + 3) // dispOrder
        );
        return entity;
    }
     
    /**
     * Refills an existing object in place, using the same offsets as the constructing overload.
     */
    @Override
    public void readEntity(Cursor cursor, IconCategory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDispName(cursor.getString(offset + 1));
        entity.setImageFileName(cursor.getString(offset + 2));
        entity.setDispOrder(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(IconCategory entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the SQLite row id is the ID value itself, so it
        // becomes the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(IconCategory entity) {
        // Null-safe for the entity, unlike hasKey, which dereferences it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(IconCategory entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets greenDAO run updates on existing rows of this table.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
