/*
 * Starts password recovery by posting an email address to guest/password_forgot_code_send.php. No
 * hash is sent, because none exists yet at this step. The reply is a GuestPasswordForgotCodeSend.
 * "200" goes to onSuccess, "400" becomes a fixed message asking the user to check the address, and
 * other statuses or Volley errors go to onError.
 */
package evrivia.kango_roo.app.network.api;

import evrivia.kango_roo.app.network.model.GuestPasswordForgotCodeSend;
import evrivia.kango_roo.app.utils.CipherUtil;

import com.android.volley.VolleyError;

import java.util.HashMap;

/**
 * パスワードを忘れた場合（メールアドレス予め登録にあってるか）
 */
public class GuestPasswordForgotCodeSendApi extends ApiBase
        <GuestPasswordForgotCodeSend> {
    private String email;

    public GuestPasswordForgotCodeSendApi(String email, OnFinished<GuestPasswordForgotCodeSend> listener) {
        super("guest/password_forgot_code_send.php", listener);
        this.email = email;
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();

        // The token uses only the fixed salt, so it is identical for every email address.
        HashMap<String, String> request = new HashMap<String, String>();
        // トークン
        request.put("token", CipherUtil.MD5("YOUR_TOKEN_SALT_2" + CipherUtil.MD5("YOUR_TOKEN_SALT_2")));
        // メールアドレス
        request.put("email", email);

        post(request, GuestPasswordForgotCodeSend.class, new GsonRequest.OnResponse<GuestPasswordForgotCodeSend>() {
            @Override
            public void onResponse(GuestPasswordForgotCodeSend response) {
                if (response.status.equals("200")) {
                    onSuccess(response);
                } else if (response.status.equals("400")) {
                    // Any errors the server returns with "400" are not used here. The user always
                    // sees the same message asking them to check the email address.
                    onError("メールアドレスにお間違いがないかご確認ください。");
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
