/*
 * Turns sound URIs into display titles and lists the device's audio files. Every lookup first
 * checks read-media-audio permission and yields null or an empty list without it. file URIs take
 * the last path segment. URIs with authority "media" query the audio TITLE column, and other
 * content URIs query DISPLAY_NAME, with query errors leaving the title null.
 */
package evrivia.kango_roo.app.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.Sound;

import java.util.ArrayList;
import java.util.List;

public class AudioUtil {

  private AudioUtil() {
  }

  /**
   * Returns {uri string, title}. Returns null whenever no title is found, including for a null URI
   * or missing permission.
   */
  public static String[] getSoundInfo(Uri soundUri) {
    String mp3Name = getSoundTitle(soundUri);
    String[] result = null;
    if (!TextUtils.isEmpty(mp3Name)) {
      result = new String[2];
      result[0] = soundUri.toString();
      result[1] = mp3Name;
    }
    return result;
  }

  public static String getSoundTitle(String uri) {
    if (TextUtils.isEmpty(uri)) {
      return null;
    }
    Uri soundUri = Uri.parse(uri);
    return getSoundTitle(soundUri);
  }

  public static String getSoundTitle(Uri uri) {
    if (!PermissionUtil.hasReadMediaAudioPermission(NsCalendarApplication.getInstance().getApplicationContext())) {
      return null;
    }

    String mp3Name = null;
    if (uri != null) {
      String scheme = uri.getScheme();
      final String FILE = "file";
      if (FILE.equals(scheme)) {
        // The last path segment is the file name itself, extension included.
        mp3Name = uri.getLastPathSegment();
      } else {
        String uriAuth = uri.getAuthority();
        ContentResolver contentResolver =
            NsCalendarApplication.getInstance().getContentResolver();
        // Non-media providers are asked for DISPLAY_NAME. Any exception from the query, such as a
        // revoked grant or a missing row, is swallowed and leaves the title null.
        if (!"media".equals(uriAuth)) {
          String[] proj = {MediaStore.MediaColumns.DISPLAY_NAME};
          try (Cursor cursor = contentResolver.query(uri, proj, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
              mp3Name = cursor.getString(0);
            }
          } catch (Exception e) {}
        } else {
          String[] proj = {MediaStore.Audio.Media.TITLE};
          try (Cursor cursor = contentResolver.query(uri, proj, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
              mp3Name = cursor.getString(0);
            }
          } catch (Exception e) {}
        }
      }
    }
    return mp3Name;
  }

  public static Uri getSoundUri(String uri) {
    if (TextUtils.isEmpty(uri)) {
      return null;
    }
    return Uri.parse(uri);
  }

  /**
   * Lists every audio file in external storage, sorted by title. Each Sound gets the row id, the
   * title, a content URI made by appending the id to the external audio URI, and 0.
   */
  public static List<Sound> getSoundTitle() {
    final List<Sound> result = new ArrayList<>();
    if (!PermissionUtil.hasReadMediaAudioPermission(NsCalendarApplication.getInstance().getApplicationContext())) {
      return result;
    }

    Context context = NsCalendarApplication.getInstance();
    ContentResolver cr = context.getContentResolver();
    Uri resourceUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    String selection = null;
    String[] selectionArgs = null;
    String sortOrder = MediaStore.Audio.Media.TITLE;

    Cursor c = cr.query(resourceUri,
        new String[]{
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE
        },
        selection,
        selectionArgs,
        sortOrder);

    if (c != null && c.moveToFirst()) {
      do {
        result.add(
            new Sound(
                c.getLong(0),
                c.getString(1),
                Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, c.getString(0)).toString(),
                0
            ));
      } while (c.moveToNext());
      c.close();
    }
    return result;
  }

}
