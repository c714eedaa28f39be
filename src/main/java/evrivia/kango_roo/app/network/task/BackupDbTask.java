/*
 * Backs up the local database in six steps on AsyncTasksRunner. It logs in, fetches the server's
 * backup list, records this device's last backup time and checks its database version, then asks
 * for confirmation through ConfirmBackupEvent. After that it uploads the database file, fetches
 * the list again to store the new backup time, and clears the pending-backup marker if it did not
 * change. Steps share hash and backUpInfo fields and the values captured in start(), and the
 * runner reports the result to mListener.
 */
package evrivia.kango_roo.app.network.task;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.managers.MyOpenHelper;
import evrivia.kango_roo.app.models.MyPrefs_;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.network.api.ApiBase;
import evrivia.kango_roo.app.network.api.BackupDownloadRecvPlusApi;
import evrivia.kango_roo.app.network.api.BackupUploadRecvPlusApi;
import evrivia.kango_roo.app.network.api.LoginSecondApi;
import evrivia.kango_roo.app.network.model.BackUpDownload;
import evrivia.kango_roo.app.network.model.GroupBaseUpdate;
import evrivia.kango_roo.app.network.model.LoginSecond;
import evrivia.kango_roo.app.utils.InfoUtil;
import evrivia.kango_roo.app.utils.PrefUtils;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.greenrobot.eventbus.EventBus;

public class BackupDbTask extends TaskAbstract {
    private String hash;
    /**
     * Written by the first download step and read by the check step right after it.
     */
    private BackUpDownload backUpInfo;

