/*
 * Posts the user's hash and a JSON-serialized list of group member info updates to
 * all_group_member_info_updaterecv.php, and reports the outcome through the listener held by
 * ApiBase. exec first runs the base connectivity check, which throws before any request is built
 * when the device is offline. A response with status "200" goes to onSuccess, and any other status
 * or a Volley failure goes to the ApiBase error handlers.
 */
package evrivia.kango_roo.app.network.api;

import evrivia.kango_roo.app.network.model.AllGroupMemberInfoUpdate;
import evrivia.kango_roo.app.network.model.GroupBaseUpdate;
import evrivia.kango_roo.app.utils.CipherUtil;
import evrivia.kango_roo.app.utils.JsonUtil;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllGroupMemberInfoUpdateRecvApi extends ApiBase<GroupBaseUpdate> {

  private String hash;
  private List<AllGroupMemberInfoUpdate> list;

  public AllGroupMemberInfoUpdateRecvApi(String hash,
                                         List<AllGroupMemberInfoUpdate> allGroupMemberInfoUpdates,
                                         OnFinished<GroupBaseUpdate> listener) {

    super("all_group_member_info_updaterecv.php", listener);
    this.hash = hash;
    this.list = allGroupMemberInfoUpdates;
  }

  @Override
  public void exec() throws NetworkConnectException {
    super.exec();

    final Map<String, String> params = new HashMap<>();
    // The token is MD5 applied twice, each time with NORMAL_SALT in front: MD5(salt + MD5(salt +
    // hash)).
    params.put("token", CipherUtil.MD5(NORMAL_SALT + CipherUtil.MD5(NORMAL_SALT + hash)));
    params.put("hash", hash);
    params.put("myArray", JsonUtil.serialize(list));

    post(params, GroupBaseUpdate.class, new GsonRequest.OnResponse<GroupBaseUpdate>() {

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
