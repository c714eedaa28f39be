/*
 * Sets a new password in the forgotten-password flow by posting the hash and the password to
 * guest/password_forgot_update.php.
 */
package evrivia.kango_roo.app.network.api;

import evrivia.kango_roo.app.network.model.GuestPasswordForgotUpdate;
import evrivia.kango_roo.app.utils.CipherUtil;

import java.util.HashMap;

/**
 * パスワードを忘れた場合（パスワード更新）
 */
public class GuestPasswordForgotUpdateApi extends GuestCodeCheckApi<GuestPasswordForgotUpdate> {
    private String hash;
    private String password;

    public GuestPasswordForgotUpdateApi(String hash, String password, OnFinishedCodeCheck<GuestPasswordForgotUpdate> listener) {
        super("guest/password_forgot_update.php", listener);
        this.hash = hash;
        this.password = password;
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();

        // The token does not depend on the hash, so only the separate hash field links this
        // request to the account.
        HashMap<String, String> request = new HashMap<String, String>();
        // トークン
        request.put("token", CipherUtil.MD5("YOUR_TOKEN_SALT_2" + CipherUtil.MD5("YOUR_TOKEN_SALT_2")));
        // ハッシュ
        request.put("hash", hash);
        // 暗証番号
        request.put("pwd", password);

        // Status handling is delegated to createResponse() from GuestCodeCheckApi, so this call
        // reports results the same way as the code-check requests.
        post(request, GuestPasswordForgotUpdate.class, createResponse());
    }
}
