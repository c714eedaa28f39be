/*
 * Single-date counterpart of the Recv2 download: asks group_member_info_download_recv.php for one
 * group's member information on one shift date. It signs the request with a token derived from
 * hash. The GroupMemberList reply goes to onSuccess when its status is "200" and to onError
 * otherwise.
 */
package evrivia.kango_roo.app.network.api;

import evrivia.kango_roo.app.network.model.GroupMemberList;
import evrivia.kango_roo.app.utils.CipherUtil;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class GroupMemberInfoDownloadRecvApi extends ApiBase<GroupMemberList> {
    private String hash      = null;
    private String groupId   = null;
    private String shiftDate = null;

    public GroupMemberInfoDownloadRecvApi(String hash, String groupId, String shiftDate, OnFinished<GroupMemberList> listener) {
        super("group_member_info_download_recv.php", listener);

        this.hash      = hash;
        this.groupId   = groupId;
        this.shiftDate = shiftDate;
    }

    public GroupMemberInfoDownloadRecvApi(String hash, int groupId, String shiftDate, OnFinished<GroupMemberList> listener) {
        // Converts a numeric id to text before delegating, so both constructors store groupId as a
        // String; for example 12 becomes "12".
        this(hash, String.valueOf(groupId), shiftDate, listener);
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();
        Map<String, String> p = new HashMap<>();
        String token = CipherUtil.MD5("YOUR_API_SALT"+CipherUtil.MD5("YOUR_API_SALT"+this.hash));
        p.put("token",      token);
        p.put("hash",       this.hash);
        p.put("group_id",   this.groupId);
        // Unlike the Recv2 request, only one date is sent, under the plain key shift_date, and a
        // null value goes into the map as is.
        p.put("shift_date", this.shiftDate);

        GsonRequest.OnResponse<GroupMemberList> response = new GsonRequest.OnResponse<GroupMemberList>() {
            @Override
            public void onResponse(GroupMemberList resultData) {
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

        post(p, GroupMemberList.class, response);
    }
}
