/*
 * Submits a guest profile for provisional registration in one API step. On success it saves the
 * returned hash under guest_register_temporary_hash, where GuestRegisterAuthenticateTask later
 * reads it to check the registration code. Field validation failures are posted on the default
 * EventBus as a ValidationErrorEvent and then fail the task with the error's message. Other errors
 * fail with the server message.
 */
package evrivia.kango_roo.app.network.task;

import evrivia.kango_roo.app.network.api.ApiBase;
import evrivia.kango_roo.app.network.api.GuestProfileReserveRegistApi;
import evrivia.kango_roo.app.network.model.GuestProfile;
import evrivia.kango_roo.app.network.model.GuestProfileReserveRegist;
import evrivia.kango_roo.app.network.model.MyResponseError;
import evrivia.kango_roo.app.utils.PrefUtils;

import org.greenrobot.eventbus.EventBus;

public class GuestRegisterTask extends TaskAbstract {

	private GuestProfile guestProfile;

	public GuestRegisterTask(GuestProfile guestProfile) {
		this.guestProfile = guestProfile;
	}

	@Override
	public void start() {
		new AsyncTasksRunner(mListener, new SequentialAsyncTask[]{
				new ApiAsyncTask<GuestProfileReserveRegistApi>() {
					@Override
					public GuestProfileReserveRegistApi getApi() {
						return new GuestProfileReserveRegistApi(guestProfile, new ApiBase.OnFinishedValidation<GuestProfileReserveRegist>() {

							@Override
							public void onSuccess(GuestProfileReserveRegist result) {
								log("会員登録（ゲスト）成功");
								PrefUtils.getPrefs().guest_register_temporary_hash().put(result.hash);
								next();
							}

							@Override
							public void onError(String msg) {
								log("会員登録（ゲスト）失敗");
								fail(msg);
							}

							@Override
							public void onValidationError(MyResponseError.Error errors) {
								log("会員登録（ゲスト）失敗");
								// Requires the validation error from this API to be a
								// GuestProfileReserveRegist.MyError; any other subtype throws
								// ClassCastException here, before fail is reached.
								EventBus.getDefault().post(new ValidationErrorEvent((GuestProfileReserveRegist.MyError) errors));

								final String msg = errors.getErrorMessage();
								fail(msg);
							}
						});
					}
				},
		}).begin();
	}

	/**
	 * Carries the typed validation errors to EventBus subscribers; the errors field is public and
	 * not final.
	 */
	public static class ValidationErrorEvent {
		public GuestProfileReserveRegist.MyError errors;

		public ValidationErrorEvent(GuestProfileReserveRegist.MyError errors) {
			this.errors = errors;
		}
	}
}
