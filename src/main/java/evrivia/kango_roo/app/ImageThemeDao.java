/*
 * Maps ImageTheme entities to and from rows of the image_themes SQLite table for greenDAO.
 * createTable and dropTable run the schema statements. The two bindValues overloads fill insert
 * and update statements column by column. readKey and both readEntity methods read a cursor row
 * back, starting at an offset the caller supplies. All of these share one column layout: Property
 * ordinal n is cursor column offset+n and statement parameter n+1. Adding or reordering a column
 * therefore means changing Properties, the DDL, both binders and both readers together.
 * updateKeyAfterInsert writes the generated row id back into the entity.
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
 * DAO for table "image_themes".
*/
public class ImageThemeDao extends AbstractDao<ImageTheme, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "image_themes";

    /**
     * Properties of entity ImageTheme.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name.
         * Id is the only key column, so ordinal 0 is cursor column offset+0 and bind parameter 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property DispName = new Property(1, String.class, "dispName", false, "dispName");
        /**
         * DispOrder and ScheduleColorId use the primitive int.class because their INTEGER columns
         * are NOT NULL. Every other property apart from Id is a String.
         */
        public final static Property DispOrder = new Property(2, int.class, "dispOrder", false, "dispOrder");
        public final static Property HeaderFileName = new Property(3, String.class, "headerFileName", false, "headerFileName");
        /**
         * HeaderFileName, LeftFileName, RightFileName and HeaderColor (ordinals 3, 4, 5 and 17)
         * are the only nullable text columns. The binders and readers give these four a null check
         * that the other columns lack.
         */
        public final static Property LeftFileName = new Property(4, String.class, "leftFileName", false, "leftFileName");
        public final static Property RightFileName = new Property(5, String.class, "rightFileName", false, "rightFileName");
        public final static Property PreviewFileName = new Property(6, String.class, "previewFileName", false, "previewFileName");
        public final static Property PrimaryColor = new Property(7, String.class, "primaryColor", false, "primaryColor");
        public final static Property SecondaryColor = new Property(8, String.class, "secondaryColor", false, "secondaryColor");
        public final static Property InactiveIconColor = new Property(9, String.class, "inactiveIconColor", false, "inactiveIconColor");
        public final static Property BackgroundColor = new Property(10, String.class, "backgroundColor", false, "backgroundColor");
        public final static Property LineColor = new Property(11, String.class, "lineColor", false, "lineColor");
        public final static Property TextColor = new Property(12, String.class, "textColor", false, "textColor");
        public final static Property SaturdayTextColor = new Property(13, String.class, "saturdayTextColor", false, "saturdayTextColor");
        public final static Property SundayTextColor = new Property(14, String.class, "sundayTextColor", false, "sundayTextColor");
        public final static Property RokuyoTextColor = new Property(15, String.class, "rokuyoTextColor", false, "rokuyoTextColor");
        public final static Property TaianTextColor = new Property(16, String.class, "taianTextColor", false, "taianTextColor");
        public final static Property HeaderColor = new Property(17, String.class, "headerColor", false, "headerColor");
        public final static Property HeaderTextColor = new Property(18, String.class, "headerTextColor", false, "headerTextColor");
        public final static Property HeaderIconColor = new Property(19, String.class, "headerIconColor", false, "headerIconColor");
        public final static Property InactiveButtonColor = new Property(20, String.class, "inactiveButtonColor", false, "inactiveButtonColor");
        public final static Property DialogBackgroundColor = new Property(21, String.class, "dialogBackgroundColor", false, "dialogBackgroundColor");
        public final static Property ScheduleColorId = new Property(22, int.class, "scheduleColorId", false, "scheduleColorId");
    }


    public ImageThemeDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session on to greenDAO's base class together with the table configuration.
     */
    public ImageThemeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // again on an existing table does nothing. With false, SQLite reports an error if the
        // table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows. Each NOT NULL here must
        // agree with the code below: such columns are bound without a null check and read without
        // isNull.
        db.execSQL("CREATE TABLE " + constraint + "\"image_themes\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"dispName\" TEXT NOT NULL ," + // 1: dispName
                "\"dispOrder\" INTEGER NOT NULL ," + // 2: dispOrder
                "\"headerFileName\" TEXT," + // 3: headerFileName
                "\"leftFileName\" TEXT," + // 4: leftFileName
                "\"rightFileName\" TEXT," + // 5: rightFileName
                "\"previewFileName\" TEXT NOT NULL ," + // 6: previewFileName
                "\"primaryColor\" TEXT NOT NULL ," + // 7: primaryColor
                "\"secondaryColor\" TEXT NOT NULL ," + // 8: secondaryColor
                "\"inactiveIconColor\" TEXT NOT NULL ," + // 9: inactiveIconColor
                "\"backgroundColor\" TEXT NOT NULL ," + // 10: backgroundColor
                "\"lineColor\" TEXT NOT NULL ," + // 11: lineColor
                "\"textColor\" TEXT NOT NULL ," + // 12: textColor
                "\"saturdayTextColor\" TEXT NOT NULL ," + // 13: saturdayTextColor
                "\"sundayTextColor\" TEXT NOT NULL ," + // 14: sundayTextColor
                "\"rokuyoTextColor\" TEXT NOT NULL ," + // 15: rokuyoTextColor
                "\"taianTextColor\" TEXT NOT NULL ," + // 16: taianTextColor
                "\"headerColor\" TEXT," + // 17: headerColor
                "\"headerTextColor\" TEXT NOT NULL ," + // 18: headerTextColor
                "\"headerIconColor\" TEXT NOT NULL ," + // 19: headerIconColor
                "\"inactiveButtonColor\" TEXT NOT NULL ," + // 20: inactiveButtonColor
                "\"dialogBackgroundColor\" TEXT NOT NULL ," + // 21: dialogBackgroundColor
                "\"scheduleColorId\" INTEGER NOT NULL );"); // 22: scheduleColorId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite raises an error when the table is missing, and execSQL passes
        // it on.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"image_themes\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImageTheme entity) {
        // Resets every parameter to NULL. Any nullable column skipped below therefore stores NULL
        // and does not keep a value from an earlier entity bound to the same statement.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so SQLite assigns a new row id to the INTEGER
        // PRIMARY KEY on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Android's bindString rejects a null value. dispName and every other NOT NULL text field
        // must therefore be set before the entity is inserted or updated.
        stmt.bindString(2, entity.getDispName());
        // The int getter is widened to long for bindLong.
        stmt.bindLong(3, entity.getDispOrder());
 
        // Nullable columns are bound only when they have a value; otherwise they stay NULL from
        // clearBindings.
        String headerFileName = entity.getHeaderFileName();
        if (headerFileName != null) {
            stmt.bindString(4, headerFileName);
        }
 
        String leftFileName = entity.getLeftFileName();
        if (leftFileName != null) {
            stmt.bindString(5, leftFileName);
        }
 
        String rightFileName = entity.getRightFileName();
        if (rightFileName != null) {
            stmt.bindString(6, rightFileName);
        }
        // The parameter index is always ordinal + 1: previewFileName has ordinal 6, so it binds to
        // index 7.
        stmt.bindString(7, entity.getPreviewFileName());
        stmt.bindString(8, entity.getPrimaryColor());
        stmt.bindString(9, entity.getSecondaryColor());
        stmt.bindString(10, entity.getInactiveIconColor());
        stmt.bindString(11, entity.getBackgroundColor());
        stmt.bindString(12, entity.getLineColor());
        stmt.bindString(13, entity.getTextColor());
        stmt.bindString(14, entity.getSaturdayTextColor());
        stmt.bindString(15, entity.getSundayTextColor());
        stmt.bindString(16, entity.getRokuyoTextColor());
        stmt.bindString(17, entity.getTaianTextColor());
 
        // headerColor has ordinal 17, so it binds to index 18, and it is the last nullable column.
        String headerColor = entity.getHeaderColor();
        if (headerColor != null) {
            stmt.bindString(18, headerColor);
        }
        stmt.bindString(19, entity.getHeaderTextColor());
        stmt.bindString(20, entity.getHeaderIconColor());
        stmt.bindString(21, entity.getInactiveButtonColor());
        stmt.bindString(22, entity.getDialogBackgroundColor());
        // scheduleColorId has ordinal 22, so it fills index 23, the last of the 23 parameters.
        stmt.bindLong(23, entity.getScheduleColorId());
    }

    /**
     * Repeats the binding above for the raw Android SQLiteStatement. Both overloads must keep the
     * same indexes and the same null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ImageTheme entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getDispName());
        stmt.bindLong(3, entity.getDispOrder());
 
        String headerFileName = entity.getHeaderFileName();
        if (headerFileName != null) {
            stmt.bindString(4, headerFileName);
        }
 
        String leftFileName = entity.getLeftFileName();
        if (leftFileName != null) {
            stmt.bindString(5, leftFileName);
        }
 
        String rightFileName = entity.getRightFileName();
        if (rightFileName != null) {
            stmt.bindString(6, rightFileName);
        }
        stmt.bindString(7, entity.getPreviewFileName());
        stmt.bindString(8, entity.getPrimaryColor());
        stmt.bindString(9, entity.getSecondaryColor());
        stmt.bindString(10, entity.getInactiveIconColor());
        stmt.bindString(11, entity.getBackgroundColor());
        stmt.bindString(12, entity.getLineColor());
        stmt.bindString(13, entity.getTextColor());
        stmt.bindString(14, entity.getSaturdayTextColor());
        stmt.bindString(15, entity.getSundayTextColor());
        stmt.bindString(16, entity.getRokuyoTextColor());
        stmt.bindString(17, entity.getTaianTextColor());
 
        String headerColor = entity.getHeaderColor();
        if (headerColor != null) {
            stmt.bindString(18, headerColor);
        }
        stmt.bindString(19, entity.getHeaderTextColor());
        stmt.bindString(20, entity.getHeaderIconColor());
        stmt.bindString(21, entity.getInactiveButtonColor());
        stmt.bindString(22, entity.getDialogBackgroundColor());
        stmt.bindLong(23, entity.getScheduleColorId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only column offset+0 is read. The offset lets the key be found when the entity's columns
        // do not start at cursor column 0; with offset 5, for example, the key is read from column
        // 5. The isNull test returns null instead of the 0 that getLong gives for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ImageTheme readEntity(Cursor cursor, int offset) {
        // Builds a new entity, passing values positionally in ordinal order 0 to 22. The id and
        // the four nullable columns go through isNull, and the NOT NULL columns are read directly.
        ImageTheme entity = new ImageTheme( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // dispName
            cursor.getInt(offset + 2), // dispOrder
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // headerFileName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // leftFileName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // rightFileName
            cursor.getString(offset + 6), // previewFileName
            cursor.getString(offset + 7), // primaryColor
            cursor.getString(offset + 8), // secondaryColor
            cursor.getString(offset + 9), // inactiveIconColor
            cursor.getString(offset + 10), // backgroundColor
            cursor.getString(offset + 11), // lineColor
            cursor.getString(offset + 12), // textColor
            cursor.getString(offset + 13), // saturdayTextColor
            cursor.getString(offset + 14), // sundayTextColor
            cursor.getString(offset + 15), // rokuyoTextColor
            cursor.getString(offset + 16), // taianTextColor
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // headerColor
            cursor.getString(offset + 18), // headerTextColor
            cursor.getString(offset + 19), // headerIconColor
            cursor.getString(offset + 20), // inactiveButtonColor
            cursor.getString(offset + 21), // dialogBackgroundColor
            cursor.getInt(offset + 22) // scheduleColorId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ImageTheme entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same columns and
        // offsets as the constructor-based overload above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDispName(cursor.getString(offset + 1));
        entity.setDispOrder(cursor.getInt(offset + 2));
        entity.setHeaderFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLeftFileName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRightFileName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPreviewFileName(cursor.getString(offset + 6));
        entity.setPrimaryColor(cursor.getString(offset + 7));
        entity.setSecondaryColor(cursor.getString(offset + 8));
        entity.setInactiveIconColor(cursor.getString(offset + 9));
        entity.setBackgroundColor(cursor.getString(offset + 10));
        entity.setLineColor(cursor.getString(offset + 11));
        entity.setTextColor(cursor.getString(offset + 12));
        entity.setSaturdayTextColor(cursor.getString(offset + 13));
        entity.setSundayTextColor(cursor.getString(offset + 14));
        entity.setRokuyoTextColor(cursor.getString(offset + 15));
        entity.setTaianTextColor(cursor.getString(offset + 16));
        entity.setHeaderColor(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setHeaderTextColor(cursor.getString(offset + 18));
        entity.setHeaderIconColor(cursor.getString(offset + 19));
        entity.setInactiveButtonColor(cursor.getString(offset + 20));
        entity.setDialogBackgroundColor(cursor.getString(offset + 21));
        entity.setScheduleColorId(cursor.getInt(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ImageTheme entity, long rowId) {
        // greenDAO passes the SQLite row id after an insert. Because ID is an INTEGER PRIMARY KEY,
        // that row id is the key itself, so it is stored in the entity and also returned as the
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ImageTheme entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ImageTheme entity) {
        // Unlike getKey, this does not guard against a null entity. It is true once an id is set,
        // for example by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update operations for this entity type.
        return true;
    }
    
}
