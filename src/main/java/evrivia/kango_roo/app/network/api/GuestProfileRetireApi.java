/*
 * Asks the server to retire the account identified by a hash, by posting to
 * guest/profile_retire.php. The reply is parsed into the GuestProfileCodeCheck model, and only
 * that type reaches the listener.
 */
package evrivia.kango_roo.app.network.api;

import evrivia.kango_roo.app.network.model.GuestProfileCodeCheck;
import evrivia.kango_roo.app.utils.CipherUtil;

import com.android.volley.VolleyError;

import java.util.HashMap;

/**
 * 会員情報変更、退会指示
 */
public class GuestProfileRetireApi extends ApiBase<GuestProfileCodeCheck> {
    private String hash;

    public GuestProfileRetireApi(String hash, OnFinished<GuestProfileCodeCheck> listener) {
        super("guest/profile_retire.php", listener);
        this.hash = hash;
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();

        // The token is MD5 of the salt joined to MD5 of the salt plus the hash, so it must match
        // the hash sent beside it.
        HashMap<String, String> request = new HashMap<String, String>();
        // トークン
        request.put("token", CipherUtil.MD5("YOUR_TOKEN_SALT_1" + CipherUtil.MD5("YOUR_TOKEN_SALT_1" + hash)));
        // ハッシュ
        request.put("hash", hash);

        post(request, GuestProfileCodeCheck.class, new GsonRequest.OnResponse<GuestProfileCodeCheck>() {
            @Override
            public void onResponse(GuestProfileCodeCheck response) {
                // Only "200" counts as success. Every other status goes to onError with the whole
                // response.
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
