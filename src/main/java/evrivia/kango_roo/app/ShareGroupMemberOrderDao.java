/*
 * Maps ShareGroupMemberOrder objects to the share_group_members_order table through greenDAO. Its
 * four columns, at positions 0 to 3, line up across createTable, bindValues (slot = position + 1)
 * and readEntity (column = offset + position). Every column except the key is NOT NULL and every
 * field except id is a primitive int, so id is the only value that ever needs a null check.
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
 * DAO for table "share_group_members_order".
 * Display order of the members of each share group.
 */
public class ShareGroupMemberOrderDao extends AbstractDao<ShareGroupMemberOrder, Long> {

    /**
     * createTable and dropTable repeat this name as a literal; renaming the table means changing
     * all three.
     */
    public static final String TABLENAME = "share_group_members_order";

    /**
     * Properties of entity ShareGroupMemberOrder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property GroupId = new Property(1, int.class, "groupId", false, "groupId");
        public final static Property MemberId = new Property(2, int.class, "memberId", false, "memberId");
        /**
         * All three data columns are int. The schema has no UNIQUE constraint, so nothing stops
         * two rows of one group from sharing a dispOrder or a memberId.
         */
        public final static Property DispOrder = new Property(3, int.class, "dispOrder", false, "dispOrder");
    }


    public ShareGroupMemberOrderDao(DaoConfig config) {
        super(config);
    }
    
    public ShareGroupMemberOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table keeps its old definition.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"share_group_members_order\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"groupId\" INTEGER NOT NULL ," + // 1: groupId
                "\"memberId\" INTEGER NOT NULL ," + // 2: memberId
                "\"dispOrder\" INTEGER NOT NULL );"); // 3: dispOrder
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"share_group_members_order\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShareGroupMemberOrder entity) {
        // Clearing first matters only for the id slot, the one value that can be left unbound on
        // this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The int fields are widened to long for bindLong, so no value is lost.
        stmt.bindLong(2, entity.getGroupId());
        stmt.bindLong(3, entity.getMemberId());
        stmt.bindLong(4, entity.getDispOrder());
    }

    /**
     * Same bindings as the DatabaseStatement overload, for raw SQLiteStatement callers; keep the
     * two in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ShareGroupMemberOrder entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGroupId());
        stmt.bindLong(3, entity.getMemberId());
        stmt.bindLong(4, entity.getDispOrder());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this table's block; at offset 2 it is cursor column 2.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ShareGroupMemberOrder readEntity(Cursor cursor, int offset) {
        // Reads the three ints without isNull, which the NOT NULL columns allow. At offset 2,
        // groupId, memberId and dispOrder come from columns 3, 4 and 5.
        ShareGroupMemberOrder entity = new ShareGroupMemberOrder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // groupId
            cursor.getInt(offset + 2), // memberId
            cursor.getInt(offset + 3) // dispOrder
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ShareGroupMemberOrder entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.getInt(offset + 1));
        entity.setMemberId(cursor.getInt(offset + 2));
        entity.setDispOrder(cursor.getInt(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ShareGroupMemberOrder entity, long rowId) {
        // Stores the SQLite-assigned row id in the entity, so later updates and deletes can find
        // the row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ShareGroupMemberOrder entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ShareGroupMemberOrder entity) {
        // True once the entity carries an id from the caller or from updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
