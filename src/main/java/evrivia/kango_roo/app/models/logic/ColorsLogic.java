/*
 * Reads the colors table. load gives the visible colors ready to draw, and getColor gives one
 * stored color string by ID.
 */
package evrivia.kango_roo.app.models.logic;

import android.database.Cursor;
import android.util.Pair;

import evrivia.kango_roo.app.Color;
import evrivia.kango_roo.app.NsCalendarApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * colors テーブル(予定・シフト・テーマの色)のロジック。
 */
public class ColorsLogic extends BaseSingleKeyLogic<Color> {

    public ColorsLogic() {
        mDao = NsCalendarApplication.getDaoSession().getColorDao();
    }

    /**
     * 表示する色の (色ID, 色値) を表示順に返す。
     */
    public List<Pair<Integer, Integer>> load() {
        Cursor cursor = rawQuery("SELECT id, color FROM colors WHERE hidden = 0 ORDER BY dispOrder;");
        List<Pair<Integer, Integer>> colors = new ArrayList<>();
        while (cursor.moveToNext()) {
            // parseColor turns "#RRGGBB" into an ARGB int with full alpha. A malformed stored
            // string throws IllegalArgumentException and ends the whole load.
            colors.add(Pair.create(cursor.getInt(0), android.graphics.Color.parseColor(cursor.getString(1))));
        }
        cursor.close();
        return colors;
    }

    /**
     * 色IDの色("#RRGGBB")。該当なしは null。
     */
    public String getColor(int id) {
        // Unlike load, this also finds hidden colors and returns the string without parsing it.
        Cursor cursor = rawQuery("SELECT color FROM colors WHERE id = ?;", id);
        String color = null;
        if (cursor.moveToFirst()) {
            color = cursor.getString(0);
        }
        cursor.close();
        return color;
    }
}
