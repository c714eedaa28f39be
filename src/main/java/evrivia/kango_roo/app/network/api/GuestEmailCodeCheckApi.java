/*
 * Posts hash, code and email to guest/email_code_check.php with a hash-derived token. It reuses
 * the parent's createResponse, so a status "400" reply reaches the listener's
 * onAuthenticationError.
 */
package evrivia.kango_roo.app.network.api;

import evrivia.kango_roo.app.network.model.GuestEmailCodeCheck;
import evrivia.kango_roo.app.utils.CipherUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * メールで受け取ったコードを照合する。
 */
public class GuestEmailCodeCheckApi extends GuestCodeCheckApi<GuestEmailCodeCheck> {
    private String hash;
    private String code;
    private String email;

    /**
     * Takes OnFinishedCodeCheck rather than plain OnFinished, as the parent's cast on a "400"
     * reply requires.
     */
    public GuestEmailCodeCheckApi(String hash, String code, String email, OnFinishedCodeCheck listener) {
        super("guest/email_code_check.php", listener);
        this.hash  = hash;
        this.code  = code;
        this.email = email;
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();
        Map<String, String> p = new HashMap<>();
        String token = CipherUtil.MD5("YOUR_API_SALT"+CipherUtil.MD5("YOUR_API_SALT" + this.hash));
        p.put("token", token);
        p.put("hash",  this.hash);
        p.put("code",  this.code);
        p.put("email", this.email);
        post(p, GuestEmailCodeCheck.class, createResponse());
    }
}
