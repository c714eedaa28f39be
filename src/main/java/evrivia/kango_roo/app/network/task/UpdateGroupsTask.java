/*
 * Refreshes the user's shared groups from the server as one ordered chain of steps run by an
 * AsyncTasksRunner. The steps are: log in with the stored hash, download the group list for the
 * month of the given date, optionally upload the local shift data, and download members for each
 * group one at a time. A final step clears the badge and sends events. The group download step
 * stores its result in groupDownload, and the member loop reads it later. start() records a
 * preference value first so that the final step can tell whether it changed during the run.
 */
package evrivia.kango_roo.app.network.task;

import android.text.TextUtils;

import evrivia.kango_roo.app.events.ShareGroupModifiedEvent;
import evrivia.kango_roo.app.events.UpdateBadgeEvent;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.network.api.AllGroupMemberInfoUpdateRecvApi;
import evrivia.kango_roo.app.network.api.ApiBase;
import evrivia.kango_roo.app.network.api.GroupInfoDownloadRecvApi;
import evrivia.kango_roo.app.network.api.LoginSecondApi;
import evrivia.kango_roo.app.network.model.AllGroupMemberInfoUpdate;
import evrivia.kango_roo.app.network.model.GroupBaseUpdate;
import evrivia.kango_roo.app.network.model.GroupDownload;
import evrivia.kango_roo.app.network.model.LoginSecond;
import evrivia.kango_roo.app.utils.BadgeUtil;
import evrivia.kango_roo.app.utils.CipherUtil;
import evrivia.kango_roo.app.utils.DateUtils;
import evrivia.kango_roo.app.utils.PrefUtils;

import java.time.LocalDate;

import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.greenrobot.eventbus.EventBus;

public class UpdateGroupsTask extends TaskAbstract {

    /**
     * Reference date: currentMonth and the member deletion cutoff (two months earlier) are both
     * derived from it.
     */
    private LocalDate date;
    private String currentMonth;

    /**
     * When false, the shift upload step is left out of the chain; the single-argument constructor
     * passes true.
     */
    private boolean isShiftInfoUpdate;
    private String hash;
    /**
     * Written by the group download step and read by the later member loop, so it carries data
     * between steps.
     */
    private GroupDownload groupDownload;



    public UpdateGroupsTask(LocalDate date) {
        this(date, true);
    }

    public UpdateGroupsTask(LocalDate date, boolean isShiftInfoUpdate) {
        this.date = date;
        this.isShiftInfoUpdate = isShiftInfoUpdate;
    }

