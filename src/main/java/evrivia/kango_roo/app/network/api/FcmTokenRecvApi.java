/*
 * Sends a device's fcm_token to fcm_token_recv.php together with the user hash, the fid, fixed
 * os_id and app_id values, and a token derived from the hash. A reply whose status is the text
 * "200" goes to onSuccess; any other parsed reply, or a transport failure, goes to onError.
 */
package evrivia.kango_roo.app.network.api;

import evrivia.kango_roo.app.network.model.MyResponseString;
import evrivia.kango_roo.app.utils.CipherUtil;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class FcmTokenRecvApi extends ApiBase<MyResponseString> {
    private String hash = null;
    private String fid = null;
    private String fcm_token = null;

    public FcmTokenRecvApi(String hash, String fid, String fcm_token, OnFinished<MyResponseString> listener) {
        super("fcm_token_recv.php", listener);

        this.hash = hash;
        this.fid = fid;
        this.fcm_token = fcm_token;
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();

        Map<String, String> p = new HashMap<>();
        // The token is MD5 of the constant joined to MD5 of the constant plus hash, so it changes
        // whenever hash changes and is rebuilt on each exec.
        String token = CipherUtil.MD5("YOUR_API_SALT"+CipherUtil.MD5("YOUR_API_SALT"+this.hash));
        p.put("token", token);
        p.put("hash",      this.hash);
        p.put("fid",       this.fid);
        p.put("fcm_token", this.fcm_token);
        p.put("os_id", "2");
        p.put("app_id", "2");


        GsonRequest.OnResponse<MyResponseString> response = new GsonRequest.OnResponse<MyResponseString>() {
            @Override
            public void onResponse(MyResponseString resultData) {
                // Status is compared as a string, so only the exact text "200" counts as success.
                if (resultData.status.equals("200")) {         // 正常
                    onSuccess(resultData);
                } else {                                        // エラー
                    onError(resultData);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onError(error);
            }
        };

        post(p, MyResponseString.class, response);
    }
}
