/*
 * Checks the to-do store through SQLHelper's singleton. Each test stores to-dos with insert, reads
 * them back through the helper's lists and compares them as plain strings, which titles and times
 * reduce them to. The first test covers list order, a day range and deletion. The second covers
 * the stored alert ids, the alert times each day yields, and how editing and completion change
 * them.
 */
package evrivia.kango_roo.app;

import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.TodoAlertDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The to-do rules the to-do tab rests on: order, completion, deadlines, alerts, deletion. */
@RunWith(RobolectricTestRunner.class)
public class TodoRulesTest {

    @Test
    public void todosAreOrderedByDeadlineOrPriorityWithTheCompletedLast() {
        SQLHelper helper = SQLHelper.getInstance();
        // Four to-dos: two with deadlines and priorities 3 and 1, one with no deadline and
        // priority 5, and one of priority 5 that is then completed.
        Todo late = insert("遅い", 3, LocalDateTime.of(2026, 12, 20, 9, 0), null);
        insert("期限なし", 5, null, null);
        Todo early = insert("早い", 1, LocalDateTime.of(2026, 12, 10, 9, 0), null);
        Todo done = insert("済み", 5, LocalDateTime.of(2026, 12, 1, 9, 0), null);
        helper.updateTodoCompleted(done.getId(), done.getCreator(), true);
        // By deadline: earliest first, the one without a deadline after all dated ones, and the
        // completed one last although its deadline is the earliest.
        assertEquals(Arrays.asList("早い", "遅い", "期限なし", "済み"), titles(helper.getTodoOrderByDeadline()));
        // By priority: the larger number first (5, 3, 1), and the completed one still last despite
        // its priority of 5.
        assertEquals(Arrays.asList("期限なし", "遅い", "早い", "済み"), titles(helper.getTodoOrderByPriority()));
        // Deadlines by day, both ends included; the completed one too, after the others.
        assertEquals(Arrays.asList("早い", "済み"), titles(helper.getTodoWithDeadline(LocalDate.of(2026, 12, 1), LocalDate.of(2026, 12, 10))));
        // Deleted: gone from every list.
        helper.deleteTodo(helper.getTodo(early.getPublicId(), early.getCreator()));
        assertEquals(Arrays.asList("遅い", "期限なし", "済み"), titles(helper.getTodoOrderByDeadline()));
        // After deletion getTodo still returns an object, but one whose id is null.
        assertNull(helper.getTodo(early.getPublicId(), early.getCreator()).getId());
    }

    @Test
    public void todoAlertsFollowTheDeadlineUntilTheTodoIsDone() {
        SQLHelper helper = SQLHelper.getInstance();
        // A day before (8) and the deadline itself (1).
        Todo todo = insert("提出", 1, LocalDateTime.of(2026, 12, 10, 0, 30), new int[]{8, 1});
        // Ids come back sorted ascending, not in the order they were given.
        assertArrayEquals(new int[]{1, 8}, helper.getTodoAlertIds(todo.getPublicId(), todo.getCreator()));
        // Each day's window runs to 01:00 of the next day.
        assertEquals(Arrays.asList("2026-12-09 00:30", "2026-12-10 00:30"), times(helper.getTodoAlerts("2026-12-09", todo.getPublicId(), todo.getCreator())));
        // The day-before alert at 00:30 on the 9th lies before the 10th's window, so only the
        // deadline alert remains.
        assertEquals(Arrays.asList("2026-12-10 00:30"), times(helper.getTodoAlerts("2026-12-10")));
        assertTrue(helper.getTodoWithDeadline(LocalDate.of(2026, 12, 10)).get(0).hasAlert);
        // Edited without a deadline's alerts: none left. Completed: no alert either.
        Todo loaded = helper.getTodo(todo.getPublicId(), todo.getCreator());
        // Saved with only id 1, so the day-before alert (8) is removed.
        helper.updateTodo(loaded, new int[]{1});
        assertArrayEquals(new int[]{1}, helper.getTodoAlertIds(todo.getPublicId(), todo.getCreator()));
        helper.updateTodoCompleted(todo.getId(), todo.getCreator(), true);
        assertTrue(helper.getTodoAlerts("2026-12-10").isEmpty());
        helper.updateTodo(helper.getTodo(todo.getPublicId(), todo.getCreator()), null);
        // With null alerts the ids read back as null, not as an empty array.
        assertNull(helper.getTodoAlertIds(todo.getPublicId(), todo.getCreator()));
    }

    /**
     * Builds a timed, uncompleted to-do of color 1 and stores it with the given alert ids (null
     * for none). It returns the same object handed to insertTodo, and the tests read its ids from
     * that object.
     */
    static Todo insert(String title, int priority, LocalDateTime deadline, int[] alerts) {
        Todo todo = new Todo();
        todo.setTitle(title);
        todo.setPriority(priority);
        todo.setDeadlineDateTime(deadline);
        todo.setAllday(false);
        todo.setColorId(1);
        todo.setCompleted(false);
        SQLHelper.getInstance().insertTodo(todo, alerts);
        return todo;
    }

    static List<String> titles(List<evrivia.kango_roo.app.models.Todo> todos) {
        List<String> titles = new ArrayList<>();
        for (evrivia.kango_roo.app.models.Todo t : todos) titles.add(t.title);
        return titles;
    }

    static List<String> times(List<TodoAlertDetail> alerts) {
        List<String> times = new ArrayList<>();
        for (TodoAlertDetail a : alerts) times.add(a.alertDateTime);
        return times;
    }
}
