/*
 * A shift pattern's id and name, with its colour text parsed into an int by Color.parseColor.
 */
package evrivia.kango_roo.app.models;

import android.graphics.Color;

public class ShiftPattern {

    public int id;
    public String dispName;
    public int color;

    public ShiftPattern(int id, String dispName, String color) {
        this.id = id;
        this.dispName = dispName;
        this.color = Color.parseColor(color);
    }

}
