/*
 * Reads and writes the app's settings in one Android SharedPreferences file through the
 * AndroidAnnotations helper classes. Each getter on MyPrefs_ wraps a key string and its default
 * value for reading, and the nested MyPrefsEditor_ offers the same keys for writing. Both sides
 * name each key by a string literal, so a reader and its writer stay linked only while the two
 * literals match. The file is chosen from the Context passed in, so instances built from Contexts
 * of different classes see separate files.
 */
package evrivia.kango_roo.app.models;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * Every getter builds a fresh field wrapper bound to its key and default. Reads through that
 * wrapper fall back to the default while the key is absent, so the defaults here are what an empty
 * file yields.
 */
public final class MyPrefs_ extends SharedPreferencesHelper {

  /**
   * The file name is the Context's class name with its package prefix dropped, followed by
   * "_MyPrefs". For package a.b and Context class a.b.ui.MainActivity, the name is
   * ui.MainActivity_MyPrefs. Passing the Application in one place and an Activity in another
   * therefore opens two different files.
   */
  public MyPrefs_(Context context) {
    // Mode 0 is Context.MODE_PRIVATE, so the file belongs to this app alone.
    super(context.getSharedPreferences(getLocalClassName(context) + "_" + (MyPrefs.class.getSimpleName()), 0));
  }

  /**
   * Returns a new editor on the same SharedPreferences on each call. Values put through its fields
   * are staged in that editor and reach the file only when its apply is called.
   */
  public MyPrefsEditor_ edit() {
    return new MyPrefsEditor_(getSharedPreferences());
  }

  public StringPrefField hardware_id() {
    // With an empty default, a read cannot tell an absent key from one stored as an empty string;
    // the same holds for every string key in this class.
    return stringField("hardware_id", "");
  }

  public BooleanPrefField is_first_launch() {
    // Defaults to true, unlike most boolean keys here, so it reads true until false is written.
    return booleanField("is_first_launch", true);
  }

  public IntPrefField version_code() {
    // Defaults to 1, while package_replaced_version_code below defaults to -1, so the two compare
    // unequal while neither is written.
    return intField("version_code", 1);
  }

  public IntPrefField package_replaced_version_code() {
    return intField("package_replaced_version_code", -1);
  }

  public BooleanPrefField login_frist() {
    // The stored key is the literal "login_frist"; changing this literal or the editor's would
    // leave values already saved under it unread.
    return booleanField("login_frist", false);
  }

  public StringPrefField update_groups() {
    return stringField("update_groups", "");
  }

  public StringPrefField schedule_alart_date() {
    return stringField("schedule_alart_date", "");
  }

  public StringPrefField current_month() {
    return stringField("current_month", "");
  }

  public StringPrefField exec_shift_alarm() {
    return stringField("exec_shift_alarm", "");
  }

  public StringPrefField last_shift_alarm() {
    return stringField("last_shift_alarm", "");
  }

  public BooleanPrefField is_alarm_active() {
    // With nothing stored, this reads false and alarm_status below reads 0.
    return booleanField("is_alarm_active", false);
  }

  public IntPrefField alarm_status() {
    return intField("alarm_status", 0);
  }

  public BooleanPrefField launch_from_alarm() {
    return booleanField("launch_from_alarm", false);
  }

  public StringPrefField sync_calendar() {
    return stringField("sync_calendar", "");
  }

  public StringPrefField ex_calendar_icons() {
    return stringField("ex_calendar_icons", "");
  }

  public StringPrefField invite_scheme() {
    return stringField("invite_scheme", "");
  }

  public IntPrefField share_notification() {
    // Defaults to -1, as do package_replaced_version_code, receive_rss_id and aaid_account_type;
    // among the int keys, only version_code (1) and alarm_status (0) differ.
    return intField("share_notification", -1);
  }

  public BooleanPrefField auto_backup() {
    return booleanField("auto_backup", false);
  }

  public StringPrefField backup_time() {
    return stringField("backup_time", "");
  }

  public StringPrefField needs_share_upload_registered_time() {
    return stringField("needs_share_upload_registered_time", "");
  }

  public StringPrefField last_share_download_start_time() {
    return stringField("last_share_download_start_time", "");
  }

  public StringPrefField needs_backup_registered_time() {
    return stringField("needs_backup_registered_time", "");
  }

