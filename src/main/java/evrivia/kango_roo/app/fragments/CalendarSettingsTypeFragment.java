/*
 * Screen for picking the calendar display type. radio1 stands for ICON and radio2 for BELT, and
 * the current value is preselected from Utils.getCalendarType. Each change is written through
 * SQLHelper and announced with a sticky CalendarTypeChangedEvent.
 */
package evrivia.kango_roo.app.fragments;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.activities.BaseActivity;
import evrivia.kango_roo.app.activities.MainActivity;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.logic.SettingsLogic;
import evrivia.kango_roo.app.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class CalendarSettingsTypeFragment extends BaseFragmentAbstract {
    public static final String TAG = "CalendarSettingsTypeFragment";

    RadioGroup radio_group;

    RadioButton radio1, radio2;

    @Override
    void setToolBar() {
        setToolBarTitle(R.string.calendar_settings_type);
        setToolBarButton(BaseActivity.TypeMenu.BACK);
    }

    @Override
    void calledAfterViews() {
        radio1.setText(R.string.calendar_type_icon);
        radio2.setText(R.string.calendar_type_belt);
        radio_group.check(Utils.getCalendarType() == SettingsLogic.CalendarType.ICON ? R.id.radio1 : R.id.radio2);

        // The listener is attached after check, so preselecting the stored value neither writes it
        // back nor posts an event. A sticky post is also kept for subscribers that register later.
        radio_group.setOnCheckedChangeListener((radioGroup, id) -> {
            SQLHelper.getInstance().updateCalendarType(id == R.id.radio1 ? SettingsLogic.CalendarType.ICON : SettingsLogic.CalendarType.BELT);
            EventBus.getDefault().postSticky(new MainActivity.CalendarTypeChangedEvent());
        });
    }

}
