/*
 * Plain holder for one color row: a key, a display order, a hidden flag kept as an int, and the
 * color string, all read and written through plain getters and setters.
 */
package evrivia.kango_roo.app;

import evrivia.kango_roo.app.models.EntityAbstract;

/**
 * 色エンティティ。color は "#RRGGBB" 形式の文字列。
 */
public class Color extends EntityAbstract {

    private Long id;
    private int dispOrder;
    /**
     * Kept as a raw int; unlike Member, this class offers no boolean accessor for it.
     */
    private int hidden;
    private String color;

    public Color() {
    }

    /**
     * Sets only the key; dispOrder and hidden stay 0 and color stays null.
     */
    public Color(Long id) {
        this.id = id;
    }

    public Color(Long id, int dispOrder, int hidden, String color) {
        this.id = id;
        this.dispOrder = dispOrder;
        this.hidden = hidden;
        this.color = color;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getDispOrder() {
        return dispOrder;
    }

    public void setDispOrder(int dispOrder) {
        this.dispOrder = dispOrder;
    }

    public int getHidden() {
        return hidden;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
