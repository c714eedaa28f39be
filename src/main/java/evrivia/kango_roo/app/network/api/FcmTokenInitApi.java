/*
 * Registers an fid with fcm_token_init.php before any user hash exists. It posts the fid, a token
 * and a fixed app_id, then sends the parsed MyResponseString to onSuccess or onError.
 */
package evrivia.kango_roo.app.network.api;

import evrivia.kango_roo.app.network.model.MyResponseString;
import evrivia.kango_roo.app.utils.CipherUtil;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class FcmTokenInitApi extends ApiBase<MyResponseString> {
    /**
     * Set once by the constructor and sent unchanged as the fid parameter.
     */
    private String fid = null;

    public FcmTokenInitApi(String fid, OnFinished<MyResponseString> listener) {
        super("fcm_token_init.php", listener);

        this.fid = fid;
    }

    /**
     * Fcm tokenのイニシャルセット
     */
    @Override
    public void exec() throws NetworkConnectException {
        super.exec();

        Map<String, String> p = new HashMap<>();
        // Unlike the other requests, the token is built only from constant strings: MD5 of the
        // constant joined to MD5 of the constant. It is therefore the same on every call.
        String token = CipherUtil.MD5("YOUR_INIT_SALT"+CipherUtil.MD5("YOUR_INIT_SALT"));
        p.put("token", token);
        p.put("fid", this.fid);
        p.put("app_id", "2");
        GsonRequest.OnResponse<MyResponseString> response = new GsonRequest.OnResponse<MyResponseString>() {
            @Override
            public void onResponse(MyResponseString resultData) {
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
