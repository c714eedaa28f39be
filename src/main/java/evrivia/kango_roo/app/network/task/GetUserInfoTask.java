/*
 * Refreshes the user's profile attributes after logging in again with the stored hash: a
 * LoginSecondApi step runs first, and the UserInfoRecvApi step runs only once it calls next(). The
 * fetched prefecture and graduation values are copied into two stores, the Firebase user
 * properties and the MyPrefs_ preferences, and both stores are cleared together when the server
 * returns nothing. A failure in either step ends the run through fail, while a certification
 * problem at login goes to failCertification instead; the AsyncTasksRunner reports the outcome to
 * mListener.
 */
package evrivia.kango_roo.app.network.task;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.managers.BaseApplication;
import evrivia.kango_roo.app.models.MyPrefs_;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.network.api.ApiBase;
import evrivia.kango_roo.app.network.api.LoginSecondApi;
import evrivia.kango_roo.app.network.api.UserInfoRecvApi;
import evrivia.kango_roo.app.network.model.LoginSecond;
import evrivia.kango_roo.app.network.model.UserInfo;
import evrivia.kango_roo.app.utils.FirebaseUtil;
import evrivia.kango_roo.app.utils.PrefUtils;

public class GetUserInfoTask extends TaskAbstract {

    @Override
    public void start() {

        // The hash is read once before the runner starts and shared by both steps; it is final so
        // the anonymous classes can capture it.
        final String hash = SQLHelper.getInstance().getHash();

        new AsyncTasksRunner(mListener, new SequentialAsyncTask[] {
                new ApiAsyncTask<LoginSecondApi>() {

                    @Override
                    public LoginSecondApi getApi() {
                        return new LoginSecondApi(hash, new LoginSecondApi.OnFinishedLoginSecond<LoginSecond>() {

                            @Override
                            public void onSuccess(LoginSecond arg0) {
                                log("ログイン成功");
                                next();
                            }

                            @Override
                            public void onError(String message) {
                                log("ログイン失敗");
                                // Only next() advances the runner; here fail is called instead.
                                fail(message);
                            }

                            @Override
                            public void onCertificationError(String message) {
                                failCertification(message);
                            }
                        });
                    }
                },
                new ApiAsyncTask<UserInfoRecvApi>() {

                    @Override
                    public UserInfoRecvApi getApi() {
                        return new UserInfoRecvApi(hash, new ApiBase.OnFinished<UserInfo>() {

                            @Override
                            public void onSuccess(UserInfo myResponse) {
                                log("ユーザ情報取得成功");
                                BaseApplication app = NsCalendarApplication.getInstance();
                                // A null response and a null result are handled alike: both
                                // Firebase properties are set to null and both preference keys are
                                // removed, so values from an earlier fetch do not linger.
                                if (myResponse == null || myResponse.result == null) {
                                    // 情報取得できなかったら削除
                                    FirebaseUtil.setPrefProperty(app, null);
                                    FirebaseUtil.setGraduateYearProperty(app, null);
                                    MyPrefs_ prefs = PrefUtils.getPrefs();
                                    prefs.user_prefecture().remove();
                                    prefs.user_graduation().remove();
                                } else {
                                    // Firebase and the preferences get the same pref and
                                    // graduation values, which keeps the two stores in step.
                                    FirebaseUtil.setPrefProperty(app, myResponse.result.pref);
                                    FirebaseUtil.setGraduateYearProperty(app, myResponse.result.graduation);
                                    MyPrefs_ prefs = PrefUtils.getPrefs();
                                    prefs.user_prefecture().put(myResponse.result.pref);
                                    prefs.user_graduation().put(myResponse.result.graduation);
                                }
                                next();
                            }

                            @Override
                            public void onError(String message) {
                                log("ユーザ情報取得失敗");
                                fail(message, false);
                            }
                        });
                    }
                }
        }).begin();
    }
}
