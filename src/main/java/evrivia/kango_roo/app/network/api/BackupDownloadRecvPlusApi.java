/*
 * Asks backup_downloadrecv_plus.php for a backup, sending the same fields as
 * BackupDownloadRecv2Api: the hash, its salted double-MD5 token, the app version and the database
 * version. exec checks connectivity through the base class first. A "200" status goes to
 * onSuccess, and any other status or a Volley failure goes to the ApiBase error handlers.
 */
package evrivia.kango_roo.app.network.api;

import evrivia.kango_roo.app.network.model.BackUpDownload;
import evrivia.kango_roo.app.utils.CipherUtil;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class BackupDownloadRecvPlusApi extends ApiBase<BackUpDownload> {

  private String hash;
  private String version;
  private String dbVersion;

  public BackupDownloadRecvPlusApi(String hash, String version, int dbVersion, OnFinished<BackUpDownload> listener) {
    super("backup_downloadrecv_plus.php", listener);

    this.hash = hash;
    this.version = version;
    this.dbVersion = String.valueOf(dbVersion);
  }

  @Override
  public void exec() throws NetworkConnectException {
    super.exec();

    Map<String, String> params = new HashMap<>();
    // Token is MD5(NORMAL_SALT + MD5(NORMAL_SALT + hash)).
    params.put("token", CipherUtil.MD5(NORMAL_SALT + CipherUtil.MD5(NORMAL_SALT + hash)));
    params.put("hash", hash);
    params.put("version", version);
    params.put("db_version", dbVersion);

    post(params, BackUpDownload.class, new GsonRequest.OnResponse<BackUpDownload>() {

      @Override
      public void onResponse(BackUpDownload object) {
        if (object.status.equals(RES_STATUS_OK)) {
          onSuccess(object);
        } else {
          onError(object);
        }
      }

      @Override
      public void onErrorResponse(VolleyError error) {
        onError(error);
      }
    });
  }
}
