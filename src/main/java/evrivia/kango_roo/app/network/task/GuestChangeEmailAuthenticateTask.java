/*
 * Confirms a guest user's new email address with a verification code. A LoginSecondApi step first
 * logs in again with the stored hash. GuestEmailCodeCheckApi then sends the hash, code and email,
 * and on success the local login record is updated to the new address. An authentication rejection
 * is posted on the default EventBus as an AuthenticationErrorEvent, which tells subscribers
 * whether the code may still be retried, and the run then fails. The email and code are fixed at
 * construction, so each new attempt needs a new task.
 */
package evrivia.kango_roo.app.network.task;

import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.network.api.GuestCodeCheckApi;
import evrivia.kango_roo.app.network.api.GuestEmailCodeCheckApi;
import evrivia.kango_roo.app.network.api.LoginSecondApi;
import evrivia.kango_roo.app.network.model.GuestEmailCodeCheck;
import evrivia.kango_roo.app.network.model.LoginSecond;

import org.greenrobot.eventbus.EventBus;

/**
 * 「ゲストユーザ」のメールアドレス登録(変更)認証コード認証タスクです。
 */
public class GuestChangeEmailAuthenticateTask extends GuestAuthenticateTaskAbstract {

    /**
     * Both fields are set only by the constructor and are read when the check step builds its API.
     */
    private String email;
    private String code;

    public GuestChangeEmailAuthenticateTask(String email, String code) {
        this.email = email;
        this.code = code;
    }

    @Override
    public void start() {
        final String hash = SQLHelper.getInstance().getHash();

        new AsyncTasksRunner(mListener, new SequentialAsyncTask[] {
                new ApiAsyncTask<LoginSecondApi>() {

                    @Override
                    public LoginSecondApi getApi() {
                        return new LoginSecondApi(hash, new LoginSecondApi.OnFinishedLoginSecond<LoginSecond>() {

                            @Override
                            public void onSuccess(LoginSecond myResponse) {
                                log("ログイン成功");
                                next();
                            }

                            @Override
                            public void onError(String message) {
                                log("ログイン失敗");
                                fail(message);
                            }

                            @Override
                            public void onCertificationError(String message) {
                                failCertification(message);
                            }
                        });
                    }
                },
                new ApiAsyncTask<GuestEmailCodeCheckApi>() {

                    @Override
                    public GuestEmailCodeCheckApi getApi() {
                        // The argument order is hash, code, then email, which differs from the
                        // constructor's email-then-code order.
                        return new GuestEmailCodeCheckApi(hash, code, email,
                                new GuestCodeCheckApi.OnFinishedCodeCheck<GuestEmailCodeCheck>() {

                                    @Override
                                    public void onSuccess(GuestEmailCodeCheck myResponse) {
                                        log("メールアドレス変更コード認証（ゲスト）成功");
                                        // The local record changes only after the server accepts
                                        // the code, and before next() lets the runner continue.
                                        SQLHelper.getInstance().updateLogin(email);
                                        next();
                                    }

                                    @Override
                                    public void onError(String message) {
                                        log("メールアドレス変更コード認証（ゲスト）失敗");
                                        fail(message);
                                    }

                                    @Override
                                    public void onAuthenticationError(boolean isRetry, String message) {
                                        log("メールアドレス変更コード認証（ゲスト）失敗 認証コード有効？ -> " + isRetry);
                                        // The event is posted before fail so that subscribers get
                                        // the retry flag, which the plain failure path does not
                                        // carry; onError posts no event.
                                        EventBus.getDefault()
                                                .post(new AuthenticationErrorEvent(isRetry,
                                                        message));
                                        fail(message, false);
                                    }
                                });
                    }
                }
        }).begin();
    }
}
