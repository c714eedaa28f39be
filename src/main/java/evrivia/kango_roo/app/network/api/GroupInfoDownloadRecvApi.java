/*
 * Downloads group information for one shift date from group_info_download_recv.php. It posts the
 * user hash, the date as shift_date and a token derived from the hash. The parsed GroupDownload
 * goes to onSuccess when its status is "200" and to onError otherwise.
 */
package evrivia.kango_roo.app.network.api;

import evrivia.kango_roo.app.network.model.GroupDownload;
import evrivia.kango_roo.app.utils.CipherUtil;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class GroupInfoDownloadRecvApi extends ApiBase<GroupDownload> {
    private String hash = null;
    /**
     * Sent as is under the key shift_date; no format check or conversion happens here.
     */
    private String date   = null;

    public GroupInfoDownloadRecvApi(String hash, String date, OnFinished<GroupDownload> listener) {
        super("group_info_download_recv.php", listener);

        this.hash = hash;
        this.date = date;
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();

        Map<String, String> p = new HashMap<>();
        // Built fresh in exec from the current hash, as MD5 of the constant joined to MD5 of the
        // constant plus hash.
        String token = CipherUtil.MD5("YOUR_API_SALT"+CipherUtil.MD5("YOUR_API_SALT"+this.hash));
        p.put("token",      token);
        p.put("hash",       this.hash);
        p.put("shift_date", this.date);

        GsonRequest.OnResponse<GroupDownload> response = new GsonRequest.OnResponse<GroupDownload>() {
            @Override
            public void onResponse(GroupDownload resultData) {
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

        post(p, GroupDownload.class, response);
    }
}
