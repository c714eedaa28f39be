/*
 * Clears this device's login in one sequential step: preferences are reset, the stored share login
 * rows are deleted, badge groups are dropped, events are posted to listeners, analytics user
 * properties are reset, and a token update task is started before the runner moves on. Everything
 * runs inside the single exec() of one SequentialAsyncTask, and the step ends by calling next().
 */
package evrivia.kango_roo.app.network.task;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.events.AaidStickyEvent;
import evrivia.kango_roo.app.events.UpdateBadgeEvent;
import evrivia.kango_roo.app.managers.BaseApplication;
import evrivia.kango_roo.app.models.MyPrefs_;
import evrivia.kango_roo.app.utils.BadgeUtil;
import evrivia.kango_roo.app.utils.FirebaseUtil;
import evrivia.kango_roo.app.utils.PrefUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Logs out on this device: the stored login and the login state are cleared, then the FCM token
 * is unregistered, which happens once no hash is stored.
 */
public class LogoutTask extends TaskAbstract {

    @Override
    public void start() {
        new AsyncTasksRunner(mListener, new SequentialAsyncTask[]{
                new SequentialAsyncTask() {
                    @Override
                    public void exec() {
                        MyPrefs_ p = PrefUtils.getPrefs();
                        // login_frist is set to false, while the other keys below are removed
                        // outright.
                        p.login_frist().put(false);
                        p.share_notification().remove();
                        p.user_prefecture().remove();
                        p.user_graduation().remove();
                        // Deletes every stored share login row, not only the current one.
                        NsCalendarApplication.getDaoSession().getShareLoginDao().deleteAll();

                        // Groups are removed before UpdateBadgeEvent is posted, so its receivers
                        // read the cleared state.
                        BadgeUtil.removeUpdateGroups();
                        EventBus.getDefault().post(new UpdateBadgeEvent());
                        // Posted sticky, so a subscriber that registers later still receives it.
                        EventBus.getDefault().postSticky(new AaidStickyEvent());

                        BaseApplication app = NsCalendarApplication.getInstance();
                        FirebaseUtil.setLoginProperty(app, false);
                        FirebaseUtil.setGuestProperty(app, false);
                        FirebaseUtil.setPrefProperty(app, null);
                        FirebaseUtil.setGraduateYearProperty(app, null);
                        // Counts share groups through SQLHelper after the share login rows above
                        // are gone.
                        FirebaseUtil.updateUserGroupProperty(app);

                        // The token task is started but not awaited; this step goes on to next()
                        // at once.
                        new UpdateFcmTokenTask().start();
                        log("ログアウト");
                        next();
                    }
                },
        }).begin();
    }
}
