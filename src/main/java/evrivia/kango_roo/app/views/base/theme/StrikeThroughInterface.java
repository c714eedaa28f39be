/*
 * Lets code set one of three finished-item looks on any text view that implements this, without
 * knowing the view's class.
 */
package evrivia.kango_roo.app.views.base.theme;

/**
 * Implemented by text views that can show a finished to-do: struck through, or only greyed.
 */
public interface StrikeThroughInterface {
    /**
     * ON draws the line and greys the text, ON_NO_LINE only greys it, OFF shows it normally.
     */
    enum TypeStrikeThrough {
        OFF,
        ON,
        ON_NO_LINE
    }

    void setStrikeThrough(TypeStrikeThrough typeStrikeThrough);
}
