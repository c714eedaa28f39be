/*
 * Declares a single string preference named info.
 */
package evrivia.kango_roo.app.models;

public interface WidgetPrefs {
    String info();
}
