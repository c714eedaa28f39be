/*
 * Joins a group through an invitation in three steps run by AsyncTasksRunner. First a
 * LoginSecondApi call with the stored hash, then an InviteMemberAddApi call sending that hash, the
 * group id as a string, the scheme and the display name. Last, a nested UpdateGroupsTask runs for
 * the given date. The saved invite_scheme preference is removed only after the join request
 * succeeds. The sync step bridges its own listener into this chain: success calls next(), failure
 * calls stop().
 */
package evrivia.kango_roo.app.network.task;

import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.network.api.ApiBase;
import evrivia.kango_roo.app.network.api.InviteMemberAddApi;
import evrivia.kango_roo.app.network.api.LoginSecondApi;
import evrivia.kango_roo.app.network.model.GroupBaseUpdate;
import evrivia.kango_roo.app.network.model.LoginSecond;
import evrivia.kango_roo.app.utils.PrefUtils;

import java.time.LocalDate;

public class JoinGroupTask extends TaskAbstract {

	private int groupId;
	private String dispName;
	private String scheme;
	private String hash;
	private LocalDate date;

	public JoinGroupTask(int groupId, String dispName, String scheme, LocalDate date) {
		this.groupId = groupId;
		this.dispName = dispName;
		this.scheme = scheme;
		this.date = date;
	}

	@Override
	public void start() {
		// Stored in a field so that the login and join steps send the same hash.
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

				// ユーザー登録
				new ApiAsyncTask<InviteMemberAddApi>() {
					@Override
					public InviteMemberAddApi getApi() {
						// groupId is sent as its decimal string; for example, 42 becomes "42".
						return new InviteMemberAddApi(hash, String.valueOf(groupId), scheme, dispName, new ApiBase.OnFinished<GroupBaseUpdate>() {

							@Override
							public void onSuccess(GroupBaseUpdate result) {
								log("招待ユーザー登録成功");
								// Cleared only on success, so after a failed join the saved scheme
								// is still stored.
								PrefUtils.getPrefs().invite_scheme().remove();
								next();
							}

							@Override
							public void onError(String msg) {
								log("招待ユーザー登録失敗");
								fail(msg);
							}
						});
					}
				},

				// グループ同期
				new SequentialAsyncTask() {

					@Override
					public void exec() {
						// Runs UpdateGroupsTask inside this chain and maps its listener onto this
						// step's next() and stop().
						new UpdateGroupsTask(date).setListener(new AsyncTasksRunner.OnSyncTaskFinishedListener() {

							@Override
							public void onSuccess() {
								next();
							}

							@Override
							public void onError() {
								// Ends with stop() rather than fail, so no message is passed, and
								// by this point the join request has already succeeded.
								stop();
							}
						}).start();
					}
				}

		}).begin();
	}
}
