/*
 * Refreshes all shared groups for the month of the given date. It records the download start time,
 * logs in, downloads the group list and stores all of it locally. When the list is non-empty, it
 * deletes every group's members from two months back and keeps the response in groupDownload. A
 * member step then runs UpdateMemembersTask for each group in turn. The last step clears all group
 * badges and posts change events. An empty list calls exit() right after it is stored.
 */
package evrivia.kango_roo.app.network.task;

import evrivia.kango_roo.app.events.ShareGroupModifiedEvent;
import evrivia.kango_roo.app.events.UpdateBadgeEvent;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.network.api.ApiBase;
import evrivia.kango_roo.app.network.api.GroupInfoDownloadRecvApi;
import evrivia.kango_roo.app.network.api.LoginSecondApi;
import evrivia.kango_roo.app.network.model.GroupDownload;
import evrivia.kango_roo.app.network.model.LoginSecond;
import evrivia.kango_roo.app.utils.BadgeUtil;
import evrivia.kango_roo.app.utils.DateUtils;
import evrivia.kango_roo.app.utils.PrefUtils;

import java.time.LocalDate;

import org.greenrobot.eventbus.EventBus;

public class UpdateGroupsOtherMembersTask extends TaskAbstract {

    private LocalDate date;

    private String currentMonth;

    private String hash;

    private GroupDownload groupDownload;

    public UpdateGroupsOtherMembersTask(LocalDate date) {
        this.date = date;
    }

    @Override
    public void start() {
        //ダウンロード開始時刻を保存
        PrefUtils.putLastShareDownloadStartTime();

        hash = SQLHelper.getInstance().getHash();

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

                                SQLHelper.getInstance().updateShareGroup(response, DateUtils.getNow());

                                // Here exit() skips the deletion and leaves groupDownload unset,
                                // and tasksContinuable() returns false.
                                if (response.list.isEmpty()) {
                                    exit();
                                } else {
                                    //先々月分のグループメンバーは削除
                                    String lastlastMonth = DateUtils.getMonthStr(date.minusMonths(2));
                                    // Unlike the single-group task, no group id is passed here.
                                    SQLHelper.getInstance().deleteGroupMember(lastlastMonth);

                                    groupDownload = response;
                                    next();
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


                //メンバー更新
                new SequentialAsyncTask() {

                    // A new step object is built on each start(), so the index begins at 0 for
                    // each run. It advances only in the success callback.
                    private int index = 0;
                    private String groupId;

                    @Override
                    public void exec() {
                        UpdatMemembers();
                    }

                    private void UpdatMemembers () {
                        // Example with three groups: indexes 0, 1 and 2 each start
                        // UpdateMemembersTask, and each success increments the index and recurses.
                        // At index 3, next() is called. Each nested task must finish before the
                        // next one starts, and any error stops the step and skips the remaining
                        // groups.
                        if (index < groupDownload.list.size()) {
                            groupId = groupDownload.list.get(index).group_id;
                            //メンバーリスト更新
                            UpdateMemembersTask task = new UpdateMemembersTask(currentMonth, groupId);
                            task.setListener(new AsyncTasksRunner.OnSyncTaskFinishedListener() {
                                @Override
                                public void onSuccess() {
                                    index++;
                                    UpdatMemembers();
                                }

                                @Override
                                public void onError() {
                                    stop();
                                }
                            }).start();

                        } else {
                            next();
                        }
                    }
                },


                new SequentialAsyncTask() {
                    @Override
                    public void exec() {
                        // Called with no group id, for every group, since all groups were
                        // refreshed above.
                        BadgeUtil.removeUpdateGroups();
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
