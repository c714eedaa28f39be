/*
 * Tests member settings from both the screens and MembersLogic: renaming and hiding members, which
 * members a shift offers, a shared group's per-day rows, display order and hidden state, and name
 * validation. The UI tests move between screens by clicking a view, running idle so posted work
 * finishes, then starting the activity whose intent next takes from the application shadow. Rows
 * are reached by adapter position through findViewHolderForAdapterPosition, which gives null for a
 * row not laid out, so every position used must be on screen in the configured 360x640dp window.
 */
package evrivia.kango_roo.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import evrivia.kango_roo.app.activities.EditMemberSettingsActivity_;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.logic.MembersLogic;
import evrivia.kango_roo.app.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static evrivia.kango_roo.app.Screens.find;
import static evrivia.kango_roo.app.StartApp.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MembersTest {

    @Test
    public void aMemberIsRenamedAnotherHiddenAndTheRenamedOneWorksAShift() throws Exception {
        Activity main = StartApp.startToMain();
        main.findViewById(R.id.nav_setting_shift).performClick();
        idle();
        Activity settings = StartApp.start(next());
        // Row 1 of the shift settings list opens the member list, whose start intent next then
        // picks up.
        tap(settings.findViewById(R.id.recycler_view), 1);
        Activity members = StartApp.start(next());
        RecyclerView list = members.findViewById(R.id.recycler_view);

        // Rename メンバー1 (row 1, under the 表示 title).
        tap(list, 1);
        Activity edit = StartApp.start(next());
        ((EditText) edit.findViewById(R.id.edit_title)).setText("山田");
        edit.findViewById(R.id.toolbar_button_save).performClick();
        idle();
        // Save finishes the edit screen only when the name is accepted; the member list already
        // shows the new name after idle.
        assertTrue(edit.isFinishing());
        assertTrue(find(list, "山田") != null);

        // Sort: drag メンバー2 below the 非表示 title onto メンバー6, then save.
        members.findViewById(R.id.toolbar_button_sort).performClick();
        idle();
        // Members 1 to 5 start shown, as loadDisp in the ordering test bears out, so position 6 is
        // the 非表示 title and 7 the first hidden row; dropping there moves メンバー2 among the hidden
        // ones.
        drag(list, 2, 7);
        members.findViewById(R.id.toolbar_button_save).performClick();
        idle();

        // The shift's members: the renamed one is offered, the hidden one is not.
        SQLHelper.getInstance().insertShift(LocalDate.now(), 1);
        ((TabLayout) main.findViewById(R.id.bottom_nav)).getTabAt(2).view.performClick();
        idle();
        // The 日勤 text is not itself clickable, so tap climbs to the enclosing clickable entry.
        tap(find(main.findViewById(R.id.layout_content), "日勤"));
        Activity shift = StartApp.start(next());
        RecyclerView grid = shift.findViewById(R.id.members_recycler_view);
        // The grid breaks names over two lines, so the hidden member is looked for with its line
        // break in place.
        assertNull(find(grid, "メンバ\nー2"));
        find(grid, "山田").performClick();
        shift.findViewById(R.id.toolbar_button_save).performClick();
        idle();
        // Only member 1, now named 山田, ends up checked in today's shift, and the calendar then
        // shows that name.
        assertArrayEquals(new int[]{1}, SQLHelper.getInstance().getShift(LocalDate.now()).getCheckedMemberIds());
        assertTrue(find(main.findViewById(R.id.layout_content), "山田") != null);
    }

    @Test
    public void aSharedGroupShowsMyRowAndTheOtherMembersRows() throws Exception {
        Activity main = StartApp.startToMain();
        // Signed in, with one group of two as a download from the share server leaves it.
        SQLiteDatabase db = (SQLiteDatabase) NsCalendarApplication.getDaoSession().getDatabase().getRawDatabase();
        // The share tables are written directly through the raw database, so no server is
        // involved.
        db.execSQL("INSERT INTO share_login (usrMail, hash, usrId, authDate) VALUES ('me@localhost', '', '100', '')");
        db.execSQL("INSERT INTO share_groups (groupId, groupName, groupMemo, myDispName, csvMemberId, pullDate, dispOrder)"
                + " VALUES (7, '病棟', '', '私', '100,200', '', 1)");
        LocalDate today = LocalDate.now();
        // Each csv column holds one field per day from the first of the month: before has day-1
        // commas and after has the days left, so only today's field is filled. On the 15th of a
        // 30-day month that is 14 commas, the value, then 15 commas: 30 fields.
        String before = ",".repeat(today.getDayOfMonth() - 1), after = ",".repeat(today.lengthOfMonth() - today.getDayOfMonth());
        for (Object[] member : new Object[][]{{100, "私", "日勤"}, {200, "佐藤", "夜勤"}}) {
            db.execSQL("INSERT INTO share_group_members (groupId, memberId, dispMemberName, csvDispShift, csvShiftColor, shiftDate,"
                    + " csvWorkTimeStart, csvWorkTimeEnd, holiday) VALUES (7, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{member[0], member[1],
                    before + member[2] + after, before + "#ff0000" + after, today.withDayOfMonth(1).toString(), before + "08:30" + after,
                    before + "17:00" + after, before + "0" + after});
            // dispOrder is set to the member id, so 100 (私) sorts before 200 (佐藤).
            db.execSQL("INSERT INTO share_group_members_order (groupId, memberId, dispOrder) VALUES (7, ?, ?)", new Object[]{member[0], member[0]});
        }
        PrefUtils.getPrefs().login_frist().put(true);

        ((TabLayout) main.findViewById(R.id.bottom_nav)).getTabAt(3).view.performClick();
        idle();
        tap(find(main.findViewById(R.id.layout_content), "病棟"));
        // Each row is one day from today: my shift in my row, 佐藤's in the other members' row.
        RecyclerView mine = main.findViewById(R.id.recycler_view_my);
        RecyclerView others = main.findViewById(R.id.recycler_view_other);
        // Child 0 is today's row; child 1 is tomorrow's, whose fields are empty, so it shows no
        // 日勤.
        assertTrue(find(mine.getChildAt(0), "日勤") != null);
        assertTrue(find(others.getChildAt(0), "夜勤") != null);
        assertNull(find(mine.getChildAt(1), "日勤"));
        assertTrue(find(main.findViewById(R.id.layout_content), "佐藤") != null);
    }

    @Test
    public void shownMembersComeInTheirOrderAndHiddenOnesStayOut() {
        MembersLogic logic = new MembersLogic();
        // Arguments give member id, display order and hidden flag: member 3 takes order 1, member
        // 1 order 3, and member 2 is hidden.
        logic.updateOrder(3, 1, false, "me");
        logic.updateOrder(2, 2, true, "me");
        logic.updateOrder(1, 3, false, "me");
        logic.updateName(1, "山田", "me");
        List<Integer> shown = new ArrayList<>();
        for (Pair<Integer, String> member : logic.loadDisp()) {
            shown.add(member.first);
        }
        // Members 4 and 5 follow at their own orders, and members above 5 are not in the shown
        // list.
        assertEquals(Arrays.asList(3, 1, 4, 5), shown);
        assertEquals("山田", logic.getDispName(1));
        // A hidden member has no display name, while getName still returns its stored name.
        assertNull(logic.getDispName(2));
        assertEquals("メンバー2", logic.getName(2));
        // All members: the shown ones first, then the hidden ones, each in display order.
        List<Member> all = logic.load();
        // load returns all 60 members: the four shown ones first, then hidden member 2 ahead of
        // member 6 because its order 2 is lower.
        assertEquals(60, all.size());
        assertEquals(Long.valueOf(5), all.get(3).getId());
        assertEquals(Long.valueOf(2), all.get(4).getId());
        assertTrue(all.get(4).isHidden());
        assertEquals(Long.valueOf(6), all.get(5).getId());
    }

    @Test
    public void anEmptyOrOverlongNameIsRefused() {
        // The edit screen is opened directly for member 3, so its field starts with that member's
        // stored name.
        Intent intent = EditMemberSettingsActivity_.intent(RuntimeEnvironment.getApplication()).mArgMemberId(3).get();
        Activity edit = Robolectric.buildActivity(EditMemberSettingsActivity_.class, intent).setup().get();
        EditText name = edit.findViewById(R.id.edit_title);
        assertEquals("メンバー3", name.getText().toString());
        // Each pair is a refused name and the dialog message it must bring up; 21 characters is
        // one over the limit.
        String[][] refused = {{"", "名前を入力してください"}, {"あ".repeat(21), "名前は20文字以内で入力してください"}};
        for (String[] nameAndMessage : refused) {
            name.setText(nameAndMessage[0]);
            edit.findViewById(R.id.toolbar_button_save).performClick();
            idle();
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals(nameAndMessage[1], message.getText().toString());
            assertFalse(edit.isFinishing());
            // A refused save leaves both the screen open and the stored name unchanged.
            assertEquals("メンバー3", SQLHelper.getInstance().getMemberName(3));
        }
        // Twenty characters outside the basic plane (two chars each) are twenty letters.
        name.setText("𠮷".repeat(20));
        edit.findViewById(R.id.toolbar_button_save).performClick();
        idle();
        assertTrue(edit.isFinishing());
        assertEquals("𠮷".repeat(20), SQLHelper.getInstance().getMemberName(3));
    }

    /**
     * getNextStartedActivity takes the oldest recorded start off the queue, so each call sees the
     * next screen launched.
     */
    static Intent next() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Taps the nearest clickable view holding the given one. */
    static void tap(View view) {
        // Parents are cast to View, so the climb assumes a clickable ancestor exists below the
        // view root.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** A long press on one row, moved over another and let go. */
    static void drag(RecyclerView list, int from, int to) {
        View a = list.findViewHolderForAdapterPosition(from).itemView;
        View b = list.findViewHolderForAdapterPosition(to).itemView;
        // Both points are row centres in the list's coordinates; dx and dy are the distance
        // between them.
        float x = a.getLeft() + a.getWidth() / 2f, y = a.getTop() + a.getHeight() / 2f;
        float dx = b.getLeft() + b.getWidth() / 2f - x, dy = b.getTop() + b.getHeight() / 2f - y;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding a second on the main looper lets the long-press timeout pass so the drag starts
        // before any move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 20 ms apart, each cover one tenth of the way, so the row passes over the
            // rows between before the drop.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
            idle();
        }
        // Letting go at the target centre, 1300 ms after the press, ends the drag there.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }
}
