/*
 * Screen for the first weekday and the widget's week start. radio1 is Sunday and radio2 is Monday,
 * and a toggle switches the widget setting between OFF and TODAY. Each control is set from stored
 * settings before its listener is attached, so showing the screen writes nothing.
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
import evrivia.kango_roo.app.views.base.theme.ThemeTextToggleButton;

import org.greenrobot.eventbus.EventBus;

public class CalendarSettingsWeekStartFragment extends BaseFragmentAbstract {

    public static final String TAG = "CalendarSettingsWeekStartFragment";

    RadioGroup radio_group;

    RadioButton radio1, radio2;

    ThemeTextToggleButton toggle_widget;

    @Override
    void setToolBar() {
        setToolBarTitle(R.string.calendar_settings_week_start);
        setToolBarButton(BaseActivity.TypeMenu.BACK);
    }

    @Override
    void calledAfterViews() {
        radio1.setText(R.string.day_sunday_full);
        radio2.setText(R.string.day_monday_full);
        radio_group.check(Utils.isWeekStartOfMonday() ? R.id.radio2 : R.id.radio1);
        radio_group.setOnCheckedChangeListener((group,id) -> {
                    // Monday is stored as true only for radio2. The event posted is the same
                    // CalendarTypeChangedEvent the type screen uses.
                    SQLHelper.getInstance().updateWeekStartOfMonday(id == R.id.radio2);
                    EventBus.getDefault().postSticky(new MainActivity.CalendarTypeChangedEvent());
                }
        );
        // Any stored value other than OFF shows as on, but switching on always stores TODAY.
        toggle_widget.setChecked(Utils.getWidgetWeekStart() != SettingsLogic.WidgetWeekStart.OFF);
        toggle_widget.setOnCheckedChangeListener(
                (button,isChecked) -> SQLHelper.getInstance().updateWidgetWeekStart(isChecked ? SettingsLogic.WidgetWeekStart.TODAY : SettingsLogic.WidgetWeekStart.OFF)
        );

    }

}
