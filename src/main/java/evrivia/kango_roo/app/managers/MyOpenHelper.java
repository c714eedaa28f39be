/*
 * Opens the app's SQLite database, which ships as a prebuilt file in assets and is copied into
 * place when absent instead of being built in onCreate. Schema upgrades replay numbered SQL patch
 * files from assets against the live database, with a fresh copy of the asset database attached as
 * sub_db during each patch. The open handle, DaoMaster and DaoSession are created lazily and
 * cached, and closeDatabase drops all three together so the next call rebuilds them. A boolean
 * flag plus the SQLite transaction methods give callers a shared lock that they take and release
 * in pairs.
 */
package evrivia.kango_roo.app.managers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import evrivia.kango_roo.app.DaoMaster;
import evrivia.kango_roo.app.DaoSession;
import evrivia.kango_roo.app.utils.AssetsUtil;
import evrivia.kango_roo.app.utils.FileUtil;
import evrivia.kango_roo.app.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

public class MyOpenHelper extends DaoMaster.OpenHelper {

    private static final String DB_NAME = "NscaleData.sqlite";
    /**
     * The version is zero-padded to three digits, so patch 4 is read from migration_004.txt.
     */
    private static final String MIGRATION_FILE_NAME = "migration_%03d.txt";

    // 旧アプリの最終DBバージョン
    private static final int OLD_DB_VERSION = 18;

    /**
     * Cached handle; null means closed, and getDatabase reopens it on the next call.
     */
    private SQLiteDatabase db = null;
    private DaoMaster daoMaster = null;
    private DaoSession daoSession = null;
    private Context mContext;

    // 他処理との競合発生を防ぐため、ロック変数で管理する
    private boolean locked = false;

