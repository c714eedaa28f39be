/*
 * Maps ShareGroupMemberHistory objects to the share_group_members_history table through greenDAO's
 * AbstractDao. Twelve columns sit at fixed positions 0 to 11. Each position serves as the SQL
 * column order in createTable, as the bind index minus one in bindValues, and as the cursor index
 * minus offset in readEntity, so adding or moving a column means updating all of them together.
 * Apart from the autoincrement key, no column has a NOT NULL constraint, and every text column
 * passes null through as SQL NULL in both directions.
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
 * DAO for table "share_group_members_history".
 * Copy of share_group_members taken when a group's shifts were last seen. ShareGroupMembersHistoryLogic
 * fills it with INSERT ... SELECT *, so the columns must stay the same, in the same order, as share_group_members.
 */
public class ShareGroupMemberHistoryDao extends AbstractDao<ShareGroupMemberHistory, Long> {

    /**
     * createTable and dropTable repeat this name as a literal, so renaming the table means
     * changing all three.
     */
    public static final String TABLENAME = "share_group_members_history";

    /**
     * Properties of entity ShareGroupMemberHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is the primary key; its column is ID, while every other column is named after
         * its field.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * groupId and memberId are int in the entity but nullable INTEGER in the table, so a NULL
         * stored in either cannot come back as null.
         */
        public final static Property GroupId = new Property(1, int.class, "groupId", false, "groupId");
        public final static Property MemberId = new Property(2, int.class, "memberId", false, "memberId");
        public final static Property DispMemberName = new Property(3, String.class, "dispMemberName", false, "dispMemberName");
        public final static Property CsvDispShift = new Property(4, String.class, "csvDispShift", false, "csvDispShift");
        public final static Property CsvShiftId = new Property(5, String.class, "csvShiftId", false, "csvShiftId");
        public final static Property CsvShiftColor = new Property(6, String.class, "csvShiftColor", false, "csvShiftColor");
        public final static Property ShiftDate = new Property(7, String.class, "shiftDate", false, "shiftDate");
        public final static Property CsvWorkTimeStart = new Property(8, String.class, "csvWorkTimeStart", false, "csvWorkTimeStart");
        public final static Property CsvWorkTimeEnd = new Property(9, String.class, "csvWorkTimeEnd", false, "csvWorkTimeEnd");
        public final static Property Registered = new Property(10, String.class, "registered", false, "registered");
        public final static Property Holiday = new Property(11, String.class, "holiday", false, "holiday");
    }


    public ShareGroupMemberHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public ShareGroupMemberHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left untouched, even if its columns differ
        // from this definition.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is INTEGER PRIMARY KEY AUTOINCREMENT, so a row inserted without an id gets a value
        // larger than any this table has used before, even after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"share_group_members_history\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"groupId\" INTEGER," + // 1: groupId
                "\"memberId\" INTEGER," + // 2: memberId
                "\"dispMemberName\" TEXT," + // 3: dispMemberName
                "\"csvDispShift\" TEXT," + // 4: csvDispShift
                "\"csvShiftId\" TEXT," + // 5: csvShiftId
                "\"csvShiftColor\" TEXT," + // 6: csvShiftColor
                "\"shiftDate\" TEXT," + // 7: shiftDate
                "\"csvWorkTimeStart\" TEXT," + // 8: csvWorkTimeStart
                "\"csvWorkTimeEnd\" TEXT," + // 9: csvWorkTimeEnd
                "\"registered\" TEXT," + // 10: registered
                "\"holiday\" TEXT );"); // 11: holiday
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"share_group_members_history\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShareGroupMemberHistory entity) {
        // Clearing first means every slot skipped below stays NULL instead of holding the previous
        // entity's value on this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so SQLite picks the next AUTOINCREMENT row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // groupId and memberId are primitives and always bound, so rows written through this DAO
        // never hold NULL in these two columns.
        stmt.bindLong(2, entity.getGroupId());
        stmt.bindLong(3, entity.getMemberId());
 
        // Each text value is bound only when non-null. A null leaves the slot as cleared, so the
        // column stores NULL rather than an empty string.
        String dispMemberName = entity.getDispMemberName();
        if (dispMemberName != null) {
            stmt.bindString(4, dispMemberName);
        }
 
        String csvDispShift = entity.getCsvDispShift();
        if (csvDispShift != null) {
            stmt.bindString(5, csvDispShift);
        }
 
        String csvShiftId = entity.getCsvShiftId();
        if (csvShiftId != null) {
            stmt.bindString(6, csvShiftId);
        }
 
        String csvShiftColor = entity.getCsvShiftColor();
        if (csvShiftColor != null) {
            stmt.bindString(7, csvShiftColor);
        }
 
        String shiftDate = entity.getShiftDate();
        if (shiftDate != null) {
            stmt.bindString(8, shiftDate);
        }
 
        String csvWorkTimeStart = entity.getCsvWorkTimeStart();
        if (csvWorkTimeStart != null) {
            stmt.bindString(9, csvWorkTimeStart);
        }
 
        String csvWorkTimeEnd = entity.getCsvWorkTimeEnd();
        if (csvWorkTimeEnd != null) {
            stmt.bindString(10, csvWorkTimeEnd);
        }
 
        String registered = entity.getRegistered();
        if (registered != null) {
            stmt.bindString(11, registered);
        }
 
        // Slot 12 pairs with column position 11, the last column in createTable.
        String holiday = entity.getHoliday();
        if (holiday != null) {
            stmt.bindString(12, holiday);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for raw SQLiteStatement callers; the two
     * overloads must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ShareGroupMemberHistory entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGroupId());
        stmt.bindLong(3, entity.getMemberId());
 
        String dispMemberName = entity.getDispMemberName();
        if (dispMemberName != null) {
            stmt.bindString(4, dispMemberName);
        }
 
        String csvDispShift = entity.getCsvDispShift();
        if (csvDispShift != null) {
            stmt.bindString(5, csvDispShift);
        }
 
        String csvShiftId = entity.getCsvShiftId();
        if (csvShiftId != null) {
            stmt.bindString(6, csvShiftId);
        }
 
        String csvShiftColor = entity.getCsvShiftColor();
        if (csvShiftColor != null) {
            stmt.bindString(7, csvShiftColor);
        }
 
        String shiftDate = entity.getShiftDate();
        if (shiftDate != null) {
            stmt.bindString(8, shiftDate);
        }
 
        String csvWorkTimeStart = entity.getCsvWorkTimeStart();
        if (csvWorkTimeStart != null) {
            stmt.bindString(9, csvWorkTimeStart);
        }
 
        String csvWorkTimeEnd = entity.getCsvWorkTimeEnd();
        if (csvWorkTimeEnd != null) {
            stmt.bindString(10, csvWorkTimeEnd);
        }
 
        String registered = entity.getRegistered();
        if (registered != null) {
            stmt.bindString(11, registered);
        }
 
        String holiday = entity.getHoliday();
        if (holiday != null) {
            stmt.bindString(12, holiday);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at the start of this table's block; at offset 4, for example, it comes from
        // cursor column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ShareGroupMemberHistory readEntity(Cursor cursor, int offset) {
        // Every text column is checked with isNull because all are nullable, while groupId and
        // memberId go straight to getInt since the entity holds them as int. At offset 0, holiday
        // is cursor column 11; if a 4-column table precedes it in a join, offset 4 puts it at
        // column 15.
        ShareGroupMemberHistory entity = new ShareGroupMemberHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // groupId
            cursor.getInt(offset + 2), // memberId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dispMemberName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // csvDispShift
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // csvShiftId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // csvShiftColor
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // shiftDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // csvWorkTimeStart
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // csvWorkTimeEnd
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // registered
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // holiday
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ShareGroupMemberHistory entity, int offset) {
        // Refills an existing instance in place, reading the same positions as the constructor
        // form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.getInt(offset + 1));
        entity.setMemberId(cursor.getInt(offset + 2));
        entity.setDispMemberName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCsvDispShift(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCsvShiftId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCsvShiftColor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setShiftDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCsvWorkTimeStart(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCsvWorkTimeEnd(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRegistered(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHoliday(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ShareGroupMemberHistory entity, long rowId) {
        // Writes the SQLite-assigned row id back, so the object can later be updated or deleted by
        // key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ShareGroupMemberHistory entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ShareGroupMemberHistory entity) {
        // True once an id has been set by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
