/*
 * Creates a new shared group and then syncs it in five steps: a login check, the group-edit call
 * with id "0", a download of the groups the user belongs to, an upload of member info tagged with
 * the new id, and finally UpdateMemembersTask for the chosen month. The steps are handed to one
 * AsyncTasksRunner in that order and share the fields hash, groupId and currentMonth, which
 * start() fills before begin(). groupId changes from "0" to the server's result in the second
 * step, and the later getApi() methods read the field when they are called, not when they are
 * built.
 */
package evrivia.kango_roo.app.network.task;

import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.network.api.ApiBase;
import evrivia.kango_roo.app.network.api.GroupEditUpdateRecvApi;
import evrivia.kango_roo.app.network.api.GroupInfoDownloadRecvApi;
import evrivia.kango_roo.app.network.api.GroupMemberInfoUpdateRecv2Api;
import evrivia.kango_roo.app.network.api.LoginSecondApi;
import evrivia.kango_roo.app.network.model.GroupBaseUpdate;
import evrivia.kango_roo.app.network.model.GroupDownload;
import evrivia.kango_roo.app.network.model.GroupMemberInfoUpdate;
import evrivia.kango_roo.app.network.model.LoginSecond;
import evrivia.kango_roo.app.utils.CipherUtil;
import evrivia.kango_roo.app.utils.DateUtils;

import java.time.LocalDate;

import java.util.List;

/**
 * グループ作成タスク
 */
public class CreateGroupTask extends TaskAbstract {

    // トークン生成用のソルト
    private static final String TOKEN_SALT = "YOUR_TOKEN_SALT";

    private String hash;
    /**
     * Overwritten with model.result in the group-edit success callback; every later step reads
     * this field.
     */
    private String groupId = "0"; // 新規グループは0としておく
    private String groupName;
    private String groupMemo;
    private String groupDisname;
    private LocalDate date;
    private String currentMonth;


    public CreateGroupTask(LocalDate date, String groupName, String groupMemo, String groupDisname) {
        this.date = date;
        this.groupName = groupName;
        this.groupMemo = groupMemo;
        this.groupDisname = groupDisname;
    }

    @Override
    public void start() {
        hash = SQLHelper.getInstance().getHash();
        // Derived once from the constructor's date, so the group download and the member refresh
        // at the end use the same month string.
        currentMonth = DateUtils.getMonthStr(date);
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
                return new GroupEditUpdateRecvApi(hash, groupId, groupName, groupMemo, groupDisname, new ApiBase.OnFinished<GroupBaseUpdate>() {
                    @Override
                    public void onSuccess(GroupBaseUpdate model) {
                        log("グループ情報セット成功");
                        // Keeps the server-assigned id so the member upload and
                        // UpdateMemembersTask refer to the created group rather than "0".
                        groupId = model.result;
                        next();
                    }

                    @Override
                    public void onError(String errorCode) {
                        log("グループ情報セット失敗");
                        fail(errorCode);
                    }
                });
            }
        }, new ApiAsyncTask<GroupInfoDownloadRecvApi>() {
            @Override
            public GroupInfoDownloadRecvApi getApi() {
                return new GroupInfoDownloadRecvApi(hash, currentMonth, new ApiBase.OnFinished<GroupDownload>() {
                    @Override
                    public void onSuccess(GroupDownload model) {
                        log("所属グループ情報DL成功");
                        // Writes the downloaded group list to the local DB stamped with the
                        // current time; the next step's getApi() then reads member info back from
                        // SQLHelper.
                        SQLHelper.getInstance().updateShareGroup(model, DateUtils.getNow());
                        next();
                    }

                    @Override
                    public void onError(String errorCode) {
                        log("所属グループ情報DL失敗");
                        fail(errorCode);
                    }
                });
            }
        }, new ApiAsyncTask<GroupMemberInfoUpdateRecv2Api>() {
            @Override
            public GroupMemberInfoUpdateRecv2Api getApi() {
                // The list comes from the local DB and every entry is overwritten with the same
                // token, hash, group id and display name; an empty list is passed on as it is.
                List<GroupMemberInfoUpdate> list = SQLHelper.getInstance().getGroupMemberInfo();
                for (GroupMemberInfoUpdate groupMemberInfoUpdate : list) {
                    // The token is two rounds of salted MD5, inner = MD5(TOKEN_SALT + hash) and
                    // token = MD5(TOKEN_SALT + inner); it depends only on hash, so each entry gets
                    // the same value.
                    groupMemberInfoUpdate.token = CipherUtil.MD5(TOKEN_SALT + CipherUtil.MD5(TOKEN_SALT + hash));
                    groupMemberInfoUpdate.hash = hash;
                    groupMemberInfoUpdate.group_id = groupId;
                    groupMemberInfoUpdate.group_disp_name = groupDisname;
                }
                return new GroupMemberInfoUpdateRecv2Api(hash, list, new ApiBase.OnFinished<GroupBaseUpdate>() {
                    @Override
                    public void onSuccess(GroupBaseUpdate model) {
                        log("シフト情報UL成功");
                        next();
                    }

                    @Override
                    public void onError(String errorCode) {
                        log("シフト情報UL失敗");
                        fail(errorCode);
                    }
                }) {};
            }
        }, new SequentialAsyncTask() {
            @Override
            public void exec() {
                // グループメンバーを取得する
                new UpdateMemembersTask(currentMonth, String.valueOf(groupId)).setListener(new AsyncTasksRunner.OnSyncTaskFinishedListener() {
                    @Override
                    public void onSuccess() {
                        next();
                    }

                    @Override
                    public void onError() {
                        stop();
                    }
                }).start();
            }
        }).begin();
    }
}