  public StringPrefField last_sync_schedule_start_time() {
    return stringField("last_sync_schedule_start_time", "");
  }

  public StringPrefField omikuji_done_date() {
    return stringField("omikuji_done_date", "");
  }

  public BooleanPrefField show_omikuji() {
    return booleanField("show_omikuji", true);
  }

  public StringPrefField passcode() {
    return stringField("passcode", "");
  }

  public BooleanPrefField touch_id() {
    return booleanField("touch_id", false);
  }

  public BooleanPrefField confirmed_tutorial_monthly() {
    // This getter and the twelve confirmed_tutorial_* getters after it all default to false.
    return booleanField("confirmed_tutorial_monthly", false);
  }

  public BooleanPrefField confirmed_tutorial_weekly() {
    return booleanField("confirmed_tutorial_weekly", false);
  }

  public BooleanPrefField confirmed_tutorial_list() {
    return booleanField("confirmed_tutorial_list", false);
  }

  public BooleanPrefField confirmed_tutorial_todo_add() {
    return booleanField("confirmed_tutorial_todo_add", false);
  }

  public BooleanPrefField confirmed_tutorial_todo_comp() {
    return booleanField("confirmed_tutorial_todo_comp", false);
  }

  public BooleanPrefField confirmed_tutorial_groups() {
    return booleanField("confirmed_tutorial_groups", false);
  }

  public BooleanPrefField confirmed_tutorial_group_detail() {
    return booleanField("confirmed_tutorial_group_detail", false);
  }

  public BooleanPrefField confirmed_tutorial_group_detail_show_shift_changes() {
    return booleanField("confirmed_tutorial_group_detail_show_shift_changes", false);
  }

  public BooleanPrefField confirmed_tutorial_list_swipe_down() {
    return booleanField("confirmed_tutorial_list_swipe_down", false);
  }

  public BooleanPrefField confirmed_tutorial_list_swipe_up() {
    return booleanField("confirmed_tutorial_list_swipe_up", false);
  }

  public BooleanPrefField confirmed_tutorial_schedule_edit() {
    return booleanField("confirmed_tutorial_schedule_edit", false);
  }

  public BooleanPrefField confirmed_tutorial_schedule_menu() {
    return booleanField("confirmed_tutorial_schedule_menu", false);
  }

  public BooleanPrefField confirmed_tutorial_sync_calendar() {
    return booleanField("confirmed_tutorial_sync_calendar", false);
  }

  public StringPrefField guest_register_temporary_hash() {
    return stringField("guest_register_temporary_hash", "");
  }

  public StringPrefField receive_url() {
    return stringField("receive_url", "");
  }

  public IntPrefField receive_rss_id() {
    return intField("receive_rss_id", -1);
  }

  public StringPrefField advertising_id() {
    return stringField("advertising_id", "");
  }

  public IntPrefField aaid_account_type() {
    return intField("aaid_account_type", -1);
  }

  public BooleanPrefField limit_ad_tracking_enabled() {
    // Defaults to true, as do the three show_* keys below and is_first_launch and show_omikuji
    // above.
    return booleanField("limit_ad_tracking_enabled", true);
  }

  public BooleanPrefField show_auto_error_logout() {
    return booleanField("show_auto_error_logout", true);
  }

  public BooleanPrefField show_alarm_permission_error() {
    return booleanField("show_alarm_permission_error", true);
  }

  public BooleanPrefField show_overlay_permission_error() {
    return booleanField("show_overlay_permission_error", true);
  }

  public StringPrefField ad_banner_closed_date() {
    return stringField("ad_banner_closed_date", "");
  }

  public StringPrefField user_prefecture() {
    return stringField("user_prefecture", "");
  }

  public StringPrefField user_graduation() {
    return stringField("user_graduation", "");
  }

  public StringPrefField registered_fcm_token() {
    return stringField("registered_fcm_token", "");
  }

  /**
   * Strips the package name from the Context's class name only when the class sits under that
   * package. With package a.b, class a.b.Main gives Main, while a.bc.Main or x.Main stay whole.
   */
  private static String getLocalClassName(Context context) {
    String pkgName = context.getPackageName();
    String clsName = context.getClass().getName();
    int packageLen = pkgName.length();
    // The charAt check rejects a class such as a.bc.Main whose name merely begins with a.b. The
    // length check comes first so that charAt stays in range when the class name equals the
    // package name.
    if (!clsName.startsWith(pkgName) || clsName.length() <= packageLen || clsName.charAt(packageLen) != '.') {
      return clsName;
    }
    return clsName.substring(packageLen + 1);
  }

