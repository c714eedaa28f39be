/*
 * First login step: posts an email and a password to login_first.php with a token that uses only
 * the fixed salt. Success needs status "200" and a result that parses as true. A "200" whose
 * result is not true reports the server's message. Other statuses either pass the whole response
 * to onError or fall back to a fixed message about a wrong email or password.
 */
package evrivia.kango_roo.app.network.api;

import evrivia.kango_roo.app.network.model.LoginFirst;
import evrivia.kango_roo.app.utils.CipherUtil;

import com.android.volley.VolleyError;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 会員認証コード有無
 */
public class LoginFirstApi extends ApiBase<LoginFirst> {
    private String username;
    private String password;

    public LoginFirstApi(String username, String password, OnFinished<LoginFirst> listener) {
        super("login_first.php", listener);
        this.username = username;
        this.password = password;
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();

        HashMap<String, String> request = new HashMap<String, String>();
        // トークン
        request.put("token", CipherUtil.MD5("YOUR_TOKEN_SALT_2" + CipherUtil.MD5("YOUR_TOKEN_SALT_2")));
        // メールアドレス
        request.put("email", username);
        // パスワード
        request.put("password", password);

        post(request, LoginFirst.class, new GsonRequest.OnResponse<LoginFirst>() {
            @Override
            public void onResponse(LoginFirst response) {
                if (response.status.equals("200")) {
                    // The result is a string. Boolean.parseBoolean is true only for "true", in any
                    // case, so "1", "yes" or null all lead to onError with the server's message.
                    if (Boolean.parseBoolean(response.result)) {
                        onSuccess(response);
                    } else {
                        onError(response.message);
                    }
                } else if (response.status.equals("400") && StringUtils.equalsIgnoreCase(response.result, "false") || response.status.equals("503")) {
                    onError(response);
                } else {
                    // Every status that is not handled above, including "400" with a result other
                    // than "false", shows this fixed email and password message.
                    onError("メールアドレスとパスワードにお間違いがないかご確認ください。\n会員登録がお済みでない方は、新規会員登録をお願いします。");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onError(error);
            }
        });
    }
}
