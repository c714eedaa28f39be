/*
 * Data-less event type; the class alone carries the message.
 */
package evrivia.kango_roo.app.events;

public class UpdateShareShiftEvent {
}
