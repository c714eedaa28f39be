/*
 * Holds one selectable sound as a plain entity with an ID, display name, file name and display
 * order. The fields can be set one by one or all at once through the four-argument constructor.
 */
package evrivia.kango_roo.app;

import evrivia.kango_roo.app.models.EntityAbstract;

/**
 * サウンドエンティティ。fileName は assets 内のファイル名、または外部サウンドの URI。
 */
public class Sound extends EntityAbstract {

    private Long id;
    private String dispName;
    private String fileName;
    /**
     * Only stored here; nothing in this class sorts by it, and as an int an unset order reads as
     * 0.
     */
    private int dispOrder;

    public Sound() {
    }

    public Sound(Long id) {
        this.id = id;
    }

    public Sound(Long id, String dispName, String fileName, int dispOrder) {
        this.id = id;
        this.dispName = dispName;
        this.fileName = fileName;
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

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getDispOrder() {
        return dispOrder;
    }

    public void setDispOrder(int dispOrder) {
        this.dispOrder = dispOrder;
    }
}
