/*
 * Runs three steps in order through AsyncTasksRunner: the first login API call, the second call
 * with the hash the first returned, and a local step that saves the login and updates state. A
 * step moves on only by calling next(), and the error callbacks call fail or failCertification
 * instead. loginFirst carries state between steps: step one sets it, and steps two and three read
 * it.
 */
package evrivia.kango_roo.app.network.task;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.events.AaidStickyEvent;
import evrivia.kango_roo.app.managers.BaseApplication;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.network.api.ApiBase;
import evrivia.kango_roo.app.network.api.LoginFirstApi;
import evrivia.kango_roo.app.network.api.LoginSecondApi;
import evrivia.kango_roo.app.network.model.LoginFirst;
import evrivia.kango_roo.app.network.model.LoginSecond;
import evrivia.kango_roo.app.utils.FirebaseUtil;
import evrivia.kango_roo.app.utils.PrefUtils;
import evrivia.kango_roo.app.utils.Utils;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.greenrobot.eventbus.EventBus;

/**
 * Logs in with e-mail and password: the first login gives the hash, the second confirms it, and
 * only then is the login stored and the login state turned on.
 */
public class LoginTask extends TaskAbstract {

    private String email;
    private String password;
    /**
     * Stays null until step one succeeds. Step two dereferences loginFirst.hash, so it must run
     * only after step one has called next().
     */
    private LoginFirst loginFirst;

    public LoginTask(String email, String password) {
        this.email = email;
        this.password = password;
    }

    @Override
    public void start() {
        // mListener, inherited from TaskAbstract, is handed to the runner, and begin() starts the
        // first step.
        new AsyncTasksRunner(mListener, new SequentialAsyncTask[]{
                new ApiAsyncTask<LoginFirstApi>() {
                    @Override
                    public LoginFirstApi getApi() {
                        return new LoginFirstApi(email, password, new ApiBase.OnFinished<LoginFirst>() {
                            @Override
                            public void onSuccess(LoginFirst response) {
                                log("ログイン（1段階目）成功");
                                // Stored before next() so the following steps find it.
                                loginFirst = response;
                                next();
                            }

                            @Override
                            public void onError(String msg) {
                                log("ログイン（1段階目）失敗");
                                fail(msg);
                            }
                        });
                    }
                },
                new ApiAsyncTask<LoginSecondApi>() {
                    @Override
                    public LoginSecondApi getApi() {
                        // This is the only step with a certification-error path, and it goes to
                        // failCertification rather than fail.
                        return new LoginSecondApi(loginFirst.hash, new LoginSecondApi.OnFinishedLoginSecond<LoginSecond>() {
                            @Override
                            public void onSuccess(LoginSecond response) {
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
                new SequentialAsyncTask() {
                    @Override
                    public void exec() {
                        // Replaces any stored login; the hash is kept encrypted by the logic.
                        SQLHelper.getInstance().addLogin(email, loginFirst,
                                LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                        // Turns the login_frist preference on, after the login row has been
                        // written.
                        PrefUtils.getPrefs().login_frist().put(true);
                        BaseApplication app = NsCalendarApplication.getInstance();
                        // Sets the Firebase user properties. Guest is true when
                        // Utils.isRegularAccount is false, and that is read after addLogin and the
                        // preference have been written.
                        FirebaseUtil.setLoginProperty(app, true);
                        FirebaseUtil.setGuestProperty(app, !Utils.isRegularAccount());
                        // The account type changed, so the advertising id and FCM token are
                        // registered again.
                        EventBus.getDefault().postSticky(new AaidStickyEvent());
                        // next() is called as soon as start() returns.
                        new UpdateFcmTokenTask().start();
                        // Calling next() after the last step lets the runner finish.
                        next();
                    }
                },
        }).begin();
    }
}
