/*
 * Restores the database from a server backup through five ordered steps. A second-stage login uses
 * the stored hash. Two backup lists are fetched, and entries from a newer schema are marked. The
 * run then waits for the user's choice, and finally SyncScheduleService is started for the chosen
 * file. The fields carry results from one step to the next. selectFile and cancel are called from
 * outside and resume or end the waiting step by posting TaskEvents on EventBus. A failure in any
 * step ends the run through fail.
 */
package evrivia.kango_roo.app.network.task;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.managers.MyOpenHelper;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.network.api.ApiBase;
import evrivia.kango_roo.app.network.api.BackupDownloadRecv2Api;
import evrivia.kango_roo.app.network.api.BackupDownloadRecvPlusApi;
import evrivia.kango_roo.app.network.api.LoginSecondApi;
import evrivia.kango_roo.app.network.model.BackUpDownload;
import evrivia.kango_roo.app.network.model.LoginSecond;
import evrivia.kango_roo.app.services.SyncScheduleService;
import evrivia.kango_roo.app.services.SyncScheduleService_;
import evrivia.kango_roo.app.utils.InfoUtil;

import java.util.ArrayList;

import org.apache.commons.lang3.math.NumberUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Server restore: log in, read this app's and the old app's backup lists, let the user pick one
 * (SelectRestoreFileEvent, answered by selectFile or cancel), then have SyncScheduleService
 * download it and replace the database.
 */
public class RestoreDbTask extends TaskAbstract {
    /**
     * Read once in start, then sent with every API call.
     */
    private String hash;
    /**
     * Built by the second step; each entry has isExclude set there.
     */
    private ArrayList<BackUpDownload.BackUpInfo> backUpInfos;
    private ArrayList<BackUpDownload.BackUpInfo> oldAppBackUpInfos;
    /**
     * Set by selectFile before CONTINUE is posted, so the last step reads a value that is already
     * chosen.
     */
    private BackUpDownload.BackUpInfo selectedInfo;
    /**
     * Chooses restore or importFromOld in the last step.
     */
    private boolean isSelf;

    /**
     * Picks the backup to restore and moves the waiting step on; self is true for this app's list.
     */
    public void selectFile(BackUpDownload.BackUpInfo info, boolean self) {
        // The fields are assigned before the post, so the resumed step sees them.
        selectedInfo = info;
        isSelf = self;
        EventBus.getDefault().post(new SequentialAsyncTask.TaskEvent(SequentialAsyncTask.TaskEvent.Type.CONTINUE));
    }

    public void cancel() {
        // Posts BREAK, which the waiting step receives in place of CONTINUE.
        EventBus.getDefault().post(new SequentialAsyncTask.TaskEvent(SequentialAsyncTask.TaskEvent.Type.BREAK));
    }