  /**
   * Writer side: each method returns an editor field for one key, and that field's put returns
   * this editor again, so several puts can chain before one apply.
   */
  public static final class MyPrefsEditor_ extends EditorHelper<MyPrefsEditor_> {

    MyPrefsEditor_(SharedPreferences sharedPreferences) {
      // Takes the SharedPreferences from edit(). The constructor is package-private, so code
      // outside this package gets editors only through edit().
      super(sharedPreferences);
    }

    public StringPrefEditorField<MyPrefsEditor_> hardware_id() {
      // Key literals here must equal those in the getters above; a mismatch in either writes to
      // one key while reads come from another.
      return stringField("hardware_id");
    }

    public BooleanPrefEditorField<MyPrefsEditor_> is_first_launch() {
      return booleanField("is_first_launch");
    }

    public IntPrefEditorField<MyPrefsEditor_> version_code() {
      // No default appears on this side, because a default applies only when reading through the
      // getter's field.
      return intField("version_code");
    }

    public IntPrefEditorField<MyPrefsEditor_> package_replaced_version_code() {
      return intField("package_replaced_version_code");
    }

    public BooleanPrefEditorField<MyPrefsEditor_> login_frist() {
      return booleanField("login_frist");
    }

    public StringPrefEditorField<MyPrefsEditor_> update_groups() {
      return stringField("update_groups");
    }

    public StringPrefEditorField<MyPrefsEditor_> schedule_alart_date() {
      return stringField("schedule_alart_date");
    }

    public StringPrefEditorField<MyPrefsEditor_> current_month() {
      return stringField("current_month");
    }

    public StringPrefEditorField<MyPrefsEditor_> exec_shift_alarm() {
      return stringField("exec_shift_alarm");
    }

    public StringPrefEditorField<MyPrefsEditor_> last_shift_alarm() {
      return stringField("last_shift_alarm");
    }

    public BooleanPrefEditorField<MyPrefsEditor_> is_alarm_active() {
      return booleanField("is_alarm_active");
    }

    public IntPrefEditorField<MyPrefsEditor_> alarm_status() {
      return intField("alarm_status");
    }

    public BooleanPrefEditorField<MyPrefsEditor_> launch_from_alarm() {
      return booleanField("launch_from_alarm");
    }

    public StringPrefEditorField<MyPrefsEditor_> sync_calendar() {
      return stringField("sync_calendar");
    }

    public StringPrefEditorField<MyPrefsEditor_> ex_calendar_icons() {
      return stringField("ex_calendar_icons");
    }

    public StringPrefEditorField<MyPrefsEditor_> invite_scheme() {
      return stringField("invite_scheme");
    }

    public IntPrefEditorField<MyPrefsEditor_> share_notification() {
      return intField("share_notification");
    }

    public BooleanPrefEditorField<MyPrefsEditor_> auto_backup() {
      return booleanField("auto_backup");
    }

    public StringPrefEditorField<MyPrefsEditor_> backup_time() {
      return stringField("backup_time");
    }

    public StringPrefEditorField<MyPrefsEditor_> needs_share_upload_registered_time() {
      return stringField("needs_share_upload_registered_time");
    }

    public StringPrefEditorField<MyPrefsEditor_> last_share_download_start_time() {
      return stringField("last_share_download_start_time");
    }

    public StringPrefEditorField<MyPrefsEditor_> needs_backup_registered_time() {
      return stringField("needs_backup_registered_time");
    }

    public StringPrefEditorField<MyPrefsEditor_> last_sync_schedule_start_time() {
      return stringField("last_sync_schedule_start_time");
    }

    public StringPrefEditorField<MyPrefsEditor_> omikuji_done_date() {
      return stringField("omikuji_done_date");
    }

    public BooleanPrefEditorField<MyPrefsEditor_> show_omikuji() {
      return booleanField("show_omikuji");
    }

    public StringPrefEditorField<MyPrefsEditor_> passcode() {
      return stringField("passcode");
    }

