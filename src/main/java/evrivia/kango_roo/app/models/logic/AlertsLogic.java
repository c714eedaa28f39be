/*
 * Reads the alerts table through BaseLogic.rawQuery. load lists the visible choices for a picker,
 * and getDispName turns a stored alert ID back into its label.
 */
package evrivia.kango_roo.app.models.logic;

import android.database.Cursor;
import android.util.Pair;

import evrivia.kango_roo.app.Alert;
import evrivia.kango_roo.app.NsCalendarApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * alerts テーブル(予定・ToDo の通知タイミングの選択肢)のロジック。num は何分前か。
 */
public class AlertsLogic extends BaseSingleKeyLogic<Alert> {

    public AlertsLogic() {
        mDao = NsCalendarApplication.getDaoSession().getAlertDao();
    }

    /**
     * 表示するアラートの (アラートID, 表示名) を表示順に返す。
     */
    public List<Pair<Integer, String>> load() {
        // Rows with a nonzero hidden are left out here, but getDispName still finds them by ID, so
        // an alert that was saved earlier keeps its label.
        Cursor cursor = rawQuery("SELECT id, dispName FROM alerts WHERE hidden = 0 ORDER BY dispOrder;");
        List<Pair<Integer, String>> alerts = new ArrayList<>();
        while (cursor.moveToNext()) {
            alerts.add(Pair.create(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();
        return alerts;
    }

    /**
     * アラートIDの表示名。該当なしは null。
     */
    public String getDispName(int id) {
        // The int id is bound as a long by BaseLogic.bind, not as text.
        Cursor cursor = rawQuery("SELECT dispName FROM alerts WHERE id = ?;", id);
        String dispName = null;
        if (cursor.moveToFirst()) {
            dispName = cursor.getString(0);
        }
        cursor.close();
        return dispName;
    }
}
