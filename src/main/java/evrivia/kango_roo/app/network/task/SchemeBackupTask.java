/*
 * Uploads this device's database to the account named by an e-mail and password, in five ordered
 * steps. The first login step gets a hash and the second login step confirms it. The account's
 * backup list is read. The run is refused if this device's backup there has a newer schema.
 * Otherwise the database file is uploaded with the app version, DB version, hardware id and model.
 * The hash is held only in a field of this task. The database is locked around the upload and
 * unlocked in both outcomes.
 */
package evrivia.kango_roo.app.network.task;

import android.content.Context;
import android.os.Build;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.managers.MyOpenHelper;
import evrivia.kango_roo.app.network.api.ApiBase;
import evrivia.kango_roo.app.network.api.BackupDownloadRecvPlusApi;
import evrivia.kango_roo.app.network.api.BackupUploadRecvPlusApi;
import evrivia.kango_roo.app.network.api.LoginFirstApi;
import evrivia.kango_roo.app.network.api.LoginSecondApi;
import evrivia.kango_roo.app.network.model.BackUpDownload;
import evrivia.kango_roo.app.network.model.GroupBaseUpdate;
import evrivia.kango_roo.app.network.model.LoginFirst;
import evrivia.kango_roo.app.network.model.LoginSecond;
import evrivia.kango_roo.app.utils.InfoUtil;
import evrivia.kango_roo.app.utils.PrefUtils;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Backup opened from a link: logs in with the given e-mail and password and uploads the database
 * to that account. The login is used for this run only and is not stored.
 */
public class SchemeBackupTask extends TaskAbstract {
    private String email;
    private String password;
    /**
     * Set by the first step and read by every later step.
     */
    private String hash;
    /**
     * The whole list response, checked by the fourth step.
     */
    private BackUpDownload backUpInfo;

    public SchemeBackupTask(String email, String password) {
        this.email = email;
        this.password = password;
    }

    @Override
    public void start() {
        final String version = InfoUtil.getAppVersion();
        // Read once. It picks out this device's entry and is sent with the upload.
        final String hardwareId = PrefUtils.getPrefs().hardware_id().get();

        new AsyncTasksRunner(mListener, new SequentialAsyncTask[]{
                new ApiAsyncTask<LoginFirstApi>() {
                    @Override
                    public LoginFirstApi getApi() {
                        return new LoginFirstApi(email, password, new ApiBase.OnFinished<LoginFirst>() {
                            @Override
                            public void onSuccess(LoginFirst body) {
                                // The hash from the first login is what the second login and every
                                // later call use.
                                hash = body.hash;
                                next();
                            }

                            @Override
                            public void onError(String mesg) {
                                log("ログイン（1段階目）失敗");
                                fail(mesg);
                            }
                        });
                    }
                },
                new ApiAsyncTask<LoginSecondApi>() {
                    @Override
                    public LoginSecondApi getApi() {
                        // Runs after the first step, so hash is already set.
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

                            // Not this device's stored login, so its login state is left alone.
                            @Override
                            public void onCertificationError(String mesg) {
                                fail(mesg);
                            }
                        });
                    }
                },
                new ApiAsyncTask<BackupDownloadRecvPlusApi>() {
                    @Override
                    public BackupDownloadRecvPlusApi getApi() {
                        return new BackupDownloadRecvPlusApi(hash, version, MyOpenHelper.getDbVersion(), new ApiBase.OnFinished<BackUpDownload>() {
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
                    }
                },
                new SequentialAsyncTask() {
                    @Override
                    public void exec() {
                        // This device's server copy from a newer DB schema must not be replaced.
                        for (BackUpDownload.BackUpInfo item : backUpInfo.list) {
                            // Example: same hardware id, getDbVersion() 4 and db_ver "5" fails the
                            // run. An entry from another hardware id with db_ver "9" is ignored.
                            if (item.exsits() && StringUtils.equals(item.hardware_id, hardwareId)
                                    && MyOpenHelper.getDbVersion() < NumberUtils.toInt(item.db_ver)) {
                                log("DBver NG");
                                fail("アプリを最新バージョンにアップデートしてからご利用ください。");
                                return;
                            }
                        }
                        // No entry for this device, or none newer than this schema, lets the
                        // upload go ahead.
                        next();
                    }
                },
                new ApiAsyncTask<BackupUploadRecvPlusApi>() {
                    @Override
                    public BackupUploadRecvPlusApi getApi() {
                        // Locked while the file is read for upload; both callbacks unlock it.
                        NsCalendarApplication.lockDbWithTransaction();

                        Context context = NsCalendarApplication.getInstance().getApplicationContext();
                        // The live database file is located by name in the app's database folder.
                        File in = context.getDatabasePath(MyOpenHelper.getDbName());

                        // Build.MODEL is sent along with the hardware id.
                        return new BackupUploadRecvPlusApi(hash, in, version, MyOpenHelper.getDbVersion(), hardwareId, Build.MODEL, new ApiBase.OnFinished<GroupBaseUpdate>() {
                            @Override
                            public void onSuccess(GroupBaseUpdate body) {
                                // Unlocked before next() or fail, so the lock is not held once the
                                // step hands on.
                                NsCalendarApplication.unlockDbWithTransaction();
                                next();
                            }

                            @Override
                            public void onError(String message) {
                                NsCalendarApplication.unlockDbWithTransaction();
                                fail(message);
                            }
                        });
                    }
                },
        }).begin();
    }
}
