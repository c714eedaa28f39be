/*
 * Drives the about and inquiry screens reached from the main screen's drawer and checks what each
 * row opens: pages loaded into the web view, the licence text, a view intent for the FAQ, and a
 * mail intent that carries the device's details. It also checks the app's own saripaar rule
 * annotations. For that it builds a throwaway form of edit texts on a shown activity, validates
 * it, and collects the first failed rule's message for each field, in field order. Navigation,
 * tapping by visible text and looper idling all go through the SettingsUi and StartApp helpers.
 */
package evrivia.kango_roo.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import evrivia.kango_roo.app.models.Constants;
import evrivia.kango_roo.app.utils.validator.Date;
import evrivia.kango_roo.app.utils.validator.Length;
import evrivia.kango_roo.app.utils.validator.NotContainSpace;
import evrivia.kango_roo.app.utils.validator.NotEmpty;
import evrivia.kango_roo.app.utils.validator.NotOnlySpace;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About and help: terms and privacy pages, licences, the FAQ and the inquiry mail; the form rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AboutHelpTest {

    @Test
    public void aboutAndHelpOpenTheirPages() throws Exception {
        // startToMain gives the main activity from whose drawer both screens are opened; the about
        // screen stays open while its rows are tapped, and back is pressed between taps so each
        // one starts from the row list.
        Activity main = StartApp.startToMain();
        Activity about = SettingsUi.openFromDrawer(main, R.id.nav_app).get();
        View content = about.findViewById(R.id.layout_content);

        // Terms and privacy in the web view, with the page's URL; no network is asked.
        SettingsUi.tap(content, "利用規約");
        assertEquals("利用規約", SettingsUi.title(about));
        // The shadow WebView keeps the last URL handed to it, so the check needs no network and
        // compares against the app's constant rather than a literal.
        assertEquals(Constants.URL_USER_POLICY, shadowOf((WebView) about.findViewById(R.id.web_view)).getLastLoadedUrl());
        SettingsUi.back(about);
        SettingsUi.tap(content, "プライバシーポリシー");
        assertEquals(Constants.URL_PRIVACY, shadowOf((WebView) about.findViewById(R.id.web_view)).getLastLoadedUrl());
        SettingsUi.back(about);
        SettingsUi.tap(content, "ライセンス");
        // screenText gathers the activity's visible text; the licence list must name this licence
        // somewhere in it.
        assertTrue(StartApp.screenText(about).contains("Apache License 2.0"));

        // The FAQ page, and a mail to the support with this device's details.
        Activity inquiry = SettingsUi.openFromDrawer(main, R.id.nav_inqury).get();
        content = inquiry.findViewById(R.id.layout_content);
        SettingsUi.tap(content, "よくある質問");
        // The FAQ row leaves the app, so it is read as the next activity start recorded on the
        // application rather than as a screen of the app.
        Intent faq = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        assertEquals("https://help.example/faq/p157", faq.getDataString());
        SettingsUi.tap(content, "お問い合わせ");
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A bare mailto: URI with the address in EXTRA_EMAIL; the body must hold the OS release
        // line followed by the app line, each ended by a newline.
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{"support@community-site.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("OS: " + Build.VERSION.RELEASE + "\nアプリ: 1.9.30\n"));
    }

    /** Fields marked with the app's own rules, as the guest forms mark theirs. */
    static class Form {
        /**
         * The fields are filled by position from the texts given to failures, name first and
         * birthday last.
         */
        @NotEmpty EditText name;
        @NotOnlySpace EditText memo;
        @NotContainSpace(message = "空白") EditText email;
        /**
         * With trim the length is counted after trimming: " 123 " counts 3 and fails, " 1234 "
         * counts 4 and passes, "123456789" counts 9 and is over the maximum of 8.
         */
        @Length(min = 4, max = 8, trim = true, message = "長さ") EditText code;
        @Date EditText birthday;
    }

    /**
     * Three rows of five inputs. The expected strings list messages in field order. Rule defaults
     * come back with their %s placeholder unfilled, while rules given a message return it as
     * written.
     */
    @Test
    public void validatorRules() {
        // Rules check only fields on a shown screen.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Registered as ValidatorFragmentAbstract registers them.
        Validator.registerAnnotation(NotEmpty.class);
        // registerAnnotation is static, so these registrations hold for every Validator that
        // failures builds afterwards.
        Validator.registerAnnotation(NotOnlySpace.class);
        Validator.registerAnnotation(NotContainSpace.class);
        Validator.registerAnnotation(Length.class);
        Validator.registerAnnotation(Date.class);

        // Each fails, with its own message.
        assertEquals("%sを入力してください, %sを空白だけにはできません, 空白, 長さ, %sの日付が正しくありません",
                failures(screen, "", "　 ", "a b@example", " 123 ", "2023-02-29"));
        // Here an empty memo passes NotOnlySpace and "x" passes NotEmpty, so only the full-width
        // space in the email and the nine-character code fail. The date 2024-02-29 is a leap day
        // and passes, whereas 2023-02-29 in the first row does not exist and fails.
        assertEquals("空白, 長さ", failures(screen, "x", "", "a　b", "123456789", "2024-02-29"));
        // Each passes.
        assertEquals("", failures(screen, "x", " x ", "a\tb", " 1234 ", "2024-02-29"));
    }

    /**
     * Needs exactly five texts, or the form assignments fail with an index out of bounds. New
     * views are made on every call and set as the screen's content so that they are shown. It
     * returns an empty string when validation succeeds, since nothing is then added to messages.
     */
    private static String failures(Activity screen, String... texts) {
        Form form = new Form();
        LinearLayout layout = new LinearLayout(screen);
        EditText[] fields = new EditText[texts.length];
        for (int i = 0; i < texts.length; i++) {
            fields[i] = new EditText(screen);
            fields[i].setText(texts[i]);
            layout.addView(fields[i]);
        }
        // Replacing the content view drops the previous call's layout, so only this call's fields
        // are on screen.
        screen.setContentView(layout);
        form.name = fields[0];
        form.memo = fields[1];
        form.email = fields[2];
        form.code = fields[3];
        form.birthday = fields[4];
        List<String> messages = new ArrayList<>();
        Validator validator = new Validator(form);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                // The outer loop runs over fields so the joined messages follow form order
                // whatever order the errors arrive in; each failing view gives only its first
                // failed rule.
                for (EditText field : fields) {
                    for (ValidationError error : errors) {
                        if (error.getView() == field) {
                            messages.add(error.getFailedRules().get(0).getMessage(screen));
                        }
                    }
                }
            }
        });
        validator.validate();
        // Runs queued main-looper work before messages is read, in case the listener is reached
        // through it.
        StartApp.idle();
        return String.join(", ", messages);
    }
}
