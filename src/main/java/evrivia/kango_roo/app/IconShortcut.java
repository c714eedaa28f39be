/*
 * Plain holder for one shortcut row: a numeric key, a search word, an image file name and a
 * display order.
 */
package evrivia.kango_roo.app;

import evrivia.kango_roo.app.models.EntityAbstract;

/**
 * アイコン検索のショートカット語エンティティ。
 */
public class IconShortcut extends EntityAbstract {

    private Long id;
    private String word;
    private String imageFileName;
    /**
     * Sort key only; nothing here keeps the values distinct.
     */
    private int dispOrder;

    public IconShortcut() {
    }

    /**
     * Sets only the key; word and imageFileName stay null and dispOrder stays 0, so saving such an
     * object fails in bindValues until both strings are set.
     */
    public IconShortcut(Long id) {
        this.id = id;
    }

    public IconShortcut(Long id, String word, String imageFileName, int dispOrder) {
        this.id = id;
        this.word = word;
        this.imageFileName = imageFileName;
        this.dispOrder = dispOrder;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public int getDispOrder() {
        return dispOrder;
    }

    public void setDispOrder(int dispOrder) {
        this.dispOrder = dispOrder;
    }
}