    public MyOpenHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, DB_NAME, factory);

        mContext = context;

        getDatabase(); // DBの準備が完了するまでブロックする
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String tmpDbPath = getTempDbPath();
        // 前回起動時のゴミが残っている場合に事故が起こる可能性があるため、一旦削除
        FileUtil.delete(tmpDbPath);
        /*
         * NOTE: マイグレーション処理を実行するための準備
         * - DB初期ファイルをasetsフォルダからコピーしておく（受け皿として使う）
         */
        AssetsUtil.copy(DB_NAME, tmpDbPath);

        /*
         * データベース構造を新しいバージョンに更新する
         * - 旧バージョンから順にパッチを適用していく
         */
        switch (oldVersion) {
            // Cases fall through with no break, so each patch from the old version upward runs in
            // order. Old version 1 applies 2, 4, 5, 6 and 7; versions 2 and 3 both start at patch
            // 4; version 6 applies only 7; any other value applies none.
            case 1:  migration(db, 2);
            case 2:
            case 3:  migration(db, 4);
            case 4:  migration(db, 5);
            case 5:  migration(db, 6);
            case 6:  migration(db, 7);
        }

        commonUpgrade(db);

        // The temporary copy is needed only while patches run, so it is removed once the switch
        // and commonUpgrade finish.
        FileUtil.delete(tmpDbPath);
    }

    // 一時データベースファイルのパス
    private String getTempDbPath() {
        // The temp file sits in the same directory as the real database, under the name tmp.
        return mContext.getDatabasePath(DB_NAME).getParent() + "/tmp";
    }

    /*
     * 一時DBをATTACHして、指定バージョンのパッチを当てる
     *
     * - ATTACHはtransactionの中からできないので一旦endTransactionを挟む
     * - 上記のように挟むため再度beginTransactionしておく
     */
    private void migration(SQLiteDatabase db, int version) {
        try {
            db.endTransaction();

            db.execSQL("attach database ? as sub_db", new String[]{getTempDbPath()});

            db.beginTransaction();

            // パッチが全て成功した場合のみコミットする
            if (execPatch(db, version)) {
                // If any statement fails, the transaction ends without success, so that patch's
                // earlier statements are rolled back, while the following versions in the switch
                // still run.
                db.setTransactionSuccessful();
            }
        } finally {
            db.endTransaction();
            // Detach runs after endTransaction, outside the transaction, for the same reason
            // attach does.
            db.execSQL("detach database sub_db");
            // On return a transaction is open again, just as one was open on entry, so the
            // caller's own endTransaction still has one to close.
            db.beginTransaction();
        }
    }

    private boolean execPatch(SQLiteDatabase db, int version) {

        // Locale.JAPAN only fixes how the digits are formatted; null or empty patch text counts as
        // success with nothing run.
        String patchContents = AssetsUtil.readText(String.format(Locale.JAPAN, MIGRATION_FILE_NAME, version));
        if (!TextUtils.isEmpty(patchContents)) {

            // Statements are split on every semicolon, so a patch cannot hold a semicolon inside a
            // literal or a trigger body; the first failing statement is logged and stops the
            // patch.
            for (String s : patchContents.split(";")) {
                try {
                    db.execSQL(s);
                } catch (Exception e) {
                    LogUtil.w(e);
                    return false;
                }
            }
        }
        return true;
    }

    // ダウングレード時は何もしない
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // DBファイルはassetsからコピーするため、ここでは何もしない
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // Write-ahead logging is switched off on every open, before the parent's own onOpen work.
        db.disableWriteAheadLogging();
        super.onOpen(db);
    }

    /**
     * queryBuilderなどから生じるsqliteのロックを取得できるDBインスタンス
     *
     * @return DBインスタンス
     */
    public SQLiteDatabase getDatabase() {
        if (db == null) {
            // ファイルが存在しない場合はassets/以下からDBファイルをコピーする
            File keyFile = mContext.getDatabasePath(DB_NAME);
            // Copying the asset file when none exists means getWritableDatabase opens a ready-made
            // schema, which is why onCreate does nothing.
            if (!keyFile.exists()) {
                AssetsUtil.copy(DB_NAME, keyFile.getAbsolutePath());
            }

            db = getWritableDatabase();
        }
        return db;
    }

    public DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            // Built on getDatabase, so asking for the DaoMaster also opens the database if needed.
            daoMaster = new DaoMaster(getDatabase());
        }
        return daoMaster;
    }

    public DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = getDaoMaster().newSession();
        }
        return daoSession;
    }

    /**
     * DBを初期化処理したい場合に呼ぶ
     */
    public void recreateDatabase() {
        // Closes first so the file is not replaced under an open handle, then reopens; earlier DAO
        // objects are discarded and rebuilt on demand.
        closeDatabase();

        // assetsのファイルをコピー
        AssetsUtil.copy(DB_NAME, mContext.getDatabasePath(DB_NAME).getAbsolutePath());

        getDatabase();
    }

    public void recreateDatabase(String srcDbPath) {
        try {
            // Only closes and replaces the file; the database reopens on the next getDatabase
            // call. A copy failure is rethrown unchecked and leaves the database closed.
            closeDatabase();

            // 現在のDBファイル取得
            File dbFile = mContext.getDatabasePath(DB_NAME);
            // ファイルコピー
            FileUtils.copyFile(new File(srcDbPath), dbFile);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void closeDatabase() {
        if ( db != null ) {
            // The DAO objects are dropped along with the handle because both were built on it.
            daoSession = null;
            daoMaster = null;
            db.close();
            db = null;
        }
    }

    /*
     * 処理間で共通ロック取得が必要になった（なる？）場合
     */

    public boolean isDbLocked() {
        return locked;
    }

    public void lockDb() {
        locked = true;
    }

    public void unlockDb() {
        locked = false;
    }

    public boolean isDbLockedWithTransaction() {
        // True only when the flag is set and the calling thread holds the SQLite connection lock,
        // as it does inside its own transaction.
        return isDbLocked() && getDatabase().isDbLockedByCurrentThread();
    }

    public void lockDbWithTransaction() {
        // Flag first, then transaction. unlockDbWithTransaction reverses this and always commits,
        // so it belongs on the same thread once the work has succeeded.
        lockDb();
        beginTransaction();
    }

    public void unlockDbWithTransaction() {
        unlockDb();
        setTransactionSuccessful();
        endTransaction();
    }

    public void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        getDatabase().endTransaction();
    }

    public static String getDbName() {
        return DB_NAME;
    }

    public static int getDbVersion() {
        // Matches the highest patch number that onUpgrade applies.
        return 7;
    }

    public static int getOldAppDbVersion() {
        return OLD_DB_VERSION;
    }

    private void commonUpgrade(SQLiteDatabase db) {
    }

}
