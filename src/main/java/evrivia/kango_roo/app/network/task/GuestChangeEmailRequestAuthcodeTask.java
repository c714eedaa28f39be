/*
 * Asks the server to send a verification code to a guest user's new email address. A
 * LoginSecondApi step first logs in again with the stored hash, and then GuestEmailCodeSendApi
 * submits the email. Field errors from the server are posted on the default EventBus as a
 * ValidationErrorEvent before the run fails. Subscribers therefore receive the structured errors,
 * while mListener receives only the failure message.
 */
package evrivia.kango_roo.app.network.task;

import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.network.api.ApiBase;
import evrivia.kango_roo.app.network.api.GuestEmailCodeSendApi;
import evrivia.kango_roo.app.network.api.LoginSecondApi;
import evrivia.kango_roo.app.network.model.GuestEmailCodeSend;
import evrivia.kango_roo.app.network.model.LoginSecond;
import evrivia.kango_roo.app.network.model.MyResponseError;

import org.greenrobot.eventbus.EventBus;

/**
 * 「ゲストユーザ」のメールアドレス登録(変更)認証コード要求タスクです。
 */
public class GuestChangeEmailRequestAuthcodeTask extends TaskAbstract {

    /**
     * Wraps the typed error object so that EventBus subscribers can register for this event class
     * alone.
     */
    static public class ValidationErrorEvent {

        public GuestEmailCodeSend.MyError errors;

        public ValidationErrorEvent(GuestEmailCodeSend.MyError errors) {
            this.errors = errors;
        }
    }

    private String email;

    public GuestChangeEmailRequestAuthcodeTask(String email) {
        this.email = email;
    }

    @Override
    public void start() {

        // Read once here and shared by both steps.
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
                new ApiAsyncTask<GuestEmailCodeSendApi>() {

                    @Override
                    public GuestEmailCodeSendApi getApi() {
                        // OnFinishedValidation adds onValidationError, which keeps field-level
                        // rejections apart from the other errors that arrive through onError.
                        return new GuestEmailCodeSendApi(hash, email, new ApiBase.OnFinishedValidation<GuestEmailCodeSend>() {

                            @Override
                            public void onSuccess(GuestEmailCodeSend myResponse) {
                                log("メールアドレス変更認証コード送信（ゲスト）成功");
                                next();
                            }

                            @Override
                            public void onError(String message) {
                                log("メールアドレス変更認証コード送信（ゲスト）失敗");
                                fail(message);
                            }

                            @Override
                            public void onValidationError(MyResponseError.Error error) {
                                log("メールアドレス変更認証コード送信（ゲスト）失敗");
                                // The cast expects the API to deliver its own
                                // GuestEmailCodeSend.MyError subtype here.
                                EventBus.getDefault().post(new ValidationErrorEvent((GuestEmailCodeSend.MyError) error));
                                // The message comes from the same error, so fail reports the text
                                // that went with the posted event.
                                String message = error.getErrorMessage();
                                fail(message);
                            }
                        });
                    }
                }
        }).begin();
    }
}
