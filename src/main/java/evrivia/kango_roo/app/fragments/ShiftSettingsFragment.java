/*
 * Settings screen with two rows, shift patterns and members; tapping a row starts that screen's
 * activity from the hosting activity.
 */
package evrivia.kango_roo.app.fragments;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.activities.BaseActivity;
import evrivia.kango_roo.app.activities.MemberSettingsActivity_;
import evrivia.kango_roo.app.activities.ShiftPatternSettingsActivity_;

public class ShiftSettingsFragment extends SettingsFragmentAbstract {
    public static final String TAG = "ShiftSettingsFragment";

    @Override
    void setToolBar() {
        setToolBarTitle(R.string.settings_shift);
        setToolBarButton(BaseActivity.TypeMenu.BACK);
    }

    @Override
    protected void initItems() {
        addTextItem(0, R.string.settings_shift_pattern, R.drawable.icon_shift);
        addTextItem(1, R.string.settings_member, R.drawable.icon_member);
    }

    @Override
    protected void onItemClicked(int mode) {
        // The modes match the ids given to addTextItem: 0 is shift patterns and 1 is members. Any
        // other mode does nothing.
        if (mode == 0) {
            ShiftPatternSettingsActivity_.intent(getActivity()).start();
        } else if (mode == 1) {
            MemberSettingsActivity_.intent(getActivity()).start();
        }
    }

}
