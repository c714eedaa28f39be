/*
 * Maps Icon objects to the icons table for greenDAO: createTable and dropTable manage the schema,
 * bindValues copies an entity into statement parameters 1 to 5, and readEntity copies a cursor row
 * back from a given column offset. The column order in createTable, the Property ordinals, the
 * bind indexes (ordinal plus one) and the cursor offsets all line up, so a new column must take
 * the same position in each. The text key is never generated by the database.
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
 * DAO for table "icons".
 * The key is the text icon id that schedules store in iconId.
 */
public class IconDao extends AbstractDao<Icon, String> {

    public static final String TABLENAME = "icons";

    /**
     * Properties of entity Icon.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property CategoryId = new Property(1, int.class, "categoryId", false, "categoryId");
        public final static Property Title = new Property(2, String.class, "title", false, "title");
        public final static Property ImageFileName = new Property(3, String.class, "imageFileName", false, "imageFileName");
        public final static Property DispOrder = new Property(4, int.class, "dispOrder", false, "dispOrder");
    }


    public IconDao(DaoConfig config) {
        super(config);
    }
    
    public IconDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "icons" (...), so
        // running it where the table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"icons\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"categoryId\" INTEGER NOT NULL ," + // 1: categoryId
                "\"title\" TEXT NOT NULL ," + // 2: title
                "\"imageFileName\" TEXT NOT NULL ," + // 3: imageFileName
                "\"dispOrder\" INTEGER NOT NULL );"); // 4: dispOrder
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"icons\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Icon entity) {
        // Clearing first matters because a prepared statement may be reused: without it, a
        // parameter left unbound here would keep the previous entity's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        // A null id leaves parameter 1 as NULL, which the NOT NULL key column then rejects on
        // insert.
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getCategoryId());
        stmt.bindString(3, entity.getTitle());
        stmt.bindString(4, entity.getImageFileName());
        stmt.bindLong(5, entity.getDispOrder());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Icon entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getCategoryId());
        // Android's bindString throws on a null argument, so title and imageFileName must be set
        // before saving; the table also declares both NOT NULL.
        stmt.bindString(3, entity.getTitle());
        stmt.bindString(4, entity.getImageFileName());
        stmt.bindLong(5, entity.getDispOrder());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Icon readEntity(Cursor cursor, int offset) {
        // Only the key is null-checked; the other columns are NOT NULL in the schema, so they are
        // read directly.
        Icon entity = new Icon( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getInt(offset + 1), // categoryId
            cursor.getString(offset + 2), // title
            cursor.getString(offset + 3), // imageFileName
            cursor.getInt(offset + 4) // dispOrder
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Icon entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCategoryId(cursor.getInt(offset + 1));
        entity.setTitle(cursor.getString(offset + 2));
        entity.setImageFileName(cursor.getString(offset + 3));
        entity.setDispOrder(cursor.getInt(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Icon entity, long rowId) {
        // The rowId argument is ignored: a TEXT primary key is not the SQLite rowid, so the key
        // stays whatever id the entity already held.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Icon entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Icon entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
