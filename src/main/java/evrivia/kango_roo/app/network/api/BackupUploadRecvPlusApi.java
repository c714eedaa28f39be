/*
 * Uploads a backup file to backup_uploadrecv_plus.php as a multipart request. The hash, its salted
 * double-MD5 token, the app and database versions, and the hardware id and name are sent as text
 * fields, and the file is attached under the field name media. exec checks connectivity through
 * the base class first. A "200" status goes to onSuccess, and any other status or a Volley failure
 * goes to the ApiBase error handlers.
 */
package evrivia.kango_roo.app.network.api;

import evrivia.kango_roo.app.network.model.GroupBaseUpdate;
import evrivia.kango_roo.app.utils.CipherUtil;

import com.android.volley.VolleyError;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BackupUploadRecvPlusApi extends ApiBase<GroupBaseUpdate> {

  private String hash;
  private File file;
  private String version;
  private String dbVersion;
  private String hardwareId;
  private String hardwareName;

  public BackupUploadRecvPlusApi(String hash, File file, String version,
                                 int dbVersion, String hardwareId, String hardwareName,
                                 OnFinished<GroupBaseUpdate> listener) {

    super("backup_uploadrecv_plus.php", listener);

    this.hash = hash;
    this.file = file;
    this.version = version;
    // Converted to a String here because the params map holds only Strings.
    this.dbVersion = String.valueOf(dbVersion);
    this.hardwareId = hardwareId;
    this.hardwareName = hardwareName;
  }

  @Override
  public void exec() throws NetworkConnectException {
    super.exec();

    Map<String, String> params = new HashMap<>();
    params.put("token", CipherUtil.MD5(NORMAL_SALT + CipherUtil.MD5(NORMAL_SALT + hash)));
    params.put("hash", hash);
    params.put("version", version);
    params.put("db_version", dbVersion);
    params.put("hardware_id", hardwareId);
    params.put("hardware_name", hardwareName);

    Map<String, File> fileParams = new HashMap<>();
    // media is the form field name the server receives the file under.
    fileParams.put("media",file);

    // Passing fileParams selects the multipart post overload rather than the plain GsonRequest
    // one.
    post(params, fileParams, GroupBaseUpdate.class, new GsonRequest.OnResponse<GroupBaseUpdate>() {

      @Override
      public void onResponse(GroupBaseUpdate object) {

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