    @Override
    public void start() {
        hash = SQLHelper.getInstance().getHash();
        final String version = InfoUtil.getAppVersion();
        // Sent with both list requests and used to mark newer backups as excluded.
        final int dbVersion = MyOpenHelper.getDbVersion();

        new AsyncTasksRunner(mListener, new SequentialAsyncTask[]{
                new ApiAsyncTask<LoginSecondApi>() {
                    @Override
                    public LoginSecondApi getApi() {
                        return new LoginSecondApi(hash, new LoginSecondApi.OnFinishedLoginSecond<LoginSecond>() {
                            @Override
                            public void onSuccess(LoginSecond body) {
                                log("ログイン成功");
                                next();
                            }

                            @Override
                            public void onError(String mesg) {
                                log("ログイン失敗");
                                fail(mesg);
                            }

                            @Override
                            public void onCertificationError(String mesg) {
                                // A certification error goes to failCertification, not fail.
                                failCertification(mesg);
                            }
                        });
                    }
                },
                new ApiAsyncTask<BackupDownloadRecvPlusApi>() {
                    @Override
                    public BackupDownloadRecvPlusApi getApi() {
                        return new BackupDownloadRecvPlusApi(hash, version, dbVersion, new ApiBase.OnFinished<BackUpDownload>() {
                            @Override
                            public void onSuccess(BackUpDownload body) {
                                backUpInfos = new ArrayList<>();
                                for (BackUpDownload.BackUpInfo item : body.list) {
                                    // Entries whose exsits() is false are dropped.
                                    if (!item.exsits()) continue;
                                    // A backup from a newer DB schema can't be read by this app.
                                    item.isExclude = dbVersion < NumberUtils.toInt(item.db_ver);
                                    // Excluded entries are still added. Example: with dbVersion 5,
                                    // db_ver "6" gives isExclude true. db_ver "5", or a db_ver
                                    // that cannot be read (toInt gives 0), gives false.
                                    backUpInfos.add(item);
                                }
                                next();
                            }

                            @Override
                            public void onError(String message) {
                                fail(message);
                            }
                        });
                    }
                },
                new ApiAsyncTask<BackupDownloadRecv2Api>() {
                    @Override
                    public BackupDownloadRecv2Api getApi() {
                        return new BackupDownloadRecv2Api(hash, version, dbVersion, new ApiBase.OnFinished<BackUpDownload>() {
                            @Override
                            public void onSuccess(BackUpDownload body) {
                                oldAppBackUpInfos = new ArrayList<>();
                                for (BackUpDownload.BackUpInfo item : body.list) {
                                    // Old-app entries get no schema check here.
                                    if (item.exsits()) oldAppBackUpInfos.add(item);
                                }
                                next();
                            }

                            @Override
                            public void onError(String message) {
                                fail(message);
                            }
                        });
                    }
                },
                new SequentialAsyncTask() {
                    @Override
                    public void exec() {
                        // Both lists are set by this point, because each is built in a step that
                        // calls next(). If both are empty, the run fails with a message instead of
                        // waiting.
                        if (backUpInfos.isEmpty() && oldAppBackUpInfos.isEmpty()) {
                            fail("復元できるバックアップがありません。");
                            return;
                        }
                        // Waits here until selectFile (CONTINUE) or cancel (BREAK).
                        EventBus.getDefault().post(new SelectRestoreFileEvent(RestoreDbTask.this, backUpInfos, oldAppBackUpInfos));
                    }
                },
                new SequentialAsyncTask() {
                    @Override
                    public void exec() {
                        // The service posts CONTINUE when done, or an error event on failure.
                        try {
                            SyncScheduleService_.IntentBuilder_ intent = SyncScheduleService_.intent(NsCalendarApplication.getInstance());
                            // isSelf true restores this app's file by URL. Otherwise the old app's
                            // file is imported with its upload time and hardware id.
                            if (isSelf) {
                                intent.restore(selectedInfo.file_url);
                            } else {
                                intent.importFromOld(selectedInfo.file_url, selectedInfo.upload_datetime, selectedInfo.hardware_id);
                            }
                            intent.start();
                        } catch (IllegalStateException e) {
                            // Starting a service can throw IllegalStateException, for example when
                            // the app may not start services from the background. That ends the
                            // run.
                            log("サービス起動エラー");
                            fail("復元に失敗しました。");
                        }
                    }

                    @Subscribe
                    public void onRestoreError(SyncScheduleService.RestoreErrorEvent event) {
                        fail("復元に失敗しました。");
                    }

                    @Subscribe
                    public void onImportFromOldError(SyncScheduleService.ImportFromOldErrorEvent event) {
                        fail("復元に失敗しました。");
                    }
                },
        }).begin();
    }

    /**
     * Asks the screen to show the backup lists; its answer goes to task.selectFile or task.cancel.
     */
    public static class SelectRestoreFileEvent {
        public final RestoreDbTask task;
        public final ArrayList<BackUpDownload.BackUpInfo> backUpInfos;
        public final ArrayList<BackUpDownload.BackUpInfo> oldAppBackUpInfos;

        /**
         * Keeps references to the task's own lists, not copies.
         */
        public SelectRestoreFileEvent(RestoreDbTask task, ArrayList<BackUpDownload.BackUpInfo> backUpInfos,
                                      ArrayList<BackUpDownload.BackUpInfo> oldAppBackUpInfos) {
            this.task = task;
            this.backUpInfos = backUpInfos;
            this.oldAppBackUpInfos = oldAppBackUpInfos;
        }
    }
}
