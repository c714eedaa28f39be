/*
 * Posts a fixed API key and the user hash to the user/createtoken/ endpoint with a ten-second
 * timeout. A reply succeeds only when status is "200" and result is not "false" in any letter
 * case. A "false" result reports the reply's message. Any other status reports the text "error". A
 * transport failure passes the Volley error on.
 */
package evrivia.kango_roo.app.network.api;

import evrivia.kango_roo.app.network.model.MyResponseString;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class UserCreateTokenApi extends ApiCommunityBase<MyResponseString> {
    private String hash;
    public UserCreateTokenApi(String hash, ApiBase.OnFinished<MyResponseString> onFinished) {
        super("user/createtoken/", onFinished);
        this.hash = hash;
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();
        Map<String, String> params = new HashMap<String, String>();
        params.put("apikey", "YOUR_API_KEY");
        params.put("hash", hash);
        post(params, MyResponseString.class, new GsonRequest.OnResponse<MyResponseString>() {
            @Override
            public void onResponse(MyResponseString response) {
                if (response.status.equals("200")) {
                    // equalsIgnoreCase is null-safe, so a null result is not "false" and counts as
                    // success.
                    if (StringUtils.equalsIgnoreCase(response.result, "false")) {
                        onError(response.message);
                    } else {
                        onSuccess(response);
                    }
                } else {
                    onError("error");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onError(error);
            }
        }, (int) TimeUnit.SECONDS.toMillis(10));
    }
}
