/*
 * Holds one row of the alerts table as a plain entity. AlertDao fills it from a cursor and reads
 * its getters when binding statements. The id stays null until AlertDao writes back the row id
 * after an insert.
 */
package evrivia.kango_roo.app;

import evrivia.kango_roo.app.models.EntityAbstract;

public class Alert extends EntityAbstract {

    /**
     * Boxed so that null can mean the row has no key yet; AlertDao leaves the ID parameter unbound
     * in that case.
     */
    private Long id;
    private int dispOrder;
    private int hidden;
    private String dispName;
    private int num;

    public Alert() {
    }

    public Alert(Long id) {
        this.id = id;
    }

    public Alert(Long id, int dispOrder, int hidden, String dispName, int num) {
        this.id = id;
        this.dispOrder = dispOrder;
        this.hidden = hidden;
        this.dispName = dispName;
        this.num = num;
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

    public String getDispName() {
        return dispName;
    }

    public void setDispName(String dispName) {
        this.dispName = dispName;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

}
