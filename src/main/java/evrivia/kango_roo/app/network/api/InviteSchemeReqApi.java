/*
 * Requests the invite scheme for a group by posting the hash and the group id to
 * invite_scheme_req.php. The reply is a GroupBaseUpdate, the same model that InviteMemberAddApi
 * uses.
 */
package evrivia.kango_roo.app.network.api;

import evrivia.kango_roo.app.network.model.GroupBaseUpdate;
import evrivia.kango_roo.app.utils.CipherUtil;

import com.android.volley.VolleyError;

import java.util.HashMap;

/**
 * 招待リンク用、招待スキーム取得
 */
public class InviteSchemeReqApi extends ApiBase<GroupBaseUpdate> {
    private String hash;
    private String groupId;

    public InviteSchemeReqApi(String hash, int groupId, OnFinished<GroupBaseUpdate> listener) {
        super("invite_scheme_req.php", listener);
        this.hash = hash;
        // The int group id is kept as its decimal string. For example, 42 is sent as "42".
        this.groupId = String.valueOf(groupId);
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();

        // The token is derived from the hash, so the two fields must come from the same value.
        HashMap<String, String> request = new HashMap<String, String>();
        // トークン
        request.put("token", CipherUtil.MD5("YOUR_TOKEN_SALT_1" + CipherUtil.MD5("YOUR_TOKEN_SALT_1" + hash)));
        // ハッシュ
        request.put("hash", hash);
        // group id
        request.put("group_id", groupId);

        post(request, GroupBaseUpdate.class, new GsonRequest.OnResponse<GroupBaseUpdate>() {
            @Override
            public void onResponse(GroupBaseUpdate response) {
                // Only "200" reaches onSuccess. All other statuses go to onError.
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
