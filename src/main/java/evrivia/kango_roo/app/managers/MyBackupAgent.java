/*
 * After a restore, rewrites the app's private preference file so that only four entries survive:
 * the version code, the auto-backup flag, the passcode and the Touch ID flag. Every other restored
 * key is removed.
 */
package evrivia.kango_roo.app.managers;

import android.app.backup.BackupAgentHelper;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Backup handler for application content.
 */
public class MyBackupAgent extends BackupAgentHelper {

    private final static String KEY_VERSION_CODE = "version_code";
    private final static String KEY_AUTO_BACKUP = "auto_backup";
    private final static String KEY_PASSCODE = "passcode";
    private final static String KEY_TOUCH_ID = "touch_id";

    private final static String PREF_NAME = "NsCalendarApplication_MyPrefs";

    @Override
    public void onRestoreFinished() {

        // Values are read from the restored file before it is cleared. For the two booleans,
        // contains is checked first, so an absent key stays absent instead of being written back
        // with its default.
        SharedPreferences pref = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        // バージョンコード
        int currentVersion = pref.getInt(KEY_VERSION_CODE, 1);
        // 自動バックアップ
        Boolean autoBackup = pref.contains(KEY_AUTO_BACKUP) ? pref.getBoolean(KEY_AUTO_BACKUP, true) : null;
        // パスコード
        String passcode = pref.getString(KEY_PASSCODE, null);
        // Touch ID
        Boolean touchId = pref.contains(KEY_TOUCH_ID) ? pref.getBoolean(KEY_TOUCH_ID, false) : null;

        SharedPreferences.Editor editor = pref.edit();
        // The clear is committed on its own, so the later commit writes only the kept keys; a
        // missing version code is written back as 1.
        editor.clear().commit();
        editor.putInt(KEY_VERSION_CODE, currentVersion);
        if (autoBackup != null) {
            editor.putBoolean(KEY_AUTO_BACKUP, autoBackup);
        }
        if (passcode != null) {
            editor.putString(KEY_PASSCODE, passcode);
        }
        if (touchId != null) {
            editor.putBoolean(KEY_TOUCH_ID, touchId);
        }
        editor.commit();

        super.onRestoreFinished();
    }
}
