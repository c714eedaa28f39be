/*
 * Lists two send-shift options as settings rows. Row 0 opens the term-sending screen directly. Row
 * 1 first shows a fixed list dialog of ShiftCalendarRecyclerView.TypeData titles with this
 * fragment as its target. onValue turns the received index back into a TypeData and opens the
 * monthly screen with it.
 */
package evrivia.kango_roo.app.fragments;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.activities.BaseActivity;
import evrivia.kango_roo.app.activities.SendShiftMonthlyActivity_;
import evrivia.kango_roo.app.activities.SendShiftTermActivity_;
import evrivia.kango_roo.app.views.ShiftCalendarRecyclerView;
import evrivia.kango_roo.app.views.dialogs.TitleFixedListDialogFragment;
import evrivia.kango_roo.app.views.dialogs.TitleFixedListDialogFragment_;
import evrivia.kango_roo.app.views.dialogs.views.PickerDialogView;

public class SendShiftFragment extends SettingsFragmentAbstract implements PickerDialogView.OnValueSetListener {
    public final static String TAG = SendShiftFragment.class.getSimpleName();
    /**
     * Holds the id of the last clicked row; it is -1 until a row is clicked.
     */
    private int mClickedId = -1; // clicked id

    public SendShiftFragment() {
    }

    @Override
    void setToolBar() {
        setToolBarTitle(R.string.send_shift);
        setToolBarButton(BaseActivity.TypeMenu.BACK);
    }

    @Override
    protected void initItems() {
        // Row ids 0 and 1 must match the cases in onItemClicked.
        addTextItem(0, R.string.send_shift_term, R.string.send_shift_term_explanation, R.drawable.menu_send);
        addTextItem(1, R.string.send_shift_monthly, R.string.send_shift_monthly_explanation, R.drawable.menu_send);
    }

    @Override
    protected void onItemClicked(int id) {
        mClickedId = id;
        switch (id) {
            case 0:
                SendShiftTermActivity_.intent(this).start();
                break;

            case 1:
                // The dialog's options come from TypeData.getTitles, the list that onValue indexes
                // back into.
                TitleFixedListDialogFragment listDialogFragment = TitleFixedListDialogFragment_.builder()
                        .mArgDialogTitleId(R.string.send_shift_monthly_type_message)
                        .mArgTitleId(R.string.send_shift_monthly_type_title)
                        .mArgList(ShiftCalendarRecyclerView.TypeData.getTitles())
                        .build();
                // The target fragment is set with request code 0 before the dialog is shown.
                listDialogFragment.setTargetFragment(this, 0);
                listDialogFragment.show(getFragmentManager(), null);
                break;
        }
    }

    /**
     * value is an index into TypeData.values(), so the title list must keep the same order; for
     * example, picking the second title gives values()[1].
     */
    @Override
    public void onValue(int value) {
        // monthly
        SendShiftMonthlyActivity_.intent(this).mArgTypeData(ShiftCalendarRecyclerView.TypeData.values()[value]).start();
    }
}
