/*
 * Holds one login record: usrMail, hash, usrId and authDate, all Strings that may be null, plus
 * the row key id. It has no logic beyond getters and setters.
 */
package evrivia.kango_roo.app;

import evrivia.kango_roo.app.models.EntityAbstract;

/**
 * シェアのログイン情報エンティティ。hash は暗号化して保存する。
 */
public class ShareLogin extends EntityAbstract {

    private Long id;
    private String usrMail;
    private String hash;
    private String usrId;
    private String authDate;

    public ShareLogin() {
    }

    public ShareLogin(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the column order id, usrMail, hash, usrId, authDate. All four values are
     * Strings, so swapping two still compiles.
     */
    public ShareLogin(Long id, String usrMail, String hash, String usrId, String authDate) {
        this.id = id;
        this.usrMail = usrMail;
        this.hash = hash;
        this.usrId = usrId;
        this.authDate = authDate;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsrMail() {
        return usrMail;
    }

    public void setUsrMail(String usrMail) {
        this.usrMail = usrMail;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getUsrId() {
        return usrId;
    }

    public void setUsrId(String usrId) {
        this.usrId = usrId;
    }

    public String getAuthDate() {
        return authDate;
    }

    public void setAuthDate(String authDate) {
        this.authDate = authDate;
    }
}
