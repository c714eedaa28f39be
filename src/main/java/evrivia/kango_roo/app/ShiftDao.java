/*
 * Maps Shift entities to the shifts table for greenDAO's AbstractDao. createTable and dropTable
 * manage the schema, the two bindValues methods write an entity into an insert or update
 * statement, and readEntity fills an entity from a query cursor. All of them follow one column
 * order, which matches the ordinals in Properties: ID, shiftDate, shiftPatternId,
 * memberId1..memberId60, then memo through modified. Cursor reads are 0-based from an offset while
 * statement binds are 1-based, so a property with ordinal k is read at offset + k and bound at k +
 * 1. After an insert, updateKeyAfterInsert copies the new row ID back into the entity.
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
 * DAO for table "shifts".
 * One row per date: shiftDate is UNIQUE, so ShiftsLogic's REPLACE INTO overwrites the day. The member
 * columns, edited and deleteFlag have DEFAULT 0 because ShiftsLogic.insert leaves them out.
 */
public class ShiftDao extends AbstractDao<Shift, Long> {

    public static final String TABLENAME = "shifts";

    /**
     * Properties of entity Shift.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal must equal the column's position in createTable, and only Id is the
         * primary key, stored in column "ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property ShiftDate = new Property(1, String.class, "shiftDate", false, "shiftDate");
        public final static Property ShiftPatternId = new Property(2, int.class, "shiftPatternId", false, "shiftPatternId");
        /**
         * Member properties use ordinals 3..62, so memberIdN has ordinal N + 2. This list is fixed
         * at 60 entries, while createTable and the loops use Shift.MEMBER_COUNT. Changing that
         * constant therefore means changing this list and every hard-coded index after it.
         */
        public final static Property MemberId1 = new Property(3, int.class, "memberId1", false, "memberId1");
        public final static Property MemberId2 = new Property(4, int.class, "memberId2", false, "memberId2");
        public final static Property MemberId3 = new Property(5, int.class, "memberId3", false, "memberId3");
        public final static Property MemberId4 = new Property(6, int.class, "memberId4", false, "memberId4");
        public final static Property MemberId5 = new Property(7, int.class, "memberId5", false, "memberId5");
        public final static Property MemberId6 = new Property(8, int.class, "memberId6", false, "memberId6");
        public final static Property MemberId7 = new Property(9, int.class, "memberId7", false, "memberId7");
        public final static Property MemberId8 = new Property(10, int.class, "memberId8", false, "memberId8");
        public final static Property MemberId9 = new Property(11, int.class, "memberId9", false, "memberId9");
        public final static Property MemberId10 = new Property(12, int.class, "memberId10", false, "memberId10");
        public final static Property MemberId11 = new Property(13, int.class, "memberId11", false, "memberId11");
        public final static Property MemberId12 = new Property(14, int.class, "memberId12", false, "memberId12");
        public final static Property MemberId13 = new Property(15, int.class, "memberId13", false, "memberId13");
        public final static Property MemberId14 = new Property(16, int.class, "memberId14", false, "memberId14");
        public final static Property MemberId15 = new Property(17, int.class, "memberId15", false, "memberId15");
        public final static Property MemberId16 = new Property(18, int.class, "memberId16", false, "memberId16");
        public final static Property MemberId17 = new Property(19, int.class, "memberId17", false, "memberId17");
        public final static Property MemberId18 = new Property(20, int.class, "memberId18", false, "memberId18");
        public final static Property MemberId19 = new Property(21, int.class, "memberId19", false, "memberId19");
        public final static Property MemberId20 = new Property(22, int.class, "memberId20", false, "memberId20");
        public final static Property MemberId21 = new Property(23, int.class, "memberId21", false, "memberId21");
        public final static Property MemberId22 = new Property(24, int.class, "memberId22", false, "memberId22");
        public final static Property MemberId23 = new Property(25, int.class, "memberId23", false, "memberId23");
        public final static Property MemberId24 = new Property(26, int.class, "memberId24", false, "memberId24");
        public final static Property MemberId25 = new Property(27, int.class, "memberId25", false, "memberId25");
        public final static Property MemberId26 = new Property(28, int.class, "memberId26", false, "memberId26");
        public final static Property MemberId27 = new Property(29, int.class, "memberId27", false, "memberId27");
        public final static Property MemberId28 = new Property(30, int.class, "memberId28", false, "memberId28");
        public final static Property MemberId29 = new Property(31, int.class, "memberId29", false, "memberId29");
        public final static Property MemberId30 = new Property(32, int.class, "memberId30", false, "memberId30");
        public final static Property MemberId31 = new Property(33, int.class, "memberId31", false, "memberId31");
        public final static Property MemberId32 = new Property(34, int.class, "memberId32", false, "memberId32");
        public final static Property MemberId33 = new Property(35, int.class, "memberId33", false, "memberId33");
        public final static Property MemberId34 = new Property(36, int.class, "memberId34", false, "memberId34");
        public final static Property MemberId35 = new Property(37, int.class, "memberId35", false, "memberId35");
        public final static Property MemberId36 = new Property(38, int.class, "memberId36", false, "memberId36");
        public final static Property MemberId37 = new Property(39, int.class, "memberId37", false, "memberId37");
        public final static Property MemberId38 = new Property(40, int.class, "memberId38", false, "memberId38");
        public final static Property MemberId39 = new Property(41, int.class, "memberId39", false, "memberId39");
        public final static Property MemberId40 = new Property(42, int.class, "memberId40", false, "memberId40");
        public final static Property MemberId41 = new Property(43, int.class, "memberId41", false, "memberId41");
        public final static Property MemberId42 = new Property(44, int.class, "memberId42", false, "memberId42");
        public final static Property MemberId43 = new Property(45, int.class, "memberId43", false, "memberId43");
        public final static Property MemberId44 = new Property(46, int.class, "memberId44", false, "memberId44");
        public final static Property MemberId45 = new Property(47, int.class, "memberId45", false, "memberId45");
        public final static Property MemberId46 = new Property(48, int.class, "memberId46", false, "memberId46");
        public final static Property MemberId47 = new Property(49, int.class, "memberId47", false, "memberId47");
        public final static Property MemberId48 = new Property(50, int.class, "memberId48", false, "memberId48");
        public final static Property MemberId49 = new Property(51, int.class, "memberId49", false, "memberId49");
        public final static Property MemberId50 = new Property(52, int.class, "memberId50", false, "memberId50");
        public final static Property MemberId51 = new Property(53, int.class, "memberId51", false, "memberId51");
        public final static Property MemberId52 = new Property(54, int.class, "memberId52", false, "memberId52");
        public final static Property MemberId53 = new Property(55, int.class, "memberId53", false, "memberId53");
        public final static Property MemberId54 = new Property(56, int.class, "memberId54", false, "memberId54");
        public final static Property MemberId55 = new Property(57, int.class, "memberId55", false, "memberId55");
        public final static Property MemberId56 = new Property(58, int.class, "memberId56", false, "memberId56");
        public final static Property MemberId57 = new Property(59, int.class, "memberId57", false, "memberId57");
        public final static Property MemberId58 = new Property(60, int.class, "memberId58", false, "memberId58");
        public final static Property MemberId59 = new Property(61, int.class, "memberId59", false, "memberId59");
        public final static Property MemberId60 = new Property(62, int.class, "memberId60", false, "memberId60");
        /**
         * Ordinals resume at 63, right after memberId60; every column from here on sits 60 places
         * later because of the member columns.
         */
        public final static Property Memo = new Property(63, String.class, "memo", false, "memo");
        public final static Property Edited = new Property(64, int.class, "edited", false, "edited");
        public final static Property WorkTimeStart = new Property(65, String.class, "workTimeStart", false, "workTimeStart");
        public final static Property WorkTimeEnd = new Property(66, String.class, "workTimeEnd", false, "workTimeEnd");
        public final static Property Allday = new Property(67, int.class, "allday", false, "allday");
        public final static Property SnoozeId = new Property(68, Integer.class, "snoozeId", false, "snoozeId");
        public final static Property SoundFileName = new Property(69, String.class, "soundFileName", false, "soundFileName");
        public final static Property Vibration = new Property(70, Integer.class, "vibration", false, "vibration");
        public final static Property AlertDaysBefore = new Property(71, Integer.class, "alertDaysBefore", false, "alertDaysBefore");
        public final static Property AlertTime = new Property(72, String.class, "alertTime", false, "alertTime");
        public final static Property DeleteFlag = new Property(73, int.class, "deleteFlag", false, "deleteFlag");
        public final static Property Creator = new Property(74, String.class, "creator", false, "creator");
        public final static Property Modifier = new Property(75, String.class, "modifier", false, "modifier");
        public final static Property Modified = new Property(76, String.class, "modified", false, "modified");
    }


    public ShiftDao(DaoConfig config) {
        super(config);
    }
    
    public ShiftDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty when ifNotExists is false, so a plain CREATE TABLE fails if the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        StringBuilder members = new StringBuilder();
        for (int i = 1; i <= Shift.MEMBER_COUNT; i++) {
            // Each definition ends with " ," so the memo column definition can follow directly.
            // The loop yields memberId1 through memberId60 in order, matching ordinals 3..62.
            members.append("\"memberId").append(i).append("\" INTEGER NOT NULL DEFAULT 0 ,");
        }
        // ID is an INTEGER PRIMARY KEY, so it is SQLite's rowid, and AUTOINCREMENT keeps the IDs
        // of deleted rows from being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"shifts\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"shiftDate\" TEXT NOT NULL UNIQUE ," + // 1: shiftDate
                "\"shiftPatternId\" INTEGER NOT NULL ," + // 2: shiftPatternId
                members + // 3-62: memberId1..memberId60
                "\"memo\" TEXT," + // 63: memo
                "\"edited\" INTEGER NOT NULL DEFAULT 0 ," + // 64: edited
                "\"workTimeStart\" TEXT NOT NULL ," + // 65: workTimeStart
                "\"workTimeEnd\" TEXT NOT NULL ," + // 66: workTimeEnd
                "\"allday\" INTEGER NOT NULL ," + // 67: allday
                "\"snoozeId\" INTEGER," + // 68: snoozeId
                "\"soundFileName\" TEXT," + // 69: soundFileName
                "\"vibration\" INTEGER," + // 70: vibration
                "\"alertDaysBefore\" INTEGER," + // 71: alertDaysBefore
                "\"alertTime\" TEXT," + // 72: alertTime
                "\"deleteFlag\" INTEGER NOT NULL DEFAULT 0 ," + // 73: deleteFlag
                "\"creator\" TEXT NOT NULL ," + // 74: creator
                "\"modifier\" TEXT NOT NULL ," + // 75: modifier
                "\"modified\" TEXT NOT NULL );"); // 76: modified
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, the statement fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"shifts\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Shift entity) {
        // Clears every parameter first. A reused statement would otherwise keep the previous row's
        // values in the positions this method skips for null fields; cleared positions bind as
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves position 1 NULL, and SQLite then assigns the next ID to the INTEGER
        // PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // shiftDate, workTimeStart, workTimeEnd, creator, modifier and modified are bound without
        // a null check, and their columns are NOT NULL. They must be set before any insert or
        // update.
        stmt.bindString(2, entity.getShiftDate());
        stmt.bindLong(3, entity.getShiftPatternId());
        for (int i = 1; i <= Shift.MEMBER_COUNT; i++) {
            // Member N goes to position 3 + N: memberId1 to 4 and memberId60 to 63, one past its
            // ordinal like every other column.
            stmt.bindLong(3 + i, entity.getMemberId(i));
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            // Position 64 is memo's ordinal 63 plus one; each later position is likewise its
            // ordinal plus one, up to modified at 77.
            stmt.bindString(64, memo);
        }
        stmt.bindLong(65, entity.getEdited());
        stmt.bindString(66, entity.getWorkTimeStart());
        stmt.bindString(67, entity.getWorkTimeEnd());
        stmt.bindLong(68, entity.getAllday());
 
        // Nullable columns are bound only when set; otherwise they stay NULL in the row.
        Integer snoozeId = entity.getSnoozeId();
        if (snoozeId != null) {
            stmt.bindLong(69, snoozeId);
        }
 
        String soundFileName = entity.getSoundFileName();
        if (soundFileName != null) {
            stmt.bindString(70, soundFileName);
        }
 
        Integer vibration = entity.getVibration();
        if (vibration != null) {
            stmt.bindLong(71, vibration);
        }
 
        Integer alertDaysBefore = entity.getAlertDaysBefore();
        if (alertDaysBefore != null) {
            stmt.bindLong(72, alertDaysBefore);
        }
 
        String alertTime = entity.getAlertTime();
        if (alertTime != null) {
            stmt.bindString(73, alertTime);
        }
        stmt.bindLong(74, entity.getDeleteFlag());
        stmt.bindString(75, entity.getCreator());
        stmt.bindString(76, entity.getModifier());
        stmt.bindString(77, entity.getModified());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Shift entity) {
        // Same bindings as the DatabaseStatement version, written against Android's
        // SQLiteStatement. The two must stay identical position for position, so any change to one
        // must be made to the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getShiftDate());
        stmt.bindLong(3, entity.getShiftPatternId());
        for (int i = 1; i <= Shift.MEMBER_COUNT; i++) {
            // Same mapping as above: member N at position 3 + N.
            stmt.bindLong(3 + i, entity.getMemberId(i));
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(64, memo);
        }
        stmt.bindLong(65, entity.getEdited());
        stmt.bindString(66, entity.getWorkTimeStart());
        stmt.bindString(67, entity.getWorkTimeEnd());
        stmt.bindLong(68, entity.getAllday());
 
        Integer snoozeId = entity.getSnoozeId();
        if (snoozeId != null) {
            stmt.bindLong(69, snoozeId);
        }
 
        String soundFileName = entity.getSoundFileName();
        if (soundFileName != null) {
            stmt.bindString(70, soundFileName);
        }
 
        Integer vibration = entity.getVibration();
        if (vibration != null) {
            stmt.bindLong(71, vibration);
        }
 
        Integer alertDaysBefore = entity.getAlertDaysBefore();
        if (alertDaysBefore != null) {
            stmt.bindLong(72, alertDaysBefore);
        }
 
        String alertTime = entity.getAlertTime();
        if (alertTime != null) {
            stmt.bindString(73, alertTime);
        }
        stmt.bindLong(74, entity.getDeleteFlag());
        stmt.bindString(75, entity.getCreator());
        stmt.bindString(76, entity.getModifier());
        stmt.bindString(77, entity.getModified());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, at offset + 0; a NULL there gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Shift readEntity(Cursor cursor, int offset) {
        // Creates an empty Shift and delegates to the three-argument readEntity, so both read
        // paths share one column mapping.
        Shift entity = new Shift();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Shift entity, int offset) {
        // offset is where this entity's 77 columns start in the cursor row, 0 for a plain query;
        // every index below is relative to it.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setShiftDate(cursor.getString(offset + 1));
        entity.setShiftPatternId(cursor.getInt(offset + 2));
        for (int i = 1; i <= Shift.MEMBER_COUNT; i++) {
            // memberIdN is read at offset + 2 + N, so memberId1 is at offset + 3 and memberId60 at
            // offset + 62, matching the Properties ordinals. setMemberId writes into the entity's
            // existing array.
            entity.setMemberId(i, cursor.getInt(offset + 2 + i));
        }
        // Only the nullable columns are checked with isNull, so a NULL there stays null in the
        // entity; the NOT NULL columns are read directly.
        entity.setMemo(cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63));
        entity.setEdited(cursor.getInt(offset + 64));
        entity.setWorkTimeStart(cursor.getString(offset + 65));
        entity.setWorkTimeEnd(cursor.getString(offset + 66));
        entity.setAllday(cursor.getInt(offset + 67));
        entity.setSnoozeId(cursor.isNull(offset + 68) ? null : cursor.getInt(offset + 68));
        entity.setSoundFileName(cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69));
        entity.setVibration(cursor.isNull(offset + 70) ? null : cursor.getInt(offset + 70));
        entity.setAlertDaysBefore(cursor.isNull(offset + 71) ? null : cursor.getInt(offset + 71));
        entity.setAlertTime(cursor.isNull(offset + 72) ? null : cursor.getString(offset + 72));
        entity.setDeleteFlag(cursor.getInt(offset + 73));
        entity.setCreator(cursor.getString(offset + 74));
        entity.setModifier(cursor.getString(offset + 75));
        entity.setModified(cursor.getString(offset + 76));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Shift entity, long rowId) {
        // Because ID is an INTEGER PRIMARY KEY, the row ID of the insert is the ID value, so the
        // entity now carries its database key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Shift entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Shift entity) {
        // Unlike getKey, this expects a non-null entity; a null one throws NullPointerException.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
