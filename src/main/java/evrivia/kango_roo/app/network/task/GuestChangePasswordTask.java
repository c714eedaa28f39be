/*
 * Changes a guest user's password on the server. A LoginSecondApi step first logs in again with
 * the stored hash, and once it calls next() the GuestPasswordUpdateApi step sends the new
 * password. Both steps report failure through fail(message), while a certification problem at
 * login goes to failCertification. The AsyncTasksRunner passes the overall outcome to mListener,
 * and nothing is stored locally on success.
 */
package evrivia.kango_roo.app.network.task;

import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.network.api.ApiBase;
import evrivia.kango_roo.app.network.api.GuestPasswordUpdateApi;
import evrivia.kango_roo.app.network.api.LoginSecondApi;
import evrivia.kango_roo.app.network.model.GuestPasswordUpdate;
import evrivia.kango_roo.app.network.model.LoginSecond;

/**
 * 「ゲストユーザ」のパスワード変更タスクです。
 */
public class GuestChangePasswordTask extends GuestAuthenticateTaskAbstract {

    /**
     * Set once by the constructor and read only when the update step builds its API, so changing
     * the password again needs a new task.
     */
    private String password;

    public GuestChangePasswordTask(String password) {
        this.password = password;
    }

    @Override
    public void start() {
        // Captured as final so both anonymous steps can use the same hash.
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
                new ApiAsyncTask<GuestPasswordUpdateApi>() {

                    @Override
                    public GuestPasswordUpdateApi getApi() {
                        // The password is passed on as given; this class does not check its length
                        // or content.
                        return new GuestPasswordUpdateApi(hash, password,
                                new ApiBase.OnFinished<GuestPasswordUpdate>() {

                                    @Override
                                    public void onSuccess(GuestPasswordUpdate myResponse) {
                                        log("パスワード変更（ゲスト）成功");
                                        // Calling next() after the last step lets the runner
                                        // complete the sequence.
                                        next();
                                    }

                                    @Override
                                    public void onError(String message) {
                                        log("パスワード変更（ゲスト）失敗");
                                        fail(message);
                                    }
                                });
                    }
                }
        }).begin();
    }
}
