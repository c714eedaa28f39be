package evrivia.kango_roo.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "todo_alerts".
*/
public class TodoAlertDao extends AbstractDao<TodoAlert, Long> {

    public static final String TABLENAME = "todo_alerts";

    /**
     * Ordinals match column positions. For example, Creator at ordinal 3 is read from offset + 3
     * and bound at index 4.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property TodoId = new Property(1, int.class, "todoId", false, "todoId");
        public final static Property AlertId = new Property(2, int.class, "alertId", false, "alertId");
        public final static Property Creator = new Property(3, String.class, "creator", false, "creator");
    }

    public TodoAlertDao(DaoConfig config) {
        super(config);
    }

    public TodoAlertDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // creator is declared TEXT NOT NULL, so every alert row must carry a creator string.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"todo_alerts\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"todoId\" INTEGER NOT NULL ," + // 1: todoId
                "\"alertId\" INTEGER NOT NULL ," + // 2: alertId
                "\"creator\" TEXT NOT NULL );"); // 3: creator
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"todo_alerts\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TodoAlert entity) {
        // Clearing removes the values left from the statement's previous use, so a null id really
        // binds as NULL and receives a new autoincrement value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTodoId());
        stmt.bindLong(3, entity.getAlertId());
        // Unlike id, creator is bound with no null check; the NOT NULL column needs a value here.
        stmt.bindString(4, entity.getCreator());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TodoAlert entity) {
        // Mirror of the DatabaseStatement overload for SQLiteStatement; keep the two in step when
        // columns change.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTodoId());
        stmt.bindLong(3, entity.getAlertId());
        stmt.bindString(4, entity.getCreator());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TodoAlert readEntity(Cursor cursor, int offset) {
        // creator is read without an isNull check because its column is NOT NULL.
        TodoAlert entity = new TodoAlert( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // todoId
            cursor.getInt(offset + 2), // alertId
            cursor.getString(offset + 3) // creator
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TodoAlert entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTodoId(cursor.getInt(offset + 1));
        entity.setAlertId(cursor.getInt(offset + 2));
        entity.setCreator(cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TodoAlert entity, long rowId) {
        // Copies the assigned row id into the entity so later key-based calls use it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TodoAlert entity) {
        // Returns null for a null entity; hasKey below has no such check and needs a non-null
        // entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TodoAlert entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
