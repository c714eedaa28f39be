package evrivia.kango_roo.app;

import evrivia.kango_roo.app.models.EntityAbstract;

/**
 * 設定値_表示色エンティティクラス。
 */
public class ThemeSetting extends EntityAbstract {

    /** 表示画面：背景白 */
    public static final int BACKGROUND_WHITE = 0;

    /** テーマタイプ：色 */
    private static final int THEME_TYPE_COLOR = 0;

    /** 見出し表示フラグ：表示 */
    private static final int DISP_HEADER_FLAG_ON = 1;

    /**
     * ID
     */
    private Long id;
    /**
     * テーマタイプ(色、画像)
     */
    private int themeType;
    /**
     * 表示画面(背景白、黒)
     */
    private int background;
    /**
     * 見出し表示フラグ(表示、非表示)
     */
    private int dispHeaderFlag;
    /**
     * 表示画面(背景白、黒)のカラーID
     */
    private int colorId;
    /**
     * テーマタイプ(画像)の画像ID
     */
    private int imageThemeId;

    @org.greenrobot.greendao.annotation.Generated
    public ThemeSetting() {
    }

    @org.greenrobot.greendao.annotation.Generated
    public ThemeSetting(Long id) {
        this.id = id;
    }

    @org.greenrobot.greendao.annotation.Generated
    public ThemeSetting(Long id, int themeType, int background, int dispHeaderFlag, int colorId, int imageThemeId) {
        this.id = id;
        this.themeType = themeType;
        this.background = background;
        this.dispHeaderFlag = dispHeaderFlag;
        this.colorId = colorId;
        this.imageThemeId = imageThemeId;
    }

    /**
     * コンストラクタ
     *
     * @param isThemeTypeColor   テーマタイプが色か否か(true=色、false=画像)
     * @param isBackgroundWhite テーマ設定の背景の白黒の区別(true=白、false=黒)
     * @param dispHeaderFlag  見出し表示する区別(true=表示、false=非表示)
     * @param colorId         色カラーのID
     * @param imageThemeId    画像テーマのID(画像)
     */
    public ThemeSetting(boolean isThemeTypeColor, boolean isBackgroundWhite, boolean dispHeaderFlag, int colorId, int imageThemeId) {
        this.id = null;
        this.themeType = isThemeTypeColor ? THEME_TYPE_COLOR : THEME_TYPE_COLOR + 1;
        this.background = isBackgroundWhite ? BACKGROUND_WHITE : BACKGROUND_WHITE + 1;
        this.dispHeaderFlag = dispHeaderFlag ? DISP_HEADER_FLAG_ON : 0;
        this.colorId = colorId;
        this.imageThemeId = imageThemeId;
    }

    // KEEP METHODS - put your custom methods here
    public boolean isThemeTypeColor() {
        // エンティティ値がTRUEを示す値と一致していたらTRUE
        return getThemeType() == THEME_TYPE_COLOR;
    }

    public boolean isBackgroundWhite() {
        // エンティティ値がTRUEを示す値と一致していたらTRUE
        return getBackground() == BACKGROUND_WHITE;
    }

    public boolean isDispHeaderFlag() {
        // エンティティ値がTRUEを示す値と一致していたらTRUE
        return getDispHeaderFlag() == DISP_HEADER_FLAG_ON;
    }

    // KEEP METHODS END

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getThemeType() {
        return themeType;
    }

    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int screenType) {
        this.background = screenType;
    }

    public int getDispHeaderFlag() {
        return dispHeaderFlag;
    }

    public void setDispHeaderFlag(int dispHeaderFlag) {
        this.dispHeaderFlag = dispHeaderFlag;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public int getImageThemeId() {
        return imageThemeId;
    }

    public void setImageThemeId(int imageThemeId) {
        this.imageThemeId = imageThemeId;
    }

}
