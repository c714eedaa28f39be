/*
 * Checks a password-reset code with one GuestPasswordForgotCodeCheckApi call, sending the hash and
 * code supplied by the caller. On success it posts the hash returned by the server as a
 * HashReceivedEvent. On an authentication error it posts AuthenticationErrorEvent with the
 * server's isValid flag and ends with fail(msg, false). Other errors end with fail(msg).
 */
package evrivia.kango_roo.app.network.task;

import evrivia.kango_roo.app.network.api.GuestCodeCheckApi;
import evrivia.kango_roo.app.network.api.GuestPasswordForgotCodeCheckApi;
import evrivia.kango_roo.app.network.model.GuestPasswordForgotCodeCheck;

import org.greenrobot.eventbus.EventBus;

public class GuestResetPasswordAuthenticateTask extends GuestAuthenticateTaskAbstract {

	private String hash;
	private String code;

	public GuestResetPasswordAuthenticateTask(String hash, String code) {
		this.hash = hash;
		this.code = code;
	}

	@Override
	public void start() {

		new AsyncTasksRunner(mListener, new SequentialAsyncTask[]{
				new ApiAsyncTask<GuestPasswordForgotCodeCheckApi>() {
					@Override
					public GuestPasswordForgotCodeCheckApi getApi() {
						return new GuestPasswordForgotCodeCheckApi(hash, code, new GuestCodeCheckApi.OnFinishedCodeCheck<GuestPasswordForgotCodeCheck>() {

							@Override
							public void onSuccess(GuestPasswordForgotCodeCheck result) {
								log("パスワード再設定コード認証（ゲスト）成功");
								// Posted before next(), so the event goes out ahead of anything
								// that next() triggers.
								EventBus.getDefault().post(new HashReceivedEvent(result.hash));
								next();
							}

							@Override
							public void onError(String msg) {
								log("パスワード再設定コード認証（ゲスト）失敗");
								fail(msg);
							}

							@Override
							public void onAuthenticationError(boolean isValid, String msg) {
								log("パスワード再設定コード認証（ゲスト）失敗 認証コード有効？ -> " + isValid);
								EventBus.getDefault().post(new AuthenticationErrorEvent(isValid, msg));
								fail(msg, false);
							}
						});
					}
				},
		}).begin();
	}

	/**
	 * A separate type from GuestResetPasswordRequestAuthcodeTask.HashReceivedEvent; EventBus
	 * dispatches by class, so a subscriber receives only the one it declares.
	 */
	public static class HashReceivedEvent {

		public final String hash;

		public HashReceivedEvent(String hash) {
			this.hash = hash;
		}
	}

}
