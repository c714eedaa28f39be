/*
 * Holds one snooze choice as a plain entity with an ID, a display name and an interval time. The
 * fields can be set one by one or all at once through the three-argument constructor.
 */
package evrivia.kango_roo.app;

import evrivia.kango_roo.app.models.EntityAbstract;

/**
 * スヌーズエンティティ。intervalTime は分単位で、0 はスヌーズなし。
 */
public class Snooze extends EntityAbstract {

    private Long id;
    private String dispName;
    /**
     * An int, so an unset interval reads as 0, the no-snooze value.
     */
    private int intervalTime;

    public Snooze() {
    }

    public Snooze(Long id) {
        this.id = id;
    }

    public Snooze(Long id, String dispName, int intervalTime) {
        this.id = id;
        this.dispName = dispName;
        this.intervalTime = intervalTime;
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

    public int getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }
}
