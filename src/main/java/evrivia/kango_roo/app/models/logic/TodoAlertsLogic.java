package evrivia.kango_roo.app.models.logic;

import android.database.Cursor;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.TodoAlert;

import org.apache.commons.lang3.ArrayUtils;

public class TodoAlertsLogic extends BaseSingleKeyLogic<TodoAlert> {

    public TodoAlertsLogic() {
        mDao = NsCalendarApplication.getDaoSession().getTodoAlertDao();
    }

    public void insert(int todoId, String creator, int[] alertIds) {
        deleteByTodoId(todoId, creator);

        for (int alertId : alertIds) {
            insert(todoId, creator, alertId);
        }
    }

    private void insert(int todoId, String creator, int alertId) {
        execSQL("INSERT INTO todo_alerts (todoId, alertId, creator) VALUES(?, ?, ?);",
                todoId, alertId, creator);
    }

    public int[] getAlertIds(int todoId, String creator) {
        Cursor cursor = rawQuery("SELECT alertId FROM todo_alerts INNER JOIN alerts ON alertId = alerts.id "
                        + "WHERE todoId = ? AND creator = ? ORDER BY alerts.dispOrder;",
                todoId, creator);
        // Stays null when no row matches, so callers get null rather than an empty array;
        // ArrayUtils.add creates the array on the first id. Alert ids without an alerts row are
        // dropped by the join.
        int[] alertIds = null;
        while (cursor.moveToNext()) {
            alertIds = ArrayUtils.add(alertIds, cursor.getInt(0));
        }
        cursor.close();
        return alertIds;
    }

    public void deleteByTodoId(int todoId, String creator) {
        execSQL("DELETE FROM todo_alerts WHERE todoId = ? AND creator = ?;", todoId, creator);
    }

    public void sync() {
        execSQL("DELETE FROM todo_alerts WHERE id IN ( SELECT ta.id FROM todo_alerts ta "
                        + "LEFT JOIN todos AS t on (ta.todoId = t.id AND ta.creator = t.creator) "
                        + "LEFT JOIN sub_db.todos AS sub_t on (ta.todoId = sub_t.id AND ta.creator = sub_t.creator) "
                        + "WHERE sub_t.modified > t.modified );"
               );
        execSQL("REPLACE INTO todo_alerts (todoId, alertId, creator) "
                        + "SELECT sub_ta.todoId, sub_ta.alertId, sub_ta.creator FROM sub_db.todo_alerts as sub_ta "
                        + "LEFT JOIN sub_db.todos as sub_t on (sub_ta.todoId = sub_t.id AND sub_ta.creator = sub_t.creator) "
                        + "LEFT JOIN todos as t on (sub_ta.todoId = t.id AND sub_ta.creator = t.creator) "
                        + "WHERE sub_t.modified > t.modified OR t.id IS NULL; ");


    }

}
