/*
 * Removes members from a group on the server after first confirming the login hash. Two steps run
 * through AsyncTasksRunner: LoginSecondApi, then GroupEditMemberDeleterRecvApi with the stored
 * hash, the group id and the member ids given to the constructor. The success callback only logs
 * and advances; no local DB data is changed here.
 */
package evrivia.kango_roo.app.network.task;

import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.network.api.ApiBase;
import evrivia.kango_roo.app.network.api.GroupEditMemberDeleterRecvApi;
import evrivia.kango_roo.app.network.api.LoginSecondApi;
import evrivia.kango_roo.app.network.model.GroupBaseUpdate;
import evrivia.kango_roo.app.network.model.LoginSecond;

public class DeleteGroupMemberTask extends TaskAbstract {
    private String hash;
    private int groupId;
    /**
     * Passed to the server as a single string; this class does not split or check its format.
     */
    private String memberIds;

    public DeleteGroupMemberTask(int groupId, String memberIds) {
        this.groupId = groupId;
        this.memberIds = memberIds;
    }

    @Override
    public void start() {
        // Read at start time rather than in the constructor, so both steps use the hash current
        // when the task starts.
        hash = SQLHelper.getInstance().getHash();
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
        }, new ApiAsyncTask<GroupEditMemberDeleterRecvApi>() {
            @Override
            public GroupEditMemberDeleterRecvApi getApi() {
                // Built only when the runner asks for it; the hash field is already set because
                // start() assigns it before begin().
                return new GroupEditMemberDeleterRecvApi(hash, groupId, memberIds, new ApiBase.OnFinished<GroupBaseUpdate>() {
                    @Override
                    public void onSuccess(GroupBaseUpdate model) {
                        log("メンバー削除成功");
                        next();
                    }

                    @Override
                    public void onError(String errorCode) {
                        log("メンバー削除失敗");
                        fail(errorCode);
                    }
                });
            }
        }).begin();
    }
}
