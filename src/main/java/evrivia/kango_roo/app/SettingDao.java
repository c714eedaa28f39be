/*
 * Maps the Setting entity to the SQLite table "settings" for greenDAO. The Properties ordinals fix
 * one column order, and every method here depends on it: createTable lists columns in that order,
 * bindValues binds parameter n from the property with ordinal n-1, and readEntity reads column
 * offset+ordinal. Adding, removing or reordering a column means changing Properties, createTable,
 * both bindValues overloads and both readEntity methods together. After an insert,
 * updateKeyAfterInsert writes the generated row id back into the entity, so getKey and hasKey see
 * it.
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
 * DAO for table "SETTINGS".
*/
public class SettingDao extends AbstractDao<Setting, Long> {

    /**
     * Table name used by greenDAO; createTable and dropTable embed the same name as a literal, so
     * a rename must change all three.
     */
    public static final String TABLENAME = "settings";

    /**
     * Properties of entity Setting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the column's index in the CREATE TABLE list and in cursor reads, and its
         * bind position is ordinal plus one. Only Id is the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property WeekStartOfMonday = new Property(1, int.class, "weekStartOfMonday", false, "weekStartOfMonday");
        public final static Property ShowAnotherMonthSchedule = new Property(2, int.class, "showAnotherMonthSchedule", false, "showAnotherMonthSchedule");
        public final static Property DefaultScheduleAllday = new Property(3, int.class, "defaultScheduleAllday", false, "defaultScheduleAllday");
        public final static Property ShiftAutoUpdate = new Property(4, int.class, "shiftAutoUpdate", false, "shiftAutoUpdate");
        public final static Property ScrollOrientation = new Property(5, int.class, "scrollOrientation", false, "scrollOrientation");
        public final static Property CalendarType = new Property(6, int.class, "calendarType", false, "calendarType");
        public final static Property ShowRokuyo = new Property(7, int.class, "showRokuyo", false, "showRokuyo");
        public final static Property DailyAlert = new Property(8, int.class, "dailyAlert", false, "dailyAlert");
        public final static Property DailyAlertDaysBefore = new Property(9, int.class, "dailyAlertDaysBefore", false, "dailyAlertDaysBefore");
        /**
         * dailyAlertTime and syncDate are the only text columns; apart from Id, every other column
         * holds an int.
         */
        public final static Property DailyAlertTime = new Property(10, String.class, "dailyAlertTime", false, "dailyAlertTime");
        public final static Property SyncDate = new Property(11, String.class, "syncDate", false, "syncDate");
        public final static Property ShowShiftChanges = new Property(12, int.class, "showShiftChanges", false, "showShiftChanges");
        public final static Property WidgetWeekStart = new Property(13, int.class, "widgetWeekStart", false, "widgetWeekStart");
    }


    public SettingDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession to AbstractDao along with the configuration; the other
     * constructor passes only the configuration.
     */
    public SettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: with ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS
        // "settings", so calling it on an existing database is a no-op; with false it fails if the
        // table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except ID and syncDate is NOT NULL. Because ID is INTEGER PRIMARY KEY
        // AUTOINCREMENT, SQLite generates it when the bound value is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"settings\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"weekStartOfMonday\" INTEGER NOT NULL ," + // 1: weekStartOfMonday
                "\"showAnotherMonthSchedule\" INTEGER NOT NULL ," + // 2: showAnotherMonthSchedule
                "\"defaultScheduleAllday\" INTEGER NOT NULL ," + // 3: defaultScheduleAllday
                "\"shiftAutoUpdate\" INTEGER NOT NULL ," + // 4: shiftAutoUpdate
                "\"scrollOrientation\" INTEGER NOT NULL ," + // 5: scrollOrientation
                "\"calendarType\" INTEGER NOT NULL ," + // 6: calendarType
                "\"showRokuyo\" INTEGER NOT NULL ," + // 7: showRokuyo
                "\"dailyAlert\" INTEGER NOT NULL ," + // 8: dailyAlert
                "\"dailyAlertDaysBefore\" INTEGER NOT NULL ," + // 9: dailyAlertDaysBefore
                "\"dailyAlertTime\" TEXT NOT NULL ," + // 10: dailyAlertTime
                "\"syncDate\" TEXT," + // 11: syncDate
                "\"showShiftChanges\" INTEGER NOT NULL ," + // 12: showShiftChanges
                "\"widgetWeekStart\" INTEGER NOT NULL );"); // 13: widgetWeekStart
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"settings\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement. clearBindings runs first so that parameters skipped
     * below for null values read as NULL rather than keeping values bound for an earlier entity.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Setting entity) {
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite assigns the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getWeekStartOfMonday());
        stmt.bindLong(3, entity.getShowAnotherMonthSchedule());
        stmt.bindLong(4, entity.getDefaultScheduleAllday());
        stmt.bindLong(5, entity.getShiftAutoUpdate());
        stmt.bindLong(6, entity.getScrollOrientation());
        stmt.bindLong(7, entity.getCalendarType());
        stmt.bindLong(8, entity.getShowRokuyo());
        stmt.bindLong(9, entity.getDailyAlert());
        stmt.bindLong(10, entity.getDailyAlertDaysBefore());
        // Bound without a null check, matching its NOT NULL column, so dailyAlertTime must be
        // non-null before insert or update.
        stmt.bindString(11, entity.getDailyAlertTime());
 
        // syncDate may be null; the parameter is then left unbound and stored as NULL.
        String syncDate = entity.getSyncDate();
        if (syncDate != null) {
            stmt.bindString(12, syncDate);
        }
        stmt.bindLong(13, entity.getShowShiftChanges());
        stmt.bindLong(14, entity.getWidgetWeekStart());
    }

    /**
     * Same binding as the DatabaseStatement overload, for Android's SQLiteStatement; both must
     * bind the same positions in the same order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Setting entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getWeekStartOfMonday());
        stmt.bindLong(3, entity.getShowAnotherMonthSchedule());
        stmt.bindLong(4, entity.getDefaultScheduleAllday());
        stmt.bindLong(5, entity.getShiftAutoUpdate());
        stmt.bindLong(6, entity.getScrollOrientation());
        stmt.bindLong(7, entity.getCalendarType());
        stmt.bindLong(8, entity.getShowRokuyo());
        stmt.bindLong(9, entity.getDailyAlert());
        stmt.bindLong(10, entity.getDailyAlertDaysBefore());
        stmt.bindString(11, entity.getDailyAlertTime());
 
        String syncDate = entity.getSyncDate();
        if (syncDate != null) {
            stmt.bindString(12, syncDate);
        }
        stmt.bindLong(13, entity.getShowShiftChanges());
        stmt.bindLong(14, entity.getWidgetWeekStart());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, at index offset; a NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Setting readEntity(Cursor cursor, int offset) {
        // Builds a new Setting from columns offset through offset+13, in ordinal order. With
        // offset 3, for example, id comes from column 3 and widgetWeekStart from column 16. NOT
        // NULL columns are read with getInt or getString without a null check.
        Setting entity = new Setting( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // weekStartOfMonday
            cursor.getInt(offset + 2), // showAnotherMonthSchedule
            cursor.getInt(offset + 3), // defaultScheduleAllday
            cursor.getInt(offset + 4), // shiftAutoUpdate
            cursor.getInt(offset + 5), // scrollOrientation
            cursor.getInt(offset + 6), // calendarType
            cursor.getInt(offset + 7), // showRokuyo
            cursor.getInt(offset + 8), // dailyAlert
            cursor.getInt(offset + 9), // dailyAlertDaysBefore
            cursor.getString(offset + 10), // dailyAlertTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // syncDate
            cursor.getInt(offset + 12), // showShiftChanges
            cursor.getInt(offset + 13) // widgetWeekStart
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Setting entity, int offset) {
        // Overwrites every field of an existing instance from the same column positions, instead
        // of creating a new Setting.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWeekStartOfMonday(cursor.getInt(offset + 1));
        entity.setShowAnotherMonthSchedule(cursor.getInt(offset + 2));
        entity.setDefaultScheduleAllday(cursor.getInt(offset + 3));
        entity.setShiftAutoUpdate(cursor.getInt(offset + 4));
        entity.setScrollOrientation(cursor.getInt(offset + 5));
        entity.setCalendarType(cursor.getInt(offset + 6));
        entity.setShowRokuyo(cursor.getInt(offset + 7));
        entity.setDailyAlert(cursor.getInt(offset + 8));
        entity.setDailyAlertDaysBefore(cursor.getInt(offset + 9));
        entity.setDailyAlertTime(cursor.getString(offset + 10));
        entity.setSyncDate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setShowShiftChanges(cursor.getInt(offset + 12));
        entity.setWidgetWeekStart(cursor.getInt(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Setting entity, long rowId) {
        // Copies the row id SQLite generated on insert into the entity and returns it as the key,
        // so later hasKey calls return true.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Setting entity) {
        // A null entity has no key, so null is returned.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Setting entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run UPDATE statements for Setting rows.
        return true;
    }
    
}
