/*
 * Asks the server to send a password-reset code for the given email in one API step. It posts the
 * hash from the response as a HashReceivedEvent on the default EventBus, then calls next(). This
 * step has no authentication-error branch, so every failure goes to fail(msg).
 */
package evrivia.kango_roo.app.network.task;

import evrivia.kango_roo.app.network.api.ApiBase;
import evrivia.kango_roo.app.network.api.GuestPasswordForgotCodeSendApi;
import evrivia.kango_roo.app.network.model.GuestPasswordForgotCodeSend;

import org.greenrobot.eventbus.EventBus;

public class GuestResetPasswordRequestAuthcodeTask extends TaskAbstract {

	private String email;

	public GuestResetPasswordRequestAuthcodeTask(String email) {
		this.email = email;
	}

	@Override
	public void start() {
		new AsyncTasksRunner(mListener, new SequentialAsyncTask[]{
				new ApiAsyncTask<GuestPasswordForgotCodeSendApi>() {
					@Override
					public GuestPasswordForgotCodeSendApi getApi() {
						return new GuestPasswordForgotCodeSendApi(email, new ApiBase.OnFinished<GuestPasswordForgotCodeSend>() {

							@Override
							public void onSuccess(GuestPasswordForgotCodeSend result) {
								log("パスワード再設定認証コード送信（ゲスト）成功");
								EventBus.getDefault().post(new HashReceivedEvent(result.hash));
								next();
							}

							@Override
							public void onError(String msg) {
								log("パスワード再設定認証コード送信（ゲスト）失敗");
								fail(msg);
							}
						});
					}
				},
		}).begin();
	}

	/**
	 * Same shape as GuestResetPasswordAuthenticateTask.HashReceivedEvent but a distinct class, so
	 * a subscriber for one never receives the other.
	 */
	public static class HashReceivedEvent {

		public final String hash;

		public HashReceivedEvent(String hash) {
			this.hash = hash;
		}
	}
}
