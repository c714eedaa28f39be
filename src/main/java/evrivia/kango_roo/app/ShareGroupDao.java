/*
 * Maps the ShareGroup entity to the SQLite table "share_groups" for greenDAO. Column order comes
 * from the Properties ordinals and must match across createTable, both bindValues overloads and
 * both readEntity methods. Apart from the autoincrement ID, every column except dispOrder accepts
 * NULL. Writing therefore binds a parameter only when its field is non-null, and reading maps NULL
 * back to null. After an insert, updateKeyAfterInsert stores the generated row id in the entity.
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
 * DAO for table "SHARE_GROUPS".
*/
public class ShareGroupDao extends AbstractDao<ShareGroup, Long> {

    public static final String TABLENAME = "share_groups";

    /**
     * Properties of entity ShareGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 7 fix the column order used in CREATE TABLE, the bind positions (ordinal
         * plus one) and the cursor reads. Only dispOrder is a primitive type, and only Id is the
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property GroupId = new Property(1, Integer.class, "groupId", false, "groupId");
        public final static Property GroupName = new Property(2, String.class, "groupName", false, "groupName");
        public final static Property GroupMemo = new Property(3, String.class, "groupMemo", false, "groupMemo");
        public final static Property MyDispName = new Property(4, String.class, "myDispName", false, "myDispName");
        public final static Property CsvMemberId = new Property(5, String.class, "csvMemberId", false, "csvMemberId");
        public final static Property PullDate = new Property(6, String.class, "pullDate", false, "pullDate");
        public final static Property DispOrder = new Property(7, int.class, "dispOrder", false, "dispOrder");
    }


    public ShareGroupDao(DaoConfig config) {
        super(config);
    }
    
    public ShareGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: with ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS
        // "share_groups", so it does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only dispOrder is NOT NULL, which is why every other field is null-checked when it is
        // bound and when it is read.
        db.execSQL("CREATE TABLE " + constraint + "\"share_groups\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"groupId\" INTEGER," + // 1: groupId
                "\"groupName\" TEXT," + // 2: groupName
                "\"groupMemo\" TEXT," + // 3: groupMemo
                "\"myDispName\" TEXT," + // 4: myDispName
                "\"csvMemberId\" TEXT," + // 5: csvMemberId
                "\"pullDate\" TEXT," + // 6: pullDate
                "\"dispOrder\" INTEGER NOT NULL );"); // 7: dispOrder
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing instead of raising an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"share_groups\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings resets all eight parameters to NULL first, so a field skipped below is stored
     * as NULL rather than a previous entity's value. For example, with groupName null and
     * dispOrder 2, position 3 stays NULL and position 8 gets 2.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ShareGroup entity) {
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite generates the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // groupId is an Integer and is widened to long by bindLong.
        Integer groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(2, groupId);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(3, groupName);
        }
 
        String groupMemo = entity.getGroupMemo();
        if (groupMemo != null) {
            stmt.bindString(4, groupMemo);
        }
 
        String myDispName = entity.getMyDispName();
        if (myDispName != null) {
            stmt.bindString(5, myDispName);
        }
 
        String csvMemberId = entity.getCsvMemberId();
        if (csvMemberId != null) {
            stmt.bindString(6, csvMemberId);
        }
 
        String pullDate = entity.getPullDate();
        if (pullDate != null) {
            stmt.bindString(7, pullDate);
        }
        // dispOrder is always bound, matching its NOT NULL column.
        stmt.bindLong(8, entity.getDispOrder());
    }

    /**
     * Same binding for Android's SQLiteStatement; its positions must stay identical to the
     * DatabaseStatement overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ShareGroup entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(2, groupId);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(3, groupName);
        }
 
        String groupMemo = entity.getGroupMemo();
        if (groupMemo != null) {
            stmt.bindString(4, groupMemo);
        }
 
        String myDispName = entity.getMyDispName();
        if (myDispName != null) {
            stmt.bindString(5, myDispName);
        }
 
        String csvMemberId = entity.getCsvMemberId();
        if (csvMemberId != null) {
            stmt.bindString(6, csvMemberId);
        }
 
        String pullDate = entity.getPullDate();
        if (pullDate != null) {
            stmt.bindString(7, pullDate);
        }
        stmt.bindLong(8, entity.getDispOrder());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, at index offset; a NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ShareGroup readEntity(Cursor cursor, int offset) {
        // Builds a new ShareGroup from columns offset through offset+7. Each nullable column is
        // checked with isNull, so a NULL column becomes a null field, while dispOrder is read
        // directly.
        ShareGroup entity = new ShareGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // groupMemo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // myDispName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // csvMemberId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // pullDate
            cursor.getInt(offset + 7) // dispOrder
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ShareGroup entity, int offset) {
        // Overwrites every field of an existing instance from the same column positions, with the
        // same NULL handling as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setGroupName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupMemo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMyDispName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCsvMemberId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPullDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDispOrder(cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ShareGroup entity, long rowId) {
        // Stores the row id SQLite generated on insert in the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ShareGroup entity) {
        // A null entity has no key, so null is returned.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ShareGroup entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run UPDATE statements for ShareGroup rows.
        return true;
    }
    
}
