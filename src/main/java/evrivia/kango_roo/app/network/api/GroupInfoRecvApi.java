/*
 * Posts hash, scheme and a hash-derived token to group_info_recv.php. Even a status "200" reply is
 * checked further. If it carries no group id, or says the user already belongs to the group, the
 * stored invite_scheme preference is removed and onError gets a message instead of onSuccess being
 * called.
 */
package evrivia.kango_roo.app.network.api;

import android.text.TextUtils;

import evrivia.kango_roo.app.network.model.GroupInfo;
import evrivia.kango_roo.app.utils.CipherUtil;
import evrivia.kango_roo.app.utils.PrefUtils;

import com.android.volley.VolleyError;

import java.util.Objects;

import java.util.HashMap;
import java.util.Map;

/**
 * 文字列からグループ情報を取得する
 */
public class GroupInfoRecvApi extends ApiBase<GroupInfo> {
    private String hash    = null;
    private String scheme  = null;

    public GroupInfoRecvApi(String                  hash,
                            String                  scheme,
                            OnFinished<GroupInfo>   listener) {
        super("group_info_recv.php", listener);

        this.hash    = hash;
        this.scheme  = scheme;
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();

        //-----------------------
        // グループ情報のダウンロード
        //-----------------------
        Map<String, String> p = new HashMap<>();
        p.put("token", CipherUtil.MD5("YOUR_API_SALT"+CipherUtil.MD5("YOUR_API_SALT"+this.hash)));
        p.put("hash",   this.hash);
        p.put("scheme", this.scheme);

        GsonRequest.OnResponse<GroupInfo> response = new GsonRequest.OnResponse<GroupInfo>() {
            @Override
            public void onResponse(GroupInfo resultData) {
                if (resultData.status.equals("200")) {          // 正常
                    // TextUtils.isEmpty treats both null and "" as empty, so a status "200" reply
                    // without an id is reported as a deleted group.
                    if (TextUtils.isEmpty(resultData.id)) {     // 空データ?
                        // The saved invite_scheme is removed in both of these failure cases. It is
                        // left untouched when the call succeeds or when the server returns a
                        // non-"200" status.
                        PrefUtils.getPrefs().invite_scheme().remove();
                        onError("招待されているグループはすでに削除されています");
                    } else if (Objects.equals(resultData.user_exists, Boolean.TRUE)) {  // すでに参加済み?
                        PrefUtils.getPrefs().invite_scheme().remove();
                        onError("このグループにはすでに参加済みです");
                    } else {    // 成功
                        onSuccess(resultData);
                    }
                } else {                                        // エラー
                    onError(resultData);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onError(error);
            }
        };

        post(p, GroupInfo.class, response);
    }
}
