/*
 * Reuses UpdateShiftNotificationTask unchanged, constructing it with null as its only argument.
 */
package evrivia.kango_roo.app.network.task;

public class GetShiftNotificationTask extends UpdateShiftNotificationTask {

    public GetShiftNotificationTask() {
        super(null);
    }
}
