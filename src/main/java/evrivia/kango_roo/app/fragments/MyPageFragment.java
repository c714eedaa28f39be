/*
 * Shows the account menu as a settings list whose contents depend on whether Utils reports a
 * regular account. calledAfterViews stores that flag, and setToolBar, initItems and onItemClicked
 * all read it. Regular accounts get profile and point entries and open web pages through a login
 * token, while the email, password and delete entries send other accounts to GuestActivity
 * screens. Logout asks for confirmation before sending LogoutTask, and returning from the account
 * deletion page starts a login check.
 */
package evrivia.kango_roo.app.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.activities.BaseActivity;
import evrivia.kango_roo.app.activities.GuestActivity;
import evrivia.kango_roo.app.activities.GuestActivity_;
import evrivia.kango_roo.app.models.Constants;
import evrivia.kango_roo.app.network.task.ApiService;
import evrivia.kango_roo.app.network.task.CheckLoginTask;
import evrivia.kango_roo.app.network.task.GetLoginTokenTask;
import evrivia.kango_roo.app.network.task.LogoutTask;
import evrivia.kango_roo.app.utils.Utils;

public class MyPageFragment extends SettingsFragmentAbstract {


    public static final String TAG = "MyPageFragment";

    /**
     * Set once in calledAfterViews and read by the toolbar, the item list and the click handler.
     */
    private boolean mIsRegular;//本登録済み

    @Override
    void setToolBar() {
        setToolBarTitle(mIsRegular ? R.string.mypage_title : R.string.mypage_title_guest);
        setToolBarButton(BaseActivity.TypeMenu.BACK);
    }

    @Override
    void calledAfterViews() {
        // Assigned before delegating, so any base setup that reads it sees the current account
        // state.
        mIsRegular = Utils.isRegularAccount();

        super.calledAfterViews();
    }

    @Override
    protected void initItems() {
        // Ids 0, 3 and 4 are added only for regular accounts; 1, 2, 6 and 7 are added for every
        // account.
        if (mIsRegular) {
            addTextItem(0, R.string.mypage_profile_change, R.drawable.menu_login, true);
        }

        //メールアドレス変更
        addTextItem(1, R.string.mypage_mail_address_change, R.drawable.icon_shift_invitation, mIsRegular);
        //パスワード変更
        addTextItem(2, R.string.mypage_change_password, R.drawable.icon_password, mIsRegular);


        if (mIsRegular) {
            addTextItem(3, R.string.mypage_point_confirmation, R.drawable.icon_point, true);
            addTextItem(4, R.string.mypage_point_exchange, R.drawable.icon_new, true);
        }
        addTextItem(6, R.string.mypage_logout, R.drawable.icon_logout, false);
        addTextItem(7, R.string.mypage_delete_account, R.drawable.icon_delete, mIsRegular);
    }

    @Override
    protected void onItemClicked(int position) {
        // Cases match the ids passed to addTextItem; ids 1, 2 and 7 branch again on mIsRegular
        // between a token web page and a GuestActivity screen.
        switch (position) {
            case 0:
                //プロフィール変更
                startActionViewWithToken(Constants.URL_EDIT_PROFILE, null);
                break;

            case 1:
                //メールアドレス変更
                if (mIsRegular) startActionViewWithToken(Constants.URL_EDIT_EMAIL, null);
                else GuestActivity_.intent(this).mArgScreen(GuestActivity.TypeScreen.CHANGE_EMAIL).start();
                break;

            case 2:
                //パスワード変更
                if (mIsRegular) startActionViewWithToken(Constants.URL_EDIT_PASSWORD, null);
                else GuestActivity_.intent(this).mArgScreen(GuestActivity.TypeScreen.CHANGE_PASSWORD).start();

                break;

            case 3:
                //ポイント確認・申請
                startActionViewWithToken(Constants.URL_POINT, null);
                break;

            case 4:
                //ポイント交換
                startActionViewWithToken(Constants.URL_POINT_EXCHANGE, null);
                break;

            case 6:
                //ログアウト
                showConfirmDialog(R.string.dialog_title_empty, R.string.mypage_logout_confirm_msg, (dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // The logout dialog is shown before the request starts, and back runs as
                        // the task's callback.
                        showLogoutDialog();
                        ApiService.request(new LogoutTask(), this::back);
                    }
                });
                break;

            case 7:
                //アカウントの削除ページをブラウザから開く
                if (mIsRegular) startActionViewWithToken(Constants.URL_DELETE, mDeleteAccountLauncher);
                else GuestActivity_.intent(this).mArgScreen(GuestActivity.TypeScreen.DELETE).start();
                break;
        }
    }

    /**
     * Registered in a field initialiser because the activity result API needs registration before
     * the fragment starts. The result is ignored: coming back shows a loading dialog and runs
     * CheckLoginTask with no callback.
     */
    private final ActivityResultLauncher<Intent> mDeleteAccountLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                showLoadingDialog();
                ApiService.request(new CheckLoginTask(), null);
            });

    private void startActionViewWithToken(String url, ActivityResultLauncher<Intent> launcher) {
        showLoadingDialog();
        // Success, error and network error all dismiss the loading dialog and open the URI the
        // task supplies, so a failed token request still leads to a page.
        new GetLoginTokenTask(url, new GetLoginTokenTask.OnFinishedListener() {
            @Override
            public void onSuccess(Uri uri) {
                dismissLoadingDialog();
                startActionView(uri, launcher);
            }

            @Override
            public void onError(Uri uri) {
                dismissLoadingDialog();
                startActionView(uri, launcher);
            }

            @Override
            public void onNetworkError(Uri uri) {
                dismissLoadingDialog();
                startActionView(uri, launcher);
            }
        }).start();
    }
}
