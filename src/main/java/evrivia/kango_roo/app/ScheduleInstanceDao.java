/*
 * Maps ScheduleInstance objects to rows of the schedule_instances table for greenDAO's
 * AbstractDao. Each column has a fixed position in Properties, and three places must agree on it:
 * the SQL column order in createTable, the 1-based bind index in bindValues (position + 1) and the
 * cursor index in readEntity (offset + position). On insert the base class calls bindValues,
 * SQLite assigns a row id when none is set, and updateKeyAfterInsert writes that id back to the
 * entity. On load the base class calls readKey and readEntity with the offset where this table's
 * columns begin in the cursor.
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
 * DAO for table "schedule_instances".
 * One row per occurrence of a schedule; a repeating schedule has one row per date.
 */
public class ScheduleInstanceDao extends AbstractDao<ScheduleInstance, Long> {

    /**
     * createTable and dropTable repeat this name as a literal instead of using the constant, so
     * renaming the table means changing all three.
     */
    public static final String TABLENAME = "schedule_instances";

    /**
     * Properties of entity ScheduleInstance.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position. Only Id is flagged as the primary key, and
         * its column is upper-case ID while the other columns keep their field names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property ScheduleId = new Property(1, int.class, "scheduleId", false, "scheduleId");
        public final static Property StartDateTime = new Property(2, String.class, "startDateTime", false, "startDateTime");
        public final static Property EndDateTime = new Property(3, String.class, "endDateTime", false, "endDateTime");
        public final static Property Creator = new Property(4, String.class, "creator", false, "creator");
    }


    public ScheduleInstanceDao(DaoConfig config) {
        super(config);
    }
    
    public ScheduleInstanceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing on an existing table, so that table
        // keeps its old columns even if this definition has changed.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // startDateTime and creator are NOT NULL, so both must be set before insert; endDateTime
        // is the only optional data column.
        db.execSQL("CREATE TABLE " + constraint + "\"schedule_instances\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"scheduleId\" INTEGER NOT NULL ," + // 1: scheduleId
                "\"startDateTime\" TEXT NOT NULL ," + // 2: startDateTime
                "\"endDateTime\" TEXT," + // 3: endDateTime
                "\"creator\" TEXT NOT NULL );"); // 4: creator
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"schedule_instances\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScheduleInstance entity) {
        // The statement is reused for every entity, so bindings are cleared first. Any slot
        // skipped below, such as a null id or endDateTime, is then NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, and SQLite then assigns the next AUTOINCREMENT value as
        // the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getScheduleId());
        // There is no null check here: Android's bindString rejects null with
        // IllegalArgumentException, which fits the NOT NULL column. The same applies to creator in
        // slot 5.
        stmt.bindString(3, entity.getStartDateTime());
 
        String endDateTime = entity.getEndDateTime();
        if (endDateTime != null) {
            stmt.bindString(4, endDateTime);
        }
        stmt.bindString(5, entity.getCreator());
    }

    /**
     * Same bindings as the DatabaseStatement overload, for callers holding a raw SQLiteStatement;
     * a change to one must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ScheduleInstance entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getScheduleId());
        stmt.bindString(3, entity.getStartDateTime());
 
        String endDateTime = entity.getEndDateTime();
        if (endDateTime != null) {
            stmt.bindString(4, endDateTime);
        }
        stmt.bindString(5, entity.getCreator());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this table's block. For example, at offset 5 it is read
        // from cursor column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ScheduleInstance readEntity(Cursor cursor, int offset) {
        // Only id and endDateTime are checked with isNull, because only they may be NULL. At
        // offset 0, creator comes from column 4; if another table's 3 columns come first, offset
        // is 3 and creator comes from column 7.
        ScheduleInstance entity = new ScheduleInstance( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // scheduleId
            cursor.getString(offset + 2), // startDateTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // endDateTime
            cursor.getString(offset + 4) // creator
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ScheduleInstance entity, int offset) {
        // Fills an existing instance instead of allocating one, using the same column positions as
        // the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setScheduleId(cursor.getInt(offset + 1));
        entity.setStartDateTime(cursor.getString(offset + 2));
        entity.setEndDateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreator(cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ScheduleInstance entity, long rowId) {
        // rowId is the value SQLite assigned on insert. Writing it back is what lets a later
        // update or delete of the same object find its row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ScheduleInstance entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ScheduleInstance entity) {
        // True once the entity has an id, whether the caller set it or updateKeyAfterInsert wrote
        // it back.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
