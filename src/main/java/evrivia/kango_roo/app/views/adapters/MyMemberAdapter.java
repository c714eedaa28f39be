/*
 * Fills a month grid for one member. The constructor and setDate turn the member's day details
 * into a single MemberDispShift, and each day cell (view type 1) reads its own slot from it by the
 * item index. Other view types are built by the parent class, and type 0 is bound as a
 * MemberMonthItemView with the position's date.
 */
package evrivia.kango_roo.app.views.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import evrivia.kango_roo.app.models.ShareGroupMemberDetail;
import evrivia.kango_roo.app.views.MemberMonthItemView;
import evrivia.kango_roo.app.views.MyMemberView;
import evrivia.kango_roo.app.views.MyMemberView_;

import java.time.LocalDate;

import java.util.List;

public class MyMemberAdapter extends MemberAdapterAbstract {
    /**
     * Today's date as captured at construction. Only setDate refreshes it, so a grid left open
     * past midnight keeps the old day until setDate is called.
     */
    private LocalDate mToday = LocalDate.now();
    private MemberDispShift mDispData;


    public MyMemberAdapter(Context context, LocalDate date, int memberId, List<ShareGroupMemberDetail> data) {
        super(context, date, memberId);

        mDispData = convertToDisp(data);
    }


    public void setDate(LocalDate date, List<ShareGroupMemberDetail> data) {
        setMonth(date);
        mDispData = convertToDisp(data);
        mToday = LocalDate.now();
    }

    @Override
    protected ViewGroup onCreateItemView(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return MyMemberView_.build(mContext);
        }
        return super.onCreateItemView(parent, viewType);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewWrapper<ViewGroup> holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                ((MemberMonthItemView) holder.getView()).bind(getDate(position));
                break;

            case 1:
                MyMemberView memberView = (MyMemberView) holder.getView();
                LocalDate date = getDate(position);
                int index = getItemIndex(position);

                memberView.bind(date, mToday);
                // An empty shift text means nothing is recorded for the day, so the cell is
                // cleared and a recycled view drops the previous day's shift.
                if (!TextUtils.isEmpty(mDispData.dispShift[index])) {
                    // mIsShift picks whether the cell shows the shift label or its time text.
                    memberView.bind(mIsShift ? mDispData.dispShift[index] : mDispData.dispTime[index],
                            mDispData.shiftColor[index],
                            mDispData.holiday[index]);
                } else {
                    memberView.clear();
                }
                memberView.setSelected(isSelected(position));

                break;
        }
    }
}
