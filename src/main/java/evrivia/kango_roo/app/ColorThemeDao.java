/*
 * Maps ColorTheme objects to rows of the color_themes SQLite table and back for greenDAO's
 * AbstractDao, which calls these methods during inserts, updates, loads and key handling. The
 * column order in Properties, the CREATE TABLE text, the bind indexes and the cursor offsets all
 * follow one layout: column n is read at offset + n and bound at index n + 1. The id is a nullable
 * Long key that the database fills on insert and that updateKeyAfterInsert copies back to the
 * entity. headerColor and headerIconColor are the only nullable text columns, and every other
 * field must hold a value.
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
 * DAO for table "color_themes".
 */
public class ColorThemeDao extends AbstractDao<ColorTheme, Long> {

    /**
     * Must equal the quoted table name used in createTable and dropTable, because that SQL spells
     * the name out instead of using this constant.
     */
    public static final String TABLENAME = "color_themes";

    /**
     * Properties of entity ColorTheme.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal that readEntity adds to the cursor offset.
         * bindValues uses ordinal + 1 because statement parameters start at 1, so Background
         * (ordinal 1) is bound at index 2. Only Id is marked as primary key. Adding or reordering
         * a property means changing the DDL, both bindValues methods and both readEntity methods
         * together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Background = new Property(1, int.class, "background", false, "background");
        public final static Property DispHeaderFlag = new Property(2, int.class, "dispHeaderFlag", false, "dispHeaderFlag");
        public final static Property SecondaryColor = new Property(3, String.class, "secondaryColor", false, "secondaryColor");
        public final static Property InactiveIconColor = new Property(4, String.class, "inactiveIconColor", false, "inactiveIconColor");
        public final static Property BackgroundColor = new Property(5, String.class, "backgroundColor", false, "backgroundColor");
        public final static Property LineColor = new Property(6, String.class, "lineColor", false, "lineColor");
        public final static Property TextColor = new Property(7, String.class, "textColor", false, "textColor");
        public final static Property SaturdayTextColor = new Property(8, String.class, "saturdayTextColor", false, "saturdayTextColor");
        public final static Property SundayTextColor = new Property(9, String.class, "sundayTextColor", false, "sundayTextColor");
        public final static Property RokuyoTextColor = new Property(10, String.class, "rokuyoTextColor", false, "rokuyoTextColor");
        public final static Property TaianTextColor = new Property(11, String.class, "taianTextColor", false, "taianTextColor");
        public final static Property HeaderColor = new Property(12, String.class, "headerColor", false, "headerColor");
        public final static Property HeaderTextColor = new Property(13, String.class, "headerTextColor", false, "headerTextColor");
        public final static Property HeaderIconColor = new Property(14, String.class, "headerIconColor", false, "headerIconColor");
        public final static Property InactiveButtonColor = new Property(15, String.class, "inactiveButtonColor", false, "inactiveButtonColor");
        public final static Property DialogBackgroundColor = new Property(16, String.class, "dialogBackgroundColor", false, "dialogBackgroundColor");
    }


    public ColorThemeDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session so the base class can link entities to it; the one-argument constructor
     * has no session.
     */
    public ColorThemeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "color_themes"
        // and does nothing on an existing table; with false, an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"color_themes\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"background\" INTEGER NOT NULL ," + // 1: background
                "\"dispHeaderFlag\" INTEGER NOT NULL ," + // 2: dispHeaderFlag
                "\"secondaryColor\" TEXT NOT NULL ," + // 3: secondaryColor
                "\"inactiveIconColor\" TEXT NOT NULL ," + // 4: inactiveIconColor
                "\"backgroundColor\" TEXT NOT NULL ," + // 5: backgroundColor
                "\"lineColor\" TEXT NOT NULL ," + // 6: lineColor
                "\"textColor\" TEXT NOT NULL ," + // 7: textColor
                "\"saturdayTextColor\" TEXT NOT NULL ," + // 8: saturdayTextColor
                "\"sundayTextColor\" TEXT NOT NULL ," + // 9: sundayTextColor
                "\"rokuyoTextColor\" TEXT NOT NULL ," + // 10: rokuyoTextColor
                "\"taianTextColor\" TEXT NOT NULL ," + // 11: taianTextColor
                "\"headerColor\" TEXT," + // 12: headerColor
                "\"headerTextColor\" TEXT NOT NULL ," + // 13: headerTextColor
                "\"headerIconColor\" TEXT," + // 14: headerIconColor
                "\"inactiveButtonColor\" TEXT NOT NULL ," + // 15: inactiveButtonColor
                "\"dialogBackgroundColor\" TEXT NOT NULL );"); // 16: dialogBackgroundColor
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"color_themes\"";
        db.execSQL(sql);
    }

    /**
     * Fills the reused insert or update statement for one entity through greenDAO's Database
     * abstraction; it must stay identical to the SQLiteStatement overload below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ColorTheme entity) {
        // Clearing first matters because three parameters are bound only when non-null. Without
        // it, an entity with a null headerColor saved after one with headerColor set would inherit
        // the earlier value instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite gives the INTEGER PRIMARY KEY AUTOINCREMENT
        // column a new row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBackground());
        stmt.bindLong(3, entity.getDispHeaderFlag());
        // Non-null string columns are bound without checks, and Android's bindString rejects null
        // with an IllegalArgumentException, so these getters must return a value before any insert
        // or update.
        stmt.bindString(4, entity.getSecondaryColor());
        stmt.bindString(5, entity.getInactiveIconColor());
        stmt.bindString(6, entity.getBackgroundColor());
        stmt.bindString(7, entity.getLineColor());
        stmt.bindString(8, entity.getTextColor());
        stmt.bindString(9, entity.getSaturdayTextColor());
        stmt.bindString(10, entity.getSundayTextColor());
        stmt.bindString(11, entity.getRokuyoTextColor());
        stmt.bindString(12, entity.getTaianTextColor());
 
        String headerColor = entity.getHeaderColor();
        if (headerColor != null) {
            stmt.bindString(13, headerColor);
        }
        stmt.bindString(14, entity.getHeaderTextColor());
 
        String headerIconColor = entity.getHeaderIconColor();
        if (headerIconColor != null) {
            stmt.bindString(15, headerIconColor);
        }
        stmt.bindString(16, entity.getInactiveButtonColor());
        stmt.bindString(17, entity.getDialogBackgroundColor());
    }

    /**
     * Same binding as the DatabaseStatement overload, for the platform SQLiteStatement; a change
     * to one must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ColorTheme entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBackground());
        stmt.bindLong(3, entity.getDispHeaderFlag());
        stmt.bindString(4, entity.getSecondaryColor());
        stmt.bindString(5, entity.getInactiveIconColor());
        stmt.bindString(6, entity.getBackgroundColor());
        stmt.bindString(7, entity.getLineColor());
        stmt.bindString(8, entity.getTextColor());
        stmt.bindString(9, entity.getSaturdayTextColor());
        stmt.bindString(10, entity.getSundayTextColor());
        stmt.bindString(11, entity.getRokuyoTextColor());
        stmt.bindString(12, entity.getTaianTextColor());
 
        String headerColor = entity.getHeaderColor();
        if (headerColor != null) {
            stmt.bindString(13, headerColor);
        }
        stmt.bindString(14, entity.getHeaderTextColor());
 
        String headerIconColor = entity.getHeaderIconColor();
        if (headerIconColor != null) {
            stmt.bindString(15, headerIconColor);
        }
        stmt.bindString(16, entity.getInactiveButtonColor());
        stmt.bindString(17, entity.getDialogBackgroundColor());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the entity's range, so it is read at offset + 0; a
        // NULL there gives null rather than getLong's 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ColorTheme readEntity(Cursor cursor, int offset) {
        // Reads the seventeen columns starting at offset, so the base class can load an entity
        // from a cursor that holds other columns before it. Only id, headerColor and
        // headerIconColor are checked for NULL, matching the three columns the table allows to be
        // NULL.
        ColorTheme entity = new ColorTheme( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // background
            cursor.getInt(offset + 2), // dispHeaderFlag
            cursor.getString(offset + 3), // secondaryColor
            cursor.getString(offset + 4), // inactiveIconColor
            cursor.getString(offset + 5), // backgroundColor
            cursor.getString(offset + 6), // lineColor
            cursor.getString(offset + 7), // textColor
            cursor.getString(offset + 8), // saturdayTextColor
            cursor.getString(offset + 9), // sundayTextColor
            cursor.getString(offset + 10), // rokuyoTextColor
            cursor.getString(offset + 11), // taianTextColor
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // headerColor
            cursor.getString(offset + 13), // headerTextColor
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // headerIconColor
            cursor.getString(offset + 15), // inactiveButtonColor
            cursor.getString(offset + 16) // dialogBackgroundColor
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ColorTheme entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same column layout as
        // the constructor path, so an object already held in memory can be reloaded without
        // creating a new instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBackground(cursor.getInt(offset + 1));
        entity.setDispHeaderFlag(cursor.getInt(offset + 2));
        entity.setSecondaryColor(cursor.getString(offset + 3));
        entity.setInactiveIconColor(cursor.getString(offset + 4));
        entity.setBackgroundColor(cursor.getString(offset + 5));
        entity.setLineColor(cursor.getString(offset + 6));
        entity.setTextColor(cursor.getString(offset + 7));
        entity.setSaturdayTextColor(cursor.getString(offset + 8));
        entity.setSundayTextColor(cursor.getString(offset + 9));
        entity.setRokuyoTextColor(cursor.getString(offset + 10));
        entity.setTaianTextColor(cursor.getString(offset + 11));
        entity.setHeaderColor(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setHeaderTextColor(cursor.getString(offset + 13));
        entity.setHeaderIconColor(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setInactiveButtonColor(cursor.getString(offset + 15));
        entity.setDialogBackgroundColor(cursor.getString(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ColorTheme entity, long rowId) {
        // Stores the row id that SQLite assigned, so the entity carries its key after insert. For
        // an INTEGER PRIMARY KEY column, rowId is the same value as ID.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ColorTheme entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ColorTheme entity) {
        // Unlike getKey, this dereferences the entity directly, so callers must pass a non-null
        // one. A null id means no row id has been assigned to it.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run update and refresh operations on this entity
        // type.
        return true;
    }
    
}
