/*
 * Deletes a group on the server and then from the local DB, after a login check. AsyncTasksRunner
 * gets two steps: LoginSecondApi with the stored hash, then GroupEditDeleteRecvApi for the
 * constructor's group id. An error code from either step is passed to fail(), and a certification
 * error from the login step goes to failCertification().
 */
package evrivia.kango_roo.app.network.task;

import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.network.api.ApiBase;
import evrivia.kango_roo.app.network.api.GroupEditDeleteRecvApi;
import evrivia.kango_roo.app.network.api.LoginSecondApi;
import evrivia.kango_roo.app.network.model.GroupBaseUpdate;
import evrivia.kango_roo.app.network.model.LoginSecond;

public class DeleteGroupTask extends TaskAbstract {
    private String hash;
    private int groupId;

    public DeleteGroupTask(int groupId) {
        this.groupId = groupId;
    }

    @Override
    public void start() {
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
        }, new ApiAsyncTask<GroupEditDeleteRecvApi>() {
            @Override
            public GroupEditDeleteRecvApi getApi() {
                // groupId is fixed at construction and typed int, unlike the String id
                // CreateGroupTask tracks.
                return new GroupEditDeleteRecvApi(hash, groupId, new ApiBase.OnFinished<GroupBaseUpdate>() {
                    @Override
                    public void onSuccess(GroupBaseUpdate model) {
                        log("グループ削除成功");
                        // The local row is removed only after the server reports success; on a
                        // server error the local group stays as it was.
                        SQLHelper.getInstance().deleteGroup4GroupId(groupId);
                        next();
                    }

                    @Override
                    public void onError(String errorCode) {
                        log("グループ削除失敗");
                        fail(errorCode);
                    }
                });
            }
        }).begin();
    }
}
