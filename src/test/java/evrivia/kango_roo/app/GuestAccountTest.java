/*
 * Drives guest accounts through the real screens against LocalServer. Registration runs from the
 * share tab, login and the my-page actions follow, covering e-mail and password change, logout,
 * password reset and account deletion. Verification codes are taken from the server with
 * codeSentTo, and the dialogs each step opens are answered, often after their message has been
 * compared. register sets up an account directly through the app's network tasks. The second test
 * uses it, so that test can start from the first-start promotion screen already registered.
 */
package evrivia.kango_roo.app;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import evrivia.kango_roo.app.network.model.GuestProfile;
import evrivia.kango_roo.app.network.task.GuestRegisterAuthenticateTask;
import evrivia.kango_roo.app.network.task.GuestRegisterTask;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.base.theme.ThemeInputEditText;
import evrivia.kango_roo.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static evrivia.kango_roo.app.BackupRestoreTest.await;
import static evrivia.kango_roo.app.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Guest accounts through the replacement server, which prints the codes it would e-mail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GuestAccountTest {
    /**
     * Shown for both a wrong password and an outdated one after a reset, so both login refusals
     * compare against it.
     */
    private static final String WRONG_LOGIN = "メールアドレスとパスワードにお間違いがないかご確認ください。\n会員登録がお済みでない方は、新規会員登録をお願いします。";

    @Test
    public void guestRegistersFromTheShareTabAndLogsIn() throws Exception {
        Activity main = startToMain();
        selectTab(main, R.id.nav_share);
        tap(main, R.id.text_register);
        FragmentActivity guest = (FragmentActivity) next();
        tap(guest, R.id.btn_guest);
        type(guest, R.id.edit_email, "share-guest@example.com");
        type(guest, R.id.edit_password, "pass1");
        type(guest, R.id.edit_password2, "pass1");
        type(guest, R.id.edit_occupation, "薬剤師");
        type(guest, R.id.edit_name1, "山田");
        type(guest, R.id.edit_name2, "花子");
        tap(guest, R.id.mRadioFemale);
        type(guest, R.id.mEditYear, "1990");
        type(guest, R.id.mEditMonth, "4");
        type(guest, R.id.mEditDay, "7");
        ((ThemeInputEditText) guest.findViewById(R.id.text_prefecture)).getEditText().performClick();
        StartApp.idle();
        for (Fragment f : guest.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) tap(((DialogFragment) f).getDialog().findViewById(R.id.button_save));
        }
        type(guest, R.id.edit_address1, "千代田区1-1");
        // Tapping next sends the code to the address, and the dialog that follows reports it.
        assertEquals("認証コードをメールで送信しました", answer(dialogAfter(() -> tap(guest, R.id.btn_next))));

        // A wrong code is refused and may be tried again; the code from the e-mail is taken.
        String code = LocalServer.start().codeSentTo("share-guest@example.com");
        // The code typed is never the one sent: "1111" when the sent code is "0000", otherwise
        // "0000".
        type(guest, R.id.edit_code, code.equals("0000") ? "1111" : "0000");
        assertEquals("認証コードが正しくありません。", answer(dialogAfter(() -> tap(guest, R.id.btn_send))));
        // The refused attempt's work is allowed to finish before the right code is typed.
        awaitTasks();
        type(guest, R.id.edit_code, code);
        tap(guest, R.id.btn_send);
        // The OK button exists only once the code is accepted, so its appearance marks the end of
        // registration.
        await(() -> guest.findViewById(R.id.btn_ok) != null);
        tap(guest, R.id.btn_ok);
        assertTrue(guest.isFinishing());
        back();

        // Log in on the share tab: a wrong password is refused.
        type(main, R.id.edit_email, "share-guest@example.com");
        type(main, R.id.edit_password, "pass2");
        assertEquals(WRONG_LOGIN, answer(dialogAfter(() -> tap(main, R.id.button_login))));
        awaitTasks();
        type(main, R.id.edit_password, "pass1");
        tap(main, R.id.button_login);
        // The create button appears only when the share tab is logged in.
        await(() -> main.findViewById(R.id.btn_create) != null);

        // My page, from the drawer's header, shows the guest account.
        tap(main, R.id.text_header);
        Activity myPage = next();
        // The exact on-screen text of my page, each text followed by " | ", shows the account
        // actions.
        assertEquals("アカウント | 戻る | メールアドレスの変更 | パスワードの変更 | ログアウト | アカウントの削除 | ",
                StartApp.screenText(myPage));
    }

    @Test
    public void guestChangesEmailAndPasswordLogsOutResetsThePasswordAndDeletesTheAccount() throws Exception {
        // Registered earlier; the first start's promotion logs in.
        Activity promotion = startToPromotion();
        // The account is made through the tasks before any login, so the promotion screen logs in
        // with known credentials.
        register("share-nurse@example.com", "pass1");
        tap(promotion, R.id.button_login);
        type(promotion, R.id.edit_email, "share-nurse@example.com");
        type(promotion, R.id.edit_password, "pass1");
        tap(promotion, R.id.button_login);
        Activity main = awaitNext();
        // The login flag is set after the promotion login, is cleared again on logout and stays
        // cleared after deletion.
        assertTrue(Utils.isLoginFirst());
        tap(main, R.id.text_header);
        Activity myPage = next();

        tapText(myPage, "メールアドレスの変更");
        Activity email = next();
        // The current address loads asynchronously, so typing waits until it is shown.
        await(() -> "share-nurse@example.com".contentEquals(((TextView) email.findViewById(R.id.text_current_email)).getText()));
        type(email, R.id.edit_email, "share-nurse2@example.com");
        assertEquals("認証コードを送信しました。メールを確認してください。", answer(dialogAfter(() -> tap(email, R.id.btn_send))));
        // The new code is sent to the new address, not the old one.
        type(email, R.id.edit_code, LocalServer.start().codeSentTo("share-nurse2@example.com"));
        assertEquals("メールアドレスを変更しました", answer(dialogAfter(() -> tap(email, R.id.btn_send))));
        back();

        // The current password first: a wrong one is refused.
        tapText(myPage, "パスワードの変更");
        Activity password = next();
        type(password, R.id.edit_password, "pass9");
        // The dialog for the wrong current password is only dismissed; the check is the error text
        // on the field.
        answer(dialogAfter(() -> tap(password, R.id.btn_next)));
        awaitTasks();
        assertTrue(screenText(password.findViewById(R.id.edit_password)).contains("パスワードが一致しません。"));
        type(password, R.id.edit_password, "pass1");
        tap(password, R.id.btn_next);
        // The change button appears only after the current password is accepted.
        await(() -> password.findViewById(R.id.btn_change) != null);
        type(password, R.id.edit_password, "pass2");
        type(password, R.id.edit_password2, "pass2");
        assertEquals("パスワードを変更しました", answer(dialogAfter(() -> tap(password, R.id.btn_change))));
        back();

        // The logout confirmation is answered, and my page finishes.
        answer(dialogAfter(() -> tapText(myPage, "ログアウト")));
        await(myPage::isFinishing);
        back();
        assertFalse(Utils.isLoginFirst());

        // The forgotten password, from the share tab's login screen.
        selectTab(main, R.id.nav_share);
        tap(main, R.id.text_reminder);
        Activity reset = next();
        tap(reset, R.id.btn_guest);
        type(reset, R.id.edit_email, "share-nurse2@example.com");
        assertEquals("認証コードを送信しました。メールを確認してください。", answer(dialogAfter(() -> tap(reset, R.id.btn_send))));
        type(reset, R.id.edit_code, LocalServer.start().codeSentTo("share-nurse2@example.com"));
        tap(reset, R.id.btn_send);
        await(() -> reset.findViewById(R.id.btn_change) != null);
        type(reset, R.id.edit_password, "pass3");
        type(reset, R.id.edit_password2, "pass3");
        assertEquals("パスワードを変更しました", answer(dialogAfter(() -> tap(reset, R.id.btn_change))));
        back();
        type(main, R.id.edit_email, "share-nurse2@example.com");
        // pass2 was the password before the reset, so it is refused; the reset set it to pass3.
        type(main, R.id.edit_password, "pass2");
        assertEquals(WRONG_LOGIN, answer(dialogAfter(() -> tap(main, R.id.button_login))));
        awaitTasks();
        type(main, R.id.edit_password, "pass3");
        tap(main, R.id.button_login);
        await(() -> main.findViewById(R.id.btn_create) != null);

        tap(main, R.id.text_header);
        Activity myPage2 = next();
        tapText(myPage2, "アカウントの削除");
        Activity delete = next();
        // The first dialog asks for confirmation. The result dialog follows without a further tap,
        // so dialogAfter is given an empty action.
        answer(dialogAfter(() -> tap(delete, R.id.btn_delete)));
        assertEquals("アカウントを削除しました", answer(dialogAfter(() -> {})));
        back();
        assertFalse(Utils.isLoginFirst());
    }

    /** A guest account made through the app's own tasks and the code the server e-mailed. */
    static void register(String email, String password) {
        // Every profile field is set, with address2 and tel empty, so that the register task has a
        // full profile.
        GuestProfile profile = new GuestProfile();
        profile.mailAddr = email;
        profile.password = password;
        profile.password2 = password;
        profile.occupation = "看護助手";
        profile.lastName = "鈴木";
        profile.firstName = "一郎";
        profile.sex = 2;
        profile.birthday = "1985-10-01";
        profile.prefecture = 12;
        profile.address1 = "新宿区1-1";
        profile.address2 = "";
        profile.tel = "";
        // Register first, then authenticate with the code the server sent to this address; the
        // order matters because the code exists only after registration.
        run(new GuestRegisterTask(profile));
        run(new GuestRegisterAuthenticateTask(LocalServer.start().codeSentTo(email)));
    }
}
