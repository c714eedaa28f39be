/*
 * Requests member settings from member_settingrecv.php and passes the reply to the base class
 * callbacks. The constructor stores the user hash and, when a notification type is given, its
 * numeric id as text. exec calls super.exec first, so any exception it throws stops the post. It
 * then builds a token from a fixed secret and the hash and posts the form parameters. A reply with
 * status "200" goes to onSuccess; any other status, and any transport failure, goes to onError.
 */
package evrivia.kango_roo.app.network.api;

import evrivia.kango_roo.app.models.Constants;
import evrivia.kango_roo.app.network.model.MemberSettingrecv;
import evrivia.kango_roo.app.utils.CipherUtil;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MemberSettingrecvApi extends ApiBase<MemberSettingrecv> {

    private String hash;
    private String alermId;

    public MemberSettingrecvApi(String hash, Constants.TypeNotification typeNotification, ApiBase.OnFinished<MemberSettingrecv> onFinished) {
        super("member_settingrecv.php", onFinished);
        this.hash = hash;
        // A null notification type leaves alermId null, which later keeps alerm_id out of the
        // request.
        this.alermId = (typeNotification != null) ? String.valueOf(typeNotification.getId()) : null;
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();

        Map<String, String> params = new HashMap<String, String>();
        String secret = "YOUR_TOKEN_SALT";
        // The token sent is MD5(secret + MD5(secret + hash)), so the hash is mixed with the secret
        // twice; changing either step or the order changes the token.
        String token = secret + CipherUtil.MD5(secret + hash);
        params.put("token", CipherUtil.MD5(token));
        params.put("hash", hash);

        // isNoneEmpty with one argument is true only for a non-null, non-empty string.
        if (StringUtils.isNoneEmpty(alermId)) {
            params.put("alerm_id", alermId);
        }

        post(params, MemberSettingrecv.class, new GsonRequest.OnResponse<MemberSettingrecv>() {

            @Override
            public void onResponse(MemberSettingrecv response) {
                // Only the exact string "200" counts as success; otherwise the parsed response
                // itself is handed to onError.
                if (response.status.equals("200")) {
                    MemberSettingrecvApi.this.onSuccess(response);
                } else {
                    MemberSettingrecvApi.this.onError(response);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                MemberSettingrecvApi.this.onError(error);
            }
        });
    }

}
