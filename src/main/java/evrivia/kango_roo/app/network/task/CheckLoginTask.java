/*
 * Verifies that the stored login hash is still accepted by running a single LoginSecondApi call
 * through AsyncTasksRunner. Success calls next(), an error code goes to fail(), and a
 * certification error goes to failCertification() instead.
 */
package evrivia.kango_roo.app.network.task;

import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.network.api.LoginSecondApi;
import evrivia.kango_roo.app.network.model.LoginSecond;

/**
 * ログインが生きているかチェックします
 */
public class CheckLoginTask extends TaskAbstract {
    @Override
    public void start() {
        // ハッシュを取得
        final String hash = SQLHelper.getInstance().getHash();
        // タスクを開始
        new AsyncTasksRunner(mListener, new ApiAsyncTask<LoginSecondApi>() {
            @Override
            public LoginSecondApi getApi() {
                // The hash is read once in start() into a final local so the anonymous callback
                // can capture it, which fixes the value this call sends at the moment the task
                // starts.
                return new LoginSecondApi(hash, new LoginSecondApi.OnFinishedLoginSecond<LoginSecond>() {
                    @Override
                    public void onSuccess(LoginSecond model) {
                        log("ログイン成功");
                        next();
                    }

                    @Override
                    public void onError(String errorCode) {
                        log("ログイン失敗");
                        fail(errorCode);
                    }

                    @Override
                    public void onCertificationError(String error) {
                        failCertification(error);
                    }
                });
            }
        }).begin();
    }
}
