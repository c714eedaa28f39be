/*
 * Plain holder for one icon-history row: a numeric key, the text id of the used icon, and a
 * modified string.
 */
package evrivia.kango_roo.app;

import evrivia.kango_roo.app.models.EntityAbstract;

/**
 * アイコンの使用履歴エンティティ。modified が新しいものほど先に並ぶ。
 */
public class IconHistory extends EntityAbstract {

    private Long id;
    /**
     * Holds an Icon id, the text key of IconDao; the history table allows each value only once.
     */
    private String iconId;
    private String modified;

    public IconHistory() {
    }

    public IconHistory(Long id) {
        this.id = id;
    }

    public IconHistory(Long id, String iconId, String modified) {
        this.id = id;
        this.iconId = iconId;
        this.modified = modified;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }
}
