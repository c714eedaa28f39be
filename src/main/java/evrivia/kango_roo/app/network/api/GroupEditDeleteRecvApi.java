/*
 * Asks group_edit_deleterecv.php to delete one group, identified by its id, on behalf of the user
 * whose hash also signs the request. The parsed GroupBaseUpdate goes to onSuccess when its status
 * is "200" and to onError otherwise.
 */
package evrivia.kango_roo.app.network.api;

import evrivia.kango_roo.app.network.model.GroupBaseUpdate;
import evrivia.kango_roo.app.utils.CipherUtil;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class GroupEditDeleteRecvApi extends ApiBase<GroupBaseUpdate> {
    private String hash    = null;
    private String groupId = null;

    public GroupEditDeleteRecvApi(String            hash,
                                  int               groupId,
                                  OnFinished<GroupBaseUpdate> listener) {
        super("group_edit_deleterecv.php", listener);

        this.hash    = hash;
        // The int id is stored as text because every request parameter is a String; for example 42
        // becomes "42".
        this.groupId = String.valueOf(groupId);
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();

        //-----------------------
        // グループ削除
        //-----------------------
        Map<String, String> p = new HashMap<>();
        p.put("token", CipherUtil.MD5("YOUR_API_SALT"+CipherUtil.MD5("YOUR_API_SALT"+this.hash)));
        p.put("hash", this.hash);
        p.put("group_id", this.groupId);

        GsonRequest.OnResponse<GroupBaseUpdate> response = new GsonRequest.OnResponse<GroupBaseUpdate>() {
            @Override
            public void onResponse(GroupBaseUpdate resultData) {
                if (resultData.status.equals("200")) {          // 正常
                    onSuccess(resultData);
                } else {                                        // エラー
                    // Any status other than "200", even in a parsed body, is reported as an error
                    // by passing that parsed body rather than a message.
                    onError(resultData);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport and parse failures from the request arrive here as a VolleyError.
                onError(error);
            }
        };

        post(p, GroupBaseUpdate.class, response);
    }
}
