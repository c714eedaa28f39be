/*
 * Row object for the icon_categories table, holding an id, a display name, an image file name and
 * a display order; IconCategoryDao reads and writes it.
 */
package evrivia.kango_roo.app;

import evrivia.kango_roo.app.models.EntityAbstract;

public class IconCategory extends EntityAbstract {

    private Long id;
    private String dispName;
    private String imageFileName;
    private int dispOrder;

    public IconCategory() {
    }

    public IconCategory(Long id) {
        this.id = id;
    }

    /**
     * Full constructor whose argument order matches the column order in which IconCategoryDao
     * reads a cursor row.
     */
    public IconCategory(Long id, String dispName, String imageFileName, int dispOrder) {
        this.id = id;
        this.dispName = dispName;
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

    public String getDispName() {
        return dispName;
    }

    public void setDispName(String dispName) {
        this.dispName = dispName;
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

    /**
     * @return カテゴリーが履歴か。
     */
    public boolean isHistory() {
        // Unboxes the id, so it needs a non-null id and throws NullPointerException for a category
        // that has no id yet; only id 0 counts as the history category.
        return getId() == 0L;
    }

}
