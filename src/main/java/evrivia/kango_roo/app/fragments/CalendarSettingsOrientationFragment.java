/*
 * Screen for choosing vertical or horizontal calendar scrolling and, for horizontal scrolling,
 * whether to show schedules from other months. Each change is saved through SQLHelper and followed
 * by a sticky CalendarTypeChangedEvent. Because the listeners are attached after the initial
 * values are set, showing the screen posts nothing.
 */
package evrivia.kango_roo.app.fragments;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.activities.BaseActivity;
import evrivia.kango_roo.app.activities.MainActivity;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.logic.SettingsLogic;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.base.theme.ThemeTextToggleButton;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EFragment(R.layout.fragment_calendar_settings_orientation)
public class CalendarSettingsOrientationFragment
        extends BaseFragmentAbstract {
    public static final String TAG = CalendarSettingsOrientationFragment.class.getSimpleName();

    @ViewById RadioGroup radio_group;
    @ViewById RadioButton radio1, radio2;

    @ViewById RelativeLayout layout_show_another_month_schedule;
    @ViewById ThemeTextToggleButton toggle_show_another_month_schedule;

    @Override
    void setToolBar() {
        setToolBarTitle(R.string.calendar_settings_scroll_orientation);
        setToolBarButton(BaseActivity.TypeMenu.BACK);
    }

    @Override
    void calledAfterViews() {
        radio1.setText(R.string.scroll_vertical);
        radio2.setText(R.string.scroll_horizontal);

        // Called before the listener is set, so restoring the saved value neither writes to the
        // database nor posts an event.
        radio_group.check(Utils.getScrollOrientation() == SettingsLogic.ScrollOrientation.HORIZONTAL ? R.id.radio2 : R.id.radio1);

        // radio1 means vertical and any other id means horizontal; the other-month row is shown
        // only for horizontal.
        radio_group.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            SettingsLogic.ScrollOrientation next;

            if (checkedId == R.id.radio1) {
                next = SettingsLogic.ScrollOrientation.VERTICAL;
                layout_show_another_month_schedule.setVisibility(View.GONE);
            } else {
                next = SettingsLogic.ScrollOrientation.HORIZONTAL;
                layout_show_another_month_schedule.setVisibility(View.VISIBLE);
            }

            SQLHelper.getInstance().updateScrollOrientation(next);
            // Posted sticky so the calendar picks up the new orientation even if it subscribes
            // after this screen.
            EventBus.getDefault().postSticky(new MainActivity.CalendarTypeChangedEvent());
        });

        // The starting visibility is set from the stored orientation, since the listener runs only
        // on later changes.
        layout_show_another_month_schedule.setVisibility(
                Utils.getScrollOrientation() == SettingsLogic.ScrollOrientation.HORIZONTAL ? View.VISIBLE : View.GONE);

        // The toggle is set before its listener is attached, so loading the saved value does not
        // save it again.
        toggle_show_another_month_schedule.setChecked(Utils.getShowAnotherMonthSchedule());
        toggle_show_another_month_schedule.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            SQLHelper.getInstance().updateShowAnotherMonthSchedule(isChecked);
            EventBus.getDefault().postSticky(new MainActivity.CalendarTypeChangedEvent());
        });
    }
}
