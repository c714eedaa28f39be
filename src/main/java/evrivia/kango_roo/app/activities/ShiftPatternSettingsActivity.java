/*
 * Sortable list of shift patterns. getData loads them from SQLHelper, and the adapter opens the
 * editor on a tap in mode 0. save writes the adapter's order back and posts a sticky
 * ShiftPatternChangedEvent. The subscriber refreshes the list on change events posted by other
 * publishers.
 */
package evrivia.kango_roo.app.activities;

import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.SettingInterface;
import evrivia.kango_roo.app.models.ShiftPatternSettings;
import evrivia.kango_roo.app.views.adapters.ShiftPatternSettingsAdapter;
import evrivia.kango_roo.app.views.adapters.SortCellAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShiftPatternSettingsActivity extends SortActivityAbstract<ShiftPatternSettings> {

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShiftPatternChangedEvent(MainActivity.ShiftPatternChangedEvent event) {
        // Skips events this class posted, so its own save does not trigger a refresh. Any other
        // event is replaced by a sticky copy naming this activity as publisher, with
        // isOnlyDispOrder kept.
        if (event.publisher == getClass()) {
            return;
        }

        // sticky対応
        EventBus.getDefault().removeStickyEvent(event);
        EventBus.getDefault().postSticky(new MainActivity.ShiftPatternChangedEvent(this, event.isOnlyDispOrder));

        refresh();
    }

    @Override
    void setToolBar() {
        super.setToolBar();

        // Mode 0 is editing, and any other value is reordering.
        setToolBarTitle(mMode == 0 ? "シフトパターン編集" : "シフト並べ替え");
    }

    @Override
    SortCellAdapter createAdapter() {
        return new ShiftPatternSettingsAdapter(this) {
            @Override
            protected void onItemClick(int position) {
                // Taps open the editor only in mode 0, passing the position as the shift pattern
                // id.
                if (ShiftPatternSettingsActivity.this.mMode == 0) {
                    EditShiftPatternSettingsActivity_.intent(ShiftPatternSettingsActivity.this)
                            .mArgShiftPatternId(position).start();
                }
            }
        };
    }

    @Override
    List<ShiftPatternSettings> getData() {
        return SQLHelper.getInstance().getAllShiftPatterns();
    }

    @Override
    void save() {
        List<SettingInterface> list = getAdapter().getItems();
        SQLHelper.getInstance().updateShiftPatternOrder(list);

        // true marks a change to display order only.
        EventBus.getDefault().postSticky(new MainActivity.ShiftPatternChangedEvent(this, true));
   }

}
