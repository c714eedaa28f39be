/*
 * Holds one calendar-settings entry: a numeric id, a display title and an icon drawable, all set
 * once in the constructor.
 */
package evrivia.kango_roo.app.models;

import android.graphics.drawable.Drawable;

/**
 * Model クラス：カレンダー設定
 */
public class CalendarSettings {

    public int id;

    public String settingTitle;

    public Drawable iconResource;

    public CalendarSettings(int id, String settingTitle, Drawable iconResource) {
        this.id = id;
        this.settingTitle = settingTitle;
        this.iconResource = iconResource;
    }

}
