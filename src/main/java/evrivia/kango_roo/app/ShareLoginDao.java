/*
 * Maps ShareLogin objects to the share_login table through greenDAO. All five columns are
 * nullable. Each String field is written only when non-null and read back as null when the column
 * is NULL, so a partly filled login round-trips unchanged. The same positions, 0 to 4, drive
 * createTable, both bindValues overloads (slot = position + 1) and both readEntity forms (column =
 * offset + position); moving one column means moving all of them.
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
 * DAO for table "share_login".
 * Holds at most one row: the share login of this device.
 */
public class ShareLoginDao extends AbstractDao<ShareLogin, Long> {

    /**
     * createTable and dropTable repeat this name as a literal; renaming the table means changing
     * all three.
     */
    public static final String TABLENAME = "share_login";

    /**
     * Properties of entity ShareLogin.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property UsrMail = new Property(1, String.class, "usrMail", false, "usrMail");
        public final static Property Hash = new Property(2, String.class, "hash", false, "hash");
        public final static Property UsrId = new Property(3, String.class, "usrId", false, "usrId");
        public final static Property AuthDate = new Property(4, String.class, "authDate", false, "authDate");
    }


    public ShareLoginDao(DaoConfig config) {
        super(config);
    }
    
    public ShareLoginDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table keeps its old definition.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column besides ID is NOT NULL, so an entity with every field null still inserts as a
        // row holding only its new id.
        db.execSQL("CREATE TABLE " + constraint + "\"share_login\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"usrMail\" TEXT," + // 1: usrMail
                "\"hash\" TEXT," + // 2: hash
                "\"usrId\" TEXT," + // 3: usrId
                "\"authDate\" TEXT );"); // 4: authDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"share_login\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShareLogin entity) {
        // Clearing first means every null field below stays NULL instead of keeping the previous
        // entity's value on this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so SQLite assigns the next AUTOINCREMENT value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String usrMail = entity.getUsrMail();
        if (usrMail != null) {
            stmt.bindString(2, usrMail);
        }
 
        // hash is bound exactly as the entity holds it; this DAO applies no transformation, so any
        // encoding must happen before the entity arrives here.
        String hash = entity.getHash();
        if (hash != null) {
            stmt.bindString(3, hash);
        }
 
        String usrId = entity.getUsrId();
        if (usrId != null) {
            stmt.bindString(4, usrId);
        }
 
        String authDate = entity.getAuthDate();
        if (authDate != null) {
            stmt.bindString(5, authDate);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for raw SQLiteStatement callers; the two
     * must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ShareLogin entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String usrMail = entity.getUsrMail();
        if (usrMail != null) {
            stmt.bindString(2, usrMail);
        }
 
        String hash = entity.getHash();
        if (hash != null) {
            stmt.bindString(3, hash);
        }
 
        String usrId = entity.getUsrId();
        if (usrId != null) {
            stmt.bindString(4, usrId);
        }
 
        String authDate = entity.getAuthDate();
        if (authDate != null) {
            stmt.bindString(5, authDate);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this table's block; at offset 3 it is cursor column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ShareLogin readEntity(Cursor cursor, int offset) {
        // Every column is checked with isNull because all are nullable. At offset 0, authDate is
        // column 4; at offset 6, it is column 10.
        ShareLogin entity = new ShareLogin( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // usrMail
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // hash
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // usrId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // authDate
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ShareLogin entity, int offset) {
        // Refills an existing instance in place, using the same positions as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUsrMail(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHash(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUsrId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAuthDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ShareLogin entity, long rowId) {
        // Writes the row id SQLite assigned on insert back to the entity, so the same object can
        // later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ShareLogin entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ShareLogin entity) {
        // True once an id has been set by the caller or written back after insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
