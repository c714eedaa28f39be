/*
 * Verifies a guest password in two API steps handed to AsyncTasksRunner: a LoginSecondApi call
 * with the stored hash, then a GuestPasswordCheckApi call with that same hash and the password
 * given to the constructor. Each step reports success with next() and failure with fail(msg). A
 * rejected password also posts an AuthenticationErrorEvent on the default EventBus.
 */
package evrivia.kango_roo.app.network.task;

import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.network.api.GuestCodeCheckApi;
import evrivia.kango_roo.app.network.api.GuestPasswordCheckApi;
import evrivia.kango_roo.app.network.api.LoginSecondApi;
import evrivia.kango_roo.app.network.model.GuestPasswordCheck;
import evrivia.kango_roo.app.network.model.LoginSecond;

import org.greenrobot.eventbus.EventBus;

public class GuestPasswordAuthenticateTask extends GuestAuthenticateTaskAbstract {

	private String password;

	public GuestPasswordAuthenticateTask(String password) {
		this.password = password;
	}

	@Override
	public void start() {
		// Read once when start() runs and captured as final, so both anonymous steps send the same
		// hash value.
		final String hash = SQLHelper.getInstance().getHash();

		new AsyncTasksRunner(mListener, new SequentialAsyncTask[]{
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
								// Certification errors go to failCertification instead of fail,
								// and no log line is written for them.
								failCertification(msg);
							}
						});
					}
				},

				new ApiAsyncTask<GuestPasswordCheckApi>() {
					@Override
					public GuestPasswordCheckApi getApi() {
						// The password check reuses the GuestCodeCheckApi callback type, which
						// adds onAuthenticationError to the success and error pair.
						return new GuestPasswordCheckApi(hash, password, new GuestCodeCheckApi.OnFinishedCodeCheck<GuestPasswordCheck>() {

							@Override
							public void onSuccess(GuestPasswordCheck result) {
								log("パスワード認証（ゲスト）成功");
								next();
							}

							@Override
							public void onError(String msg) {
								log("パスワード認証（ゲスト）失敗");
								fail(msg);
							}

							@Override
							public void onAuthenticationError(boolean isValid, String msg) {
								log("パスワード認証（ゲスト）失敗");
								// Posted before fail(msg) because only the event carries isValid;
								// fail receives just the message.
								EventBus.getDefault().post(new AuthenticationErrorEvent(isValid, msg));
								fail(msg);
							}
						});
					}
				},
		}).begin();
	}
}
