/*
 * Registers an email address for a new guest account and asks the server to send an authentication
 * code to it. exec() posts a token, the hash and the email to guest/email_code_send.php. It then
 * routes the parsed GuestEmailCodeSend by its status string: "200" goes to onSuccess, "400" goes
 * to onValidationError with the server's errors, and any other status goes to onError. A Volley
 * transport error also goes to onError.
 */
package evrivia.kango_roo.app.network.api;

import evrivia.kango_roo.app.network.model.GuestEmailCodeSend;
import evrivia.kango_roo.app.utils.CipherUtil;

import com.android.volley.VolleyError;

import java.util.HashMap;

/**
 * 会員登録（メールアドレス登録、認証コード送信）
 */
public class GuestEmailCodeSendApi extends ApiBase<GuestEmailCodeSend> {
    private String hash;
    private String email;

    public GuestEmailCodeSendApi(String hash, String email, OnFinishedValidation<GuestEmailCodeSend> listener) {
        super("guest/email_code_send.php", listener);
        this.hash = hash;
        this.email = email;
    }

    @Override
    public void exec() throws NetworkConnectException {
        // The base exec() runs before anything else, so if it throws NetworkConnectException, no
        // request is built or posted.
        super.exec();

        // The token is MD5 of the salt joined to MD5 of the salt plus the hash. A different hash
        // therefore always gives a different token.
        HashMap<String, String> request = new HashMap<String, String>();
        // トークン
        request.put("token", CipherUtil.MD5("YOUR_TOKEN_SALT_1" + CipherUtil.MD5("YOUR_TOKEN_SALT_1" + hash)));
        // ハッシュ
        request.put("hash", hash);
        // メールアドレス
        request.put("email", email);

        post(request, GuestEmailCodeSend.class, new GsonRequest.OnResponse<GuestEmailCodeSend>() {
            @Override
            public void onResponse(GuestEmailCodeSend response) {
                if (response.status.equals("200")) {
                    onSuccess(response);
                } else if (response.status.equals("400")) {
                    onValidationError(response.errors);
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
