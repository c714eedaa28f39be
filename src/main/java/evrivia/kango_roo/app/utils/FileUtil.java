/*
 * Small helpers on the application's storage: deleting a file by path, opening a private output
 * file in internal storage, and building paths under the app's external files folder.
 */
package evrivia.kango_roo.app.utils;

import android.content.Context;

import evrivia.kango_roo.app.managers.BaseApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;

public class FileUtil {

    private FileUtil() {
    }

    /**
     * ファイルを削除する。無ければ何もしない
     */
    public static boolean delete(String path) {
        // Returns false when the file is missing or could not be deleted.
        return new File(path).delete();
    }

    /**
     * アプリ専用領域のファイルへの出力ストリーム
     */
    public static OutputStream getOutputStream(String filename) throws FileNotFoundException {
        // MODE_PRIVATE replaces any existing file of that name.
        return BaseApplication.getInstance().openFileOutput(filename, Context.MODE_PRIVATE);
    }

    /**
     * 外部ストレージのアプリ専用フォルダ内のパス
     */
    public static String getPathOnExternals(String relativePath) {
        // Only the path is built; no file or folder is created.
        return new File(BaseApplication.getInstance().getExternalFilesDir(null), relativePath).getAbsolutePath();
    }
}
