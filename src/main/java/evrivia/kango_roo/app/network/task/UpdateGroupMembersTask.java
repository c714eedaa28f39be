/*
 * Refreshes one shared group for the month of the given date. It logs in and downloads the group
 * list, then saves this group's entry locally and deletes its members from two months back. Next
 * it uploads the local member info tagged with this group and runs UpdateMemembersTask for the
 * group. Finally it clears the group's badge and posts change events. If the downloaded list has
 * no entry for groupId, the whole response is stored, ShareGroupNotExistEvent is posted and the
 * chain is stopped. The fields hash and currentMonth are set in start() and read by the steps.
 */
package evrivia.kango_roo.app.network.task;

import evrivia.kango_roo.app.events.ShareGroupModifiedEvent;
import evrivia.kango_roo.app.events.UpdateBadgeEvent;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.network.api.ApiBase;
import evrivia.kango_roo.app.network.api.GroupInfoDownloadRecvApi;
import evrivia.kango_roo.app.network.api.GroupMemberInfoUpdateRecv2Api;
import evrivia.kango_roo.app.network.api.LoginSecondApi;
import evrivia.kango_roo.app.network.model.GroupBaseUpdate;
import evrivia.kango_roo.app.network.model.GroupDownload;
import evrivia.kango_roo.app.network.model.GroupMemberInfoUpdate;
import evrivia.kango_roo.app.network.model.LoginSecond;
import evrivia.kango_roo.app.utils.BadgeUtil;
import evrivia.kango_roo.app.utils.CipherUtil;
import evrivia.kango_roo.app.utils.DateUtils;

import java.time.LocalDate;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UpdateGroupMembersTask extends TaskAbstract {

    /**
     * Posted when the downloaded group list lacks the requested group id.
     */
    public static class ShareGroupNotExistEvent {}

    private LocalDate date;
    private int groupId;
    private String groupDisname;

    private String currentMonth;
    private String hash;

    public UpdateGroupMembersTask (LocalDate date, int groupId, String groupDisname) {
        this.date = date;
        this.groupId = groupId;
        this.groupDisname = groupDisname;
    }

    @Override
    public void start() {
        hash = SQLHelper.getInstance().getHash();

        // The same month string is used for the group download and for the nested member refresh.
        currentMonth = DateUtils.getMonthStr(date);


        SequentialAsyncTask[] tasks = new SequentialAsyncTask[] {


                new ApiAsyncTask<LoginSecondApi>() {
                    @Override
                    public LoginSecondApi getApi() {
                        return new LoginSecondApi(hash, new LoginSecondApi.OnFinishedLoginSecond<LoginSecond>() {
                            @Override
                            public void onSuccess(LoginSecond response) {
                                log("ログイン成功");
                                next();
                            }

                            @Override
                            public void onError(String msg) {
                                log("ログイン失敗");
                                fail(msg);
                            }

                            @Override
                            public void onCertificationError(String msg) {
                                failCertification(msg);
                            }
                        });
                    }
                },


                new ApiAsyncTask<GroupInfoDownloadRecvApi>() {
                    @Override
                    public GroupInfoDownloadRecvApi getApi() {
                        return new GroupInfoDownloadRecvApi(hash, currentMonth, new ApiBase.OnFinished<GroupDownload>() {
                            @Override
                            public void onSuccess(GroupDownload response) {
                                log("所属グループ情報DL成功");

                                GroupDownload.Array4Down array = null;
                                // The scan has no break, so if several entries share the id, the
                                // last one wins. The id is compared as text, so groupId 12 matches
                                // "12" but not "012".
                                for (GroupDownload.Array4Down a : response.list) {
                                    if (a.group_id.equals(String.valueOf(groupId))) {
                                        array = a;
                                    }
                                }

                                if (array != null) {
                                    // Only the matched entry is passed here. The not-found branch
                                    // passes the whole response instead.
                                    SQLHelper.getInstance().updateShareGroup(array, DateUtils.getNow());

                                    //先々月分のグループメンバーは削除
                                    String lastlastMonth = DateUtils.getMonthStr(date.minusMonths(2));
                                    SQLHelper.getInstance().deleteGroupMember(groupId, lastlastMonth);

                                    next();

                                } else {
                                    //対象グループが存在しない場合
                                    SQLHelper.getInstance().updateShareGroup(response, DateUtils.getNow());
                                    // The whole response is stored before the event is posted, so
                                    // subscribers see the updated local groups.
                                    EventBus.getDefault().post(new ShareGroupNotExistEvent());
                                    stop();
                                }
                            }

                            @Override
                            public void onError(String msg) {
                                log("所属グループ情報DL失敗");
                                fail(msg);
                            }
                        });
                    }
                },


                new ApiAsyncTask<GroupMemberInfoUpdateRecv2Api>() {
                    @Override
                    public GroupMemberInfoUpdateRecv2Api getApi() {
                        // Every item is stamped with the same token, hash, group id and display
                        // name before upload. The token is MD5 of the constant followed by MD5 of
                        // the constant plus the hash.
                        List<GroupMemberInfoUpdate> list = SQLHelper.getInstance().getGroupMemberInfo();
                        for (GroupMemberInfoUpdate item : list) {
                            item.token = CipherUtil.MD5("YOUR_TOKEN_SALT" + CipherUtil.MD5("YOUR_TOKEN_SALT" + hash));
                            item.hash = hash;
                            item.group_id = String.valueOf(groupId);
                            item.group_disp_name = groupDisname;
                        }

                        return new GroupMemberInfoUpdateRecv2Api(hash, list, new ApiBase.OnFinished<GroupBaseUpdate>() {
                            @Override
                            public void onSuccess(GroupBaseUpdate response) {
                                log("シフト情報UL成功");
                                next();
                            }

                            @Override
                            public void onError(String msg) {
                                log("シフト情報UL失敗");
                                fail(msg);
                            }
                        }) {};
                    }
                },


                new SequentialAsyncTask() {
                    @Override
                    public void exec() {
                        //メンバーリスト更新
                        UpdateMemembersTask task = new UpdateMemembersTask(currentMonth, groupId);
                        // The nested task reports through this listener: success continues this
                        // chain and an error stops it.
                        task.setListener(new AsyncTasksRunner.OnSyncTaskFinishedListener() {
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
                },


                new SequentialAsyncTask() {
                    @Override
                    public void exec() {
                        DateUtils.getNow();

                        // Removes this group from the badge's pending updates before
                        // UpdateBadgeEvent is posted, so the badge refreshes from the new state.
                        BadgeUtil.removeUpdateGroups(groupId);
                        EventBus.getDefault().post(new UpdateBadgeEvent());

                        EventBus.getDefault().post(new ShareGroupModifiedEvent());

                        next();
                    }
                }

        };

        new AsyncTasksRunner(
                mListener,
                tasks
        ).begin();
    }
}
