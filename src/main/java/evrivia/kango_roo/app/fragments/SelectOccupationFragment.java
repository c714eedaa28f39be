/*
 * Shows an occupation choice whose toolbar title and description depend on whether mArgScreen is
 * REGISTER or anything else, including null. A button click posts an OccupationSelectedEvent on
 * the default EventBus.
 */
package evrivia.kango_roo.app.fragments;

import android.view.View;
import android.widget.TextView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.activities.GuestActivity;

import org.greenrobot.eventbus.EventBus;

public class SelectOccupationFragment extends BaseFragmentAbstract {
    public final static String TAG = SelectOccupationFragment.class.getSimpleName();
    GuestActivity.TypeScreen mArgScreen;
    TextView text_description;

    @Override
    void setToolBar() {
        setToolBarTitle(mArgScreen == GuestActivity.TypeScreen.REGISTER ? R.string.select_occupation_title : R.string.guest_reset_password_title);
    }

    @Override
    void calledAfterViews() {
        text_description.setText(mArgScreen == GuestActivity.TypeScreen.REGISTER ? R.string.select_occupation_info1_register : R.string.select_occupation_info1_reset_password);
    }

    void onClickButton(View button) {
        // isRegular is true only for the btn_regular view; any other button, such as btn_guest,
        // gives false.
        EventBus.getDefault().post(new OccupationSelectedEvent(button.getId() == R.id.btn_regular));
    }

    public static class OccupationSelectedEvent {
        public boolean isRegular;

        public OccupationSelectedEvent(boolean isRegular) {
            this.isRegular = isRegular;
        }
    }
}
