/*
 * Adds a new member to a group through an invite link. It posts the hash, the scheme, the group id
 * and the display name to invite_member_add.php. The reply is parsed as GroupBaseUpdate and goes
 * to onSuccess only when the status is "200". Every other outcome goes to onError.
 */
package evrivia.kango_roo.app.network.api;

import evrivia.kango_roo.app.network.model.GroupBaseUpdate;
import evrivia.kango_roo.app.utils.CipherUtil;

import com.android.volley.VolleyError;

import java.util.HashMap;

/**
 * 招待リンク用、新規招待メンバー登録
 */
public class InviteMemberAddApi extends ApiBase<GroupBaseUpdate> {
    private String hash;
    private String scheme;
    private String groupId;
    private String dispName;

    /**
     * The parameters come in the order hash, groupId, scheme, dispName, which is not the order the
     * fields are declared in. Callers must pass the group id before the scheme.
     */
    public InviteMemberAddApi(String hash, String groupId, String scheme, String dispName,
                              OnFinished<GroupBaseUpdate> listener) {
        super("invite_member_add.php", listener);
        this.hash = hash;
        this.groupId = groupId;
        this.scheme = scheme;
        this.dispName = dispName;
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();

        // The group id and display name are sent as given, with no conversion. The token is
        // derived from the hash.
        HashMap<String, String> request = new HashMap<String, String>();
        // トークン
        request.put("token", CipherUtil.MD5("YOUR_TOKEN_SALT_1" + CipherUtil.MD5("YOUR_TOKEN_SALT_1" + hash)));
        // ハッシュ
        request.put("hash", hash);
        // scheme
        request.put("scheme", scheme);
        // group id
        request.put("group_id", groupId);
        // 新規登録ユーザの表示名
        request.put("group_disp_name", dispName);

        post(request, GroupBaseUpdate.class, new GsonRequest.OnResponse<GroupBaseUpdate>() {
            @Override
            public void onResponse(GroupBaseUpdate response) {
                // Any status except "200" goes to onError with the parsed response.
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
