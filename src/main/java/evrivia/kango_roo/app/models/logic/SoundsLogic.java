/*
 * Answers lookups on the sounds table, mostly keyed by file name: the display name, whether a file
 * is known, and whether it is the silent entry. It also returns the first sound by dispOrder as a
 * default and the full list in dispOrder. Each query opens a cursor, reads only the rows it needs
 * and closes the cursor before returning.
 */
package evrivia.kango_roo.app.models.logic;

import android.database.Cursor;
import android.text.TextUtils;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.Sound;
import evrivia.kango_roo.app.SoundDao;

import java.util.ArrayList;
import java.util.List;

public class SoundsLogic extends BaseSingleKeyLogic<Sound> {
    // 消音のid
    private final static int ID_SILENT = 7;

    public SoundsLogic() {
        mDao = NsCalendarApplication.getDaoSession().getSoundDao();
    }

    /**
     * サウンドファイル名をもとにサウンドの表示名を取得する
     *
     * @param fileName ファイル名
     */
    public String getDispName(String fileName) {
        Cursor cursor = rawQuery("SELECT dispName FROM sounds WHERE fileName = ?;", fileName);
        // Stays null when no sound has this file name, and contains relies on that.
        String dispName = null;
        if (cursor.moveToFirst()) {
            dispName = cursor.getString(0);
        }
        cursor.close();
        return dispName;
    }

    /**
     * 表示順先頭のファイルをデフォルト値として取得
     */
    public String getDefaultFileName() {
        Cursor cursor = rawQuery("SELECT fileName FROM sounds ORDER BY dispOrder LIMIT 1;");
        // Stays null when the sounds table is empty.
        String fileName = null;
        if (cursor.moveToFirst()) {
            fileName = cursor.getString(0);
        }
        cursor.close();
        return fileName;
    }

    public boolean contains(String fileName) {
        // True only when a row matches and its dispName is neither null nor empty.
        return !TextUtils.isEmpty(getDispName(fileName));
    }

    /**
     * 表示順でソートしたすべてのサウンドを返す
     */
    public List<Sound> loadDisp() {
        Cursor cursor = rawQuery("SELECT id, dispName, fileName, dispOrder FROM sounds ORDER BY dispOrder;");
        List<Sound> sounds = new ArrayList<>();
        while (cursor.moveToNext()) {
            // readEntity reads from offset 0, so the select list order above decides each field.
            sounds.add(((SoundDao) mDao).readEntity(cursor, 0));
        }
        cursor.close();
        return sounds;
    }

    public boolean isSilent(String fileName) {
        Cursor cursor = rawQuery("SELECT id FROM sounds WHERE fileName = ?;", fileName);
        // -1 never equals ID_SILENT, so an unknown file name reports not silent.
        int soundId = -1;
        if (cursor.moveToFirst()) {
            soundId = cursor.getInt(0);
        }
        cursor.close();

        return soundId == ID_SILENT;
    }
}
