/*
 * Stores the single share login (mail, hash, user ID, auth date) in share_login. It also answers
 * who is logged in and whether the account is regular or a guest. Saving through the LoginFirst
 * overload clears the table first, encrypts the hash with CipherUtil and inserts one row; load
 * then reads the first row back. getHash passes the stored value through CipherUtil.desEncrypt
 * before returning it.
 */
package evrivia.kango_roo.app.models.logic;

import android.database.Cursor;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.ShareLogin;
import evrivia.kango_roo.app.ShareLoginDao;
import evrivia.kango_roo.app.network.model.LoginFirst;
import evrivia.kango_roo.app.utils.CipherUtil;

import org.apache.commons.lang3.math.NumberUtils;

public class ShareLoginLogic extends BaseSingleKeyLogic<ShareLogin> {
	public ShareLoginLogic() {
		this.mDao = NsCalendarApplication.getDaoSession().getShareLoginDao();
	}
	/** ゲストユーザーIDの最小値（これ未満は正会員） */
	public static int GUEST_USER_ID_MIN = 10000001;
	/**
	 * ユーザーID取得
	 * @return
	 */
	public String getUserId() {
		ShareLogin login = load();
		return login == null ? null : login.getUsrId();
	}
	/**
	 * ハッシュを取得
	 * @return
	 */
	public String getHash() {
		ShareLogin login = load();
		return login == null ? null : CipherUtil.desEncrypt(login.getHash());
	}
	/**
	 * guest => false
	 * regular => true
	 * @return
	 */
	public boolean isRegular() {
		boolean result = false;
		ShareLogin login;
		try {
			login = load();
			// NumberUtils.toInt turns null or non-numeric text into 0, which is below the minimum
			// and so counts as regular. A missing login makes getUsrId throw, and the catch
			// reports false.
			if (NumberUtils.toInt(login.getUsrId()) < GUEST_USER_ID_MIN) {
				result = true;
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}
	/**
	 * ログイン情報を取得
	 * @return
	 */
	public ShareLogin load() {
		ShareLogin item = null;
		// Only the first row is read; null is returned when the table is empty.
		Cursor c = rawQuery("SELECT id,usrMail,hash,usrId,authDate FROM share_login;");
		if (c.moveToFirst()) {
			item = ((ShareLoginDao) this.mDao).readEntity(c, 0);
		}
		c.close();
		return item;
	}
	/**
	 * ログイン情報を保存
	 * @param usrMail
	 * @param loginFirst
	 * @param authDate
	 */
	public void insert(String usrMail, LoginFirst loginFirst, String authDate) {
		// Clearing first keeps a single login row, which is what load and the WHERE-less updates
		// rely on.
		deleteAll();
		// The encrypted hash then goes through CipherUtil.replaceBlank before it is stored.
		String hash = CipherUtil.encrypt(loginFirst.hash);
		insert(usrMail,  CipherUtil.replaceBlank(hash), loginFirst.user_id, authDate);
	}
	/**
	 * ログイン情報を保存
	 */
	public void insert(String usrMail, String hash, String usrId, String authDate) {
		execSQL("INSERT INTO share_login (usrMail,hash,usrId,authDate) VALUES (?,?,?,?);", usrMail, hash, usrId,authDate);
	}
	/**
	 * ログイン情報を更新
	 * @param login
	 */
	public void update(ShareLogin login) {
		if (login == null) return;
		// With no WHERE clause, every row in share_login is overwritten.
		execSQL("UPDATE share_login SET usrMail=?,hash=?,usrId=?,authDate=?;", login.getUsrMail(), login.getHash(), login.getUsrId(), login.getAuthDate());
	}
	/**
	 * ログイン情報更新（usrMailのみ）
	 * @param usrMail
	 */
	public void update(String usrMail) {
		String sql = "UPDATE share_login SET usrMail=?;";
		execSQL(sql, usrMail);
	}
}
