/*
 * Runs the account prompt flow on top of BaseActivity. Once the views exist, it places
 * AccountPromotionFragment in layout_content and then reacts to events from its fragments. Every
 * handler is subscribed on the main thread because each one swaps fragments or starts activities.
 * A login request swaps in FirstStartLoginFragment, a registration request opens GuestActivity on
 * its register screen, and both a skip and a finished login go through goNext.
 */
package evrivia.kango_roo.app.activities;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.events.ShowScreenEvent;
import evrivia.kango_roo.app.fragments.AccountPromotionFragment;
import evrivia.kango_roo.app.fragments.AccountPromotionFragment_;
import evrivia.kango_roo.app.fragments.FirstStartLoginFragment;
import evrivia.kango_roo.app.fragments.FirstStartLoginFragment_;
import evrivia.kango_roo.app.fragments.LoginFragment;
import evrivia.kango_roo.app.network.task.ApiService;
import evrivia.kango_roo.app.network.task.LoginPostProcessTask;

import java.time.LocalDate;

import org.androidannotations.annotations.EActivity;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 初回起動時のアカウント登録のおすすめ
 * <p>
 * Shown once after the first start when logged out. Its fragments only post events: log in,
 * register a guest account, or skip; logging in or skipping goes on to the main screen.
 */
@EActivity(R.layout.activity_account_promotion)
public class AccountPromotionActivity extends BaseActivity {

    @Override
    protected void calledAfterViews() {
        // Uses replace rather than add, so any fragment already in layout_content is swapped out
        // instead of stacked under the new one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_content, AccountPromotionFragment_.builder().build(), AccountPromotionFragment.TAG)
                .commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowLoginEvent(AccountPromotionFragment.ShowLoginEvent event) {
        showScreen(FirstStartLoginFragment_.builder().build(), FirstStartLoginFragment.TAG,
                true, ShowScreenEvent.TypeTransaction.REPLACE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterEvent(AccountPromotionFragment.RegisterEvent event) {
        // This activity stays open, so leaving GuestActivity comes back here.
        GuestActivity_.intent(this).mArgScreen(GuestActivity.TypeScreen.REGISTER).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterSkipEvent(AccountPromotionFragment.RegisterSkipEvent event) {
        goNext();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginFragment.LoginEvent event) {
        // FirstStartLoginFragment leaves the post-login work and its loading dialog to the host.
        ApiService.request(new LoginPostProcessTask(LocalDate.now()), () -> {
            // Runs once the post-login task finishes, taking down the loading dialog before
            // leaving.
            dismissLoadingDialog();
            goNext();
        });
    }

    private void goNext() {
        MainActivity_.intent(this).start();
        // finish removes this screen, so Back from the main screen does not return to it.
        finish();
    }
}
