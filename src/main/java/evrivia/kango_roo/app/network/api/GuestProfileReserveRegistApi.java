/*
 * Submits a provisional guest registration. exec() flattens the stored GuestProfile into form
 * fields and posts them to guest/profile_reserve_regist.php. The GuestProfileReserveRegist reply
 * goes to onSuccess on "200". On "400" it goes to onValidationError with the server's errors, so
 * the form can mark the rejected fields. Other statuses and Volley errors go to onError.
 */
package evrivia.kango_roo.app.network.api;

import evrivia.kango_roo.app.network.model.GuestProfile;
import evrivia.kango_roo.app.network.model.GuestProfileReserveRegist;
import evrivia.kango_roo.app.utils.CipherUtil;

import com.android.volley.VolleyError;

import java.util.HashMap;

/**
 * 会員登録（プロフィール仮登録）
 */
public class GuestProfileReserveRegistApi extends ApiBase
        <GuestProfileReserveRegist> {
    /**
     * The profile is read only when exec() runs, so changes made to it after construction but
     * before exec() are what actually get sent.
     */
    private GuestProfile profile;

    public GuestProfileReserveRegistApi(GuestProfile profile, OnFinishedValidation<GuestProfileReserveRegist> listener) {
        super("guest/profile_reserve_regist.php", listener);
        this.profile = profile;
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();

        // The token uses only the fixed salt, since no hash exists before registration. The
        // numeric fields sex and prefecture are sent as decimal strings through String.valueOf;
        // for example, 13 becomes "13". Every other field is put into the map exactly as it is
        // held.
        HashMap<String, String> request = new HashMap<String, String>();
        // トークン
        request.put("token", CipherUtil.MD5("YOUR_TOKEN_SALT_2" + CipherUtil.MD5("YOUR_TOKEN_SALT_2")));
        // メールアドレス
        request.put("email", profile.mailAddr);
        // パスワード
        request.put("pwd", profile.password);

        // 職業
        request.put("occupation", profile.occupation);
        // 氏
        request.put("name_last", profile.lastName);
        // 名
        request.put("name_first", profile.firstName);
        // 性別
        request.put("sex", String.valueOf(profile.sex));
        // 誕生日
        request.put("birthday", profile.birthday);
        // 都道府県
        request.put("pref", String.valueOf(profile.prefecture));
        // 住所
        request.put("addr1", profile.address1);
        // Second address line, sent as its own field beside addr1.
        request.put("addr2", profile.address2);
        // 電話番号
        request.put("tel", profile.tel);

        post(request, GuestProfileReserveRegist.class, new GsonRequest.OnResponse<GuestProfileReserveRegist>() {
            @Override
            public void onResponse(GuestProfileReserveRegist response) {
                if (response.status.equals("200")) {
                    onSuccess(response);
                } else if (response.status.equals("400")) {
                    // "400" is treated as a validation failure, and the server's field errors are
                    // passed through unchanged.
                    onValidationError(response.errors);
                } else {
                    onError(response);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onError(error);
            }
        });
    }
}
