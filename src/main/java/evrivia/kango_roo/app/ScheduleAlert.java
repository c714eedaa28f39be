/*
 * Holds one row linking a schedule to an alert id, with its own surrogate key that
 * ScheduleAlertDao fills in after insert. Because schedule ids repeat across creators, both
 * scheduleId and creator are needed to reach one schedule.
 */
package evrivia.kango_roo.app;

import evrivia.kango_roo.app.models.EntityAbstract;

/**
 * 予定とアラートの対応エンティティ。予定は scheduleId と creator の組で指す。
 */
public class ScheduleAlert extends EntityAbstract {

    private Long id;
    /**
     * Only schedule ids within int range fit here, since Schedule.id is a Long.
     */
    private int scheduleId;
    private int alertId;
    private String creator;

    public ScheduleAlert() {
    }

    public ScheduleAlert(Long id) {
        this.id = id;
    }

    public ScheduleAlert(Long id, int scheduleId, int alertId, String creator) {
        this.id = id;
        this.scheduleId = scheduleId;
        this.alertId = alertId;
        this.creator = creator;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public int getAlertId() {
        return alertId;
    }

    public void setAlertId(int alertId) {
        this.alertId = alertId;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }
}
