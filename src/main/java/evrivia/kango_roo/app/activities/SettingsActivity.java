/*
 * Picks one settings fragment from the mArgScreen extra once the views exist and puts it into
 * layout_content under that fragment's TAG, so it can be found again by tag. Only the RSS case
 * passes an extra on to its fragment. The MYPAGE choice depends on the login state at that moment.
 * onLoginEvent, delivered on the main thread by EventBus, later swaps in MyPageFragment when a
 * LoginFragment.LoginEvent arrives, but only when the activity was opened for MYPAGE.
 */
package evrivia.kango_roo.app.activities;

import androidx.fragment.app.Fragment;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.fragments.AboutAppFragment;
import evrivia.kango_roo.app.fragments.AboutAppFragment_;
import evrivia.kango_roo.app.fragments.BackupFragment;
import evrivia.kango_roo.app.fragments.BackupFragment_;
import evrivia.kango_roo.app.fragments.CalendarSettingsFragment;
import evrivia.kango_roo.app.fragments.CalendarSettingsFragment_;
import evrivia.kango_roo.app.fragments.InquiryFragment;
import evrivia.kango_roo.app.fragments.InquiryFragment_;
import evrivia.kango_roo.app.fragments.LoginFragment;
import evrivia.kango_roo.app.fragments.LoginFragment_;
import evrivia.kango_roo.app.fragments.MyPageFragment;
import evrivia.kango_roo.app.fragments.MyPageFragment_;
import evrivia.kango_roo.app.fragments.RssFragment;
import evrivia.kango_roo.app.fragments.RssFragment_;
import evrivia.kango_roo.app.fragments.SendShiftFragment;
import evrivia.kango_roo.app.fragments.SendShiftFragment_;
import evrivia.kango_roo.app.fragments.ShareSettingsFragment;
import evrivia.kango_roo.app.fragments.ShareSettingsFragment_;
import evrivia.kango_roo.app.fragments.ShiftSettingsFragment;
import evrivia.kango_roo.app.fragments.ShiftSettingsFragment_;
import evrivia.kango_roo.app.fragments.ThemeFragment;
import evrivia.kango_roo.app.fragments.ThemeFragment_;
import evrivia.kango_roo.app.utils.Utils;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 設定画面
 * <p>
 * Shows the settings screen the drawer asked for in layout_content; screens opened from it stack
 * on top through showScreen. It hosts BackupFragment, so it is a RestoreActivity.
 */
@EActivity(R.layout.activity_settings)
public class SettingsActivity extends RestoreActivity {

    /**
     * Sent as the mArgScreen extra. APP has no case of its own in calledAfterViews and reaches
     * default, which shows AboutAppFragment.
     */
    public enum TypeScreen {
        APP,
        THEME,
        SHIFT,
        CALENDAR,
        SHARE,
        BACKUP,
        RSS,
        SEND_SHIFT,
        INQUIRY,
        MYPAGE,
    }

    /**
     * The initializer gives APP, and so the about screen, when the intent sets no value for this
     * extra.
     */
    @Extra
    TypeScreen mArgScreen = TypeScreen.APP;

    /**
     * RSS item to open directly; null opens the list only.
     */
    @Extra
    Integer mArgRssId;

    /**
     * Each case sets both fragment and tag, and default covers APP and anything unlisted, so both
     * are always assigned before the transaction.
     */
    @Override
    protected void calledAfterViews() {
        Fragment fragment;
        String tag;
        switch (mArgScreen) {
            case THEME:
                fragment = ThemeFragment_.builder().build();
                tag = ThemeFragment.TAG;
                break;
            case SHIFT:
                fragment = ShiftSettingsFragment_.builder().build();
                tag = ShiftSettingsFragment.TAG;
                break;
            case CALENDAR:
                fragment = CalendarSettingsFragment_.builder().build();
                tag = CalendarSettingsFragment.TAG;
                break;
            case SHARE:
                fragment = ShareSettingsFragment_.builder().build();
                tag = ShareSettingsFragment.TAG;
                break;
            case BACKUP:
                fragment = BackupFragment_.builder().build();
                tag = BackupFragment.TAG;
                break;
            case RSS:
                // Passes mArgRssId through unchanged, null included.
                fragment = RssFragment_.builder().mArgRssId(mArgRssId).build();
                tag = RssFragment.TAG;
                break;
            case SEND_SHIFT:
                fragment = SendShiftFragment_.builder().build();
                tag = SendShiftFragment.TAG;
                break;
            case INQUIRY:
                fragment = InquiryFragment_.builder().build();
                tag = InquiryFragment.TAG;
                break;
            case MYPAGE:
                // Logged out, the header leads to the login screen instead.
                if (Utils.isLoginFirst()) {
                    fragment = MyPageFragment_.builder().build();
                    tag = MyPageFragment.TAG;
                } else {
                    fragment = LoginFragment_.builder().build();
                    tag = LoginFragment.TAG;
                }
                break;
            default:
                fragment = AboutAppFragment_.builder().build();
                tag = AboutAppFragment.TAG;
                break;
        }
        // replace() removes any fragment already in layout_content, so only the chosen screen
        // remains there. commit() throws IllegalStateException if the activity state has already
        // been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, fragment, tag).commit();
    }

    /**
     * For any other mArgScreen the event is ignored. commitAllowingStateLoss lets the swap go
     * through even after the state is saved, in which case the change is left out of that saved
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginFragment.LoginEvent event) {
        // ログインしたらマイページに切り替える
        if (mArgScreen == TypeScreen.MYPAGE) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layout_content, MyPageFragment_.builder().build(), MyPageFragment.TAG)
                    .commitAllowingStateLoss();
        }
    }
}
