/*
 * Opens the app's SQLite database through greenDAO, creates or recreates the tables of twenty-six
 * DAOs, and hands out DaoSession objects that share one DaoConfig per registered DAO. An
 * OpenHelper subclass decides what happens when the database is first created and when it is
 * upgraded. The DaoMaster constructor then registers each DAO class, and newSession passes the
 * resulting config map to a new session. The same list of DAO classes appears in createAllTables,
 * dropAllTables and the constructor, so adding a table means adding it in all three.
 */
package evrivia.kango_roo.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * <p>中身の必要のないマスターオブジェクト。
 * このオブジェクトを使って、デバイス上のスキーマの作成またはラッピングを行う。</p>
 * <p/>
 * デバイス上のスキーマを生成するためのDDL文を発行し、アプリケーションを始めるには次の２行を組み込めばよい。：
 * <code>
 * DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "ORM-db", null);
 * DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
 * </code>
 */
public class DaoMaster extends AbstractDaoMaster {
    /** スキーマのバージョン数。 */
    public static final int SCHEMA_VERSION = 7;

    /** 各DAOを使い、全てのテーブルを作成する。 */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO receives the same ifNotExists flag, so with false the call fails at the first
        // table that already exists.
        AlertDao.createTable(db, ifNotExists);
        ColorDao.createTable(db, ifNotExists);
        IconDao.createTable(db, ifNotExists);
        IconCategoryDao.createTable(db, ifNotExists);
        IconShortcutDao.createTable(db, ifNotExists);
        IconHistoryDao.createTable(db, ifNotExists);
        MemberDao.createTable(db, ifNotExists);
        RssItemDao.createTable(db, ifNotExists);
        ScheduleDao.createTable(db, ifNotExists);
        ScheduleAlertDao.createTable(db, ifNotExists);
        ScheduleInstanceDao.createTable(db, ifNotExists);
        SettingDao.createTable(db, ifNotExists);
        ShareGroupDao.createTable(db, ifNotExists);
        ShareGroupMemberDao.createTable(db, ifNotExists);
        ShareGroupMemberHistoryDao.createTable(db, ifNotExists);
        ShareGroupMemberOrderDao.createTable(db, ifNotExists);
        ShareLoginDao.createTable(db, ifNotExists);
        ShiftDao.createTable(db, ifNotExists);
        ShiftPatternDao.createTable(db, ifNotExists);
        SnoozeDao.createTable(db, ifNotExists);
        SoundDao.createTable(db, ifNotExists);
        ImageThemeDao.createTable(db, ifNotExists);
        ThemeSettingDao.createTable(db, ifNotExists);
        ColorThemeDao.createTable(db, ifNotExists);
        TodoDao.createTable(db, ifNotExists);
        TodoAlertDao.createTable(db, ifNotExists);
    }
    
    /** 各DAOを使い、全てのテーブルを削除する。 */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, a table that is absent from the old schema is skipped instead of
        // aborting the drop.
        AlertDao.dropTable(db, ifExists);
        ColorDao.dropTable(db, ifExists);
        IconDao.dropTable(db, ifExists);
        IconCategoryDao.dropTable(db, ifExists);
        IconShortcutDao.dropTable(db, ifExists);
        IconHistoryDao.dropTable(db, ifExists);
        MemberDao.dropTable(db, ifExists);
        RssItemDao.dropTable(db, ifExists);
        ScheduleDao.dropTable(db, ifExists);
        ScheduleAlertDao.dropTable(db, ifExists);
        ScheduleInstanceDao.dropTable(db, ifExists);
        SettingDao.dropTable(db, ifExists);
        ShareGroupDao.dropTable(db, ifExists);
        ShareGroupMemberDao.dropTable(db, ifExists);
        ShareGroupMemberHistoryDao.dropTable(db, ifExists);
        ShareGroupMemberOrderDao.dropTable(db, ifExists);
        ShareLoginDao.dropTable(db, ifExists);
        ShiftDao.dropTable(db, ifExists);
        ShiftPatternDao.dropTable(db, ifExists);
        SnoozeDao.dropTable(db, ifExists);
        SoundDao.dropTable(db, ifExists);
        ImageThemeDao.dropTable(db, ifExists);
        ThemeSettingDao.dropTable(db, ifExists);
        ColorThemeDao.dropTable(db, ifExists);
        TodoDao.dropTable(db, ifExists);
        TodoAlertDao.dropTable(db, ifExists);
    }

    /**
     * アップグレード時に全てのテーブルを削除して作り直すヘルパー。
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Runs when the stored version is below SCHEMA_VERSION. It deletes every table with its
         * rows and rebuilds the current schema through onCreate, so no user data survives an
         * upgrade with this helper.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
        
    }

    /** 
     * onCreateで全てのテーブルを作成するヘルパー。
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // SCHEMA_VERSION is what the helper compares with the version stored in the database
            // file; raising it from 7 sends an existing database through onUpgrade the next time
            // it is opened.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs for a newly created database file, so plain CREATE TABLE with
            // ifNotExists false is used.
            createAllTables(db, false);
        }
    }
    
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file and runs onCreate or onUpgrade before returning.
        // The session therefore works against the current schema, but any version change wipes the
        // data.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's StandardDatabase adapter, so the Database
        // constructor below does the work.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        // registerDaoClass builds a DaoConfig for each DAO class and stores it in daoConfigMap. A
        // DAO missing from this list has no config, so sessions cannot create it.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AlertDao.class);
        registerDaoClass(ColorDao.class);
        registerDaoClass(IconDao.class);
        registerDaoClass(IconCategoryDao.class);
        registerDaoClass(IconShortcutDao.class);
        registerDaoClass(IconHistoryDao.class);
        registerDaoClass(MemberDao.class);
        registerDaoClass(RssItemDao.class);
        registerDaoClass(ScheduleDao.class);
        registerDaoClass(ScheduleAlertDao.class);
        registerDaoClass(ScheduleInstanceDao.class);
        registerDaoClass(SettingDao.class);
        registerDaoClass(ShareGroupDao.class);
        registerDaoClass(ShareGroupMemberDao.class);
        registerDaoClass(ShareGroupMemberHistoryDao.class);
        registerDaoClass(ShareGroupMemberOrderDao.class);
        registerDaoClass(ShareLoginDao.class);
        registerDaoClass(ShiftDao.class);
        registerDaoClass(ShiftPatternDao.class);
        registerDaoClass(SnoozeDao.class);
        registerDaoClass(SoundDao.class);
        registerDaoClass(ImageThemeDao.class);
        registerDaoClass(ThemeSettingDao.class);
        registerDaoClass(ColorThemeDao.class);
        registerDaoClass(TodoDao.class);
        registerDaoClass(TodoAlertDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The Session identity scope caches entities by key within one session, so loading the
        // same row twice there returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope, for example None to get a new object on every
        // load.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
