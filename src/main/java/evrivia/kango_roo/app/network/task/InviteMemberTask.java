/*
 * Obtains an invitation scheme for a group in two steps. The first is a LoginSecondApi call with
 * the stored hash, and the second is an InviteSchemeReqApi call for groupId with the same hash.
 * The result field of the second response is kept in the scheme field and exposed through
 * getScheme().
 */
package evrivia.kango_roo.app.network.task;

import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.network.api.ApiBase;
import evrivia.kango_roo.app.network.api.InviteSchemeReqApi;
import evrivia.kango_roo.app.network.api.LoginSecondApi;
import evrivia.kango_roo.app.network.model.GroupBaseUpdate;
import evrivia.kango_roo.app.network.model.LoginSecond;

public class InviteMemberTask extends TaskAbstract {

	private int groupId;
	private String hash;
	private String scheme;

	public InviteMemberTask(int groupId) {
		this.groupId = groupId;
	}

	@Override
	public void start() {
		// Read each time start() runs, so every run uses the hash stored at that moment; both
		// steps read this field.
		hash = SQLHelper.getInstance().getHash();

		new AsyncTasksRunner(mListener, new SequentialAsyncTask[]{
				// ログイン
				new ApiAsyncTask<LoginSecondApi>() {
					@Override
					public LoginSecondApi getApi() {
						return new LoginSecondApi(hash, new LoginSecondApi.OnFinishedLoginSecond<LoginSecond>() {

							@Override
							public void onSuccess(LoginSecond result) {
								log("ログイン成功");
								next();
							}

							@Override
							public void onError(String msg) {
								log("ログイン失敗");
								fail(msg);
							}

							@Override
							public void onCertificationError(String msg) {
								failCertification(msg);
							}
						});
					}
				},

				// スキーム発行リクエスト
				new ApiAsyncTask<InviteSchemeReqApi>() {
					@Override
					public InviteSchemeReqApi getApi() {
						return new InviteSchemeReqApi(hash, groupId, new ApiBase.OnFinished<GroupBaseUpdate>() {

							@Override
							public void onSuccess(GroupBaseUpdate result) {
								log("スキーム発行成功");
								// Assigned before next(), so the value is in place before the
								// runner continues.
								scheme = result.result;
								next();
							}

							@Override
							public void onError(String msg) {
								log("スキーム発行失敗");
								fail(msg);
							}
						});
					}
				}
		}).begin();
	}

	/**
	 * Returns null until the scheme request succeeds; on a fresh task it stays null if either step
	 * fails.
	 */
	public String getScheme() {
		return scheme;
	}
}
