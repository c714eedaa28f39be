/*
 * Reads the snoozes table in two ways: one lookup turns a single row into an entity through the
 * DAO, and the other lists every snooze as an (id, dispName) pair ordered by id.
 */
package evrivia.kango_roo.app.models.logic;

import android.database.Cursor;
import android.util.Pair;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.Snooze;
import evrivia.kango_roo.app.SnoozeDao;

import java.util.ArrayList;
import java.util.List;

public class SnoozesLogic extends BaseSingleKeyLogic<Snooze> {

    public SnoozesLogic() {
        mDao = NsCalendarApplication.getDaoSession().getSnoozeDao();
    }

    public evrivia.kango_roo.app.Snooze load(int id) {
        // readEntity reads the three selected columns from offset 0, so their order matters.
        Cursor cursor = rawQuery("SELECT id, dispName, intervalTime FROM snoozes WHERE id = ?;",
                id);
        // Stays null when no snooze has this id.
        evrivia.kango_roo.app.Snooze snooze = null;
        if (cursor.moveToFirst()) {
            snooze = ((SnoozeDao) mDao).readEntity(cursor, 0);
        }
        cursor.close();
        return snooze;
    }

    /**
     * スヌーズ設定リスト（id, dispName)
     */
    public List<Pair<Integer, String>> load() {
        Cursor cursor = rawQuery("SELECT id, dispName FROM snoozes ORDER BY id;");
        // An empty table gives an empty list, not null.
        List<Pair<Integer, String>> snoozes = new ArrayList<>();
        while (cursor.moveToNext()) {
            snoozes.add(Pair.create(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();
        return snoozes;
    }

}
