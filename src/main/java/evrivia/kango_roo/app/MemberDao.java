/*
 * Maps Member entities to and from the members table for greenDAO. It follows the same layout
 * rule: Property ordinal n is cursor column offset+n and bind parameter n+1. Only id may be null.
 * Every other column is NOT NULL, so it is bound without a check and read directly. After an
 * insert, the SQLite row id becomes the entity's id.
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
 * DAO for table "members".
*/
public class MemberDao extends AbstractDao<Member, Long> {

    public static final String TABLENAME = "members";

    /**
     * Properties of entity Member.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        /**
         * Hidden is held as an int in an INTEGER column, not as a boolean.
         */
        public final static Property Hidden = new Property(2, int.class, "hidden", false, "hidden");
        public final static Property DispOrder = new Property(3, int.class, "dispOrder", false, "dispOrder");
        public final static Property Modifier = new Property(4, String.class, "modifier", false, "modifier");
        public final static Property Modified = new Property(5, String.class, "modified", false, "modified");
    }


    public MemberDao(DaoConfig config) {
        super(config);
    }
    
    public MemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, an existing table is left alone and no error is raised.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"members\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"name\" TEXT NOT NULL ," + // 1: name
                "\"hidden\" INTEGER NOT NULL ," + // 2: hidden
                "\"dispOrder\" INTEGER NOT NULL ," + // 3: dispOrder
                "\"modifier\" TEXT NOT NULL ," + // 4: modifier
                "\"modified\" TEXT NOT NULL );"); // 5: modified
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"members\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Member entity) {
        // Resets all parameters to NULL so that a skipped id does not carry over from the previous
        // entity bound to this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns a fresh key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Android's bindString rejects null. name, modifier and modified must all be set before
        // any insert or update.
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getHidden());
        stmt.bindLong(4, entity.getDispOrder());
        stmt.bindString(5, entity.getModifier());
        stmt.bindString(6, entity.getModified());
    }

    /**
     * Must stay identical in indexes and order to the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Member entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getHidden());
        stmt.bindLong(4, entity.getDispOrder());
        stmt.bindString(5, entity.getModifier());
        stmt.bindString(6, entity.getModified());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset+0. isNull turns a NULL key into null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Member readEntity(Cursor cursor, int offset) {
        // Values are passed positionally in ordinal order 0 to 5.
        Member entity = new Member( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // hidden
            cursor.getInt(offset + 3), // dispOrder
            cursor.getString(offset + 4), // modifier
            cursor.getString(offset + 5) // modified
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Member entity, int offset) {
        // Refills an existing Member in place, using the same columns as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setHidden(cursor.getInt(offset + 2));
        entity.setDispOrder(cursor.getInt(offset + 3));
        entity.setModifier(cursor.getString(offset + 4));
        entity.setModified(cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Member entity, long rowId) {
        // The row id equals the INTEGER PRIMARY KEY value, so it becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Member entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Member entity) {
        // Throws on a null entity, unlike getKey.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
