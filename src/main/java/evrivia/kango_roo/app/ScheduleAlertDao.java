/*
 * Maps ScheduleAlert objects to the schedule_alerts table for greenDAO. createTable and dropTable
 * manage the schema, bindValues writes an entity into a prepared statement, and the readEntity
 * pair builds or refills an entity from a cursor row. The ID column is an INTEGER PRIMARY KEY with
 * AUTOINCREMENT, so the key is the SQLite row id. An entity inserted with a null id gets an id
 * from the database, and updateKeyAfterInsert copies it back. Column positions are fixed by
 * Properties, and the binding and reading code depend on that order.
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
 * DAO for table "schedule_alerts".
 * Links a schedule (scheduleId with creator) to one of the alerts.
 */
public class ScheduleAlertDao extends AbstractDao<ScheduleAlert, Long> {

    public static final String TABLENAME = "schedule_alerts";

    /**
     * Properties of entity ScheduleAlert.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column position: cursor reads use offset plus that
         * number, and statement bindings use it plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property ScheduleId = new Property(1, int.class, "scheduleId", false, "scheduleId");
        public final static Property AlertId = new Property(2, int.class, "alertId", false, "alertId");
        public final static Property Creator = new Property(3, String.class, "creator", false, "creator");
    }


    public ScheduleAlertDao(DaoConfig config) {
        super(config);
    }
    
    public ScheduleAlertDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists lets schema setup run again on an existing database without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"schedule_alerts\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"scheduleId\" INTEGER NOT NULL ," + // 1: scheduleId
                "\"alertId\" INTEGER NOT NULL ," + // 2: alertId
                "\"creator\" TEXT NOT NULL );"); // 3: creator
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"schedule_alerts\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScheduleAlert entity) {
        // Clearing matters because the same statement is reused: when id is null nothing is bound
        // to slot 1, and clearing leaves it NULL so SQLite assigns a new row id instead of reusing
        // the previous entity's id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getScheduleId());
        stmt.bindLong(3, entity.getAlertId());
        stmt.bindString(4, entity.getCreator());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScheduleAlert entity) {
        // Same bindings as the DatabaseStatement variant above, index for index; a change to one
        // has to be made in the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getScheduleId());
        stmt.bindLong(3, entity.getAlertId());
        stmt.bindString(4, entity.getCreator());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 read as a Long, or null when the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ScheduleAlert readEntity(Cursor cursor, int offset) {
        ScheduleAlert entity = new ScheduleAlert( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // scheduleId
            cursor.getInt(offset + 2), // alertId
            cursor.getString(offset + 3) // creator
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ScheduleAlert entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setScheduleId(cursor.getInt(offset + 1));
        entity.setAlertId(cursor.getInt(offset + 2));
        entity.setCreator(cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ScheduleAlert entity, long rowId) {
        // Because ID aliases the row id, the insert's rowId is the new key, and it is written back
        // into the entity.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ScheduleAlert entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ScheduleAlert entity) {
        // An entity without an id counts as not yet stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
