/*
 * Copies and reads files bundled in the app's assets through the application's AssetManager, and
 * builds paths into the image theme asset folders. copy streams one asset to a destination and
 * reports failure as false instead of throwing.
 */
package evrivia.kango_roo.app.utils;

import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import evrivia.kango_roo.app.managers.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import org.apache.commons.io.IOUtils;

public class AssetsUtil {

  private static final String THEME_FILES_PATH = "image_themes/image_theme-%04d/%s";
  private static int MAX_BITMAP_WIDTH = 1080;
  private static int MAX_BITMAP_HEIGHT = 1920;

  private AssetsUtil() {
  }

  /**
   * A null or empty out lets FileUtil choose the stream from the asset name. Otherwise the given
   * path is written, replacing any existing file. Any exception is printed and turns the result
   * into false. Both streams are closed in finally, with close errors ignored.
   */
  public static boolean copy(String filename, String out) {
    boolean result = true;
    AssetManager assetManager = BaseApplication.getAssetManager();
    InputStream in = null;
    OutputStream out1 = null;
    try {
      in = assetManager.open(filename);
      if (TextUtils.isEmpty(out)) {
        out1 = FileUtil.getOutputStream(filename);
      } else {
        File outFile = new File(out);
        // The result of mkdirs is not checked. If the folders can't be created, opening the
        // FileOutputStream fails and copy returns false.
        outFile.getParentFile().mkdirs();
        out1 = new FileOutputStream(outFile);
      }
      IOUtils.copy(in, out1);
    } catch (Exception e) {
      e.printStackTrace();
      result = false;
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
        }
      }
      if (out1 != null) {
        try {
          out1.close();
        } catch (IOException e) {
        }
      }
    }
    return result;
  }

  public static boolean copy(String filename) {
    return copy(filename, null);
  }

  public static boolean copyOnExternals(String filename, String relativePath) {
    // Copies to the external path built from relativePath, keeping the asset's own name only as
    // the source.
    return copy(filename, FileUtil.getPathOnExternals(relativePath));
  }

  /**
   * Reads the whole asset into memory. Returns null if the asset can't be opened or read.
   */
  @Nullable
  public static byte[] readBytes(String filename) {
    AssetManager assetManager = BaseApplication.getAssetManager();
    InputStream inputStream = null;
    try {
      inputStream = assetManager.open(filename);

      // The whole stream is read up to its end.
      return IOUtils.toByteArray(inputStream);
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
        }
      }
    }
  }

  public static String readText(String filename) {
    // Bytes are decoded with the platform default charset.
    return new String(readBytes(filename));
  }

  /**
   * Get Full path of the file from assets/image_themes
   */
  public static String getFullFileName(int id, String fileName) {
    if (TextUtils.isEmpty(fileName)) return null;
    // For example, id 5 with "bg.png" gives "image_themes/image_theme-0005/bg.png". Locale.US
    // keeps the zero-padded digits ASCII.
    return String.format(Locale.US, THEME_FILES_PATH, id, fileName);
  }

}
