/*
 * Confirms the authentication code sent during profile registration. It posts the hash and the
 * code to guest/profile_code_check.php.
 */
package evrivia.kango_roo.app.network.api;

import evrivia.kango_roo.app.network.model.GuestProfileCodeCheck;
import evrivia.kango_roo.app.utils.CipherUtil;

import java.util.HashMap;

/**
 * 会員登録（プロフィール登録、認証コード確認）
 */
public class GuestProfileCodeCheckApi extends GuestCodeCheckApi<GuestProfileCodeCheck> {
    private String hash;
    private String code;

    public GuestProfileCodeCheckApi(String hash, String code, OnFinishedCodeCheck listener) {
        super("guest/profile_code_check.php", listener);
        this.hash = hash;
        this.code = code;
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();

        // The token is made only from the fixed salt, so it is the same on every call.
        HashMap<String, String> request = new HashMap<String, String>();
        // トークン
        request.put("token", CipherUtil.MD5("YOUR_TOKEN_SALT_2" + CipherUtil.MD5("YOUR_TOKEN_SALT_2")));
        // ハッシュ
        request.put("hash", hash);
        // 認証コード
        request.put("code", code);

        // The reply is parsed as GuestProfileCodeCheck, and its status is routed by the shared
        // createResponse() handler.
        post(request, GuestProfileCodeCheck.class, createResponse());
    }
}
