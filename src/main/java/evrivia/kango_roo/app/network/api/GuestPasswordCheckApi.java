/*
 * Checks a guest's password for a hash by posting a token, the hash and the password to
 * guest/password_check.php. The class extends GuestCodeCheckApi but writes its own response
 * handler instead of using createResponse(). A status of "200" goes to onSuccess, and "400" is
 * reported as a mismatch through onAuthenticationError. Any other status, and any Volley error,
 * goes to onError.
 */
package evrivia.kango_roo.app.network.api;

import evrivia.kango_roo.app.network.model.GuestPasswordCheck;
import evrivia.kango_roo.app.utils.CipherUtil;

import com.android.volley.VolleyError;

import java.util.HashMap;

/**
 * 暗証番号認証
 */
public class GuestPasswordCheckApi extends GuestCodeCheckApi<GuestPasswordCheck> {
    private String hash;
    private String password;

    public GuestPasswordCheckApi(String hash, String password, OnFinishedCodeCheck<GuestPasswordCheck> listener) {
        super("guest/password_check.php", listener);
        this.hash = hash;
        this.password = password;
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();

        // The token is built from the hash, so it must be computed from the same hash value that
        // is sent beside it.
        HashMap<String, String> request = new HashMap<String, String>();
        // トークン
        request.put("token", CipherUtil.MD5("YOUR_TOKEN_SALT_1" + CipherUtil.MD5("YOUR_TOKEN_SALT_1" + hash)));
        // ハッシュ
        request.put("hash", hash);
        // パスワード
        request.put("pwd", password);

        post(request, GuestPasswordCheck.class, new GsonRequest.OnResponse<GuestPasswordCheck>() {
            @Override
            public void onResponse(GuestPasswordCheck response) {
                if (response.status.equals("200")) {
                    onSuccess(response);
                } else if (response.status.equals("400")) {
                    // Here "400" is not treated as a validation error. It always produces the same
                    // fixed mismatch message, together with the flag true, whatever the server
                    // returns.
                    onAuthenticationError(true, "パスワードが一致しません。");
                } else {
                    onError(response);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onError(error);
            }
        });
    }
}
