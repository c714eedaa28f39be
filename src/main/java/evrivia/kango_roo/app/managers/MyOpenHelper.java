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

/**
 * The database file ships in assets and is copied into place instead of being built by onCreate.
 */
public class MyOpenHelper extends DaoMaster.OpenHelper {

    private static final String DB_NAME = "NscaleData.sqlite";
    private static final String MIGRATION_FILE_NAME = "migration_%03d.txt";

    // 旧アプリの最終DBバージョン
    private static final int OLD_DB_VERSION = 18;

    private SQLiteDatabase db = null;
    private DaoMaster daoMaster = null;
    private DaoSession daoSession = null;
    private Context mContext;

    // 他処理との競合発生を防ぐため、ロック変数で管理する
    private boolean locked = false;

    public MyOpenHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, DB_NAME, factory);

        mContext = context;

        // Opens the database in the constructor, so creating the helper blocks until the file is
        // copied and open.
        getDatabase(); // DBの準備が完了するまでブロックする
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The temp file holds a fresh copy of the asset DB and is attached as sub_db so patches
        // can read from it.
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
            case 1:  migration(db, 2);
            case 2:
            case 3:  migration(db, 4);
            case 4:  migration(db, 5);
            case 5:  migration(db, 6);
            case 6:  migration(db, 7);
        }

        commonUpgrade(db);

        FileUtil.delete(tmpDbPath);
    }

    // 一時データベースファイルのパス
    private String getTempDbPath() {
        return mContext.getDatabasePath(DB_NAME).getParent() + "/tmp";
    }

    /*
     * 一時DBをATTACHして、指定バージョンのパッチを当てる
     *
     * - ATTACHはtransactionの中からできないので一旦endTransactionを挟む
     * - 上記のように挟むため再度beginTransactionしておく
     */
    private void migration(SQLiteDatabase db, int version) {
        // onUpgrade runs inside a transaction; each finally step restores that state so the
        // caller's own endTransaction stays balanced.
        try {
            db.endTransaction();

            db.execSQL("attach database ? as sub_db", new String[]{getTempDbPath()});

            db.beginTransaction();

            // パッチが全て成功した場合のみコミットする
            if (execPatch(db, version)) {
                db.setTransactionSuccessful();
            }
        } finally {
            db.endTransaction();
            // Detaches even on failure so the next migration can attach sub_db again.
            db.execSQL("detach database sub_db");
            db.beginTransaction();
        }
    }

    private boolean execPatch(SQLiteDatabase db, int version) {

        // The file name is padded to three digits, so version 4 reads migration_004.txt. A missing
        // or empty file counts as success.
        String patchContents = AssetsUtil.readText(String.format(Locale.JAPAN, MIGRATION_FILE_NAME, version));
        if (!TextUtils.isEmpty(patchContents)) {

            // A plain split on ';' means a patch statement must not contain a semicolon inside a
            // literal.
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
        // DBファイルはassetsからコピーするため、通常はここに来ない。
        // コピーできなかった(assetsにDBがない)場合だけ、テーブルを作成して初期データを入れる
        super.onCreate(db);
        for (String sql : INITIAL_DATA) {
            db.execSQL(sql);
        }
    }

    // 新規作成時の初期データ(色、テーマ、アラート、スヌーズ、サウンド、勤務パターン、メンバー、アイコン、設定)
    private static final String CREATED = "'2000-01-01 00:00:00'";
    private static final String[] INITIAL_DATA = {
            "INSERT INTO colors (id, dispOrder, hidden, color) VALUES (1,1,0,'#E53935'),(2,2,0,'#D81B60'),"
                    + "(3,3,0,'#8E24AA'),(4,4,0,'#5E35B1'),(5,5,0,'#3949AB'),(6,6,0,'#1E88E5'),(7,7,0,'#039BE5'),"
                    + "(8,8,0,'#00ACC1'),(9,9,0,'#00897B'),(10,10,0,'#43A047'),(11,11,0,'#7CB342'),(12,12,0,'#C0CA33'),"
                    + "(13,13,0,'#FDD835'),(14,14,0,'#FFB300'),(15,15,0,'#FB8C00'),(16,16,0,'#F4511E'),"
                    + "(17,17,0,'#6D4C41'),(18,18,0,'#757575'),(19,19,0,'#546E7A'),(20,20,0,'#212121')",
            // background 0=白 1=黒、dispHeaderFlag 1=見出しをメインの色で表示(headerColorがNULLならメインの色)
            "INSERT INTO color_themes (background, dispHeaderFlag, secondaryColor, inactiveIconColor, backgroundColor,"
                    + " lineColor, textColor, saturdayTextColor, sundayTextColor, rokuyoTextColor, taianTextColor, headerColor,"
                    + " headerTextColor, headerIconColor, inactiveButtonColor, dialogBackgroundColor) VALUES"
                    + " (0,0,'#F5F5F5','#BDBDBD','#FFFFFF','#E0E0E0','#212121','#1E88E5','#E53935','#9E9E9E','#E53935','#FFFFFF','#212121',NULL,'#BDBDBD','#FFFFFF'),"
                    + " (0,1,'#F5F5F5','#BDBDBD','#FFFFFF','#E0E0E0','#212121','#1E88E5','#E53935','#9E9E9E','#E53935',NULL,'#FFFFFF','#FFFFFF','#BDBDBD','#FFFFFF'),"
                    + " (1,0,'#303030','#757575','#121212','#424242','#FFFFFF','#64B5F6','#EF5350','#9E9E9E','#EF5350','#121212','#FFFFFF',NULL,'#616161','#303030'),"
                    + " (1,1,'#303030','#757575','#121212','#424242','#FFFFFF','#64B5F6','#EF5350','#9E9E9E','#EF5350',NULL,'#FFFFFF','#FFFFFF','#616161','#303030')",
            "INSERT INTO theme_setting (themeType, background, dispHeaderFlag, colorId, imageThemeId) VALUES (0,0,1,2,0)",
            "INSERT INTO settings (weekStartOfMonday, showAnotherMonthSchedule, defaultScheduleAllday, shiftAutoUpdate,"
                    + " scrollOrientation, calendarType, showRokuyo, dailyAlert, dailyAlertDaysBefore, dailyAlertTime, syncDate,"
                    + " showShiftChanges, widgetWeekStart) VALUES (0,1,0,0,0,0,0,0,0,'20:00',NULL,1,0)",
            // num は何分前か
            "INSERT INTO alerts (id, dispOrder, hidden, dispName, num) VALUES (1,1,0,'予定の時刻',0),(2,2,0,'5分前',5),"
                    + "(3,3,0,'10分前',10),(4,4,0,'15分前',15),(5,5,0,'30分前',30),(6,6,0,'1時間前',60),(7,7,0,'2時間前',120),"
                    + "(8,8,0,'1日前',1440),(9,9,0,'2日前',2880),(10,10,0,'1週間前',10080)",
            // intervalTime は分
            "INSERT INTO snoozes (id, dispName, intervalTime) VALUES (1,'なし',0),(2,'1分',1),(3,'3分',3),(4,'5分',5),"
                    + "(5,'10分',10),(6,'15分',15),(7,'30分',30)",
            // ID 7 は消音(SoundsLogic)
            "INSERT INTO sounds (id, dispName, fileName, dispOrder) VALUES (1,'アラーム1','sounds/alarm01.mp3',1),"
                    + "(2,'アラーム2','sounds/alarm02.mp3',2),(3,'アラーム3','sounds/alarm03.mp3',3),(4,'チャイム','sounds/chime.mp3',4),"
                    + "(5,'ベル','sounds/bell.mp3',5),(6,'電子音','sounds/beep.mp3',6),(7,'消音','sounds/silent.mp3',7)",
            "INSERT INTO shift_patterns (id, dispOrder, dispName, dispColorId, workTimeStart, workTimeEnd, hidden, description,"
                    + " allday, snoozeId, soundFileName, vibration, alertDaysBefore, alertTime, holiday, modifier, modified) VALUES"
                    + " (1,1,'日勤',6,'08:30','17:00',0,NULL,0,NULL,NULL,NULL,NULL,NULL,0,''," + CREATED + "),"
                    + " (2,2,'早番',10,'07:00','15:30',0,NULL,0,NULL,NULL,NULL,NULL,NULL,0,''," + CREATED + "),"
                    + " (3,3,'遅番',15,'12:30','21:00',0,NULL,0,NULL,NULL,NULL,NULL,NULL,0,''," + CREATED + "),"
                    + " (4,4,'準夜',3,'16:00','00:30',0,NULL,0,NULL,NULL,NULL,NULL,NULL,0,''," + CREATED + "),"
                    + " (5,5,'深夜',5,'00:00','08:30',0,NULL,0,NULL,NULL,NULL,NULL,NULL,0,''," + CREATED + "),"
                    + " (6,6,'夜勤',4,'16:30','09:00',0,NULL,0,NULL,NULL,NULL,NULL,NULL,0,''," + CREATED + "),"
                    + " (7,7,'休み',1,'00:00','23:59',0,NULL,1,NULL,NULL,NULL,NULL,NULL,1,''," + CREATED + "),"
                    + " (8,8,'有休',2,'00:00','23:59',0,NULL,1,NULL,NULL,NULL,NULL,NULL,1,''," + CREATED + ")",
            // メンバーは60人分の固定行(シフトの memberId1..60 列に対応)。最初の5人だけ表示
            "INSERT INTO members (id, name, hidden, dispOrder, modifier, modified)"
                    + " WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 60)"
                    + " SELECT i, 'メンバー' || i, i > 5, i, '', " + CREATED + " FROM n",
            // カテゴリ ID 0 はアイコン履歴
            "INSERT INTO icon_categories (id, dispName, imageFileName, dispOrder) VALUES"
                    + " (0,'履歴','images/icon_categories/history.png',0),(1,'予定','images/icon_categories/schedule.png',1),"
                    + " (2,'イベント','images/icon_categories/event.png',2)",
            "INSERT INTO icons (id, categoryId, title, imageFileName, dispOrder) VALUES"
                    + " ('1001',1,'会議','images/icons/1001.png',1),('1002',1,'病院','images/icons/1002.png',2),"
                    + " ('1003',1,'買い物','images/icons/1003.png',3),('1004',1,'勉強会','images/icons/1004.png',4),"
                    + " ('1065',2,'飲み会','images/icons/1065.png',1),('1066',2,'誕生日','images/icons/1066.png',2),"
                    + " ('1067',2,'旅行','images/icons/1067.png',3)",
            "INSERT INTO icon_shortcuts (word, imageFileName, dispOrder) VALUES ('会議','images/icons/1001.png',1),"
                    + " ('誕生日','images/icons/1066.png',2),('旅行','images/icons/1067.png',3)"
    };

    @Override
    public void onOpen(SQLiteDatabase db) {
        // Write-ahead logging is turned off, so the database is a single file that can be copied
        // as-is.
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
            if (!keyFile.exists()) {
                AssetsUtil.copy(DB_NAME, keyFile.getAbsolutePath());
            }

            // The open handle is kept and reused by the DAO objects built from it.
            db = getWritableDatabase();
        }
        return db;
    }

    public DaoMaster getDaoMaster() {
        if (daoMaster == null) {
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
        // assetsのファイルをコピー
        AssetsUtil.copy(DB_NAME, mContext.getDatabasePath(DB_NAME).getAbsolutePath());

        getDatabase();
    }

    public void recreateDatabase(String srcDbPath) {
        try {
            // Drops the cached session and master along with the handle so the next getDaoSession
            // rebuilds them on the new file.
            if ( db != null ) {
                daoSession = null;
                daoMaster = null;
                db.close();
                db = null;
            }

            // 現在のDBファイル取得
            File dbFile = mContext.getDatabasePath(DB_NAME);
            // ファイルコピー
            FileUtils.copyFile(new File(srcDbPath), dbFile);
        } catch (IOException e) {}
    }

    /*
     * 処理間で共通ロック取得が必要になった（なる？）場合
     */

    public boolean isDbLocked() {
        // A plain flag with no synchronization; it only marks the state and blocks no other
        // caller.
        return locked;
    }

    public void lockDb() {
        locked = true;
    }

    public void unlockDb() {
        locked = false;
    }

    /**
     * True only while the flag is set and this thread holds the SQLite lock.
     */
    public boolean isDbLockedWithTransaction() {
        return isDbLocked() && getDatabase().isDbLockedByCurrentThread();
    }

    public void lockDbWithTransaction() {
        lockDb();
        beginTransaction();
    }

    public void unlockDbWithTransaction() {
        unlockDb();
        // Unlocking always commits, and there is no path here to roll the work back.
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
        // Must match the highest patch reached in onUpgrade, currently 7.
        return 7;
    }

    public static int getOldAppDbVersion() {
        return OLD_DB_VERSION;
    }

    private void commonUpgrade(SQLiteDatabase db) {
    }

}
