/*
 * Subclass event; its constructor implicitly runs the parent's badge refresh first.
 */
package evrivia.kango_roo.app.events;

public class UpdateRssBadgeEvent extends UpdateBadgeEvent{
    public UpdateRssBadgeEvent(){

    }
}
