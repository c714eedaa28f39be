/*
 * Updates a group's name, memo and display name through group_edit_updaterecv.php. Both
 * constructors end in the String one, which stores every field. exec then signs the request with a
 * token derived from hash and posts all five values. The GroupBaseUpdate reply goes to onSuccess
 * for status "200", and to onError for any other status or a transport failure.
 */
package evrivia.kango_roo.app.network.api;

import evrivia.kango_roo.app.network.model.GroupBaseUpdate;
import evrivia.kango_roo.app.utils.CipherUtil;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class GroupEditUpdateRecvApi extends ApiBase<GroupBaseUpdate> {
    private String hash         = null;
    private String groupId      = null;
    private String groupName    = null;
    private String groupMemo    = null;
    private String groupDispname= null;

    public GroupEditUpdateRecvApi(String            hash,
                                  String            groupId,
                                  String            groupName,
                                  String            groupMemo,
                                  String            groupDispname,
                                  OnFinished<GroupBaseUpdate>  listener) {
        super("group_edit_updaterecv.php", listener);

        this.hash        = hash;
        // groupId is already a String here, so String.valueOf returns it as is; a null groupId
        // becomes the text "null" rather than staying null.
        this.groupId     = String.valueOf(groupId);
        this.groupName   = groupName;
        this.groupMemo   = groupMemo;
        this.groupDispname  = groupDispname;
    }

    public GroupEditUpdateRecvApi(String            hash,
                                  int               groupId,
                                  String            groupName,
                                  String            groupMemo,
                                  String            groupDispname,
                                  OnFinished<GroupBaseUpdate>  listener) {
        // Lets callers with a numeric id reuse the String constructor; for example 7 is sent as
        // "7".
        this(hash, String.valueOf(groupId), groupName, groupMemo, groupDispname, listener);
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();

        Map<String, String> p = new HashMap<>();
        p.put("token", CipherUtil.MD5("YOUR_API_SALT"+CipherUtil.MD5("YOUR_API_SALT"+this.hash)));
        p.put("hash", this.hash);
        p.put("group_id", this.groupId);
        p.put("group_name", this.groupName);
        p.put("group_memo", this.groupMemo);
        // This key has a capital N (group_dispName), unlike the other snake_case keys. Renaming it
        // to match them would change what is sent.
        p.put("group_dispName", this.groupDispname);

        GsonRequest.OnResponse<GroupBaseUpdate> response = new GsonRequest.OnResponse<GroupBaseUpdate>() {
            @Override
            public void onResponse(GroupBaseUpdate resultData) {
                if (resultData.status.equals("200")) {          // 正常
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

        post(p, GroupBaseUpdate.class, response);
    }
}
