/*
 * Updates a guest's password by posting a token derived from the hash, the hash itself and the new
 * password to guest/password_update.php. The reply is a GuestPasswordUpdate.
 */
package evrivia.kango_roo.app.network.api;

import evrivia.kango_roo.app.network.model.GuestPasswordUpdate;
import evrivia.kango_roo.app.utils.CipherUtil;

import com.android.volley.VolleyError;

import java.util.HashMap;

/**
 * 暗証番号更新
 */
public class GuestPasswordUpdateApi extends ApiBase<GuestPasswordUpdate> {
    private String hash;
    private String password;

    public GuestPasswordUpdateApi(String hash, String password, OnFinished<GuestPasswordUpdate> listener) {
        super("guest/password_update.php", listener);
        this.hash = hash;
        this.password = password;
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();

        // The token is MD5 of the salt joined to MD5 of the salt plus the hash, so it changes
        // whenever the hash changes.
        HashMap<String, String> request = new HashMap<String, String>();
        // トークン
        request.put("token", CipherUtil.MD5("YOUR_TOKEN_SALT_1" + CipherUtil.MD5("YOUR_TOKEN_SALT_1" + hash)));
        // ハッシュ
        request.put("hash", hash);
        // パスワード
        request.put("pwd", password);

        post(request, GuestPasswordUpdate.class, new GsonRequest.OnResponse<GuestPasswordUpdate>() {
            @Override
            public void onResponse(GuestPasswordUpdate response) {
                // Only "200" counts as success. "400" is not handled separately here, so it
                // reaches onError like every other status.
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
