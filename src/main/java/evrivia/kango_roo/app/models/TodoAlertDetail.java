/*
 * Carries the id, title and deadline and alert times, kept as unparsed strings, of a to-do that
 * has an alert.
 */
package evrivia.kango_roo.app.models;

public class TodoAlertDetail {
    public int id;
    public java.lang.String title;
    public java.lang.String deadlineDateTime;
    public java.lang.String alertDateTime;

    public TodoAlertDetail(int todoId, String title, String deadlineDateTime, String alertDateTime) {
        this.id = todoId;
        this.title = title;
        this.deadlineDateTime = deadlineDateTime;
        this.alertDateTime = alertDateTime;
    }
}
