/*
 * Sends a batch of member information updates to group_member_info_updaterecv2.php. The whole list
 * is turned into one string by JsonUtil.serialize and posted under myArray, beside hash and a
 * hash-derived token. The GroupBaseUpdate reply goes to onSuccess when its status is "200" and to
 * onError otherwise.
 */
package evrivia.kango_roo.app.network.api;

import evrivia.kango_roo.app.network.model.GroupBaseUpdate;
import evrivia.kango_roo.app.network.model.GroupMemberInfoUpdate;
import evrivia.kango_roo.app.utils.CipherUtil;
import evrivia.kango_roo.app.utils.JsonUtil;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupMemberInfoUpdateRecv2Api extends ApiBase<GroupBaseUpdate> {
    private String                       hash = null;
    /**
     * Held by reference and serialized only when exec runs, so changes made to the list after
     * construction but before exec are included.
     */
    private List<GroupMemberInfoUpdate> list = null;

    public GroupMemberInfoUpdateRecv2Api(String hash, List<GroupMemberInfoUpdate> list, OnFinished<GroupBaseUpdate> listener) {
        super("group_member_info_updaterecv2.php", listener);

        this.hash = hash;
        this.list = list;
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();

        Map<String, String> p = new HashMap<>();
        String token = CipherUtil.MD5("YOUR_API_SALT"+CipherUtil.MD5("YOUR_API_SALT"+this.hash));
        p.put("token",   token);
        p.put("hash",    this.hash);
        // All entries travel in a single form field, so the endpoint receives them as one text
        // value rather than as separate keys.
        p.put("myArray", JsonUtil.serialize(this.list));

        GsonRequest.OnResponse<GroupBaseUpdate> response = new GsonRequest.OnResponse<GroupBaseUpdate>() {
            @Override
            public void onResponse(GroupBaseUpdate resultData) {
                if (resultData.status.equals("200")) {
                    onSuccess(resultData);
                } else {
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
