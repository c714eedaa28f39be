/*
 * Maps ShareGroupMember entities to the share_group_members SQLite table through greenDAO's
 * AbstractDao. Properties records each column's index, Java type, property name and column name,
 * and createTable declares the same twelve columns in the same order. bindValues writes entity
 * fields to statement positions 1 to 12, and readEntity reads cursor columns offset+0 to
 * offset+11, so these three orderings must stay aligned whenever a column is added or moved. Null
 * fields are left unbound and stored as SQL NULL, and NULL columns are read back as null. After an
 * insert, the new row id is written back into the entity.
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
 * DAO Class
 */
public class ShareGroupMemberDao extends AbstractDao<ShareGroupMember, Long> {

    /**
     * The SQL strings in createTable and dropTable spell out this table name themselves instead of
     * using this constant, so a rename must change all three places.
     */
    public static final String TABLENAME = "share_group_members";

    /**
     * Properties Class
     *
     * @see org.greenrobot.greendao.Property
     */
    public static class Properties {
        
        /**
         * The true flag marks the primary key, and only this property maps to a column name ("ID")
         * that differs from its property name. Its index 0 matches cursor column offset+0 and bind
         * position 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        
        /**
         * The two Integer properties are stored as INTEGER columns, bound with bindLong and read
         * with getInt.
         */
        public final static Property GroupId = new Property(1, Integer.class, "groupId", false, "groupId");
        
        public final static Property MemberId = new Property(2, Integer.class, "memberId", false, "memberId");
        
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


    /**
     * Constructs a DAO with no DaoSession attached.
     */
    public ShareGroupMemberDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Constructs a DAO attached to a DaoSession.
     */
    public ShareGroupMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS", so a call on a
        // database that already has the table does nothing. With false, SQLite raises an error if
        // the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With INTEGER PRIMARY KEY AUTOINCREMENT, SQLite gives a row inserted with a NULL ID a
        // fresh rowid that it never reuses from deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"share_group_members\" (" + //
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
                "\"holiday\" TEXT);"); // 11: holiday
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"share_group_members\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ShareGroupMember entity) {
        // A statement may be reused across entities, so earlier values are cleared first. Without
        // this, a null field would keep the previous entity's bound value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQL parameter positions are 1-based, so each position is the property index plus
            // one. A null id stays unbound, which becomes NULL so that SQLite assigns the key.
            stmt.bindLong(1, id);
        }
 
        Integer groupId = entity.getGroupId();
        if (groupId != null) {
            // The Integer is unboxed and widened to long because the statement has no int binder.
            stmt.bindLong(2, groupId);
        }
 
        Integer memberId = entity.getMemberId();
        if (memberId != null) {
            stmt.bindLong(3, memberId);
        }
 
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
            // Position 12 is the last column. A new column needs a matching bind here, in the
            // SQLiteStatement overload, in createTable and in both readEntity methods.
            stmt.bindString(12, holiday);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ShareGroupMember entity) {
        // Does the same binding as the DatabaseStatement overload but for a raw SQLiteStatement.
        // The two bodies must change together, or rows written through one path would differ from
        // the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(2, groupId);
        }
 
        Integer memberId = entity.getMemberId();
        if (memberId != null) {
            stmt.bindLong(3, memberId);
        }
 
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
        // The key is the first column of the entity's block, and a NULL there gives null rather
        // than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ShareGroupMember readEntity(Cursor cursor, int offset) {
        // The offset lets the entity's columns start partway through a row. For example, with
        // offset 3, id comes from column 3 and holiday from column 14.
        ShareGroupMember entity = new ShareGroupMember( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // memberId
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
    public void readEntity(Cursor cursor, ShareGroupMember entity, int offset) {
        // Overwrites every field of an existing instance from the row, using the same column order
        // as the constructor call above. Fields whose column is NULL are set to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setMemberId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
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
    protected final Long updateKeyAfterInsert(ShareGroupMember entity, long rowId) {
        // The rowId that SQLite returns becomes the entity's id. Because ID is an INTEGER PRIMARY
        // KEY it aliases the rowid, so the two values are the same.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ShareGroupMember entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    public boolean hasKey(ShareGroupMember entity) {
        // Unlike getKey, this method dereferences the entity directly, so a null argument throws
        // NullPointerException.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update and refresh operations on this entity type.
        return true;
    }
    
}
