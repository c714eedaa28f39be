/*
 * A settings item with a public id and a hidden flag that can be changed.
 */
package evrivia.kango_roo.app.models;

/**
 * settingならIDは公開IDにする
 */
public interface SettingInterface {
    public int getPublicId();

    public boolean isHidden();

    public void setHidden(boolean isHidden);

}
