package evrivia.kango_roo.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "todos".
*/
public class TodoDao extends AbstractDao<Todo, Void> {

    public static final String TABLENAME = "todos";

    /**
     * Both Id and Creator are flagged as primary-key properties, matching the composite PRIMARY
     * KEY in createTable. An ordinal gives the cursor offset, and ordinal plus one gives the bind
     * index. For example, DeadlineDateTime is read at offset + 3 and bound at index 4.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "title");
        public final static Property Priority = new Property(2, int.class, "priority", false, "priority");
        public final static Property DeadlineDateTime = new Property(3, String.class, "deadlineDateTime", false, "deadlineDateTime");
        public final static Property Allday = new Property(4, int.class, "allday", false, "allday");
        public final static Property ColorId = new Property(5, int.class, "colorId", false, "colorId");
        public final static Property Memo = new Property(6, String.class, "memo", false, "memo");
        public final static Property Completed = new Property(7, int.class, "completed", false, "completed");
        public final static Property DeleteFlag = new Property(8, int.class, "deleteFlag", false, "deleteFlag");
        public final static Property Creator = new Property(9, String.class, "creator", true, "creator");
        public final static Property Modifier = new Property(10, String.class, "modifier", false, "modifier");
        public final static Property Modified = new Property(11, String.class, "modified", false, "modified");
    }


    public TodoDao(DaoConfig config) {
        super(config);
    }
    
    public TodoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only deadlineDateTime and memo are nullable. deleteFlag's DEFAULT 0 never takes effect
        // for rows written through bindValues, which always binds the field.
        db.execSQL("CREATE TABLE " + constraint + "\"todos\" (" + //
                "\"ID\" INTEGER NOT NULL ," + // 0: id
                "\"title\" TEXT NOT NULL ," + // 1: title
                "\"priority\" INTEGER NOT NULL ," + // 2: priority
                "\"deadlineDateTime\" TEXT," + // 3: deadlineDateTime
                "\"allday\" INTEGER NOT NULL ," + // 4: allday
                "\"colorId\" INTEGER NOT NULL ," + // 5: colorId
                "\"memo\" TEXT," + // 6: memo
                "\"completed\" INTEGER NOT NULL ," + // 7: completed
                "\"deleteFlag\" INTEGER NOT NULL DEFAULT 0 ," + // 8: deleteFlag
                "\"creator\" TEXT NOT NULL ," + // 9: creator
                "\"modifier\" TEXT NOT NULL ," + // 10: modifier
                "\"modified\" TEXT NOT NULL ," + // 11: modified
                "PRIMARY KEY (\"ID\", \"creator\") );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"todos\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Todo entity) {
        // Clearing removes the previous entity's values, so a skipped nullable column binds as
        // NULL instead of keeping stale data.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which the ID column rejects because it is NOT NULL
        // with no autoincrement. The insert then fails, so id must be set first.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // title, creator, modifier and modified are bound without null checks, so all four must be
        // set; their columns are NOT NULL.
        stmt.bindString(2, entity.getTitle());
        stmt.bindLong(3, entity.getPriority());
        String deadlineDateTime = entity.getDeadlineDateTime();
        // A null deadline leaves index 4 NULL after clearBindings, and the nullable column accepts
        // it. The same holds for memo at index 7.
        if (deadlineDateTime != null) {
            stmt.bindString(4, deadlineDateTime);
        }
        stmt.bindLong(5, entity.getAllday());
        stmt.bindLong(6, entity.getColorId());
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(7, memo);
        }
        stmt.bindLong(8, entity.getCompleted());
        stmt.bindLong(9, entity.getDeleteFlag());
        stmt.bindString(10, entity.getCreator());
        stmt.bindString(11, entity.getModifier());
        stmt.bindString(12, entity.getModified());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Todo entity) {
        // Same binding order as the DatabaseStatement overload; keep the two identical when
        // columns change.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getTitle());
        stmt.bindLong(3, entity.getPriority());
        String deadlineDateTime = entity.getDeadlineDateTime();
        if (deadlineDateTime != null) {
            stmt.bindString(4, deadlineDateTime);
        }
        stmt.bindLong(5, entity.getAllday());
        stmt.bindLong(6, entity.getColorId());
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(7, memo);
        }
        stmt.bindLong(8, entity.getCompleted());
        stmt.bindLong(9, entity.getDeleteFlag());
        stmt.bindString(10, entity.getCreator());
        stmt.bindString(11, entity.getModifier());
        stmt.bindString(12, entity.getModified());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Always null, matching the Void key type; no key is read from the cursor.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Todo readEntity(Cursor cursor, int offset) {
        // Only deadlineDateTime (offset + 3) and memo (offset + 6) are null-checked, because every
        // other column is NOT NULL.
        Todo entity = new Todo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // title
            cursor.getInt(offset + 2), // priority
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deadlineDateTime
            cursor.getInt(offset + 4), // allday
            cursor.getInt(offset + 5), // colorId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // memo
            cursor.getInt(offset + 7), // completed
            cursor.getInt(offset + 8), // deleteFlag
            cursor.getString(offset + 9), // creator
            cursor.getString(offset + 10), // modifier
            cursor.getString(offset + 11) // modified
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Todo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.getString(offset + 1));
        entity.setPriority(cursor.getInt(offset + 2));
        entity.setDeadlineDateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAllday(cursor.getInt(offset + 4));
        entity.setColorId(cursor.getInt(offset + 5));
        entity.setMemo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCompleted(cursor.getInt(offset + 7));
        entity.setDeleteFlag(cursor.getInt(offset + 8));
        entity.setCreator(cursor.getString(offset + 9));
        entity.setModifier(cursor.getString(offset + 10));
        entity.setModified(cursor.getString(offset + 11));
     }
    
    /**
     * The row id that SQLite returns is dropped, so the entity keeps whatever id the caller set.
     */
    @Override
    protected final Void updateKeyAfterInsert(Todo entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(Todo entity) {
        return null;
    }

    @Override
    public boolean hasKey(Todo entity) {
        // Always false, even when id and creator are set, because the composite key is not exposed
        // through this DAO.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
