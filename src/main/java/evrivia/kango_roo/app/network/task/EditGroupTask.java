/*
 * Updates an existing group's name, memo and display name on the server and mirrors the change
 * locally. It runs a login check and then GroupEditUpdateRecvApi through AsyncTasksRunner, using
 * the hash read in start() and the four values fixed in the constructor. The local SQLHelper copy
 * is rewritten from those same constructor values, not from the server's response.
 */
package evrivia.kango_roo.app.network.task;

import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.network.api.ApiBase;
import evrivia.kango_roo.app.network.api.GroupEditUpdateRecvApi;
import evrivia.kango_roo.app.network.api.LoginSecondApi;
import evrivia.kango_roo.app.network.model.GroupBaseUpdate;
import evrivia.kango_roo.app.network.model.LoginSecond;

public class EditGroupTask extends TaskAbstract {
    private String hash;
    private int groupId;
    private String groupName;
    private String groupMemo;
    /**
     * Sent to the server and written locally unchanged; the class does not trim or validate any of
     * the text fields.
     */
    private String groupDispname;

    public EditGroupTask(int groupId, String groupName, String groupMemo, String groupDispname) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupMemo = groupMemo;
        this.groupDispname = groupDispname;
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
        }, new ApiAsyncTask<GroupEditUpdateRecvApi>() {
            @Override
            public GroupEditUpdateRecvApi getApi() {
                // Same API class that CreateGroupTask calls with id "0"; here the existing numeric
                // id is passed.
                return new GroupEditUpdateRecvApi(hash, groupId, groupName, groupMemo, groupDispname,
                        new ApiBase.OnFinished<GroupBaseUpdate>() {
                            @Override
                            public void onSuccess(GroupBaseUpdate model) {
                                log("グループ情報UL成功");
                                // Runs only on server success, so a failed upload leaves the local
                                // group unchanged; the GroupBaseUpdate model is not read.
                                SQLHelper.getInstance().updateShareGroup(groupId, groupName, groupMemo, groupDispname);
                                next();
                            }

                            @Override
                            public void onError(String errorCode) {
                                log("グループ情報UL失敗");
                                fail(errorCode);
                            }
                        });
            }
        }).begin();

    }
}
