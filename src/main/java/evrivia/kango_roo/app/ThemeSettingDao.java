/*
 * Maps ThemeSetting objects to rows of the theme_setting table for greenDAO, which calls the
 * overrides below when it inserts, updates or loads entities. Column order appears in four places:
 * the Properties ordinals, the createTable columns, the bindValues indexes and the cursor offsets.
 * All four must stay aligned. ID is an autoincrement key, so a new entity goes in with a null id
 * and gets its row id back through updateKeyAfterInsert.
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
 * DAO for table "theme_setting".
*/
public class ThemeSettingDao extends AbstractDao<ThemeSetting, Long> {

    public static final String TABLENAME = "theme_setting";

    /**
     * Each ordinal is the column's cursor position, and the bind index for the same column is
     * ordinal plus one. For example, ColorId (4) is read at offset + 4 and bound at index 5.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property ThemeType = new Property(1, int.class, "themeType", false, "themeType");
        public final static Property Background = new Property(2, int.class, "background", false, "background");
        public final static Property DispHeaderFlag = new Property(3, int.class, "dispHeaderFlag", false, "dispHeaderFlag");
        public final static Property ColorId = new Property(4, int.class, "colorId", false, "colorId");
        public final static Property ImageThemeId = new Property(5, int.class, "imageThemeId", false, "imageThemeId");
    }

    public ThemeSettingDao(DaoConfig config) {
        super(config);
    }

    public ThemeSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS, which leaves an
        // existing table alone. With false it fails when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"theme_setting\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"themeType\" INTEGER NOT NULL ," + // 1: themeType
                "\"background\" INTEGER NOT NULL ," + // 2: background
                "\"dispHeaderFlag\" INTEGER NOT NULL ," + // 3: dispHeaderFlag
                "\"colorId\" INTEGER NOT NULL ," + // 4: colorId
                "\"imageThemeId\" INTEGER NOT NULL );"); // 5: imageThemeId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"theme_setting\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ThemeSetting entity) {
        // A statement can be reused, so clearing first matters: without it, an entity with a null
        // id would still carry the id bound for the previous entity instead of getting a new one
        // from SQLite.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, and the INTEGER PRIMARY KEY AUTOINCREMENT column
        // then assigns the next row id. The stored ints keep ThemeSetting's encoding, for example
        // background 0 for white.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getThemeType());
        stmt.bindLong(3, entity.getBackground());
        stmt.bindLong(4, entity.getDispHeaderFlag());
        stmt.bindLong(5, entity.getColorId());
        stmt.bindLong(6, entity.getImageThemeId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ThemeSetting entity) {
        // Same bindings as the DatabaseStatement overload above, for Android's SQLiteStatement; a
        // column change must be made in both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getThemeType());
        stmt.bindLong(3, entity.getBackground());
        stmt.bindLong(4, entity.getDispHeaderFlag());
        stmt.bindLong(5, entity.getColorId());
        stmt.bindLong(6, entity.getImageThemeId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the ID column is NULL, otherwise the id as a Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ThemeSetting readEntity(Cursor cursor, int offset) {
        // The five int columns are NOT NULL, so only the id needs an isNull check.
        ThemeSetting entity = new ThemeSetting( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // themeType
                cursor.getInt(offset + 2), // background
                cursor.getInt(offset + 3), // dispHeaderFlag
                cursor.getInt(offset + 4), // colorId
                cursor.getInt(offset + 5) // imageThemeId
                );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ThemeSetting entity, int offset) {
        // Refills an existing entity in place instead of allocating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setThemeType(cursor.getInt(offset + 1));
        entity.setBackground(cursor.getInt(offset + 2));
        entity.setDispHeaderFlag(cursor.getInt(offset + 3));
        entity.setColorId(cursor.getInt(offset + 4));
        entity.setImageThemeId(cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(ThemeSetting entity, long rowId) {
        // Writes the SQLite row id back into the entity, so an entity inserted with a null id
        // holds its assigned id afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ThemeSetting entity) {
        // Null-safe, unlike hasKey below, which dereferences the entity and so needs a non-null
        // argument.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ThemeSetting entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
