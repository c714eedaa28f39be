/*
 * Fetches the user's info from user_info_recv.php. It signs the request the same way as the
 * member-settings call: token = MD5(secret + MD5(secret + hash)), sent together with the hash.
 * Status "200" passes the parsed UserInfo to onSuccess. Any other status passes the response to
 * onError, and a transport failure passes the Volley error.
 */
package evrivia.kango_roo.app.network.api;

import evrivia.kango_roo.app.network.model.UserInfo;
import evrivia.kango_roo.app.utils.CipherUtil;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class UserInfoRecvApi extends ApiBase<UserInfo> {

    private String hash;

    public UserInfoRecvApi(String hash, ApiBase.OnFinished<UserInfo> onFinished) {
        super("user_info_recv.php", onFinished);
        this.hash = hash;
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();

        Map<String, String> params = new HashMap<String, String>();
        String secret = "YOUR_TOKEN_SALT";
        String token = secret + CipherUtil.MD5(secret + hash);
        params.put("token", CipherUtil.MD5(token));
        params.put("hash", hash);

        post(params, UserInfo.class, new GsonRequest.OnResponse<UserInfo>() {

            @Override
            public void onResponse(UserInfo response) {
                if (response.status.equals("200")) {
                    UserInfoRecvApi.this.onSuccess(response);
                } else {
                    UserInfoRecvApi.this.onError(response);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                UserInfoRecvApi.this.onError(error);
            }
        });
    }
}
