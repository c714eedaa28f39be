/*
 * Maps Color objects to the colors table through greenDAO, in the same pattern as AlertDao. It
 * creates and drops the table, binds an entity's fields to a prepared statement, and builds or
 * refills an entity from a cursor row. The column order is ID, dispOrder, hidden, color.
 * Properties, the CREATE TABLE text, the one-based bind indexes and the offsets counted from
 * offset all follow that order, so they must change together.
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
 * DAO for table "colors".
 */
public class ColorDao extends AbstractDao<Color, Long> {

    public static final String TABLENAME = "colors";

    /**
     * Properties of entity Color.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property DispOrder = new Property(1, int.class, "dispOrder", false, "dispOrder");
        public final static Property Hidden = new Property(2, int.class, "hidden", false, "hidden");
        /**
         * Ordinal 3 is the TEXT column that readEntity reads with getString at offset + 3.
         */
        public final static Property Color = new Property(3, String.class, "color", false, "color");
    }


    public ColorDao(DaoConfig config) {
        super(config);
    }
    
    public ColorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"colors\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"dispOrder\" INTEGER NOT NULL ," + // 1: dispOrder
                "\"hidden\" INTEGER NOT NULL ," + // 2: hidden
                "\"color\" TEXT NOT NULL );"); // 3: color
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, the DROP fails if the table is not there.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"colors\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Color entity) {
        // Clearing matters because a reused statement would otherwise keep the previous entity's
        // ID when this entity's id is null. After clearing, ID binds as NULL and AUTOINCREMENT
        // assigns the key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDispOrder());
        stmt.bindLong(3, entity.getHidden());
        // The color column is NOT NULL in the schema, so a Color must carry a color string before
        // it is inserted or updated.
        stmt.bindString(4, entity.getColor());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Color entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDispOrder());
        stmt.bindLong(3, entity.getHidden());
        stmt.bindString(4, entity.getColor());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Color readEntity(Cursor cursor, int offset) {
        // A NULL ID becomes a null id rather than 0, so the entity built here counts as not yet
        // stored.
        Color entity = new Color(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // dispOrder
            cursor.getInt(offset + 2), // hidden
            cursor.getString(offset + 3) // color
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Color entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDispOrder(cursor.getInt(offset + 1));
        entity.setHidden(cursor.getInt(offset + 2));
        entity.setColor(cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Color entity, long rowId) {
        // Writes the id SQLite assigned back into the entity and returns it as the key; without
        // this, the entity would keep a null id after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Color entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Color entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true marks Color rows as updatable through the DAO's update methods.
        return true;
    }
    
}