    public BooleanPrefEditorField<MyPrefsEditor_> touch_id() {
      return booleanField("touch_id");
    }

    public BooleanPrefEditorField<MyPrefsEditor_> confirmed_tutorial_monthly() {
      return booleanField("confirmed_tutorial_monthly");
    }

    public BooleanPrefEditorField<MyPrefsEditor_> confirmed_tutorial_weekly() {
      return booleanField("confirmed_tutorial_weekly");
    }

    public BooleanPrefEditorField<MyPrefsEditor_> confirmed_tutorial_list() {
      return booleanField("confirmed_tutorial_list");
    }

    public BooleanPrefEditorField<MyPrefsEditor_> confirmed_tutorial_todo_add() {
      return booleanField("confirmed_tutorial_todo_add");
    }

    public BooleanPrefEditorField<MyPrefsEditor_> confirmed_tutorial_todo_comp() {
      return booleanField("confirmed_tutorial_todo_comp");
    }

    public BooleanPrefEditorField<MyPrefsEditor_> confirmed_tutorial_groups() {
      return booleanField("confirmed_tutorial_groups");
    }

    public BooleanPrefEditorField<MyPrefsEditor_> confirmed_tutorial_group_detail() {
      return booleanField("confirmed_tutorial_group_detail");
    }

    public BooleanPrefEditorField<MyPrefsEditor_> confirmed_tutorial_group_detail_show_shift_changes() {
      return booleanField("confirmed_tutorial_group_detail_show_shift_changes");
    }

    public BooleanPrefEditorField<MyPrefsEditor_> confirmed_tutorial_list_swipe_down() {
      return booleanField("confirmed_tutorial_list_swipe_down");
    }

    public BooleanPrefEditorField<MyPrefsEditor_> confirmed_tutorial_list_swipe_up() {
      return booleanField("confirmed_tutorial_list_swipe_up");
    }

    public BooleanPrefEditorField<MyPrefsEditor_> confirmed_tutorial_schedule_edit() {
      return booleanField("confirmed_tutorial_schedule_edit");
    }

    public BooleanPrefEditorField<MyPrefsEditor_> confirmed_tutorial_schedule_menu() {
      return booleanField("confirmed_tutorial_schedule_menu");
    }

    public BooleanPrefEditorField<MyPrefsEditor_> confirmed_tutorial_sync_calendar() {
      return booleanField("confirmed_tutorial_sync_calendar");
    }

    public StringPrefEditorField<MyPrefsEditor_> guest_register_temporary_hash() {
      return stringField("guest_register_temporary_hash");
    }

    public StringPrefEditorField<MyPrefsEditor_> receive_url() {
      return stringField("receive_url");
    }

    public IntPrefEditorField<MyPrefsEditor_> receive_rss_id() {
      return intField("receive_rss_id");
    }

    public StringPrefEditorField<MyPrefsEditor_> advertising_id() {
      return stringField("advertising_id");
    }

    public IntPrefEditorField<MyPrefsEditor_> aaid_account_type() {
      return intField("aaid_account_type");
    }

    public BooleanPrefEditorField<MyPrefsEditor_> limit_ad_tracking_enabled() {
      return booleanField("limit_ad_tracking_enabled");
    }

    public BooleanPrefEditorField<MyPrefsEditor_> show_auto_error_logout() {
      return booleanField("show_auto_error_logout");
    }

    public BooleanPrefEditorField<MyPrefsEditor_> show_alarm_permission_error() {
      return booleanField("show_alarm_permission_error");
    }

    public BooleanPrefEditorField<MyPrefsEditor_> show_overlay_permission_error() {
      return booleanField("show_overlay_permission_error");
    }

    public StringPrefEditorField<MyPrefsEditor_> ad_banner_closed_date() {
      return stringField("ad_banner_closed_date");
    }

    public StringPrefEditorField<MyPrefsEditor_> user_prefecture() {
      return stringField("user_prefecture");
    }

    public StringPrefEditorField<MyPrefsEditor_> user_graduation() {
      return stringField("user_graduation");
    }

    public StringPrefEditorField<MyPrefsEditor_> registered_fcm_token() {
      // Last key in both lists. A new setting needs a getter with its default and an editor method
      // here, both with the same key string; MyPrefs lists the same names.
      return stringField("registered_fcm_token");
    }
  }
}
