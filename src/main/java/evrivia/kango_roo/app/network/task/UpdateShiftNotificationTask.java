package evrivia.kango_roo.app.network.task;

import evrivia.kango_roo.app.models.Constants;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.network.api.ApiBase;
import evrivia.kango_roo.app.network.api.LoginSecondApi;
import evrivia.kango_roo.app.network.api.MemberSettingrecvApi;
import evrivia.kango_roo.app.network.model.LoginSecond;
import evrivia.kango_roo.app.network.model.MemberSettingrecv;
import evrivia.kango_roo.app.utils.PrefUtils;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Sends the chosen shift-share notification setting to the server after logging in, then stores
 * the alarm id from the reply. The two requests run in order through an AsyncTasksRunner, so the
 * setting request is sent only after login succeeds. Any failure is reported to mListener through
 * fail or failCertification.
 */
public class UpdateShiftNotificationTask extends TaskAbstract {

    /**
     * Read from the database when start() runs, not in the constructor, so each run uses the hash
     * stored at that moment.
     */
    private String hash;
    /**
     * Passed unchanged to MemberSettingrecvApi as the setting to apply.
     */
    private Constants.TypeNotification notification;

    public UpdateShiftNotificationTask(Constants.TypeNotification notification) {
        this.notification = notification;
    }

    @Override
    public void start() {
        hash = SQLHelper.getInstance().getHash();

        new AsyncTasksRunner(mListener,
                new SequentialAsyncTask[] {
                        new ApiAsyncTask<LoginSecondApi>() {
                            @Override
                            public LoginSecondApi getApi() {
                                return new LoginSecondApi(hash, new LoginSecondApi.OnFinishedLoginSecond<LoginSecond>() {
                                    @Override
                                    public void onSuccess(LoginSecond data) {
                                        log("ログイン成功");
                                        next();
                                    }

                                    @Override
                                    public void onError(String errorMessage) {
                                        log("ログイン失敗");
                                        fail(errorMessage);
                                    }

                                    // Certification errors go to failCertification rather than
                                    // fail, so the listener can tell them apart from other login
                                    // failures.
                                    @Override
                                    public void onCertificationError(String errorMessage) {
                                        failCertification(errorMessage);
                                    }
                                });
                            }

                        },
                        new ApiAsyncTask<MemberSettingrecvApi>() {
                            @Override
                            public MemberSettingrecvApi getApi() {
                                return new MemberSettingrecvApi(hash, notification, new ApiBase.OnFinished<MemberSettingrecv>() {
                                    @Override
                                    public void onSuccess(MemberSettingrecv data) {
                                        log("シフト共有更新通知設定成功");

                                        // The reply's alerm_id is stored as an int; a missing or
                                        // non-numeric value is stored as 0 (NumberUtils.toInt).
                                        PrefUtils.getPrefs().share_notification().put(NumberUtils.toInt(data.result.alerm_id));

                                        // next() is called only after the preference write, so the
                                        // preference is already saved when the chain finishes.
                                        next();
                                    }

                                    @Override
                                    public void onError(String errorMessage) {
                                        log("シフト共有更新通知設定失敗");
                                        // On failure share_notification is not written and keeps
                                        // its previous value.
                                        fail(errorMessage);
                                    }
                                });
                            }

                        }
                }
        ).begin();
    }
}
