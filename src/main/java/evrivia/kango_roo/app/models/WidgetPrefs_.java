/*
 * Reads and writes the info string preference in a private SharedPreferences store. The store's
 * name comes from the Context's class name, so different Context classes get separate stores.
 * edit() returns an editor that writes the same field.
 */
package evrivia.kango_roo.app.models;

import android.content.Context;

public final class WidgetPrefs_
    extends org.androidannotations.api.sharedpreferences.SharedPreferencesHelper {
  public WidgetPrefs_(android.content.Context context) {
    // The store name is the class name relative to the package plus "_WidgetPrefs", for example
    // "ui.Main_WidgetPrefs".
    super(context.getSharedPreferences(getLocalClassName(context) + "_WidgetPrefs", Context.MODE_PRIVATE));
  }

  public WidgetPrefsEditor_ edit() {
    return new WidgetPrefsEditor_(getSharedPreferences());
  }

  /**
   * For package "a.b", class "a.b.ui.Main" gives "ui.Main", while "a.bc.Main" keeps its full name
   * because the character after the prefix is not a dot.
   */
  private static String getLocalClassName(Context context) {
    String packageName = context.getPackageName();
    String className = context.getClass().getName();
    int packageNameLength = packageName.length();
    if (!className.startsWith(packageName) || className.length() <= packageNameLength
        || className.charAt(packageNameLength) != '.') {
      return className;
    }
    return className.substring(packageNameLength + 1);
  }

  public org.androidannotations.api.sharedpreferences.StringPrefField info() {
    // Returns "" when the key has never been written.
    return stringField("info", "");
  }

  public static final class WidgetPrefsEditor_
      extends org.androidannotations.api.sharedpreferences.EditorHelper<WidgetPrefsEditor_> {
    WidgetPrefsEditor_(android.content.SharedPreferences sharedPreferences) {
      super(sharedPreferences);
    }

    public org.androidannotations.api.sharedpreferences.StringPrefEditorField<WidgetPrefsEditor_> info(
        ) {
      return stringField("info");
    }
  }
}
