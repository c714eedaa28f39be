/*
 * Runs one guest-account flow chosen by the mArgScreen extra. calledAfterViews sets the toolbar
 * and puts the flow's first fragment into layout_content; later steps arrive from the fragments as
 * events. A regular occupation choice opens a web page and closes the activity. A non-regular
 * choice moves on to registration or to the auth-code request.
 */
package evrivia.kango_roo.app.activities;

import androidx.fragment.app.Fragment;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.events.ShowScreenEvent;
import evrivia.kango_roo.app.fragments.GuestAuthenticateFragment;
import evrivia.kango_roo.app.fragments.GuestAuthenticateFragment_;
import evrivia.kango_roo.app.fragments.GuestDeleteFragment;
import evrivia.kango_roo.app.fragments.GuestDeleteFragment_;
import evrivia.kango_roo.app.fragments.GuestPasswordAuthenticateFragment;
import evrivia.kango_roo.app.fragments.GuestPasswordAuthenticateFragment_;
import evrivia.kango_roo.app.fragments.GuestRegisterFragment;
import evrivia.kango_roo.app.fragments.GuestRegisterFragment_;
import evrivia.kango_roo.app.fragments.GuestRequestAuthcodeFragment;
import evrivia.kango_roo.app.fragments.GuestRequestAuthcodeFragment_;
import evrivia.kango_roo.app.fragments.SelectOccupationFragment;
import evrivia.kango_roo.app.fragments.SelectOccupationFragment_;
import evrivia.kango_roo.app.models.Constants;
import evrivia.kango_roo.app.utils.Utils;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ゲストアカウント
 * <p>
 * Hosts the guest-account screens for one flow (register, reset password, change email or
 * password, delete). The fragments move on with showScreen and end the flow with FinishEvent.
 */
@EActivity(R.layout.activity_guest)
public class GuestActivity extends BaseActivity {

    /**
     * Travels as a Serializable extra and is handed on as mArgScreen to most of the first
     * fragments.
     */
    public enum TypeScreen {
        REGISTER,
        RESET_PASSWORD,
        CHANGE_EMAIL,
        CHANGE_PASSWORD,
        DELETE,
    }

    /**
     * Posted by the guest screens when the flow is over; the activity closes.
     */
    public static class FinishEvent {
    }

    @Extra
    TypeScreen mArgScreen = TypeScreen.REGISTER;

    @Override
    protected void calledAfterViews() {
        setToolBarButton(TypeMenu.BACK);
        Fragment fragment;
        String tag;
        // For example, CHANGE_EMAIL skips the occupation choice and starts at the auth-code
        // request. Only REGISTER and RESET_PASSWORD can begin with SelectOccupationFragment.
        switch (mArgScreen) {
            case RESET_PASSWORD:
                setToolBarTitle(R.string.guest_reset_password_title);
                fragment = SelectOccupationFragment_.builder().mArgScreen(mArgScreen).build();
                tag = SelectOccupationFragment.TAG;
                break;
            case CHANGE_EMAIL:
                setToolBarTitle(R.string.mypage_mail_address_change);
                fragment = GuestRequestAuthcodeFragment_.builder().mArgScreen(mArgScreen).build();
                tag = GuestRequestAuthcodeFragment.TAG;
                break;
            case CHANGE_PASSWORD:
                // The current password is checked before a new one is asked for.
                setToolBarTitle(R.string.mypage_change_password);
                fragment = GuestPasswordAuthenticateFragment_.builder().mArgScreen(mArgScreen).build();
                tag = GuestPasswordAuthenticateFragment.TAG;
                break;
            case DELETE:
                setToolBarTitle(R.string.mypage_delete_account);
                // The delete screen is built without a screen argument.
                fragment = GuestDeleteFragment_.builder().build();
                tag = GuestDeleteFragment.TAG;
                break;
            // Covers REGISTER.
            default:
                setToolBarTitle(R.string.select_occupation_title);
                if (Utils.isGuestAccountRegistering()) {
                    // A registration sent earlier resumes at the code entry.
                    fragment = GuestAuthenticateFragment_.builder().mArgScreen(mArgScreen).build();
                    tag = GuestAuthenticateFragment.TAG;
                } else {
                    fragment = SelectOccupationFragment_.builder().mArgScreen(mArgScreen).build();
                    tag = SelectOccupationFragment.TAG;
                }
                break;
        }
        // commit() runs the transaction later, not before this method returns. The tag lets the
        // fragment be found again by its TAG.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, fragment, tag).commit();
    }

    /**
     * Delivered on the main thread, so the fragment changes below never run off it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOccupationSelectedEvent(SelectOccupationFragment.OccupationSelectedEvent event) {
        // A regular choice opens the registration URL for REGISTER and the reminder URL for any
        // other screen, then the activity finishes right after handing off.
        if (event.isRegular) {
            // Nurses use the community site's own registration and password reminder.
            startActionView(mArgScreen == TypeScreen.REGISTER ? Constants.URL_REGISTER : Constants.URL_REMINDER);
            finish();
        } else if (mArgScreen == TypeScreen.REGISTER) {
            showScreen(GuestRegisterFragment_.builder().build(), GuestRegisterFragment.TAG,
                    false, ShowScreenEvent.TypeTransaction.REPLACE);
        } else {
            showScreen(GuestRequestAuthcodeFragment_.builder().mArgScreen(mArgScreen).build(), GuestRequestAuthcodeFragment.TAG,
                    false, ShowScreenEvent.TypeTransaction.REPLACE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishEvent event) {
        // Ends the flow wherever it stands, and no result is set.
        finish();
    }
}
