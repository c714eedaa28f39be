/*
 * Deletes a guest account in three ordered steps on one AsyncTasksRunner. It first logs in again
 * with the stored hash via LoginSecondApi, then sends the deletion request via
 * GuestProfileRetireApi, and finally runs a nested LogoutTask. Each step moves on only through
 * next(), so the logout starts only after the server confirms the deletion. The nested task's
 * outcome is passed back: success advances the outer runner, and an error stops it.
 */
package evrivia.kango_roo.app.network.task;

import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.network.api.ApiBase;
import evrivia.kango_roo.app.network.api.GuestProfileRetireApi;
import evrivia.kango_roo.app.network.api.LoginSecondApi;
import evrivia.kango_roo.app.network.model.GuestProfileCodeCheck;
import evrivia.kango_roo.app.network.model.LoginSecond;

/**
 * 「ゲストユーザ」の退会タスクです。退会後にログアウトを行います。
 */
public class GuestDeleteAccountTask extends TaskAbstract {

    @Override
    public void start() {

        // Read once here and reused by the login and deletion steps.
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
                new ApiAsyncTask<GuestProfileRetireApi>() {

                    @Override
                    public GuestProfileRetireApi getApi() {
                        // GuestProfileCodeCheck is the response type this API is declared with;
                        // its contents are not read here.
                        return new GuestProfileRetireApi(hash, new ApiBase.OnFinished<GuestProfileCodeCheck>() {
                            @Override
                            public void onSuccess(GuestProfileCodeCheck myResponse) {
                                log("会員削除（ゲスト）成功");
                                next();
                            }

                            @Override
                            public void onError(String message) {
                                log("会員削除（ゲスト）失敗");
                                fail(message);
                            }
                        });
                    }
                },
                new SequentialAsyncTask() {

                    @Override
                    public void exec() {
                        // The logout is a separate task started here, and its listener is what
                        // links the logout result back to this runner.
                        new LogoutTask().setListener(new AsyncTasksRunner.OnSyncTaskFinishedListener() {
                            @Override
                            public void onSuccess() {
                                next();
                            }

                            @Override
                            public void onError() {
                                // stop() takes no message, because the nested listener's onError
                                // supplies none.
                                stop();
                            }
                        }).start();
                    }
                },
        }).begin();
    }
}
