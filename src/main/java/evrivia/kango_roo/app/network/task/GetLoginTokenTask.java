/*
 * Resolves a URL before it is opened: when its host is in the app-host.example domain, a login
 * token is fetched for the stored user hash and added to the URL as a query parameter; otherwise
 * the URL is handed back as it is. The constructor parses the string into mUri, and start checks
 * its host. Two steps then run in order on an AsyncTasksRunner: the first stores the token in
 * mToken and the second reads it. Callers learn the outcome through OnFinishedListener, via
 * onSuccess with the final Uri, onError when the token request is rejected, or onNetworkError when
 * it cannot connect.
 */
package evrivia.kango_roo.app.network.task;

import android.net.Uri;
import android.text.TextUtils;

import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.network.api.ApiBase;
import evrivia.kango_roo.app.network.api.NetworkConnectException;
import evrivia.kango_roo.app.network.api.UserCreateTokenApi;
import evrivia.kango_roo.app.network.model.MyResponseString;
import evrivia.kango_roo.app.utils.LogUtil;

public class GetLoginTokenTask extends TaskAbstract {

    private static final String DOMAIN_REGEX = "(^|.+\\.)app-host\\.example$";

    public interface OnFinishedListener {

        void onNetworkError(Uri uri);

        void onSuccess(Uri uri);

        void onError(Uri uri);
    }

    private Uri mUri = null;
    private OnFinishedListener mOnFinishedListener;
    private String mToken;

    public GetLoginTokenTask(String url, OnFinishedListener listener) {
        try {
            // If parsing throws, mUri stays null; start then finds no host and calls onSuccess
            // with that null Uri.
            mUri = Uri.parse(url);
        } catch (Exception e) {
        }
        mOnFinishedListener = listener;
    }

    @Override
    public void start() {
        String host = null;
        if (mUri != null) {
            host = mUri.getHost();
        }
        if (host != null && host.matches(DOMAIN_REGEX)) {
            // The hash is read once and declared final so the anonymous steps can capture it.
            final String hash = SQLHelper.getInstance().getHash();
            new AsyncTasksRunner(mListener, new SequentialAsyncTask[] {
                    new SequentialAsyncTask() {

                        @Override
                        public void exec() {
                            UserCreateTokenApi api = new UserCreateTokenApi(hash,
                                    new ApiBase.OnFinished<MyResponseString>() {
                                        @Override
                                        public void onSuccess(MyResponseString myResponse) {
                                            log("トークン発行成功");
                                            // mToken carries the token from this step to the next
                                            // one, which runs only after next() is called here.
                                            mToken = myResponse.result;
                                            next();
                                        }

                                        @Override
                                        public void onError(String message) {
                                            log("トークン発行失敗");
                                            mOnFinishedListener.onError(mUri);
                                            fail(message, false);
                                        }
                                    });
                            try {
                                api.exec();
                            } catch (NetworkConnectException ex) {
                                log("NetworkConnectException");
                                mOnFinishedListener.onNetworkError(mUri);
                                fail("NetworkConnectException", false);
                            }
                        }
                    },
                    new SequentialAsyncTask() {
                        @Override
                        public void exec() {
                            Uri uri = mUri;
                            // An empty or null token leaves the Uri unchanged, so onSuccess still
                            // receives the original address.
                            if (!TextUtils.isEmpty(mToken)) {
                                uri = uri.buildUpon().appendQueryParameter("nasukare_token", mToken)
                                        .build();
                            }
                            mOnFinishedListener.onSuccess(uri);
                            next();
                        }
                    }
            }).begin();
        } else {
            LogUtil.d("対象外ドメイン");
            mOnFinishedListener.onSuccess(mUri);
        }
    }
}
