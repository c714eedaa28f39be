/*
 * Uploads the local database as this device's backup as a five-step chain on AsyncTasksRunner. It
 * logs in with the stored hash, fetches the server's backup list, and stops when this device's
 * stored backup has a higher database version than the local one. It then uploads the database
 * file and clears the pending-backup marker. Steps share hash and backUpInfo through fields and
 * the values captured in start(), and the runner reports the outcome to mListener.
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

public class AutoBackupDbTask extends TaskAbstract {
    private String hash;
    /**
     * Set by the download step and read by the version check, so those two steps must keep their
     * order.
     */
    private BackUpDownload backUpInfo;

    @Override
    public void start() {
        MyPrefs_ p = PrefUtils.getPrefs();
        // Captured before any step runs, so the last step can tell whether a new backup was
        // requested meanwhile.
        String registeredTime = p.needs_backup_registered_time().get();
        hash = SQLHelper.getInstance().getHash();
        final String version = InfoUtil.getAppVersion();
        final String hardwareId = p.hardware_id().get();

        AsyncTasksRunner runner = new AsyncTasksRunner(mListener, new SequentialAsyncTask[]{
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
                        // Only the first entry that exists and matches this device's hardware id
                        // decides; other devices' backups are ignored.
                        for (BackUpDownload.BackUpInfo item : backUpInfo.list) {
                            if (item.exsits() == false) continue;
                            if (StringUtils.equals(item.hardware_id, hardwareId)) {
                                int dbVer = 0;
                                try {
                                    // NumberUtils.toInt yields 0 for a null or non-numeric db_ver,
                                    // so such an entry passes the check.
                                    dbVer = NumberUtils.toInt(item.db_ver);
                                } catch (Exception e) {
                                }
                                // Example: local version 5 against a backup made at version 6
                                // fails the chain with an empty message, so the upload never
                                // replaces that backup; versions 6 against 6, or 6 against 5,
                                // continue.
                                if (MyOpenHelper.getDbVersion() < dbVer) {
                                    log("DBver NG");
                                    fail("");
                                    return;
                                }
                                log("DBver OK");
                                next();
                                return;
                            }

                        }
                        // With no matching backup there is nothing to compare, so the upload
                        // proceeds.
                        log("バックアップファイルなし");
                        next();
                    }
                },
                new ApiAsyncTask<BackupUploadRecvPlusApi>() {
                    @Override
                    public BackupUploadRecvPlusApi getApi() {
                        // Locked before the file is read and released in both onSuccess and
                        // onError, so a finished upload unlocks it whatever the outcome.
                        NsCalendarApplication.lockDbWithTransaction();

                        Context context = NsCalendarApplication.getInstance().getApplicationContext();
                        // The upload sends the database file under the open helper's name,
                        // together with the app version, schema version, hardware id and device
                        // model.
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
                new SequentialAsyncTask() {
                    @Override
                    public void exec() {
                        MyPrefs_ p = PrefUtils.getPrefs();
                        final String curRegisteredTime = p.needs_backup_registered_time().get();
                        // Example: start() saw marker A; if another backup request stored B during
                        // the upload, the values differ and B is kept so that request still runs.
                        // Only an unchanged marker, including null at both reads, is removed.
                        if (TextUtils.equals(registeredTime, curRegisteredTime))
                            p.needs_backup_registered_time().remove();
                        next();
                    }
                },
        });
        runner.begin();
    }


}
