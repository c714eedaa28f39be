package evrivia.kango_roo.app.models.logic;

import android.database.Cursor;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.Todo;
import evrivia.kango_roo.app.TodoDao;
import evrivia.kango_roo.app.models.CalendarTodo;
import evrivia.kango_roo.app.models.ScheduleDailyAlertDetail;
import evrivia.kango_roo.app.models.TodoAlertDetail;
import evrivia.kango_roo.app.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class TodosLogic extends BaseLogic<Todo, Void> {

  public TodosLogic() {

    mDao = NsCalendarApplication.getDaoSession().getTodoDao();
  }

  /**
   * INSERT
   *
   * @param todo Insert対象TO
   * @param loginHash ログインhash
   */
  public int insert(Todo todo, String loginHash) {

    /** INSERT */
    String title = todo.getTitle();
    Integer priority = todo.getPriority();
    String deadlineDateTime = todo.getDeadlineDateTime();
    Integer allday = todo.getAllday();
    Integer colorId = todo.getColorId();
    String memo = todo.getMemo();
    Integer completed = todo.getCompleted();
    // The modified timestamp written here is the value that sync later compares to decide which
    // copy of a row is kept.
    String modified = getModified();
    // The id is worked out inside the INSERT as the creator's largest existing id plus one, or 1
    // when the creator has no rows yet. For example, a creator whose rows hold ids 1, 2 and 5 gets
    // id 6. Deleted rows still count toward that maximum. loginHash is bound three times: for the
    // subquery, as creator and as modifier.
    execSQL("INSERT INTO todos (id, title, priority, deadlineDateTime, allday, colorId, memo, " +
        "completed, creator, modifier, modified) " +
        "VALUES((SELECT IFNULL(MAX(id)+1, 1) FROM todos WHERE creator=?), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
        loginHash, title, priority, deadlineDateTime, allday, colorId, memo, completed,
        loginHash, loginHash, modified);

    /** 採番したIDを返却 */
    Cursor cursor = rawQuery("SELECT id FROM todos WHERE ROWID = last_insert_rowid();");
    // The per-creator id is not SQLite's ROWID, so it is read back by matching last_insert_rowid()
    // on the same connection. If no row is found, 0 is returned.
    int id = 0;
    if (cursor.moveToFirst()) {
      id = cursor.getInt(0);
    }
    cursor.close();
    return id;
  }

  /**
   * 1レコードロード
   *
   * @param id  ロード対象ID
   * @param loginHash ログインhash
   * @return    取得したTO
   */
  public Todo load(int id, String loginHash) {

    Cursor cursor = rawQuery("SELECT id, title, priority, deadlineDateTime, allday, colorId, memo, " +
        "completed, deleteFlag, creator, modifier, modified " +
        "FROM todos WHERE deleteFlag = 0 AND id = ? AND creator = ?;", id, loginHash);

    Todo ret = new Todo();
    if (cursor.moveToFirst()) {
      // readEntity reads columns by position starting at offset 0, so the SELECT list must keep
      // the DAO's column order.
      ret = ((TodoDao) mDao).readEntity(cursor, 0);
    }
    cursor.close();
    return ret;
  }

  /**
   * 論理削除
   *
   * @param id Primary key
   * @param loginHash ログインhash
   */
  public void delete(Long id, String loginHash, String modifier) {

    // The row stays in the table, and modified is refreshed so that the deletion counts as the
    // newer change when sync compares timestamps.
    execSQL("UPDATE todos " +
            "SET deleteFlag=1, modifier=?, modified=? " +
            "WHERE id = ? AND creator = ?;",
        modifier, getModified(), id, loginHash);
  }

  /**
   * Only completed, modifier and modified change. Completed rows sort after incomplete ones in the
   * lists and are skipped by the alert and daily queries.
   */
  public void updateCompleted(long id, String loginHash, boolean completed, String modifier) {

    execSQL("UPDATE todos " + "SET completed=?, modifier=?, modified=? " + "WHERE id = ? AND creator = ?;",
         completed,modifier,getModified(), id, loginHash);
  }

  /**
   * UPDATE
   *
   * @param todo Update対象TO
   * @param loginHash ログインhash
   */
  public void update(Todo todo, String loginHash) {

    execSQL("UPDATE todos " +
            "SET title=?, priority=?, deadlineDateTime=?, allday=?, colorId=?, memo=?, completed=?, modifier=?, modified=? " +
            "WHERE id=? AND creator=?;",
        todo.getTitle(), todo.getPriority(), todo.getDeadlineDateTime(), todo.getAllday(),
        todo.getColorId(), todo.getMemo(), todo.getCompleted(), loginHash, getModified(),
        todo.getPublicId(), todo.getCreator());
  }

  /**
   * 全件ロード
   */
  public List<evrivia.kango_roo.app.models.Todo> loadAllOrderByPriority() {
    Cursor cursor = rawQuery("SELECT t.id, t.title, t.priority, t.deadlineDateTime, " +
        "t.allday, c.color, t.completed, EXISTS(SELECT ta.id FROM todo_alerts ta WHERE t.id = ta.todoId AND "
            + " t.creator = ta.creator) alert, t.creator " +
        "FROM todos t INNER JOIN colors c ON colorId = c.id " +
        "WHERE deleteFlag = 0 " +
        "ORDER BY completed, priority DESC, deadlineDateTime IS NULL, deadlineDateTime, allday DESC;");

    List<evrivia.kango_roo.app.models.Todo> todos = new ArrayList<evrivia.kango_roo.app.models.Todo>();
    while (cursor.moveToNext()) {
      evrivia.kango_roo.app.models.Todo t;
      // The constructor takes the columns in SELECT order, and column 7, the EXISTS result,
      // becomes a boolean.
      t = new evrivia.kango_roo.app.models.Todo(cursor.getInt(0), cursor.getString(1),
          cursor.getInt(2), cursor.getString(3), cursor.getInt(4), cursor.getString(5),
          cursor.getInt(6), (cursor.getInt(7) != 0), cursor.getString(8));
      todos.add(t);
    }
    cursor.close();
    return todos;
  }

  public List<evrivia.kango_roo.app.models.Todo> loadAllOrderByDeadline() {

    // Same columns and mapping as loadAllOrderByPriority, but the deadline keys are sorted ahead
    // of priority.
    Cursor cursor = rawQuery("SELECT t.id, t.title, t.priority, t.deadlineDateTime, " +
        "t.allday, c.color, t.completed, EXISTS(SELECT ta.id FROM todo_alerts ta WHERE t.id = ta.todoId "
            + "AND t.creator = ta.creator) alert, t.creator " +
        "FROM todos t INNER JOIN colors c ON colorId = c.id " +
        "WHERE deleteFlag = 0 " +
        "ORDER BY completed, deadlineDateTime IS NULL, deadlineDateTime, allday DESC, priority DESC;");

    List<evrivia.kango_roo.app.models.Todo> todos = new ArrayList<evrivia.kango_roo.app.models.Todo>();
    while (cursor.moveToNext()) {
      evrivia.kango_roo.app.models.Todo t;
      t = new evrivia.kango_roo.app.models.Todo(cursor.getInt(0), cursor.getString(1),
          cursor.getInt(2), cursor.getString(3), cursor.getInt(4), cursor.getString(5),
          cursor.getInt(6), (cursor.getInt(7) != 0), cursor.getString(8));
      todos.add(t);
    }
    cursor.close();
    return todos;
  }

  public List<evrivia.kango_roo.app.models.Todo> loadWithDeadline(String startDay, String endDay) {
    // substr takes the first ten characters of the deadline, and they are compared as text with
    // startDay and endDay, inclusive at both ends. This only orders correctly when all three
    // values use the same zero-padded yyyy-MM-dd layout. Rows with no deadline are dropped before
    // the comparison.
    Cursor cursor = rawQuery("SELECT t.id, t.title, t.priority, t.deadlineDateTime, "
        + "t.allday, c.color, t.completed, EXISTS(SELECT ta.id FROM todo_alerts ta WHERE t.id = ta.todoId "
        + "AND t.creator = ta.creator) alert, t.creator "
        + "FROM todos t INNER JOIN colors c ON colorId = c.id "
        + "WHERE deleteFlag = 0 AND deadlineDateTime IS NOT NULL "
        + "AND ? <= substr(deadlineDateTime, 1, 10) AND ? >= substr(deadlineDateTime, 1, 10) "
        + "ORDER BY completed, deadlineDateTime, allday DESC, priority DESC;", startDay, endDay);

    List<evrivia.kango_roo.app.models.Todo> todos = new ArrayList<>();
    while (cursor.moveToNext()) {
      evrivia.kango_roo.app.models.Todo t;
      t = new evrivia.kango_roo.app.models.Todo(cursor.getInt(0), cursor.getString(1),
          cursor.getInt(2), cursor.getString(3), cursor.getInt(4), cursor.getString(5),
          cursor.getInt(6), (cursor.getInt(7) != 0), cursor.getString(8));
      todos.add(t);
    }

    cursor.close();
    return todos;
  }

  public List<CalendarTodo> loadCalendarTodo(String startDay, String endDay) {
    // Returns only the fields needed for calendar display, using the same inclusive date filter
    // and the same join as loadWithDeadline.
    Cursor cursor = rawQuery("SELECT title, deadlineDateTime, allday, c.color, completed "
        + "FROM todos INNER JOIN colors c ON colorId = c.id "
        + "WHERE deleteFlag = 0 AND deadlineDateTime IS NOT NULL "
        + "AND ? <= substr(deadlineDateTime, 1, 10) AND ? >= substr(deadlineDateTime, 1, 10) "
        + "ORDER BY completed, deadlineDateTime, allday DESC;", startDay, endDay);
    List<CalendarTodo> list = new ArrayList<>();
    while (cursor.moveToNext()) {
      list.add(new CalendarTodo(cursor.getString(0), cursor.getString(1),
          cursor.getInt(2), cursor.getString(3), cursor.getInt(4)));
    }
    cursor.close();
    return list;
  }

  /**
   * 未完タスクのアラームを取得
   *
   * @return todo_alertIdとTodoとアラーム日時のList
   */
  public List<TodoAlertDetail> getAlertDetails(String date, int todoId, String creator) {
    List<TodoAlertDetail> list = new ArrayList<>();

    // The upper bound of the window is built from the following day's date.
    String dateNextStr = getNextDate(date);

    // Each alert time is the deadline minus the alert's num minutes, passed to STRFTIME as a
    // modifier such as '-30 minutes'. For example, a deadline at 10:00 with num 30 gives an alert
    // time of 09:30. The window runs from date 00:00 up to, but not including, 01:00 of the next
    // day, so alerts in the first hour of the next day are also returned.
    Cursor cursor = rawQuery("SELECT b.id, a.title, deadlineDateTime, " +
        "STRFTIME('%Y-%m-%d %H:%M', deadlineDateTime, '-' || " + "num || ' minutes') AS alertDateTime " +
        "FROM todos a INNER JOIN todo_alerts b ON a.id = b.todoId AND a.creator = b.creator INNER JOIN alerts c " +
        "ON b.alertId = c.id " +
        "WHERE alertDateTime >= ? AND alertDateTime < ? AND a.id = ? AND a.creator = ? " +
        "AND completed = 0;", date + " 00:00", dateNextStr + " 01:00", todoId, creator);

    while (cursor.moveToNext()) {

      list.add(new TodoAlertDetail(cursor.getInt(0), cursor.getString(1),
          cursor.getString(2), cursor.getString(3)));
    }

    cursor.close();
    return list;
  }

  public List<TodoAlertDetail> getAlertDetails(String date) {

    List<TodoAlertDetail> list = new ArrayList<>();

    String dateNextStr = getNextDate(date);

    Cursor cursor = rawQuery("SELECT b.id, a.title, deadlineDateTime, "
            + "STRFTIME('%Y-%m-%d %H:%M', deadlineDateTime, '-' || "
            + "num || ' minutes') AS alertDateTime "
            + "FROM todos a INNER JOIN todo_alerts b ON a.id = b.todoId AND a.creator = b.creator INNER JOIN alerts c "
            + "ON b.alertId = c.id "
            + "WHERE alertDateTime >= ? AND alertDateTime < ? " + "AND completed = 0 AND a.deleteFlag = 0;",
        date + " 00:00", dateNextStr + " 01:00");

    while (cursor.moveToNext()) {

      list.add(new TodoAlertDetail(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
          cursor.getString(3)));
    }

    cursor.close();
    return list;
  }

  /**
   * 指定された日のうち、期限が当日のスケジュールを未完了のみ取得
   *
   * @param yyyy_mm_dd 日付
   * @return 取得した未完スケジュールリスト
   */
  public List<ScheduleDailyAlertDetail> getDailyAlertDetails(String yyyy_mm_dd) {

    Cursor cursor = rawQuery("SELECT id, title, deadlineDateTime, allday " + "FROM todos "
        + "WHERE deleteFlag = 0 AND deadlineDateTime IS NOT NULL "
        + "AND substr(deadlineDateTime, 1, 10) = ? " + "AND completed = 0 "
        + "ORDER BY deadlineDateTime, allday DESC;", yyyy_mm_dd);

    List<ScheduleDailyAlertDetail> todos = new ArrayList<>();
    while (cursor.moveToNext()) {

      todos.add(new ScheduleDailyAlertDetail(cursor.getInt(0), cursor.getString(1),
          cursor.getString(2), cursor.getString(2), cursor.getInt(3)));
    }

    cursor.close();
    return todos;
  }

  /**
   * Parses a yyyy-MM-dd string and returns the following day in the same layout. plusDays carries
   * month and year rollovers.
   */
  private String getNextDate(String date) {

    return DateUtils.format(DateUtils.parseLocalDate(date).plusDays(1L), "yyyy-MM-dd");
  }

  public void sync() {

    // For each sub_db row that has no local match (the LEFT JOIN leaves a.id null) or whose
    // modified sorts after the local one, REPLACE writes the sub_db values into the local table.
    // Where the local modified is equal or later, the local row is kept. A database must already
    // be attached under the name sub_db for this statement to run.
    execSQL("REPLACE INTO todos (  id, title, priority, deadlineDateTime, allday, colorId, memo, " +
            "completed, deleteFlag, creator, modifier, modified ) SELECT b.id, b.title, b.priority, b.deadlineDateTime, b.allday, " +
            "b.colorId, b.memo, b.completed, b.deleteFlag, b.creator, b.modifier, b.modified FROM sub_db.todos as b " +
            "LEFT JOIN todos as a ON (a.id = b.id AND a.creator = b.creator) WHERE b.modified > a.modified OR a.id is null; ");
  }
}
