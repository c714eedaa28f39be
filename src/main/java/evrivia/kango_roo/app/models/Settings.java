/*
 * One row of the settings screen: an id, a view type, text, an icon and a checked state. The
 * shorter constructors all go through the full one with value null and checked true, and the
 * external-calendar one then sets isExternal. VIEW_TYPE_TEXT and VIEW_TYPE_TOGGLE are the
 * view-type values declared here.
 */
package evrivia.kango_roo.app.models;

import android.graphics.drawable.Drawable;

/**
 * 設定画面モデル
 */
public class Settings {
    public int id;
    public int viewType;
    public String title;
    public String detail;
    public String value;
    public Drawable icon;
    public boolean checked;
    public boolean isExternal = false;

    /**
     * @param id       コード
     * @param viewType ビュー種別
     * @param title    メイン
     * @param detail   説明
     */
    public Settings(int id, int viewType, String title, String detail, String value, Drawable icon, boolean checked) {
        this.id = id;
        this.viewType = viewType;
        this.title = title;
        this.detail = detail;
        this.value = value;
        this.icon = icon;
        this.checked = checked;
    }

    // 省略版コンストラクタ
    public Settings(int id, int viewType, String title, Drawable icon) {
        // Checked defaults to true in every short form.
        this(id, viewType, title, null, null, icon, true);
    }

    // 省略版コンストラクタ(他カレンダー用)
    public Settings(int id, int viewType, String title, Drawable icon, boolean isExternal) {
        this(id, viewType, title, null, null, icon, true);
        // Set after delegation because the full constructor has no external flag.
        this.isExternal = isExternal;
    }

    // 説明付きの省略版コンストラクタ
    public Settings(int id, int viewType, String title, String detail, Drawable icon) {
        this(id, viewType, title, detail, null, icon, true);
    }


    public static final int VIEW_TYPE_TEXT = 0;
    public static final int VIEW_TYPE_TOGGLE = 1;
}
