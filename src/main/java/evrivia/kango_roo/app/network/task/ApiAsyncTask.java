/*
 * Turns one server API call into a step for AsyncTasksRunner. exec() builds a fresh api through
 * the subclass's getApi() and runs it, and the api's callbacks end the step through next(), fail()
 * or failCertification(). A lost connection fails the step and posts NetworkConnectExceptionEvent.
 */
package evrivia.kango_roo.app.network.task;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.events.AaidStickyEvent;
import evrivia.kango_roo.app.events.UpdateBadgeEvent;
import evrivia.kango_roo.app.managers.BaseApplication;
import evrivia.kango_roo.app.models.MyPrefs_;
import evrivia.kango_roo.app.network.api.ApiBase;
import evrivia.kango_roo.app.network.api.NetworkConnectException;
import evrivia.kango_roo.app.utils.BadgeUtil;
import evrivia.kango_roo.app.utils.FirebaseUtil;
import evrivia.kango_roo.app.utils.PrefUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class ApiAsyncTask<T extends ApiBase> extends SequentialAsyncTask {
    private T mApi;

    @Override
    public void exec() {
        try {
            // Built anew on every exec(), so each run has its own api and callbacks.
            mApi = getApi();
            mApi.exec();
        } catch (NetworkConnectException e) {
            log("NetworkConnectException");
            fail("NetworkConnectException", false);
            EventBus.getDefault().post(new NetworkConnectExceptionEvent());
        }
    }

    public abstract T getApi();

    /**
     * Resets the local login state before failing: it clears login_frist, the share notification,
     * the badge groups, the Firebase user properties and the stored prefecture and graduation,
     * posts badge and sticky AAID events, and starts an FCM token update. Only after that does the
     * step fail and CertificationExceptionEvent carry mesg, so subscribers already see the
     * logged-out state.
     */
    public void failCertification(String mesg) {
        log("CertificationException");

        MyPrefs_ p = PrefUtils.getPrefs();
        p.login_frist().put(false);
        p.share_notification().remove();
        BadgeUtil.removeUpdateGroups();
        EventBus.getDefault().post(new UpdateBadgeEvent());
        EventBus.getDefault().postSticky(new AaidStickyEvent());
        BaseApplication app = NsCalendarApplication.getInstance();
        FirebaseUtil.setLoginProperty(app, false);
        FirebaseUtil.setGuestProperty(app, false);
        FirebaseUtil.setPrefProperty(app, null);
        FirebaseUtil.setGraduateYearProperty(app, null);
        FirebaseUtil.updateUserGroupProperty(app);
        p.user_prefecture().remove();
        p.user_graduation().remove();

        UpdateFcmTokenTask task = new UpdateFcmTokenTask();
        task.start();

        fail(mesg, false);
        EventBus.getDefault().post(new CertificationExceptionEvent(mesg));
    }

    public static class NetworkConnectExceptionEvent {
    }

    public static class CertificationExceptionEvent {
        public String message;

        public CertificationExceptionEvent(String message) {
            this.message = message;
        }
    }

}
