/*
 * Fetches a guest user's registered email address and stores it locally. A LoginSecondApi step
 * first logs in again with the stored hash. GuestProfileEmailApi then reads the address, and
 * SQLHelper.updateLogin saves it. The second step runs only after the first calls next(); a
 * failure in either step goes through fail, and a certification problem at login goes through
 * failCertification.
 */
package evrivia.kango_roo.app.network.task;

import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.network.api.ApiBase;
import evrivia.kango_roo.app.network.api.GuestProfileEmailApi;
import evrivia.kango_roo.app.network.api.LoginSecondApi;
import evrivia.kango_roo.app.network.model.GuestProfileEmail;
import evrivia.kango_roo.app.network.model.LoginSecond;

/**
 * 「ゲストユーザ」のメールアドレス取得タスクです。
 */
public class GuestGetEmailTask extends TaskAbstract {

    @Override
    public void start() {

        // Read once and captured as final for both anonymous steps.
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
                new ApiAsyncTask<GuestProfileEmailApi>() {

                    @Override
                    public GuestProfileEmailApi getApi() {
                        // The response's result field holds the email address that is written to
                        // the local login record.
                        return new GuestProfileEmailApi(hash, new ApiBase.OnFinished<GuestProfileEmail>() {

                            @Override
                            public void onSuccess(GuestProfileEmail myResponse) {
                                log("メールアドレス（ゲスト）取得成功");
                                // The local update happens before next() hands control back to the
                                // runner, so the stored address is already current when the
                                // sequence moves on.
                                SQLHelper.getInstance().updateLogin(myResponse.result);
                                next();
                            }

                            @Override
                            public void onError(String message) {
                                log("メールアドレス（ゲスト）取得失敗");
                                fail(message);
                            }
                        });
                    }
                }
        }).begin();
    }
}
