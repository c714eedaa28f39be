/*
 * Checks the rules that the share jobs rely on, below the screens. The first test listens on the
 * app's Volley queue, parses every queued form body and compares each token with one computed
 * here. The second test feeds SQLHelper server-shaped responses and reads the share tables back.
 * The third stores an invite link the way the launcher does and checks that the share tab refuses
 * it. The private builders turn compact colon-separated strings into the JSON that Gson maps onto
 * the response models.
 */
package evrivia.kango_roo.app;

import android.app.Activity;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.ShareGroupMemberDetail;
import evrivia.kango_roo.app.models.ShareMember;
import evrivia.kango_roo.app.models.logic.ShareLoginLogic;
import evrivia.kango_roo.app.network.api.ApiBase;
import evrivia.kango_roo.app.network.api.BackupDownloadRecvPlusApi;
import evrivia.kango_roo.app.network.api.GroupInfoDownloadRecvApi;
import evrivia.kango_roo.app.network.api.GuestProfileReserveRegistApi;
import evrivia.kango_roo.app.network.api.LoginSecondApi;
import evrivia.kango_roo.app.network.api.MemberSettingrecvApi;
import evrivia.kango_roo.app.network.model.GroupDownload;
import evrivia.kango_roo.app.network.model.GroupMemberList;
import evrivia.kango_roo.app.network.model.GuestProfile;
import evrivia.kango_roo.app.network.task.CreateGroupTask;
import evrivia.kango_roo.app.network.task.DeleteGroupTask;
import evrivia.kango_roo.app.network.task.InviteMemberTask;
import evrivia.kango_roo.app.network.task.LoginTask;
import evrivia.kango_roo.app.network.task.UpdateGroupMembersTask;
import evrivia.kango_roo.app.network.task.UpdateGroupsTask;
import evrivia.kango_roo.app.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static evrivia.kango_roo.app.BackupRestoreTest.await;
import static evrivia.kango_roo.app.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The rules the share jobs rest on: the request tokens and the share tables' logic. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareRulesTest {

    @Test
    public void tokensAreTheSaltedDigestOfTheHashAndEachEndpointUsesOneSalt() throws Exception {
        startToMain();
        // The listener appends in queue order, so sent.get(n) belongs to the nth exec below; each
        // exec must queue exactly one request for the indexes to line up.
        List<Map<String, String>> sent = new ArrayList<>();
        NsCalendarApplication.getQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) sent.add(params(request));
        });

        // An API's token: the salt, then the digest of the salt and the hash, digested again.
        String hash = "0123abcd";
        // Every API gets the same hash, so only the salt differs between the expected tokens.
        exec(new LoginSecondApi(hash, null));
        exec(new GroupInfoDownloadRecvApi(hash, "2024-05", null));
        exec(new MemberSettingrecvApi(hash, null, null));
        exec(new BackupDownloadRecvPlusApi(hash, "1", 1, null));
        GuestProfile profile = new GuestProfile();
        profile.mailAddr = profile.password = profile.occupation = profile.lastName = profile.firstName = "x";
        profile.birthday = profile.address1 = profile.address2 = profile.tel = "";
        exec(new GuestProfileReserveRegistApi(profile, null));
        // The order of these assertions follows the exec order above; each endpoint's token uses
        // its own salt.
        assertEquals(token("YOUR_TOKEN_SALT_1", hash), sent.get(0).get("token"));
        assertEquals(token("YOUR_API_SALT", hash), sent.get(1).get("token"));
        assertEquals(token("YOUR_TOKEN_SALT", hash), sent.get(2).get("token"));
        assertEquals(token("<NORMAL_SALT>", hash), sent.get(3).get("token"));
        // Before there is a hash (a new account), the salt alone.
        assertEquals(token("YOUR_TOKEN_SALT_2", ""), sent.get(4).get("token"));

        // The shifts uploaded to a group carry a token each: the same for every task that sends them.
        run(new LoginTask("share-token@example.com", "pass1"));
        // The login stores this hash, and every uploaded shift item must carry a token built from
        // it.
        String myHash = SQLHelper.getInstance().getHash();
        SQLHelper.getInstance().insertShift(LocalDate.now(), SQLHelper.getInstance().getShiftPatterns().get(0).id);
        // Clearing drops the login's requests, so only the requests of the three tasks below are
        // counted.
        sent.clear();
        run(new CreateGroupTask(LocalDate.now(), "外来", "", "山田"));
        run(new UpdateGroupMembersTask(LocalDate.now(), SQLHelper.getInstance().getShareGroups().get(0).getGroupId(), "山田"));
        // A non-empty time marks a share upload as due, as a shift change does, so
        // UpdateGroupsTask also sends shifts.
        PrefUtils.getPrefs().needs_share_upload_registered_time().put("now");
        run(new UpdateGroupsTask(LocalDate.now()));
        int uploads = 0;
        // Only shift uploads have a myArray field, whose value is a JSON list with a token in each
        // item.
        for (Map<String, String> params : sent) {
            if (!params.containsKey("myArray")) continue;
            uploads++;
            for (Map<String, String> item : new Gson().<List<Map<String, String>>>fromJson(params.get("myArray"),
                    new TypeToken<List<Map<String, String>>>() {}.getType())) {
                assertEquals(token("YOUR_TOKEN_SALT", myHash), item.get("token"));
            }
        }
        // Three uploads: one each from create, member update and groups update.
        assertEquals(3, uploads);
    }

    @Test
    public void shareTablesKeepTheGroupsOrderTheMembersAndTheirShiftChanges() throws Exception {
        startToMain();
        SQLHelper db = SQLHelper.getInstance();
        // The third argument, 5, is the member the later rows treat as the user; member 5 never
        // appears among the other members.
        new ShareLoginLogic().insert("share-me@example.com", "", "5", "2024-05-01 00:00:00");

        // Groups: a new download lists them newest first, without the deleted ones; after the
        // user's sorting, groups new in a later download come first and the rest keep their order.
        db.updateShareGroup(groups("10:5,7,8:0", "20:5:0", "30:5:1"), "2024-05-01 00:00:00");
        assertEquals(List.of(20, 10), groupIds());
        List<ShareGroup> sorted = db.getShareGroups();
        // Reversing and saving gives the user's order 10, 20. The next download puts the new 50
        // and 40 on top, newest first, and keeps 10, 20, which gives 50, 40, 10, 20.
        Collections.reverse(sorted);
        db.updateShareGroupOrder(sorted);
        db.updateShareGroup(groups("10:5,7,8:0", "20:5:0", "40:5:0", "50:5:0"), "2024-05-02 00:00:00");
        assertEquals(List.of(50, 40, 10, 20), groupIds());

        // Members: the user first, the others in the order they came, as the user sorts them.
        db.insertGroupMember(members("5:2024-05:日勤:0", "7:2024-05:日勤,夜勤:0", "8:2024-05:休み:0", "7:2024-07:夜勤:0"));
        // The order is seeded from the inserted rows, with the user left out and the others in
        // arrival order: 7, then 8.
        db.insertGroupMemberOrder(10);
        assertEquals(List.of(7, 8), otherMembers(10));
        List<ShareMember> others = db.getShareOtherMembers(10);
        Collections.reverse(others);
        db.updateShareMembersOrder(10, others);
        assertEquals(List.of(8, 7), otherMembers(10));
        // All three May rows were registered on 2024-05-02 at 10:00; July's row lies outside the
        // range.
        assertEquals("2024-05-02 10:00:00", db.getGroupMemberLastRegisted(10, "2024-04", "2024-06"));

        // A month downloaded again replaces the month, and the one before stays as the change to show;
        // a deleted month only goes.
        db.updateShareGroupMembersHistory(10);
        db.insertGroupMember(members("7:2024-05:休み,夜勤:0", "8:2024-05:休み:1"));
        // get(0) is May's list, in the user's order, so 8 comes first. Member 8's May is deleted
        // and shows no shift; member 7's new shifts replace the old one, which stays as the first
        // history entry.
        List<ShareGroupMemberDetail> may = db.getOtherMember(10, LocalDate.of(2024, 5, 1), 1).get(0);
        assertEquals(2, may.size());
        assertEquals(8, (int) may.get(0).getMemberId());
        assertNull(may.get(0).getCsvDispShift());
        assertEquals("休み,夜勤", may.get(1).getCsvDispShift());
        assertEquals("日勤", may.get(1).getDispShiftHistoryArray()[0]);
        // The download did not include member 5, so the user's own May keeps its first shift.
        assertEquals("日勤", db.getMyMember(10, LocalDate.of(2024, 5, 1), 1).get(0).getCsvDispShift());

        // A member who left the group goes with the shifts.
        db.updateShareGroup(10, new int[]{5, 7});
        assertEquals(List.of(7), otherMembers(10));
        assertEquals("5,7", db.getShareGroup(10).getCsvMemberId());
    }

    @Test
    public void inviteLinksOfJoinedOrDeletedGroupsAreRefused() throws Exception {
        Activity main = startToMain();
        run(new LoginTask("share-host@example.com", "pass1"));
        run(new CreateGroupTask(LocalDate.now(), "外来", "", "山田"));
        int group = SQLHelper.getInstance().getShareGroups().get(0).getGroupId();
        InviteMemberTask invite = new InviteMemberTask(group);
        run(invite);

        // The link kept by the launcher, opened by a member of the group.
        PrefUtils.getPrefs().invite_scheme().put("id=" + invite.getScheme());
        // The owner already belongs to the group, so the tab reports that and empties the stored
        // link.
        assertEquals("このグループにはすでに参加済みです", answer(dialogAfter(() -> selectTab(main, R.id.nav_share))));
        assertEquals("", PrefUtils.getPrefs().invite_scheme().get());

        run(new DeleteGroupTask(group));
        PrefUtils.getPrefs().invite_scheme().put("id=" + invite.getScheme());
        // Switching to another tab first means the next selection of the share tab checks the
        // stored link again.
        selectTab(main, R.id.nav_monthly);
        assertEquals("招待されているグループはすでに削除されています", answer(dialogAfter(() -> selectTab(main, R.id.nav_share))));
        // Refused, the link leaves no invited-group banner on screen.
        assertFalse(main.findViewById(R.id.layout_invited).isShown());
    }

    /** A group download as the server sends it: "groupId:memberIds:deleteFlag" each. */
    private static GroupDownload groups(String... groups) {
        // The group id fills both ID and GROUP_ID, and the member ids stay as a comma list, so
        // "10:5,7,8:0" is group 10 with members 5, 7 and 8, not deleted.
        List<Map<String, String>> array = new ArrayList<>();
        for (String group : groups) {
            String[] f = group.split(":");
            array.add(Map.of("ID", f[0], "GROUP_ID", f[0], "NAME", "G" + f[0], "MEMO", "", "MEMBER_ID", f[1],
                    "DELETE_FLAG", f[2], "DISP_NAME", "山田"));
        }
        // Writing the map to JSON and reading it back fills the model with the same Gson mapping
        // that a real response goes through.
        return new Gson().fromJson(new Gson().toJson(Map.of("status", "200", "array", array)), GroupDownload.class);
    }

    /** Group 10's members' months as the server sends them: "memberId:yyyy-MM:shifts:deleteFlag" each. */
    private static GroupMemberList members(String... months) {
        // Every row belongs to group 10, with SHIFT_DATE on the month's 1st and REGISTED on the
        // 2nd at 10:00; so "8:2024-05:休み:1" is member 8's May, deleted.
        List<Map<String, Object>> array = new ArrayList<>();
        for (String month : months) {
            String[] f = month.split(":");
            Map<String, Object> row = new HashMap<>();
            row.put("GROUP_ID", 10);
            row.put("USER_ID", Integer.parseInt(f[0]));
            row.put("DISP_NAME", "M" + f[0]);
            row.put("SHIFT_DISP", f[2]);
            row.put("SHIFT_DATE", f[1] + "-01");
            row.put("REGISTED", f[1] + "-02 10:00:00");
            row.put("DELETE_FLAG", f[3]);
            array.add(row);
        }
        return new Gson().fromJson(new Gson().toJson(Map.of("status", "200", "array", array)), GroupMemberList.class);
    }

    /**
     * The ids follow getShareGroups order, which is the order the screen shows.
     */
    private static List<Integer> groupIds() {
        List<Integer> ids = new ArrayList<>();
        for (ShareGroup group : SQLHelper.getInstance().getShareGroups()) ids.add(group.getGroupId());
        return ids;
    }

    /**
     * Only the members other than the user, in their display order.
     */
    private static List<Integer> otherMembers(int groupId) {
        List<Integer> ids = new ArrayList<>();
        for (ShareMember member : SQLHelper.getInstance().getShareOtherMembers(groupId)) ids.add(member.memberId);
        return ids;
    }

    /** MD5(salt + MD5(salt + hash)), each digest as 32 lower-case hex digits. */
    private static String token(String salt, String hash) throws Exception {
        // For salt "s" and hash "h", the result is md5("s" + md5("sh")).
        return md5(salt + md5(salt + hash));
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // Signum 1 reads the digest as unsigned, and %032x pads the leading zeros that a plain hex
        // conversion would drop.
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static void exec(ApiBase<?> api) throws Exception {
        api.exec();
    }

    /** The form a request sends, as the server reads it. */
    private static Map<String, String> params(Request<?> request) {
        Map<String, String> params = new HashMap<>();
        try {
            // The body is a URL-encoded form, so a leading "?" lets Uri parse it as a query and
            // decode each value; a repeated name keeps its first value.
            Uri form = Uri.parse("?" + new String(request.getBody(), StandardCharsets.UTF_8));
            for (String name : form.getQueryParameterNames()) params.put(name, form.getQueryParameter(name));
        } catch (AuthFailureError e) {
            // getBody can throw the checked AuthFailureError, which the queue listener's lambda
            // cannot throw, so it is wrapped.
            throw new IllegalStateException(e);
        }
        return params;
    }
}
