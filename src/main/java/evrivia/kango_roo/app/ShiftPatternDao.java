/*
 * Maps ShiftPattern objects to rows of the shift_patterns SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable build and remove the schema. bindValues copies an
 * entity's fields into an insert or update statement, readEntity builds or refills an entity from
 * a cursor row, and updateKeyAfterInsert writes the generated key back. One column order, from
 * index 0 for ID through 14 for holiday, is shared by the Properties ordinals, the CREATE TABLE
 * statement, the bind indexes (ordinal plus one) and the cursor offsets, so adding or moving a
 * column means editing all of them together.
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
 * DAO for sqlite table.
 */
public class ShiftPatternDao extends AbstractDao<ShiftPattern, Long> {

    /**
     * Same name as the quoted table in createTable and dropTable.
     */
    public static final String TABLENAME = "shift_patterns";

    /**
     * Properties of entity ShiftPattern.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in the table and in cursor reads; the primary key
         * flag is true only for Id, whose column is the upper-case ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property DispOrder = new Property(1, int.class, "dispOrder", false, "dispOrder");
        public final static Property DispName = new Property(2, String.class, "dispName", false, "dispName");
        public final static Property DispColorId = new Property(3, int.class, "dispColorId", false, "dispColorId");
        public final static Property WorkTimeStart = new Property(4, String.class, "workTimeStart", false, "workTimeStart");
        public final static Property WorkTimeEnd = new Property(5, String.class, "workTimeEnd", false, "workTimeEnd");
        public final static Property Hidden = new Property(6, int.class, "hidden", false, "hidden");
        public final static Property Description = new Property(7, String.class, "description", false, "description");
        public final static Property Allday = new Property(8, int.class, "allday", false, "allday");
        public final static Property SnoozeId = new Property(9, Integer.class, "snoozeId", false, "snoozeId");
        public final static Property SoundFileName = new Property(10, String.class, "soundFileName", false, "soundFileName");
        public final static Property Vibration = new Property(11, Integer.class, "vibration", false, "vibration");
        public final static Property AlertDaysBefore = new Property(12, Integer.class, "alertDaysBefore", false, "alertDaysBefore");
        public final static Property AlertTime = new Property(13, String.class, "alertTime", false, "alertTime");
        public final static Property Holiday = new Property(14, int.class, "holiday", false, "holiday");
    }


    public ShiftPatternDao(DaoConfig config) {
        super(config);
    }
    
    public ShiftPatternDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of making the
        // statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The NOT NULL columns match the primitive int fields plus dispName and the two work
        // times; the other six columns accept NULL and are the ones bindValues may leave unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"shift_patterns\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"dispOrder\" INTEGER NOT NULL ," + // 1: dispOrder
                "\"dispName\" TEXT NOT NULL ," + // 2: dispName
                "\"dispColorId\" INTEGER NOT NULL ," + // 3: dispColorId
                "\"workTimeStart\" TEXT NOT NULL ," + // 4: workTimeStart
                "\"workTimeEnd\" TEXT NOT NULL ," + // 5: workTimeEnd
                "\"hidden\" INTEGER NOT NULL ," + // 6: hidden
                "\"description\" TEXT," + // 7: description
                "\"allday\" INTEGER NOT NULL ," + // 8: allday
                "\"snoozeId\" INTEGER," + // 9: snoozeId
                "\"soundFileName\" TEXT," + // 10: soundFileName
                "\"vibration\" INTEGER," + // 11: vibration
                "\"alertDaysBefore\" INTEGER," + // 12: alertDaysBefore
                "\"alertTime\" TEXT," + // 13: alertTime
                "\"holiday\" INTEGER NOT NULL );"); // 14: holiday
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"shift_patterns\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShiftPattern entity) {
        // Clearing first matters because null fields are skipped instead of bound; without it, a
        // value left from an earlier binding on this statement would be written in their place.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An entity without an id leaves parameter 1 as NULL, so SQLite's INTEGER PRIMARY KEY
        // AUTOINCREMENT assigns a new row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes are 1-based, one above the property ordinal: DispOrder, ordinal 1, binds at
        // 2, and Holiday, ordinal 14, binds at 15.
        stmt.bindLong(2, entity.getDispOrder());
        // dispName and the work times are bound without a null check, and Android's bindString
        // rejects null, so these must be set before saving.
        stmt.bindString(3, entity.getDispName());
        stmt.bindLong(4, entity.getDispColorId());
        stmt.bindString(5, entity.getWorkTimeStart());
        stmt.bindString(6, entity.getWorkTimeEnd());
        stmt.bindLong(7, entity.getHidden());
 
        String description = entity.getDescription();
        // Nullable columns are bound only when a value is present, so they stay NULL after
        // clearBindings.
        if (description != null) {
            stmt.bindString(8, description);
        }
        stmt.bindLong(9, entity.getAllday());
 
        Integer snoozeId = entity.getSnoozeId();
        if (snoozeId != null) {
            stmt.bindLong(10, snoozeId);
        }
 
        String soundFileName = entity.getSoundFileName();
        if (soundFileName != null) {
            stmt.bindString(11, soundFileName);
        }
 
        Integer vibration = entity.getVibration();
        if (vibration != null) {
            stmt.bindLong(12, vibration);
        }
 
        Integer alertDaysBefore = entity.getAlertDaysBefore();
        if (alertDaysBefore != null) {
            stmt.bindLong(13, alertDaysBefore);
        }
 
        String alertTime = entity.getAlertTime();
        if (alertTime != null) {
            stmt.bindString(14, alertTime);
        }
        stmt.bindLong(15, entity.getHoliday());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ShiftPattern entity) {
        // Same binding as the DatabaseStatement version, for Android's own statement type; the two
        // must stay identical in order and null handling.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDispOrder());
        stmt.bindString(3, entity.getDispName());
        stmt.bindLong(4, entity.getDispColorId());
        stmt.bindString(5, entity.getWorkTimeStart());
        stmt.bindString(6, entity.getWorkTimeEnd());
        stmt.bindLong(7, entity.getHidden());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(8, description);
        }
        stmt.bindLong(9, entity.getAllday());
 
        Integer snoozeId = entity.getSnoozeId();
        if (snoozeId != null) {
            stmt.bindLong(10, snoozeId);
        }
 
        String soundFileName = entity.getSoundFileName();
        if (soundFileName != null) {
            stmt.bindString(11, soundFileName);
        }
 
        Integer vibration = entity.getVibration();
        if (vibration != null) {
            stmt.bindLong(12, vibration);
        }
 
        Integer alertDaysBefore = entity.getAlertDaysBefore();
        if (alertDaysBefore != null) {
            stmt.bindLong(13, alertDaysBefore);
        }
 
        String alertTime = entity.getAlertTime();
        if (alertTime != null) {
            stmt.bindString(14, alertTime);
        }
        stmt.bindLong(15, entity.getHoliday());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so every index is offset
        // plus the ordinal; a NULL key yields null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ShiftPattern readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull because getInt returns a primitive and cannot
        // report NULL. Without the check, an absent vibration or alertDaysBefore would come back
        // as a number instead of null, and a non-null alertDaysBefore makes hasAlart true. The NOT
        // NULL columns are read directly.
        ShiftPattern entity = new ShiftPattern( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // dispOrder
            cursor.getString(offset + 2), // dispName
            cursor.getInt(offset + 3), // dispColorId
            cursor.getString(offset + 4), // workTimeStart
            cursor.getString(offset + 5), // workTimeEnd
            cursor.getInt(offset + 6), // hidden
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // description
            cursor.getInt(offset + 8), // allday
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // snoozeId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // soundFileName
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // vibration
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // alertDaysBefore
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // alertTime
            cursor.getInt(offset + 14) // holiday
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ShiftPattern entity, int offset) {
        // Refills an existing instance instead of creating one, using the same offsets and null
        // checks as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDispOrder(cursor.getInt(offset + 1));
        entity.setDispName(cursor.getString(offset + 2));
        entity.setDispColorId(cursor.getInt(offset + 3));
        entity.setWorkTimeStart(cursor.getString(offset + 4));
        entity.setWorkTimeEnd(cursor.getString(offset + 5));
        entity.setHidden(cursor.getInt(offset + 6));
        entity.setDescription(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAllday(cursor.getInt(offset + 8));
        entity.setSnoozeId(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setSoundFileName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVibration(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setAlertDaysBefore(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setAlertTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setHoliday(cursor.getInt(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ShiftPattern entity, long rowId) {
        // rowId is the id SQLite gave the inserted row; storing it makes hasKey true and lets
        // later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ShiftPattern entity) {
        // Returns null for a null entity as well as for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ShiftPattern entity) {
        // Unlike getKey, this expects a non-null entity, since it calls getId directly.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type can be updated in place.
        return true;
    }
    
}
