/*
 * Looks up the group behind an invitation and asks whether to join it. Three steps run through
 * AsyncTasksRunner: the login check, GroupInfoRecvApi with the stored hash and the scheme string,
 * and a local step that posts ConfirmJoinGroupEvent on the default EventBus. The second step
 * stores the response in groupInfo, which the third step reads, so the event is built from the
 * server's answer.
 */
package evrivia.kango_roo.app.network.task;

import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.network.api.ApiBase;
import evrivia.kango_roo.app.network.api.GroupInfoRecvApi;
import evrivia.kango_roo.app.network.api.LoginSecondApi;
import evrivia.kango_roo.app.network.model.GroupInfo;
import evrivia.kango_roo.app.network.model.LoginSecond;

import java.time.LocalDate;

import org.apache.commons.lang3.math.NumberUtils;
import org.greenrobot.eventbus.EventBus;

public class GetInvitedGroupTask extends TaskAbstract {
    private String hash;
    private String scheme;
    /**
     * Set in the GroupInfoRecvApi success callback and read by the event step; it stays null until
     * that callback runs.
     */
    private GroupInfo groupInfo;

    public GetInvitedGroupTask(String scheme, LocalDate date) {
        this.scheme = scheme;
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
        }, new ApiAsyncTask<GroupInfoRecvApi>() {
            @Override
            public GroupInfoRecvApi getApi() {
                return new GroupInfoRecvApi(hash, scheme, new ApiBase.OnFinished<GroupInfo>() {
                    @Override
                    public void onSuccess(GroupInfo model) {
                        log("招待元取得成功");
                        groupInfo = model;
                        next();
                    }

                    @Override
                    public void onError(String errorCode) {
                        log("招待元取得失敗");
                        fail(errorCode);
                    }
                });
            }
        }, new SequentialAsyncTask() {
            @Override
            public void exec() {
                // メンバーに追加するか確認
                EventBus.getDefault().post(new ConfirmJoinGroupEvent(NumberUtils.toInt(groupInfo.id), groupInfo.name, groupInfo.memo));
                // The chain advances right after posting; it does not wait for any reply to the
                // event.
                next();
            }
        }).begin();
    }

    /**
     * メンバーに入るかを確認するためのイベント
     */
    public static class ConfirmJoinGroupEvent {
        /**
         * Parsed from the server's string id; name and memo are passed through as received.
         */
        public final int groupId;
        public final String groupName;
        public final String groupMemo;

        public ConfirmJoinGroupEvent(int groupId, String groupName, String groupMemo) {
            this.groupId = groupId;
            this.groupName = groupName;
            this.groupMemo = groupMemo;
        }
    }
}