    @Override
    public void start() {
        MyPrefs_ p = PrefUtils.getPrefs();
        // Captured at start so the final step removes the marker only if no new backup was
        // requested in the meantime.
        final String registeredTime = p.needs_backup_registered_time().get();
        hash = SQLHelper.getInstance().getHash();
        final String version = InfoUtil.getAppVersion();
        final String hardwareId = p.hardware_id().get();

        // Step order matters: the check step reads backUpInfo from the download before it, and the
        // second download must follow the upload to see its new entry.
        SequentialAsyncTask[] tasks = new SequentialAsyncTask[]{
                // ログイン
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
                            public void onError(final String mesg) {
                                log("ログイン失敗");
                                fail(mesg);
                            }

                            @Override
                            public void onCertificationError(String mesg) {
                                failCertification(mesg);
                            }
                        });
                    }
                },
                new ApiAsyncTask<BackupDownloadRecvPlusApi>() {

                    @Override
                    public BackupDownloadRecvPlusApi getApi() {
                        BackupDownloadRecvPlusApi api = new BackupDownloadRecvPlusApi(hash, version, MyOpenHelper.getDbVersion(), new ApiBase.OnFinished<BackUpDownload>() {
                            @Override
                            public void onSuccess(BackUpDownload body) {
                                backUpInfo = body;
                                next();
                            }

                            @Override
                            public void onError(String message) {
                                fail(message);
                            }
                        });
                        return api;
                    }
                },
                new SequentialAsyncTask() {
                    @Override
                    public void exec() {
                        // Placeholder sent in ConfirmBackupEvent when this device has no backup on
                        // the server.
                        String backup_datetime = "----";
                        int dbVer = 0;

                        // Cleared first so that a time left from an earlier backup does not
                        // survive when no entry matches.
                        PrefUtils.getPrefs().backup_time().remove();
                        for (BackUpDownload.BackUpInfo item : backUpInfo.list) {
                            if (item.exsits() == false) continue;
                            // Only the first existing entry for this device's hardware id is used;
                            // the loop stops there.
                            if (StringUtils.equals(item.hardware_id, hardwareId)) {
                                // Every hyphen in the upload time becomes a slash before it is
                                // stored in backup_time and shown.
                                backup_datetime = item.upload_datetime.replaceAll("-", "/");
                                PrefUtils.getPrefs().backup_time().put(backup_datetime);
                                try {
                                    // NumberUtils.toInt gives 0 for null or non-numeric text; with
                                    // no matching entry dbVer also stays 0.
                                    dbVer = NumberUtils.toInt(item.db_ver);
                                } catch (Exception e) {
                                }
                                break;
                            }
                        }
                        // Example: local version 5 against a backup at version 6 fails with the
                        // update-the-app message and no upload; 6 against 6 or 5 passes.
                        if (MyOpenHelper.getDbVersion() < dbVer) {
                            log("DBver NG");
                            fail("アプリを最新バージョンにアップデートしてからご利用ください。");
                            return;
                        }
                        log("DBver OK");

                        // This step ends without next() or fail(), so the runner stays on it after
                        // posting. The upload and later steps run only once this step is finished
                        // from elsewhere, and mListener hears nothing until then.
                        EventBus.getDefault().post(new ConfirmBackupEvent(backup_datetime));
                    }

                },
                new ApiAsyncTask<BackupUploadRecvPlusApi>() {
                    @Override
                    public BackupUploadRecvPlusApi getApi() {
                        // Locked while the file is sent and released in both callbacks, so either
                        // outcome unlocks it.
                        NsCalendarApplication.lockDbWithTransaction();

                        Context context = NsCalendarApplication.getInstance().getApplicationContext();
                        File in = context.getDatabasePath(MyOpenHelper.getDbName());

                        BackupUploadRecvPlusApi api = new BackupUploadRecvPlusApi(hash, in, version, MyOpenHelper.getDbVersion(), hardwareId, Build.MODEL, new ApiBase.OnFinished<GroupBaseUpdate>() {
                            @Override
                            public void onSuccess(GroupBaseUpdate body) {
                                NsCalendarApplication.unlockDbWithTransaction();
                                next();
                            }

                            @Override
                            public void onError(String message) {
                                NsCalendarApplication.unlockDbWithTransaction();
                                fail(message);
                            }
                        });
                        return api;
                    }
                },
                new ApiAsyncTask<BackupDownloadRecvPlusApi>() {

                    @Override
                    public BackupDownloadRecvPlusApi getApi() {
                        // Downloading the list again after the upload refreshes backup_time with
                        // the entry just written.
                        BackupDownloadRecvPlusApi api = new BackupDownloadRecvPlusApi(hash, version, MyOpenHelper.getDbVersion(), new ApiBase.OnFinished<BackUpDownload>() {
                            @Override
                            public void onSuccess(BackUpDownload body) {
                                // Removed before the loop, so backup_time ends up empty if the new
                                // list has no entry for this device.
                                PrefUtils.getPrefs().backup_time().remove();
                                for (BackUpDownload.BackUpInfo item : body.list) {
                                    if (item.exsits() == false) continue;
                                    if (StringUtils.equals(item.hardware_id, hardwareId)) {
                                        String backup_datetime = item.upload_datetime.replaceAll("-", "/");
                                        PrefUtils.getPrefs().backup_time().put(backup_datetime);
                                        break;
                                    }
                                }
                                next();
                            }

                            @Override
                            public void onError(String message) {
                                fail(message);
                            }
                        });
                        return api;
                    }
                },
                new SequentialAsyncTask() {
                    @Override
                    public void exec() {
                        MyPrefs_ p = PrefUtils.getPrefs();
                        final String curRegisteredTime = p.needs_backup_registered_time().get();
                        // TextUtils.equals treats two nulls as equal, so a marker absent at start
                        // and still absent is just removed again. A marker changed during the
                        // backup, for example from A to B, is kept.
                        if (TextUtils.equals(registeredTime, curRegisteredTime))
                            p.needs_backup_registered_time().remove();
                        next();
                    }
                }
        };
        AsyncTasksRunner runner = new AsyncTasksRunner(mListener, tasks);
        runner.begin();
    }

    /**
     * Carries this device's last backup time, or four dashes when it has none.
     */
    public static class ConfirmBackupEvent {
        public final String lastBackupDatetime;

        public ConfirmBackupEvent(String lastBackupDatetime) {
            this.lastBackupDatetime = lastBackupDatetime;
        }
    }

}
