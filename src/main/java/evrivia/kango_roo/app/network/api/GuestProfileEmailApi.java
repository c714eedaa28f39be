/*
 * Fetches the email address for the account identified by a hash, from guest/profile_email.php.
 * The reply is a GuestProfileEmail, passed to onSuccess when the status is "200".
 */
package evrivia.kango_roo.app.network.api;

import evrivia.kango_roo.app.network.model.GuestProfileEmail;
import evrivia.kango_roo.app.utils.CipherUtil;

import com.android.volley.VolleyError;

import java.util.HashMap;

/**
 * 会員情報変更、メールアドレス表示指示
 */
public class GuestProfileEmailApi extends ApiBase<GuestProfileEmail> {
    private String hash;

    public GuestProfileEmailApi(String hash, OnFinished<GuestProfileEmail> listener) {
        super("guest/profile_email.php", listener);
        this.hash = hash;
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();

        // Only the hash-based token and the hash itself are sent, so the hash alone selects the
        // account.
        HashMap<String, String> request = new HashMap<String, String>();
        // トークン
        request.put("token", CipherUtil.MD5("YOUR_TOKEN_SALT_1" + CipherUtil.MD5("YOUR_TOKEN_SALT_1" + hash)));
        // ハッシュ
        request.put("hash", hash);

        post(request, GuestProfileEmail.class, new GsonRequest.OnResponse<GuestProfileEmail>() {
            @Override
            public void onResponse(GuestProfileEmail response) {
                // Every status other than "200" goes to onError, including "400", which carries no
                // separate validation path here.
                if (response.status.equals("200")) {
                    onSuccess(response);
                } else {
                    onError((response));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onError(error);
            }
        });
    }
}
