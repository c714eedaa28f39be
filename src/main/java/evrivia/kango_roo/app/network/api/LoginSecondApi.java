/*
 * Second login step: posts a token derived from the hash, and the hash itself, to
 * login_second.php. It adds an authentication-error callback beside the usual ones. "200" with a
 * true result goes to onSuccess. "200" with any other result reports the server's message as an
 * authentication error, and "503" goes to onError. Every other status becomes a fixed
 * authentication error.
 */
package evrivia.kango_roo.app.network.api;

import evrivia.kango_roo.app.network.model.LoginSecond;
import evrivia.kango_roo.app.utils.CipherUtil;

import com.android.volley.VolleyError;

import java.util.HashMap;

/**
 * 会員ログイン（認証コード）
 */
public class LoginSecondApi extends ApiBase<LoginSecond> {
    private String hash;

    /**
     * The listener must be an OnFinishedLoginSecond, because onCertificationError casts mListener
     * to that type.
     */
    public LoginSecondApi(String hash, OnFinishedLoginSecond<LoginSecond> listener) {
        super("login_second.php", listener);
        this.hash = hash;
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();

        HashMap<String, String> request = new HashMap<String, String>();
        // トークン
        request.put("token", CipherUtil.MD5("YOUR_TOKEN_SALT_1" + CipherUtil.MD5("YOUR_TOKEN_SALT_1" + hash)));
        // ハッシュ
        request.put("hash", hash);

        post(request, LoginSecond.class, new GsonRequest.OnResponse<LoginSecond>() {
            @Override
            public void onResponse(LoginSecond response) {
                switch (response.status) {
                    case "200":
                        // Boolean.parseBoolean accepts only "true", in any case, so any other
                        // result is treated as a failed authentication, not as an error.
                        if (Boolean.parseBoolean(response.result)) {
                            onSuccess(response);
                        } else {
                            onCertificationError(response.message);
                        }
                        break;

                    case "503":
                        onError(response);
                        break;

                    // Statuses other than "200" and "503", such as "400", all produce the same
                    // fixed unexpected-error message.
                    default:
                        onCertificationError("予期しないエラーが発生しました。開発者にお問い合わせください。");
                        break;
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onError(error);
            }
        });
    }

    /**
     * Extends OnFinished with a callback for authentication failures, which receives a message
     * ready to show.
     */
    public interface OnFinishedLoginSecond<T> extends OnFinished<T> {
        /**
         * 認証エラー
         */
        void onCertificationError(String message);
    }

    /**
     * Nothing happens when no listener is set. Otherwise the message goes to the listener's
     * onCertificationError.
     */
    protected void onCertificationError(String message) {
        if (mListener != null) {
            ((OnFinishedLoginSecond) mListener).onCertificationError(message);
        }
    }
}
