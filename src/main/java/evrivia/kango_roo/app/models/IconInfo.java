/*
 * Serializable holder that pairs an icon's string id with its image file name and an int category
 * id, set directly or through the constructor.
 */
package evrivia.kango_roo.app.models;

import java.io.Serializable;

public class IconInfo implements Serializable {
    public String id;
    public String imageFileName;
    public int categoryId;

    public IconInfo() {}

    public IconInfo(String id, String imageFileName, int categoryId) {
        this.id = id;
        this.imageFileName = imageFileName;
        this.categoryId = categoryId;
    }
}