    @Override
    public void start() {
        PrefUtils.putLastShareDownloadStartTime();

        // Read before any request so that the final step can compare it with the value at the end
        // of the run.
        String registeredTime = PrefUtils.getPrefs().needs_share_upload_registered_time().get();

        this.hash = SQLHelper.getInstance().getHash();
        this.currentMonth = DateUtils.getMonthStr(date);

        // Login comes first so that the later calls run after it succeeds; ArrayUtils.add returns
        // a new array with the task appended, giving login then group download.
        SequentialAsyncTask[] baseTasks = ArrayUtils.add(ArrayUtils.add(new SequentialAsyncTask[0], new ApiAsyncTask<LoginSecondApi>() {
            @Override
            public LoginSecondApi getApi() {
                return new LoginSecondApi(hash, new LoginSecondApi.OnFinishedLoginSecond<LoginSecond>() {
                    @Override
                    public void onSuccess(LoginSecond data) {
                        log("ログイン成功");
                        next();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        log("ログイン失敗");
                        fail(errorMessage);
                    }

                    @Override
                    public void onCertificationError(String errorMessage) {
                        failCertification(errorMessage);
                    }
                });
            }

        }), new ApiAsyncTask<GroupInfoDownloadRecvApi>() {
            @Override
            public GroupInfoDownloadRecvApi getApi() {
                return new GroupInfoDownloadRecvApi(hash, currentMonth, new ApiBase.OnFinished<GroupDownload>() {
                    @Override
                    public void onSuccess(GroupDownload data) {
                        log("所属グループ情報DL成功");
                        // DB登録
                        // update
                        SQLHelper.getInstance().updateShareGroup(data, DateUtils.getNow());

                        // Member deletion and the per-group loop only run when at least one group
                        // was returned.
                        if (!data.list.isEmpty()) {
                            // 一番古い日付を取得
                            LocalDate target = date.minusMonths(2);
                            String targetDate = DateUtils.getMonthStr(target);

                            // メンバー削除
                            SQLHelper.getInstance().deleteGroupMember(targetDate);

                            groupDownload = data;

                            next();
                        }
                        else {
                            // exit() is called instead of next(), so groupDownload is not assigned
                            // in this case.
                            exit();
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        log("所属グループ情報DL失敗");
                        fail(errorMessage);
                    }
                });
            }
        });

        // Final order is login, group download, shift upload (only when isShiftInfoUpdate), the
        // member loop, then the finishing step.
        SequentialAsyncTask[] allTasks = ArrayUtils.add(ArrayUtils.add(isShiftInfoUpdate ? ArrayUtils.add(baseTasks, new ApiAsyncTask<AllGroupMemberInfoUpdateRecvApi>() {
            @Override
            public AllGroupMemberInfoUpdateRecvApi getApi() {
                // シフト情報DB取得
                List<AllGroupMemberInfoUpdate> list = SQLHelper.getInstance().getAllGroupMemberInfo();

                for (AllGroupMemberInfoUpdate param : list) {
                    // Every entry gets the same token, a nested MD5 of the constant prefix and the
                    // hash, along with the hash itself.
                    param.token = CipherUtil.MD5("YOUR_TOKEN_SALT" + CipherUtil.MD5("YOUR_TOKEN_SALT" + hash));
                    param.hash = hash;
                }

                return new AllGroupMemberInfoUpdateRecvApi(hash, list, new ApiBase.OnFinished<GroupBaseUpdate>() {
                    @Override
                    public void onSuccess(GroupBaseUpdate data) {
                        log("シフト情報UL成功");

                        next();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        log("シフト情報UL失敗");

                        fail(errorMessage);
                    }
                });
            }
        }) : baseTasks, new SequentialAsyncTask() {

            // Kept across callbacks, so groups are handled one after another in list order.
            private int index = 0;
            private String groupId;

            @Override
            public void exec() {
                UpdatMemembers();
            }

            private void UpdatMemembers() {
                // メンバー更新
                if (index < groupDownload.list.size()) {
                    groupId = groupDownload.list.get(index).group_id;

                    // The next group starts only from this task's onSuccess, so member downloads
                    // never overlap; on error stop() is called and index is not advanced.
                    new UpdateMemembersTask(currentMonth, groupId).setListener(new AsyncTasksRunner.OnSyncTaskFinishedListener() {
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
                }
                else {
                    // Reached once index equals the list size, after every group has succeeded.
                    next();
                }
            }
        }), new SequentialAsyncTask() {
            @Override
            public void exec() {
                BadgeUtil.removeUpdateGroups();
                EventBus.getDefault().post(new UpdateBadgeEvent());

                String registeredTimeNow = PrefUtils.getPrefs().needs_share_upload_registered_time().get();
                // The flag is cleared only if no new value was written during the run;
                // TextUtils.equals also counts two nulls as equal.
                if (TextUtils.equals(registeredTime, registeredTimeNow)) {
                    PrefUtils.getPrefs().needs_share_upload_registered_time().remove();
                }

                //シフト共有 更新通知
                EventBus.getDefault().post(new ShareGroupModifiedEvent());

                next();
            }
        });

        // mListener receives the outcome of the whole chain.
        new AsyncTasksRunner(mListener, allTasks).begin();
    }
}
