/*
 * Carries one schedule alert's ids, title, and start, end and alert times exactly as passed in;
 * the times stay as text and nothing is parsed or checked.
 */
package evrivia.kango_roo.app.models;

public class ScheduleAlertDetail {

    public int id;
    public int alertId;
    public String title;
    public String startDateTime;
    public String endDateTime;
    public String alertDateTime;

    public ScheduleAlertDetail(int id, int alertId, String title, String startDateTime, String endDateTime, String alertDateTime) {
        this.id = id;
        this.alertId = alertId;
        this.title = title;
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        this.alertDateTime = alertDateTime;
    }
}
