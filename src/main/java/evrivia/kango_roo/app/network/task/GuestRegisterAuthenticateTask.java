/*
 * Confirms a guest registration code in one API step, using the temporary hash that
 * GuestRegisterTask saves in preferences. The hash is removed when the code is accepted, or when
 * the server reports the code as no longer valid. If isValid is true, the hash stays stored. In
 * both authentication-error cases an AuthenticationErrorEvent is posted before the task fails.
 */
package evrivia.kango_roo.app.network.task;

import evrivia.kango_roo.app.network.api.GuestCodeCheckApi;
import evrivia.kango_roo.app.network.api.GuestProfileCodeCheckApi;
import evrivia.kango_roo.app.network.model.GuestProfileCodeCheck;
import evrivia.kango_roo.app.utils.PrefUtils;

import org.greenrobot.eventbus.EventBus;

public class GuestRegisterAuthenticateTask extends GuestAuthenticateTaskAbstract {

	private String code;

	public GuestRegisterAuthenticateTask(String code) {
		this.code = code;
	}

	@Override
	public void start() {
		// Read at start(), so a successful GuestRegisterTask must already have stored this hash in
		// preferences.
		final String hash = PrefUtils.getPrefs().guest_register_temporary_hash().get();

		new AsyncTasksRunner(mListener, new SequentialAsyncTask[]{
				new ApiAsyncTask<GuestProfileCodeCheckApi>() {
					@Override
					public GuestProfileCodeCheckApi getApi() {
						return new GuestProfileCodeCheckApi(hash, code, new GuestCodeCheckApi.OnFinishedCodeCheck<GuestProfileCodeCheck>() {

							@Override
							public void onSuccess(GuestProfileCodeCheck result) {
								log("会員登録コード認証（ゲスト）成功");
								// Removed before next(), so the temporary hash is gone once the
								// code is accepted.
								PrefUtils.getPrefs().guest_register_temporary_hash().remove();
								next();
							}

							@Override
							public void onError(String msg) {
								log("会員登録コード認証（ゲスト）失敗");
								fail(msg);
							}

							@Override
							public void onAuthenticationError(boolean isValid, String msg) {
								log("会員登録コード認証（ゲスト）失敗 認証コード有効？ -> " + isValid);
								if(!isValid) {
									PrefUtils.getPrefs().guest_register_temporary_hash().remove();
								}
								EventBus.getDefault().post(new AuthenticationErrorEvent(isValid, msg));
								// Unlike the onError branch, this passes false as the second
								// argument to fail.
								fail(msg, false);
							}
						});
					}
				},
		}).begin();
	}
}
