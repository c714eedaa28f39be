/*
 * Drives the share feature end to end through the screens and the network tasks. One device plays
 * both the group's owner and its member by switching accounts with LogoutTask and LoginTask, and
 * both accounts use the same SQLHelper database. Each step polls the screen, or waits for an
 * activity to finish, before it reads anything, because saves and downloads land after the tap
 * that starts them. The first test creates a group, sends an invite through the share sheet, joins
 * from the link, and then updates the group to fetch the member's shift. The second test builds
 * its groups with tasks and then edits one, removes a member, deletes that group and leaves the
 * other.
 */
package evrivia.kango_roo.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.network.task.CreateGroupTask;
import evrivia.kango_roo.app.network.task.InviteMemberTask;
import evrivia.kango_roo.app.network.task.JoinGroupTask;
import evrivia.kango_roo.app.network.task.LoginTask;
import evrivia.kango_roo.app.network.task.LogoutTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import static evrivia.kango_roo.app.BackupRestoreTest.await;
import static evrivia.kango_roo.app.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Share groups through the replacement server: a second install of the app is played by a second
 * account on the same device (log out, log in as the other member).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareGroupTest {

    @Test
    public void groupIsCreatedJoinedFromTheInviteLinkAndShowsTheMembersShifts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = startToMain();
        run(new LoginTask("share-owner@example.com", "pass1"));
        selectTab(main, R.id.nav_share);
        tap(main, R.id.btn_create);
        Activity create = next();
        type(create, R.id.edit_group_name, "3階病棟");
        type(create, R.id.edit_group_memo, "夜勤の交代用");
        type(create, R.id.edit_disp_name, "山田");
        tap(create, R.id.toolbar_button_save);
        // await polls until the form finishes; reading the list before then would race the save.
        await(create::isFinishing);
        back();
        // A list row is the group name, " | ", then the member count, and a new group counts only
        // its creator.
        assertTrue(screenText(main.findViewById(R.id.recycler_view)).contains("3階病棟 | 1人"));

        // The group's menu invites: the link goes out through the share sheet.
        tapText(main, "3階病棟");
        tap(main, R.id.toolbar_button_menu);
        tap(main, R.id.btn_invite);
        // The invite dialog appears later than the tap, so the wait also requires its list view,
        // since performItemClick on a null list would fail; item 0 is the choice that sends the
        // link out as an intent.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        StartApp.idle();
        String message = shadowOf(app).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        String link = message.replaceFirst("(?s).*?(https://\\S+).*", "$1");

        // The other member opens the link: the app starts from it and offers to join.
        run(new LogoutTask());
        run(new LoginTask("share-member@example.com", "pass2"));
        // The shift is saved under the member's login so that the group can carry it, and it uses
        // the first pattern so its name can be looked up again at the end.
        LocalDate day = LocalDate.now();
        SQLHelper.getInstance().insertShift(day, SQLHelper.getInstance().getShiftPatterns().get(0).id);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Resolving the VIEW intent finds the activity that declares the link, and setClassName
        // makes the intent explicit so open() launches what the system would.
        view.setClassName(app, app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        open(view);
        // The activity opened from the link hands on to another, and awaitNext waits for that
        // second one, the screen that offers the join.
        next();
        Activity second = awaitNext();
        await(() -> second.findViewById(R.id.button_join).isShown());
        assertEquals("3階病棟", ((TextView) second.findViewById(R.id.text_group_name)).getText().toString());
        tap(second, R.id.button_join);
        // The join form arrives with the group's name already filled in, so only the display name
        // is typed.
        Activity join = next();
        assertEquals("3階病棟", ((TextView) join.findViewById(R.id.edit_group_name)).getText().toString());
        type(join, R.id.edit_disp_name, "佐藤");
        tap(join, R.id.toolbar_button_save);
        await(join::isFinishing);
        back();
        // The count is now two: the owner plus the member who just joined.
        assertTrue(screenText(second.findViewById(R.id.recycler_view)).contains("3階病棟 | 2人"));

        // Back to the owner, whose own days are empty here: the group's update brings the member's shift.
        SQLHelper.getInstance().deleteShift(day);
        run(new LogoutTask());
        run(new LoginTask("share-owner@example.com", "pass1"));
        tapText(second, "3階病棟");
        // dialogAfter captures the dialog that the update raises and answer dismisses it; the
        // update then downloads the members' shifts.
        answer(dialogAfter(() -> {
            tap(second, R.id.toolbar_button_menu);
            tap(second, R.id.btn_update);
        }));
        await(() -> screenText(second.findViewById(R.id.recycler_view_other_title)).contains("佐藤"));
        String shiftName = SQLHelper.getInstance().getShiftPatterns().get(0).dispName;
        // Rows of the other-members list start with the shift name and " | ", so this confirms the
        // member's day shows the pattern inserted earlier.
        assertTrue(screenText(second.findViewById(R.id.recycler_view_other)).startsWith(shiftName + " | "));
        // It draws as a label in the shift's colour with white text.
        TextView label = (TextView) find(second.findViewById(R.id.recycler_view_other), shiftName);
        assertNotNull(label.getBackground());
        assertEquals(Color.WHITE, label.getCurrentTextColor());
    }

    /**
     * The groups are set up with tasks, so only the edit, the removal, the delete and the leave go
     * through screens; both groups get the second member so that each counts two.
     */
    @Test
    public void groupIsEditedAMemberRemovedOneGroupLeftAndOneDeleted() throws Exception {
        Activity main = startToMain();
        // Two groups of the owner's, both joined by a member.
        run(new LoginTask("share-lead@example.com", "pass1"));
        run(new CreateGroupTask(LocalDate.now(), "外来", "", "山田"));
        run(new CreateGroupTask(LocalDate.now(), "病棟", "", "山田"));
        // The index pairs each group id, read in getShareGroups order, with the scheme of its own
        // invite, which the join below needs.
        int[] groups = new int[2];
        String[] schemes = new String[2];
        for (int i = 0; i < 2; i++) {
            groups[i] = SQLHelper.getInstance().getShareGroups().get(i).getGroupId();
            InviteMemberTask invite = new InviteMemberTask(groups[i]);
            run(invite);
            schemes[i] = invite.getScheme();
        }
        run(new LogoutTask());
        run(new LoginTask("share-staff@example.com", "pass2"));
        // The member joins each group with that group's own scheme, prefixed with "id=".
        for (int i = 0; i < 2; i++) run(new JoinGroupTask(groups[i], "佐藤", "id=" + schemes[i], LocalDate.now()));
        run(new LogoutTask());
        run(new LoginTask("share-lead@example.com", "pass1"));
        selectTab(main, R.id.nav_share);
        // A pull-to-refresh downloads the groups again. Its dialog is answered, and the wait ends
        // once the second group lists two members.
        answer(dialogAfter(() -> swipeRefresh(main)));
        await(() -> screenText(main.findViewById(R.id.recycler_view)).contains("病棟 | 2人"));

        // Edit: the group's settings from its menu.
        tapText(main, "外来");
        tap(main, R.id.toolbar_button_menu);
        tap(main, R.id.btn_setting);
        tap(main, R.id.text_edit_group);
        Activity edit = next();
        assertEquals("山田", ((TextView) edit.findViewById(R.id.edit_disp_name)).getText().toString());
        type(edit, R.id.edit_group_name, "外来A");
        tap(edit, R.id.toolbar_button_save);
        await(edit::isFinishing);
        back();
        // The header reads name then member count in parentheses, so the new name shows the save
        // reached the owner's screen.
        assertEquals("外来A (2人)", ((TextView) main.findViewById(R.id.text_group_name)).getText().toString());

        // Remove the member.
        tap(main, R.id.text_delete_member);
        tapText(main, "佐藤");
        // The removal asks for confirmation first. A second dialog then reports the result, and
        // dialogAfter with an empty action picks it up, while answer returns its message.
        answer(dialogAfter(() -> tap(main, R.id.toolbar_button_delete)));
        assertEquals("メンバーを削除しました", answer(dialogAfter(() -> {})));
        // The count is polled because the member list reloads after the dialogs close.
        await(() -> "外来A (1人)".contentEquals(((TextView) main.findViewById(R.id.text_group_name)).getText()));

        // Delete it.
        answer(dialogAfter(() -> tap(main, R.id.button_delete_group)));
        assertEquals("グループを削除しました", answer(dialogAfter(() -> {})));


        // Leave the other.
        tapText(main, "病棟");
        // Leaving is reached through the same menu and settings path as the edit, and it also asks
        // for confirmation before its result dialog.
        tap(main, R.id.toolbar_button_menu);
        tap(main, R.id.btn_setting);
        answer(dialogAfter(() -> tap(main, R.id.text_leave_group)));
        assertEquals("グループから退会しました", answer(dialogAfter(() -> {})));

        // The server agrees: an update of all groups brings none back.
        answer(dialogAfter(() -> swipeRefresh(main)));
        // awaitLoaded waits for the refresh before the header is read. Its count must be zero,
        // since one group was deleted and the other left.
        awaitLoaded(main);
        assertTrue(screenText(main.findViewById(R.id.text_group_list)).startsWith("参加中のグループ (0)"));
    }
}
