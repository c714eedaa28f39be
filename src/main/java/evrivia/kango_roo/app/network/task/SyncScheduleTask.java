/*
 * Runs a schedule sync as four chained steps under an AsyncTasksRunner that reports to mListener.
 * It logs in with the stored hash, then downloads backup data and keeps it in backUpInfo. Next it
 * starts SyncScheduleService with the downloaded list, and finally it posts a sticky
 * SyncScheduleFinishedEvent. The fields hash and backUpInfo are shared: earlier steps write them
 * and later steps read them, so the array order must be kept.
 */
package evrivia.kango_roo.app.network.task;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.managers.MyOpenHelper;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.network.api.ApiBase;
import evrivia.kango_roo.app.network.api.BackupDownloadRecvPlusApi;
import evrivia.kango_roo.app.network.api.LoginSecondApi;
import evrivia.kango_roo.app.network.model.BackUpDownload;
import evrivia.kango_roo.app.network.model.LoginSecond;
import evrivia.kango_roo.app.services.SyncScheduleService_;
import evrivia.kango_roo.app.utils.InfoUtil;
import evrivia.kango_roo.app.utils.LogUtil;
import evrivia.kango_roo.app.utils.PrefUtils;

import org.greenrobot.eventbus.EventBus;

public class SyncScheduleTask extends TaskAbstract {

    /**
     * Posted sticky, so an EventBus subscriber that registers after the post still receives the
     * latest instance.
     */
    public static class SyncScheduleFinishedEvent {}

    private String hash;

    private BackUpDownload backUpInfo;


    @Override
    public void start() {
        //同期開始時刻を保存
        PrefUtils.putLastSyncScheduleStartTime();

        // Read once per start() and used by both API steps through the field.
        hash = SQLHelper.getInstance().getHash();

        final String version = InfoUtil.getAppVersion();

        SequentialAsyncTask[] tasks = new SequentialAsyncTask[] {


                new ApiAsyncTask<LoginSecondApi>() {
                    @Override
                    public LoginSecondApi getApi() {
                        return new LoginSecondApi(hash, new LoginSecondApi.OnFinishedLoginSecond<LoginSecond>() {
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


                new ApiAsyncTask<BackupDownloadRecvPlusApi>() {
                    @Override
                    public BackupDownloadRecvPlusApi getApi() {
                        return new BackupDownloadRecvPlusApi(hash, version, MyOpenHelper.getDbVersion(), new ApiBase.OnFinished<BackUpDownload>() {
                            @Override
                            public void onSuccess(BackUpDownload response) {
                                log("BackupDownloadRecv2Api 成功");
                                // Must be assigned before next(), because the following step
                                // dereferences backUpInfo without a null check.
                                backUpInfo = response;
                                next();
                            }

                            @Override
                            public void onError(String msg) {
                                log("BackupDownloadRecv2Api 失敗");
                                fail(msg);
                            }
                        });
                    }
                },


                new SequentialAsyncTask() {
                    @Override
                    public void exec() {
                        // A null list and an empty list are handled alike: neither starts the
                        // service.
                        if (backUpInfo.list != null && backUpInfo.list.size() > 0) {

                            try {
                                // On success this step calls none of next(), stop(), exit() or
                                // fail(). It stays registered on EventBus, so it ends only when a
                                // TaskEvent reaches its onEvent().
                                SyncScheduleService_
                                        .intent(NsCalendarApplication.getInstance())
                                        .sync(backUpInfo.list).start();
                            } catch (IllegalStateException e) {
                                // The service start can throw IllegalStateException. fail() with
                                // one argument shows the dialog, so an ErrorEvent is posted here.
                                log("サービス起動エラー");
                                LogUtil.w(e);
                                //エラーダイアログを表示する
                                fail("");
                            }

                        } else {
                            log("バックアップファイルなし");
                            //バックアップファイルがない場合は起動不要
                            exit();
                        }
                    }
                },


                new SequentialAsyncTask() {
                    @Override
                    public void exec() {
                        // Runs only after the previous step has been moved on by a TaskEvent
                        // CONTINUE.
                        log("SyncScheduleService 終了");
                        //サービス終わりの合図
                        EventBus.getDefault().postSticky(new SyncScheduleFinishedEvent());
                        next();
                    }
                },

        };

        new AsyncTasksRunner(
                mListener,
                tasks
        ).begin();
    }
}
