/*
 * Keeps the server's record of this device's FCM token current. The first step fetches the
 * Firebase installation ID and the FCM token into the fid and fcmToken fields. The second step
 * compares them with the login state and the last registered token, and calls exit() when nothing
 * needs doing. When logged out, a step that invalidates the token by fid is appended. When logged
 * in, a login step and a token registration step are appended instead. The login state is decided
 * once in start(), before any step runs. The preference registered_fcm_token records the outcome
 * for later runs.
 */
package evrivia.kango_roo.app.network.task;

import android.text.TextUtils;

import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.network.api.ApiBase;
import evrivia.kango_roo.app.network.api.FcmTokenInitApi;
import evrivia.kango_roo.app.network.api.FcmTokenRecvApi;
import evrivia.kango_roo.app.network.api.LoginSecondApi;
import evrivia.kango_roo.app.network.model.LoginSecond;
import evrivia.kango_roo.app.network.model.MyResponseString;
import evrivia.kango_roo.app.utils.LogUtil;
import evrivia.kango_roo.app.utils.PrefUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.FirebaseMessaging;

import org.apache.commons.lang3.ArrayUtils;

public class UpdateFcmTokenTask extends TaskAbstract {

    private String hash;
    private String fid;
    private String fcmToken;

    @Override
    public void start() {

        hash = SQLHelper.getInstance().getHash();

        // A null or empty hash counts as logged out, and this value picks which steps are appended
        // below.
        final boolean isLogin = !TextUtils.isEmpty(hash);

        // Snapshot taken at start(). Later steps change the preference, but they do not change
        // this local value.
        final String registeredFcmToken = PrefUtils.getPrefs().registered_fcm_token().get();


        SequentialAsyncTask[] tasks = new SequentialAsyncTask[] {

                //FirebaseInstallationIDとFCMトークンの取得
                new SequentialAsyncTask() {
                    @Override
                    public void exec() {

                        Task<String> fidTask = FirebaseInstallations.getInstance().getId();
                        Task<String> fcmTask = FirebaseMessaging.getInstance().getToken();

                        // Succeeds only when both Firebase tasks succeed, and the values are then
                        // read from each task. If either task fails, stop() is called and the
                        // fields keep their earlier values.
                        Tasks.whenAllSuccess(fidTask, fcmTask).addOnSuccessListener(results -> {
                            fid = fidTask.getResult();
                            fcmToken = fcmTask.getResult();
                            log("Installation ID: " + fid);
                            log("FCM Token: " + fcmToken);

                            next();
                        }).addOnFailureListener(e -> {
                            log("Unable to get Installation ID");
                            log("Unable to get FCM token");
                            LogUtil.w(e);
                            stop();
                        });
                    }
                },

                //トークン更新処理の必要有無判定
                new SequentialAsyncTask() {
                    @Override
                    public void exec() {
                        // Example: when logged out with no registered token, there is nothing to
                        // invalidate, so the step exits. When logged in and fcmToken "A" equals
                        // the registered "A", the step also exits. When logged in with no
                        // registered token, equals() is false, so the step goes on to register.
                        // When logged out with "A" registered, the step goes on to invalidate.
                        if (fid == null || fcmToken == null //FirebaseInstallationIDとFCMTokenの取得失敗
                                || (!isLogin && TextUtils.isEmpty(registeredFcmToken)) //ログアウト中の未登録FIDの場合
                                || (isLogin && fcmToken.equals(registeredFcmToken)) //ログイン中の登録済のFCMの場合
                                ) {
                            log("FCMトークン更新対象外");
                            exit();

                        } else {
                            log("FCMトークン更新対象");
                            next();
                        }
                    }
                }
        };


        if (!isLogin) {
            //ログアウト中・未ログイン中
            //無効化
            tasks = ArrayUtils.add(tasks, new ApiAsyncTask<FcmTokenInitApi>() {
                @Override
                public FcmTokenInitApi getApi() {
                    // fid is read from the field when getApi() runs, not when this array is built.
                    return new FcmTokenInitApi(fid, new ApiBase.OnFinished<MyResponseString>() {
                        @Override
                        public void onSuccess(MyResponseString response) {
                            log("FCMトークン無効化成功");
                            // Clearing the stored token makes a later logged-out run exit at the
                            // decision step.
                            PrefUtils.getPrefs().registered_fcm_token().remove();
                            next();
                        }

                        @Override
                        public void onError(String msg) {
                            log("FCMトークン無効化失敗");
                            // A failed invalidation still moves on without a dialog, and the
                            // stored token is kept, so a later run tries again.
                            next();
                        }
                    });
                }
            });


        } else {

            //ログイン中
            tasks = ArrayUtils.addAll(tasks, new SequentialAsyncTask[] {

                    new ApiAsyncTask<LoginSecondApi>() {
                        @Override
                        public LoginSecondApi getApi() {
                            return new LoginSecondApi(hash, new LoginSecondApi.OnFinishedLoginSecond<LoginSecond>() {
                                @Override
                                public void onSuccess(LoginSecond response) {
                                    log("ログイン成功");
                                    next();
                                }

                                @Override
                                public void onError(String msg) {
                                    log("ログイン失敗");
                                    fail(msg);
                                }

                                @Override
                                public void onCertificationError(String msg) {
                                    failCertification(msg);
                                }
                            });
                        }
                    },


                    new ApiAsyncTask<FcmTokenRecvApi>() {
                        @Override
                        public FcmTokenRecvApi getApi() {
                            // fid and fcmToken come from the fields filled by the first step.
                            return new FcmTokenRecvApi(hash, fid,  fcmToken, new ApiBase.OnFinished<MyResponseString>() {
                                @Override
                                public void onSuccess(MyResponseString response) {
                                    log("FCMトークン登録成功");
                                    // Storing the token makes a later logged-in run with the same
                                    // token exit at the decision step.
                                    PrefUtils.getPrefs().registered_fcm_token().put(fcmToken);
                                    next();
                                }

                                @Override
                                public void onError(String msg) {
                                    // The stored token is left unchanged, so the next logged-in
                                    // run registers again.
                                    log("FCMトークン登録失敗");
                                    //エラーダイアログ(fail()）は表示させない
                                    next();
                                }
                            });
                        }
                    },

            });
        }


        new AsyncTasksRunner(
                mListener,
                tasks
        ).begin();
    }
}
