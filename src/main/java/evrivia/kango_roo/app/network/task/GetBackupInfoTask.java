/*
 * Refreshes the locally stored backup time from the server's backup list after a login check. The
 * app version and this device's hardware id are read once in start(); the download step sends the
 * hash, version and DB version, then scans the returned entries for one that exists and matches
 * the hardware id. The stored time is cleared first and set again only on a match.
 */
package evrivia.kango_roo.app.network.task;

import evrivia.kango_roo.app.managers.MyOpenHelper;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.network.api.ApiBase;
import evrivia.kango_roo.app.network.api.BackupDownloadRecvPlusApi;
import evrivia.kango_roo.app.network.api.LoginSecondApi;
import evrivia.kango_roo.app.network.model.BackUpDownload;
import evrivia.kango_roo.app.network.model.LoginSecond;
import evrivia.kango_roo.app.utils.InfoUtil;
import evrivia.kango_roo.app.utils.PrefUtils;

import org.apache.commons.lang3.StringUtils;

public class GetBackupInfoTask extends TaskAbstract {
    private String hash;

    @Override
    public void start() {
        hash = SQLHelper.getInstance().getHash();
        final String version = InfoUtil.getAppVersion();
        final String hardwareId = PrefUtils.getPrefs().hardware_id().get();
        new AsyncTasksRunner(mListener, new ApiAsyncTask<LoginSecondApi>() {
            @Override
            public LoginSecondApi getApi() {
                return new LoginSecondApi(hash, new LoginSecondApi.OnFinishedLoginSecond<LoginSecond>() {
                    @Override
                    public void onSuccess(LoginSecond model) {
                        log("ログイン成功");
                        next();
                    }

                    @Override
                    public void onError(String errorCode) {
                        log("ログイン失敗");
                        fail(errorCode);
                    }

                    @Override
                    public void onCertificationError(String error) {
                        failCertification(error);
                    }
                });
            }
        }, new ApiAsyncTask<BackupDownloadRecvPlusApi>() {
            @Override
            public BackupDownloadRecvPlusApi getApi() {
                // MyOpenHelper.getDbVersion() is read when the runner builds this step, not in
                // start() like the version string.
                return new BackupDownloadRecvPlusApi(hash, version, MyOpenHelper.getDbVersion(), new ApiBase.OnFinished<BackUpDownload>() {
                    @Override
                    public void onSuccess(BackUpDownload model) {
                        // とりあえずバックアップ時間を削除
                        PrefUtils.getPrefs().backup_time().remove();
                        // 保存されて、それがこの端末の場合はバックアップ情報を更新
                        for (BackUpDownload.BackUpInfo info : model.list) {
                            // StringUtils.equals is null-safe, so a missing hardware id on an
                            // entry just fails the match; the break means only the first matching
                            // entry is used.
                            if (info.exsits() && StringUtils.equals(info.hardware_id, hardwareId)) {
                                // Each hyphen in the upload time becomes a slash, so a value of
                                // the form Y-M-D is stored as Y/M/D.
                                PrefUtils.getPrefs().backup_time().put(info.upload_datetime.replaceAll("-", "/"));
                                break;
                            }
                        }
                        next();
                    }

                    @Override
                    public void onError(String errorCode) {
                        // Unlike the login step, this error path logs nothing before fail(), and
                        // the stored backup time is left as it was.
                        fail(errorCode);
                    }
                });
            }
        }).begin();
    }
}
