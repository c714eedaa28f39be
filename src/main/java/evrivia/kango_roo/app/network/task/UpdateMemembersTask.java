/*
 * Downloads one group's member data for a four-month window around a given month and writes it to
 * the database. The request carries the latest registration value already stored for that group
 * and range. On success, the group's member history is updated, the new members are inserted and
 * the month order is rebuilt before the step finishes.
 */
package evrivia.kango_roo.app.network.task;

import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.network.api.ApiBase;
import evrivia.kango_roo.app.network.api.GroupMemberInfoDownloadRecv2Api;
import evrivia.kango_roo.app.network.model.GroupMemberList;
import evrivia.kango_roo.app.utils.DateUtils;

import java.time.LocalDate;

import org.apache.commons.lang3.math.NumberUtils;

class UpdateMemembersTask extends TaskAbstract {

    private String currentMonth;
    /**
     * A string id given to the first constructor becomes 0 when it is null or not a number
     * (NumberUtils.toInt).
     */
    private int groupId;
    private String hash;

    private final static int MONTHS = 4;

    UpdateMemembersTask(String currentMonth, String groupId) {
        this(currentMonth, NumberUtils.toInt(groupId));
    }
    UpdateMemembersTask(String currentMonth, int groupId) {
        this.currentMonth = currentMonth;
        this.groupId = groupId;
    }

    @Override
    public void start() {
        this.hash = SQLHelper.getInstance().getHash();

        // DL要求月
        final String[] dates = new String[MONTHS];
        // The window starts one month before currentMonth: for May, dates holds April, May, June
        // and July as yyyy-MM.
        LocalDate date = DateUtils.parseLocalDate(currentMonth).minusMonths(1);

        for (int i = 0; i < MONTHS; i++) {
            dates[i] = DateUtils.format(date.plusMonths(i), "yyyy-MM");
        }

        // Bounded by the first and last months of the window, so the server is told what is
        // already stored for this range.
        final String lastRegisted = SQLHelper.getInstance().getGroupMemberLastRegisted(groupId, dates[0], dates[MONTHS - 1]);

        new AsyncTasksRunner(mListener, new SequentialAsyncTask[]{new ApiAsyncTask<GroupMemberInfoDownloadRecv2Api>() {
            @Override
            public GroupMemberInfoDownloadRecv2Api getApi() {
                return new GroupMemberInfoDownloadRecv2Api(hash, groupId, dates, lastRegisted,  new ApiBase.OnFinished<GroupMemberList>() {
                    @Override
                    public void onSuccess(GroupMemberList data) {
                        log("グループメンバー情報DL成功");

                        // DB登録
                        // update
                        SQLHelper.getInstance().updateShareGroupMembersHistory(groupId);

                        // insert
                        SQLHelper.getInstance().insertGroupMember(data);

                        // 月情報の更新
                        SQLHelper.getInstance().insertGroupMemberOrder(groupId);

                        next();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        log("グループメンバー情報DL失敗");

                        fail(errorMessage);
                    }
                });
            }
        }}).begin();
    }
}
