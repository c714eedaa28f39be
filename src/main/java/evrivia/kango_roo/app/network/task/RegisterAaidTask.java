/*
 * Registers the advertising id in two ordered steps. The first reads the id and the tracking limit
 * and then stops, ends early or continues. The second calls IdfaRegistApi and, on success, stores
 * the sent values as the last registered ones. The fields carry the read values from the first
 * step to the second. The stored prefs are what later runs compare against.
 */
package evrivia.kango_roo.app.network.task;

import android.text.TextUtils;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.models.MyPrefs_;
import evrivia.kango_roo.app.network.api.ApiBase;
import evrivia.kango_roo.app.network.api.IdfaRegistApi;
import evrivia.kango_roo.app.network.model.MyResponse;
import evrivia.kango_roo.app.utils.PrefUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Registers the advertising id with the account type; nothing is sent when the id, the type and
 * the tracking limit are the same as last registered.
 */
public class RegisterAaidTask extends TaskAbstract {

    /**
     * Id of the type chosen in the constructor, compared with aaid_account_type to skip a repeat
     * registration.
     */
    private int accountType;
    private String aaid;
    private boolean limitAdTracking;

    public RegisterAaidTask(boolean isLogin, boolean isRegular) {
        // Not logged in always gives UNKNOWN, whatever isRegular is. Logged in gives REGULAR or
        // GUEST. Example: (false, true) gives UNKNOWN and (true, false) gives GUEST.
        IdfaRegistApi.TypeAccount type = !isLogin ? IdfaRegistApi.TypeAccount.UNKNOWN
                : isRegular ? IdfaRegistApi.TypeAccount.REGULAR : IdfaRegistApi.TypeAccount.GUEST;
        accountType = type.getId();
    }

    @Override
    public void start() {
        new AsyncTasksRunner(mListener, new SequentialAsyncTask[]{
                new SequentialAsyncTask() {
                    @Override
                    public void exec() {
                        // ApiService runs this off the main thread, which the id lookup needs.
                        try {
                            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(NsCalendarApplication.getInstance());
                            aaid = info.getId();
                            limitAdTracking = info.isLimitAdTrackingEnabled();
                        } catch (Exception e) {
                            // On failure the fields keep their previous values, which are null and
                            // false in a new task, so the empty check below stops the run.
                            log("広告ID取得失敗");
                        }
                        MyPrefs_ p = PrefUtils.getPrefs();
                        // A null or empty id stops the runner without calling the API.
                        if (TextUtils.isEmpty(aaid)) {
                            stop();
                        } else if (aaid.equals(p.advertising_id().get())
                                && accountType == p.aaid_account_type().get()
                                && limitAdTracking == p.limit_ad_tracking_enabled().get()) {
                            log("広告ID登録済み");
                            // All three values match the last successful registration, so the API
                            // step is skipped.
                            exit();
                        } else {
                            // Any single difference, for example only the tracking limit changing,
                            // sends the values to the API step.
                            next();
                        }
                    }
                },
                new ApiAsyncTask<IdfaRegistApi>() {
                    @Override
                    public IdfaRegistApi getApi() {
                        return new IdfaRegistApi(aaid, accountType, limitAdTracking, new ApiBase.OnFinished<MyResponse>() {
                            @Override
                            public void onSuccess(MyResponse response) {
                                log("広告ID登録成功");
                                // Prefs are written only after success, so after a failed call the
                                // comparison still differs and the next run tries again.
                                MyPrefs_ p = PrefUtils.getPrefs();
                                p.advertising_id().put(aaid);
                                p.aaid_account_type().put(accountType);
                                p.limit_ad_tracking_enabled().put(limitAdTracking);
                                next();
                            }

                            @Override
                            public void onError(String msg) {
                                log("広告ID登録失敗");
                                fail(msg, false);
                            }
                        });
                    }
                },
        }).begin();
    }
}
