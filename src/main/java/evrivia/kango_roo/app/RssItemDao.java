/*
 * Maps RssItem objects to the rss_items table for greenDAO. bindValues fills statement parameters
 * 1 to 7 in the column order of createTable and the Property ordinals, and readEntity reads them
 * back from the same positions starting at offset. Unlike the icon tables, every text column may
 * be NULL, so each string is bound only when set and read back as null when its column is NULL.
 * The key column id_ is the SQLite rowid alias and is written back into the entity after insert.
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
 * DAO for table "rss_items".
 * The key is the feed item's GUID. read_flag has DEFAULT 0 because RssItemsLogic writes it with REPLACE
 * and a subquery that is NULL for a new item; REPLACE then stores the default, so new items are unread.
 */
public class RssItemDao extends AbstractDao<RssItem, Long> {

    public static final String TABLENAME = "rss_items";

    /**
     * Properties of entity RssItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The column is named "id_" rather than "ID" as in the other tables, so queries should go
         * through Properties.Id_ to get the right name.
         */
        public final static Property Id_ = new Property(0, Long.class, "id_", true, "id_");
        public final static Property Title = new Property(1, String.class, "title", false, "title");
        public final static Property Link = new Property(2, String.class, "link", false, "link");
        public final static Property Description = new Property(3, String.class, "description", false, "description");
        public final static Property Pub_date = new Property(4, String.class, "pub_date", false, "pub_date");
        public final static Property Read_flag = new Property(5, boolean.class, "read_flag", false, "read_flag");
        public final static Property Modified = new Property(6, String.class, "modified", false, "modified");
    }


    public RssItemDao(DaoConfig config) {
        super(config);
    }
    
    public RssItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY without AUTOINCREMENT makes id_ the rowid itself: an explicit value
        // is stored as the key, and a NULL one gets the next free rowid, which may reuse the
        // number freed by deleting the highest row.
        db.execSQL("CREATE TABLE " + constraint + "\"rss_items\" (" + //
                "\"id_\" INTEGER PRIMARY KEY ," + // 0: id_
                "\"title\" TEXT," + // 1: title
                "\"link\" TEXT," + // 2: link
                "\"description\" TEXT," + // 3: description
                "\"pub_date\" TEXT," + // 4: pub_date
                "\"read_flag\" INTEGER NOT NULL DEFAULT 0 ," + // 5: read_flag
                "\"modified\" TEXT );"); // 6: modified
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"rss_items\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RssItem entity) {
        // Clearing first means each skipped null below leaves its parameter NULL instead of the
        // previous item's value.
        stmt.clearBindings();
 
        Long id_ = entity.getId_();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(3, link);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String pub_date = entity.getPub_date();
        if (pub_date != null) {
            stmt.bindString(5, pub_date);
        }
        // Always bound, as 1 for read and 0 for unread, so an insert or update through this DAO
        // writes the entity's value and never relies on the column default.
        stmt.bindLong(6, entity.getRead_flag() ? 1L : 0L);
 
        String modified = entity.getModified();
        if (modified != null) {
            stmt.bindString(7, modified);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RssItem entity) {
        // Same as the overload above; greenDAO may use either, so change both together.
        stmt.clearBindings();
 
        Long id_ = entity.getId_();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
 
        String title = entity.getTitle();
        // Null strings are skipped because Android's bindString throws on null; the parameter then
        // stays NULL, which these nullable columns accept.
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(3, link);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String pub_date = entity.getPub_date();
        if (pub_date != null) {
            stmt.bindString(5, pub_date);
        }
        stmt.bindLong(6, entity.getRead_flag() ? 1L : 0L);
 
        String modified = entity.getModified();
        if (modified != null) {
            stmt.bindString(7, modified);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RssItem readEntity(Cursor cursor, int offset) {
        RssItem entity = new RssItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id_
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // link
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pub_date
            cursor.getShort(offset + 5) != 0, // read_flag
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // modified
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RssItem entity, int offset) {
        // Sets every field, including the key, from the row in place, so an object already in use
        // shows the stored values.
        entity.setId_(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLink(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPub_date(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRead_flag(cursor.getShort(offset + 5) != 0);
        entity.setModified(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(RssItem entity, long rowId) {
        // Because id_ is the rowid alias, rowId equals the id_ that was bound, for example 42 for
        // an item inserted with id_ 42; for a null id_ it is the key SQLite chose.
        entity.setId_(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(RssItem entity) {
        // Null-safe: a null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId_();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(RssItem entity) {
        return entity.getId_() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
