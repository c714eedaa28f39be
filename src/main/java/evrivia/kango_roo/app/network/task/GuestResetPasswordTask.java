/*
 * Sets a new guest password in one GuestPasswordForgotUpdateApi call, authorised by the hash
 * passed to the constructor rather than a stored login hash. If the server rejects the hash, it
 * posts AuthenticationErrorEvent with the isValid flag and ends with fail(msg, false). Other
 * errors end with fail(msg).
 */
package evrivia.kango_roo.app.network.task;

import evrivia.kango_roo.app.network.api.GuestCodeCheckApi;
import evrivia.kango_roo.app.network.api.GuestPasswordForgotUpdateApi;
import evrivia.kango_roo.app.network.model.GuestPasswordForgotUpdate;

import org.greenrobot.eventbus.EventBus;

public class GuestResetPasswordTask extends GuestAuthenticateTaskAbstract {

	private String hash;
	private String password;

	public GuestResetPasswordTask(String hash, String password) {
		this.hash = hash;
		this.password = password;
	}

	@Override
	public void start() {

		new AsyncTasksRunner(mListener, new SequentialAsyncTask[]{
				new ApiAsyncTask<GuestPasswordForgotUpdateApi>() {
					@Override
					public GuestPasswordForgotUpdateApi getApi() {
						// The code-check callback type is what supplies the onAuthenticationError
						// branch below.
						return new GuestPasswordForgotUpdateApi(hash, password, new GuestCodeCheckApi.OnFinishedCodeCheck<GuestPasswordForgotUpdate>() {

							@Override
							public void onSuccess(GuestPasswordForgotUpdate result) {
								log("パスワード再設定 - 更新（ゲスト）成功");
								next();
							}

							@Override
							public void onError(String msg) {
								log("パスワード再設定 - 更新（ゲスト）失敗");
								fail(msg);
							}

							@Override
							public void onAuthenticationError(boolean isValid, String msg) {
								log("パスワード再設定 - 更新（ゲスト）失敗 認証hash有効？ -> " + isValid);
								EventBus.getDefault().post(new AuthenticationErrorEvent(isValid, msg));
								// Passes false to fail, as the other code-check tasks do on an
								// authentication error.
								fail(msg, false);
							}
						});
					}
				},
		}).begin();
	}
}
