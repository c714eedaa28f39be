/*
 * Data-less event type; receivers react to the type alone.
 */
package evrivia.kango_roo.app.events;

public class ScheduleModifiedStickyEvent {
}
