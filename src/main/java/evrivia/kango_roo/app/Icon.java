/*
 * Plain holder for one icon row, keyed by a text id rather than a number, with its category,
 * title, image file name and display order; unlike most entities here it does not extend
 * EntityAbstract.
 */
package evrivia.kango_roo.app;

/**
 * アイコンエンティティ。id は文字列で、予定の iconId から参照される。
 */
public class Icon {

    /**
     * Text key that IconDao stores as given and never generates, so it must be set before the row
     * is inserted.
     */
    private String id;
    private int categoryId;
    private String title;
    private String imageFileName;
    private int dispOrder;

    public Icon() {
    }

    /**
     * Sets only the key; categoryId and dispOrder stay 0, and title and imageFileName stay null.
     */
    public Icon(String id) {
        this.id = id;
    }

    public Icon(String id, int categoryId, String title, String imageFileName, int dispOrder) {
        this.id = id;
        this.categoryId = categoryId;
        this.title = title;
        this.imageFileName = imageFileName;
        this.dispOrder = dispOrder;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
