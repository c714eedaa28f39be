/*
 * Registers an IDFA value with the server, together with an account kind and an opt-out flag, by
 * posting to idfa_regist.php. The constructor turns the int and the boolean into the strings that
 * are sent. The nested TypeAccount enum holds the numeric account kinds. A "200" MyResponse goes
 * to onSuccess, and anything else goes to onError.
 */
package evrivia.kango_roo.app.network.api;

import evrivia.kango_roo.app.network.model.MyResponse;
import evrivia.kango_roo.app.utils.CipherUtil;

import com.android.volley.VolleyError;

import java.util.HashMap;

/**
 * IDFA新規登録
 */
public class IdfaRegistApi extends ApiBase<MyResponse> {
    private String idfa;     // IDFA
    private String account;  // アカウント種別
    private String optout;   // Optout

    public IdfaRegistApi(String idfa, int account, boolean optout, OnFinished<MyResponse> listener) {
        super("idfa_regist.php", listener);
        this.idfa = idfa;
        // The account kind is stored as its decimal string. For example, TypeAccount.GUEST.getId()
        // is 3, which is sent as "3".
        this.account = String.valueOf(account);
        // The boolean is encoded as "1" for true and "0" for false. No other opt-out value can be
        // sent.
        this.optout = (optout == true ? "1" : "0");
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();

        // The token does not include the IDFA or any hash, so it is the same for every device.
        HashMap<String, String> request = new HashMap<String, String>();
        // トークン
        request.put("token", CipherUtil.MD5("YOUR_TOKEN_SALT_2" + CipherUtil.MD5("YOUR_TOKEN_SALT_2")));
        // アカウント種別
        request.put("account", this.account);
        // IDFA
        request.put("idfa", this.idfa);
        // Optout
        request.put("optout", this.optout);

        post(request, MyResponse.class, new GsonRequest.OnResponse<MyResponse>() {
            @Override
            public void onResponse(MyResponse response) {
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

    /**
     * アカウント種別
     */
    public enum TypeAccount {
        /**
         * The ids 1 to 3 are the numbers that getId() returns for the constructor's account
         * argument.
         */
        UNKNOWN(1),   // まだ仮アカウントを取得していない
        REGULAR(2),   // すでに会員でpushにて遷移
        GUEST(3);     // 仮アカウントを取得している

        /**
         * 定数
         */
        private int id;

        TypeAccount(int id) {
            this.id = id;
        }

        /**
         * 定数を取得する。
         */
        public int getId() {
            // Returns the fixed id given to the constant. Pass this value, not ordinal(), since
            // ordinal() would be one lower, for example 0 for UNKNOWN.
            return id;
        }

    }
}
