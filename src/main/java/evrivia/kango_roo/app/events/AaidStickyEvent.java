/*
 * Empty marker event class; its type alone is the whole message.
 */
package evrivia.kango_roo.app.events;

public class AaidStickyEvent {
}
