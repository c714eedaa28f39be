/*
 * Maps Schedule objects to the schedules table for greenDAO, using the same schema, binding and
 * cursor-reading steps as the other DAOs across twenty columns in a fixed order. A row is
 * identified by ID together with creator. The ID column has no AUTOINCREMENT, so the caller must
 * set id before inserting. The DAO's key type is Void: readKey, getKey and updateKeyAfterInsert
 * return null and hasKey returns false, so the DAO itself never tracks which row an entity came
 * from. Finding a stored schedule therefore means filtering on the Id and Creator properties.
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
 * DAO for table "schedules".
 * The key is the pair (ID, creator): ids are numbered per creator, so the table has a composite
 * primary key and keeps its own ROWID. deleteFlag has DEFAULT 0 because SchedulesLogic.insert leaves it out.
 */
public class ScheduleDao extends AbstractDao<Schedule, Void> {

    /**
     * The same name also appears in the quoted SQL of createTable and dropTable, so a rename has
     * to touch all three places.
     */
    public static final String TABLENAME = "schedules";

    /**
     * Properties of entity Schedule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Marked as a primary key together with Creator. Positions 0 to 19 must match the CREATE
         * TABLE column order and the bind and read indices below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "title");
        public final static Property StartDateTime = new Property(2, String.class, "startDateTime", false, "startDateTime");
        public final static Property EndDateTime = new Property(3, String.class, "endDateTime", false, "endDateTime");
        public final static Property Memo = new Property(4, String.class, "memo", false, "memo");
        public final static Property IconId = new Property(5, String.class, "iconId", false, "iconId");
        public final static Property RepeatEndDate = new Property(6, String.class, "repeatEndDate", false, "repeatEndDate");
        public final static Property Allday = new Property(7, int.class, "allday", false, "allday");
        public final static Property Frequency = new Property(8, Integer.class, "frequency", false, "frequency");
        public final static Property Days = new Property(9, String.class, "days", false, "days");
        public final static Property WeekNumber = new Property(10, Integer.class, "weekNumber", false, "weekNumber");
        public final static Property Interval = new Property(11, Integer.class, "interval", false, "interval");
        public final static Property ColorId = new Property(12, int.class, "colorId", false, "colorId");
        public final static Property Location = new Property(13, String.class, "location", false, "location");
        public final static Property Url = new Property(14, String.class, "url", false, "url");
        public final static Property IconPriority = new Property(15, int.class, "iconPriority", false, "iconPriority");
        public final static Property DeleteFlag = new Property(16, int.class, "deleteFlag", false, "deleteFlag");
        /**
         * Second half of the composite key; creator is NOT NULL, so every saved schedule needs
         * one.
         */
        public final static Property Creator = new Property(17, String.class, "creator", true, "creator");
        public final static Property Modifier = new Property(18, String.class, "modifier", false, "modifier");
        public final static Property Modified = new Property(19, String.class, "modified", false, "modified");
    }


    public ScheduleDao(DaoConfig config) {
        super(config);
    }
    
    public ScheduleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Two creators may each have a row with ID 1 without conflict, while inserting a second
        // row with the same ID and creator fails on the composite key.
        db.execSQL("CREATE TABLE " + constraint + "\"schedules\" (" + //
                "\"ID\" INTEGER NOT NULL ," + // 0: id
                "\"title\" TEXT," + // 1: title
                "\"startDateTime\" TEXT NOT NULL ," + // 2: startDateTime
                "\"endDateTime\" TEXT," + // 3: endDateTime
                "\"memo\" TEXT," + // 4: memo
                "\"iconId\" TEXT," + // 5: iconId
                "\"repeatEndDate\" TEXT," + // 6: repeatEndDate
                "\"allday\" INTEGER NOT NULL ," + // 7: allday
                "\"frequency\" INTEGER," + // 8: frequency
                "\"days\" TEXT," + // 9: days
                "\"weekNumber\" INTEGER," + // 10: weekNumber
                "\"interval\" INTEGER," + // 11: interval
                "\"colorId\" INTEGER NOT NULL ," + // 12: colorId
                "\"location\" TEXT," + // 13: location
                "\"url\" TEXT," + // 14: url
                "\"iconPriority\" INTEGER NOT NULL ," + // 15: iconPriority
                "\"deleteFlag\" INTEGER NOT NULL DEFAULT 0 ," + // 16: deleteFlag
                "\"creator\" TEXT NOT NULL ," + // 17: creator
                "\"modifier\" TEXT NOT NULL ," + // 18: modifier
                "\"modified\" TEXT NOT NULL ," + // 19: modified
                "PRIMARY KEY (\"ID\", \"creator\") );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists avoids an error when the table is already gone.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"schedules\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Schedule entity) {
        // After clearBindings, every slot skipped below stays NULL; that is how a null optional
        // field reaches its nullable column.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        // Bound without a null check, to match the NOT NULL startDateTime column.
        stmt.bindString(3, entity.getStartDateTime());
 
        String endDateTime = entity.getEndDateTime();
        if (endDateTime != null) {
            stmt.bindString(4, endDateTime);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(5, memo);
        }
 
        String iconId = entity.getIconId();
        if (iconId != null) {
            stmt.bindString(6, iconId);
        }
 
        String repeatEndDate = entity.getRepeatEndDate();
        if (repeatEndDate != null) {
            stmt.bindString(7, repeatEndDate);
        }
        // Primitive int fields such as allday cannot be null, so they are always bound.
        stmt.bindLong(8, entity.getAllday());
 
        // A null frequency stays NULL rather than becoming 0, which keeps "no frequency" apart
        // from TypeFreq.DAILY.
        Integer frequency = entity.getFrequency();
        if (frequency != null) {
            stmt.bindLong(9, frequency);
        }
 
        String days = entity.getDays();
        if (days != null) {
            stmt.bindString(10, days);
        }
 
        Integer weekNumber = entity.getWeekNumber();
        if (weekNumber != null) {
            stmt.bindLong(11, weekNumber);
        }
 
        Integer interval = entity.getInterval();
        if (interval != null) {
            stmt.bindLong(12, interval);
        }
        stmt.bindLong(13, entity.getColorId());
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(14, location);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(15, url);
        }
        stmt.bindLong(16, entity.getIconPriority());
        // Through this method deleteFlag is always written, including a 0 from a new entity; the
        // column DEFAULT applies only to SQL that leaves the column out.
        stmt.bindLong(17, entity.getDeleteFlag());
        // creator, modifier and modified are bound unconditionally to their NOT NULL columns.
        stmt.bindString(18, entity.getCreator());
        stmt.bindString(19, entity.getModifier());
        stmt.bindString(20, entity.getModified());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Schedule entity) {
        // Same bindings as the DatabaseStatement variant above, index for index; a change to one
        // has to be made in the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindString(3, entity.getStartDateTime());
 
        String endDateTime = entity.getEndDateTime();
        if (endDateTime != null) {
            stmt.bindString(4, endDateTime);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(5, memo);
        }
 
        String iconId = entity.getIconId();
        if (iconId != null) {
            stmt.bindString(6, iconId);
        }
 
        String repeatEndDate = entity.getRepeatEndDate();
        if (repeatEndDate != null) {
            stmt.bindString(7, repeatEndDate);
        }
        stmt.bindLong(8, entity.getAllday());
 
        Integer frequency = entity.getFrequency();
        if (frequency != null) {
            stmt.bindLong(9, frequency);
        }
 
        String days = entity.getDays();
        if (days != null) {
            stmt.bindString(10, days);
        }
 
        Integer weekNumber = entity.getWeekNumber();
        if (weekNumber != null) {
            stmt.bindLong(11, weekNumber);
        }
 
        Integer interval = entity.getInterval();
        if (interval != null) {
            stmt.bindLong(12, interval);
        }
        stmt.bindLong(13, entity.getColorId());
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(14, location);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(15, url);
        }
        stmt.bindLong(16, entity.getIconPriority());
        stmt.bindLong(17, entity.getDeleteFlag());
        stmt.bindString(18, entity.getCreator());
        stmt.bindString(19, entity.getModifier());
        stmt.bindString(20, entity.getModified());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Schedule has no single-column key, so no key is ever read back from a cursor.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Schedule readEntity(Cursor cursor, int offset) {
        // Values are passed in the constructor's parameter order. offset is where this entity's
        // columns start, which lets the same code read a cursor whose first columns belong to
        // something else.
        Schedule entity = new Schedule( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.getString(offset + 2), // startDateTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // endDateTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // memo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // iconId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // repeatEndDate
            cursor.getInt(offset + 7), // allday
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // frequency
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // days
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // weekNumber
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // interval
            cursor.getInt(offset + 12), // colorId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // location
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // url
            cursor.getInt(offset + 15), // iconPriority
            cursor.getInt(offset + 16), // deleteFlag
            cursor.getString(offset + 17), // creator
            cursor.getString(offset + 18), // modifier
            cursor.getString(offset + 19) // modified
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Schedule entity, int offset) {
        // Refills an existing entity with the same column mapping as the constructor-based
        // readEntity; the two must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStartDateTime(cursor.getString(offset + 2));
        entity.setEndDateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMemo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIconId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRepeatEndDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAllday(cursor.getInt(offset + 7));
        entity.setFrequency(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setDays(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWeekNumber(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setInterval(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setColorId(cursor.getInt(offset + 12));
        entity.setLocation(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIconPriority(cursor.getInt(offset + 15));
        entity.setDeleteFlag(cursor.getInt(offset + 16));
        entity.setCreator(cursor.getString(offset + 17));
        entity.setModifier(cursor.getString(offset + 18));
        entity.setModified(cursor.getString(offset + 19));
     }

    @Override
    protected final Void updateKeyAfterInsert(Schedule entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(Schedule entity) {
        // Never returns a key, even for an entity that was loaded from the table.
        return null;
    }

    @Override
    public boolean hasKey(Schedule entity) {
        // Reports every entity as keyless, whether or not its id is set.
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
