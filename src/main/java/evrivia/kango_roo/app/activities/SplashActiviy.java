/*
 * Decides where the app goes after launch. onCreate reads the first-launch flag and compares the
 * stored version code with the installed one, saving the newer code. calledAfterViews waits 450
 * ms, then runs first-launch setup, asks for the passcode through lock(), or moves straight on.
 * goNextActivity reads RSS, builds the cache for today, then opens the guide screen for result 1
 * or starts the permission chain. The chain asks for alarm permission, then overlay permission,
 * then picks the next screen and finishes this one.
 */
package evrivia.kango_roo.app.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.managers.BaseApplication;
import evrivia.kango_roo.app.models.MyPrefs_;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.network.task.ApiService;
import evrivia.kango_roo.app.network.task.GetShiftNotificationTask;
import evrivia.kango_roo.app.network.task.GetUserInfoTask;
import evrivia.kango_roo.app.network.task.UpdateFcmTokenTask;
import evrivia.kango_roo.app.utils.FirebaseUtil;
import evrivia.kango_roo.app.utils.InfoUtil;
import evrivia.kango_roo.app.utils.PermissionUtil;
import evrivia.kango_roo.app.utils.PrefUtils;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.notifications.BootCompletedReceiver;

import java.time.LocalDate;

import java.util.Timer;
import java.util.TimerTask;

/**
 * スプラッシュ画面
 */
public class SplashActiviy extends BaseActivity {

    // 起動メインとなる前の初回起動かどうか
    private boolean mIsFirst;
    // 旧バージョンコード
    private int mOldVersionCode;
    // 新バージョンコード
    private int mNewVersionCode;
    // 更新したかどうか（保存済みのバージョンコードと比較）
    private boolean mUpdated = false;

    // ランチャの設定
    private final ActivityResultLauncher<Intent> mLauncherAlarm = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> requestPermissionOverlay());

    /**
     * Whatever the overlay-permission screen returns, this callback ends the chain by choosing the
     * next screen.
     */
    private final ActivityResultLauncher<Intent> mLauncherOverlay = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> onRequestPermissionOverlayResult());

    ///////////////////////////////////////////////////////////////////////////
    // ライフサイクル系メソッド
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mIsFirst is read once here and not changed afterwards; both the timer branch and
        // onRequestPermissionOverlayResult depend on it.
        mIsFirst = PrefUtils.getPrefs().is_first_launch().get();
        mOldVersionCode = PrefUtils.getPrefs().version_code().get();
        mNewVersionCode = InfoUtil.getAppVersionCode();

        // Only a strictly larger installed code counts as an update. For example, stored 12 and
        // installed 13 sets mUpdated and stores 13, while equal codes leave the stored value as it
        // is.
        if (mOldVersionCode < mNewVersionCode) {
            mUpdated = true;
            PrefUtils.getPrefs().version_code().put(mNewVersionCode);
        }
    }

    /**
     * ビュー設定後、少し待ってから次の処理へ進む。
     */
    @Override
    protected void calledAfterViews() {
        // The task runs once, after 450 ms, on the Timer's own background thread rather than the
        // UI thread, so anything it triggers that touches views has to be posted back to the main
        // thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                if (mIsFirst) {
                    // Explicit broadcast with action "firstLaunch", sent to BootCompletedReceiver
                    // only on first launch.
                    Intent intent = new Intent(getApplicationContext(), BootCompletedReceiver.class).setAction("firstLaunch");
                    sendBroadcast(intent);

                    // Stores the database's first-login answer before the login check below and
                    // before goNextActivity runs.
                    PrefUtils.getPrefs().login_frist().put(SQLHelper.getInstance().isFirstLogin());

                    // ログイン状態のとき
                    if (Utils.isLoginFirst()) {
                        // Both tasks are started and not awaited, so the screen change below
                        // happens at once.
                        new UpdateFcmTokenTask().start();
                        new GetShiftNotificationTask().start();
                    }
                    goNextActivity();

                } else {
                    // 更新した際の処理
                    if (mUpdated) {
                        mUpdated = false;
                    }

                    // A passcode sends the user through lock(). onUnlockSuccess then continues to
                    // goNextActivity, and onUnlockError closes this screen.
                    if (Utils.hasPasscode()) {
                        lock();
                    } else {
                        goNextActivity();
                    }
                }
            }
        }, 450L);
    }

    /**
     * Runs after a successful passcode check and resumes the same path as a launch without a
     * passcode.
     */
    @Override
    void onUnlockSuccess() {
        goNextActivity();
    }

    /**
     * A failed unlock closes the splash screen without opening any other screen.
     */
    @Override
    void onUnlockError() {
        this.finish();
    }

    ///////////////////////////////////////////////////////////////////////////
    // アクティビティ遷移
    ///////////////////////////////////////////////////////////////////////////
    private void goNextActivity() {
        // RSS and today's cache are prepared before the branch, so first and later launches both
        // get them.
        readRss();
        createCache(LocalDate.now());

        if (mIsFirst) {
            // Request code 1 is matched in SplashActiviy_.onActivityResult, which calls
            // checkPermission. On first launch, the permission chain therefore starts only after
            // the guide returns.
            GuideActivity_.intent(this).startForResult(1);
        } else {
            checkPermission();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // ActivityCompat.OnRequestPermissionResultCallback 実装
    ///////////////////////////////////////////////////////////////////////////

    void checkPermission() {
        // On the UI thread: a later start comes here from the timer's thread, and the chain
        // shows dialogs and starts requests.
        runOnUiThread(() -> PermissionUtil.requestPermissionAll(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Requests made by fragments go to the superclass. Any other result, such as the one from
        // requestPermissionAll, moves on to the alarm-permission step.
        if (PermissionUtil.isRequestedFromFragment(requestCode)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            // The launcher's callback and the method reference both lead to
            // requestPermissionOverlay, so the chain goes on whichever way PermissionUtil ends
            // this step.
            PermissionUtil.requestPermissionAlarm(this, mLauncherAlarm, this::requestPermissionOverlay, false);
        }
    }

    private void requestPermissionOverlay() {
        // Works like the alarm step: the launcher callback and the method reference both reach
        // onRequestPermissionOverlayResult.
        PermissionUtil.requestPermissionOverlay(this, mLauncherOverlay, this::onRequestPermissionOverlayResult, false);
    }

    private void onRequestPermissionOverlayResult() {
        // There are three outcomes. A first launch without login opens account promotion. A
        // logged-in user triggers a user-info request and then opens the main screen. Anyone else
        // has the Firebase properties and the stored prefecture and graduation cleared before the
        // main screen opens.
        if (mIsFirst && !Utils.isLoginFirst()) {
            AccountPromotionActivity_.intent(this).start();

        } else {
            if (Utils.isLoginFirst()) {
                ApiService.request(new GetUserInfoTask(), null);

            } else {
                final BaseApplication application = NsCalendarApplication.getInstance();
                FirebaseUtil.setPrefProperty(application, null);
                FirebaseUtil.setGraduateYearProperty(application, null);

                final MyPrefs_ prefs = PrefUtils.getPrefs();
                prefs.user_prefecture().remove();
                prefs.user_graduation().remove();
            }
            MainActivity_.intent(this).start();
        }

        // Reached in every branch, so the splash screen always finishes once the next screen is
        // started.
        finish();

    }
}
