/*
 * Shows the staff members in a list that can either be edited or reordered, built on the generic
 * sort screen. getData loads the members from the shared SQL helper, createAdapter wraps them in a
 * member adapter, and save writes the adapter's current order back. A sticky member-changed event
 * naming this screen is posted on each save. The same event is re-posted whenever a change arrives
 * from another publisher, and the list is then refreshed.
 */
package evrivia.kango_roo.app.activities;

import evrivia.kango_roo.app.Member;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.SettingInterface;
import evrivia.kango_roo.app.views.adapters.MemberSettingsAdapter;
import evrivia.kango_roo.app.views.adapters.SortCellAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * スタッフの設定
 */
public class MemberSettingsActivity extends SortActivityAbstract<Member> {

    /**
     * スタッフ設定が変更された際のイベント
     *
     * @param event スタッフ設定変更イベント
     */
    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMemberSettingsChangedEvent(MainActivity.MemberChangedEvent event) {
        // Events whose publisher equals this class are skipped, so the event this screen re-posts
        // below does not make it refresh again.
        if (event.publisher == getClass())
            return;

        // The received sticky event is swapped for one that names this screen as publisher. It
        // stays available to later subscribers, while this handler ignores it.
        EventBus.getDefault().removeStickyEvent(event);
        EventBus.getDefault().postSticky(new MainActivity.MemberChangedEvent(this));

        refresh();
    }

    @Override
    void setToolBar() {
        super.setToolBar();
        // mMode 0 is the settings mode. Any other value is the reorder mode, in which item taps do
        // nothing.
        setToolBarTitle((mMode == 0) ? "勤務メンバー設定" : "勤務メンバー並べ替え");
    }

    @Override
    SortCellAdapter createAdapter() {
        return new MemberSettingsAdapter(this) {
            @Override
            protected void onItemClick(int idx) {
                // Only in settings mode does a tap open the member edit screen, passing the
                // adapter's idx as the member id.
                if (MemberSettingsActivity.this.mMode == 0)
                    EditMemberSettingsActivity_.intent(MemberSettingsActivity.this)
                            .mArgMemberId(idx).start();
            }
        };
    }

    @Override
    List<Member> getData() {
        return SQLHelper.getInstance().getMembers();
    }

    @Override
    void save() {
        List<SettingInterface> items = getAdapter().getItems();

        // Persists the order of the adapter's current items, then announces the change so other
        // screens reload.
        SQLHelper.getInstance().updateMemberOrder(items);
        EventBus.getDefault().postSticky(new MainActivity.MemberChangedEvent(this));
    }
}
