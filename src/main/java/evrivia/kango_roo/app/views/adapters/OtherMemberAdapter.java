/*
 * Shows a whole group's shifts in a month grid, with one slot per member in each day cell. Input
 * arrives as one list per day holding every member's details. convertMembersToDisp turns it around
 * into one MemberDispShift per member, and onBindViewHolder reads each member's entry at the day's
 * item index. The constructor and setData must run that conversion before any bind. The
 * shift-change mark is shown only while mIsShowShiftChanges is on.
 */
package evrivia.kango_roo.app.views.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import evrivia.kango_roo.app.models.ShareGroupMemberDetail;
import evrivia.kango_roo.app.views.MemberMonthItemView;
import evrivia.kango_roo.app.views.OtherMemberView;
import evrivia.kango_roo.app.views.OtherMemberView_;

import java.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

public class OtherMemberAdapter extends MemberAdapterAbstract {
    private int mMemberCount = 0;
    private List<MemberDispShift> mDispData = new ArrayList<>();
    private boolean mIsShowShiftChanges;


    public OtherMemberAdapter(Context context, LocalDate date, int groupId, List<List<ShareGroupMemberDetail>> data, boolean isShowShiftChanges) {
        super(context, date, groupId);

        mIsShowShiftChanges = isShowShiftChanges;
        convertMembersToDisp(data);
    }

    public void setData(LocalDate date, List<List<ShareGroupMemberDetail>> data) {
        setMonth(date);
        convertMembersToDisp(data);
    }

    // Regroups the per-day member lists into one list per member
    private void convertMembersToDisp(List<List<ShareGroupMemberDetail>> data) {
        mDispData.clear();
        // The member count comes from the first day's list, so data must hold at least one day,
        // and every day must list at least that many members in the same member order.
        mMemberCount = data.get(0).size();
        // Example: three days with two members, [[a1,b1],[a2,b2],[a3,b3]], gives mMemberCount 2
        // and mDispData built from [a1,a2,a3] and then [b1,b2,b3].
        for (int i = 0; i < mMemberCount; i++) {
            List<ShareGroupMemberDetail> members = new ArrayList<>();
            for (List<ShareGroupMemberDetail> member : data) {
                members.add(member.get(i));
            }
            mDispData.add(convertToDisp(members));
        }
    }

    public void setShowShiftChanges(boolean enable) {
        mIsShowShiftChanges = enable;
    }

    @Override
    protected ViewGroup onCreateItemView(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                OtherMemberView view = OtherMemberView_.build(mContext);
                view.setSize(mMemberCount);
                return view;
        }
        return super.onCreateItemView(parent, viewType);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewWrapper<ViewGroup> holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                ((MemberMonthItemView) holder.getView()).bind(null);
                break;

            case 1:
                OtherMemberView memberView = (OtherMemberView) holder.getView();
                // Resized again at bind time because setData can change the member count after
                // this view was created.
                memberView.setSize(mMemberCount);

                int index = getItemIndex(position);

                for (int i = 0; i < mDispData.size(); i++) {
                    MemberDispShift dispShift = mDispData.get(i);
                    if (!TextUtils.isEmpty(dispShift.dispShift[index])) {
                        memberView.bind(i,
                                mIsShift ? dispShift.dispShift[index] : dispShift.dispTime[index],
                                dispShift.shiftColor[index],
                                dispShift.holiday[index]);
                    } else {
                        memberView.clear(i);
                    }

                    // Set on every bind so a recycled cell never keeps another day's update mark.
                    memberView.setUpdated(i, mIsShowShiftChanges && dispShift.updated[index]);
                }
                memberView.setSelected(isSelected(position));

                break;
        }
    }
}
