/*
 * Event carrying only the id of the group a member invite concerns.
 */
package evrivia.kango_roo.app.events;

public class InviteMemberEvent {
    public final int groupId;

    public InviteMemberEvent(int groupId){
        this.groupId = groupId;
    }
}
