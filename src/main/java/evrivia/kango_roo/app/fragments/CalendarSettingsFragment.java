/*
 * Top-level calendar settings screen. initItems builds rows from the current settings, and each
 * row carries a numeric id. onItemClicked opens a detail screen for the text rows, and
 * onItemCheckedChanged saves the toggles. Ids are not in display order, so the same numbers must
 * match across all three methods. The daily alert settings screen is started for result, and its
 * return runs the view setup again.
 */
package evrivia.kango_roo.app.fragments;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.activities.BaseActivity;
import evrivia.kango_roo.app.activities.DailyAlertSettingsActivity_;
import evrivia.kango_roo.app.activities.MainActivity;
import evrivia.kango_roo.app.models.DailyAlertSettings;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.logic.SettingsLogic;
import evrivia.kango_roo.app.utils.PrefUtils;
import evrivia.kango_roo.app.utils.Utils;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.res.StringRes;
import org.apache.commons.lang3.ArrayUtils;
import org.greenrobot.eventbus.EventBus;

@EFragment(R.layout.fragment_settings)
public class CalendarSettingsFragment
        extends SettingsFragmentAbstract {
    public static final String TAG = CalendarSettingsFragment.class.getSimpleName();


    @StringRes String day_sunday_full;
    @StringRes String day_monday_full;
    @StringRes String scroll_vertical;
    @StringRes String scroll_horizontal;
    @StringRes String calendar_type_icon;
    @StringRes String calendar_type_belt;


    @Override
    void setToolBar() {
        setToolBarTitle(R.string.calendar_settings);
        setToolBarButton(BaseActivity.TypeMenu.BACK);
    }

    /**
     * Ids 0 to 3, 6 and 7 are text rows that open detail screens; ids 4, 5 and 8 are toggles saved
     * in onItemCheckedChanged.
     */
    @Override
    protected void initItems() {
        addTextItem(
                0,
                R.string.calendar_settings_week_start,
                -1,
                Utils.isWeekStartOfMonday() ? day_monday_full : day_sunday_full,
                R.drawable.icon_repeat_week);

        addTextItem(
                1,
                R.string.calendar_settings_scroll_orientation,
                -1,
                Utils.getScrollOrientation() == SettingsLogic.ScrollOrientation.VERTICAL ? scroll_vertical : scroll_horizontal,
                R.drawable.icon_repeat_week);

        addTextItem(
                2,
                R.string.calendar_settings_type,
                -1,
                Utils.getCalendarType() == SettingsLogic.CalendarType.ICON ? calendar_type_icon : calendar_type_belt,
                R.drawable.icon_schedule);

        // Sync counts as ON when the stored calendar list is non-empty; a null or empty list both
        // read OFF.
        boolean hasSync = ArrayUtils.isNotEmpty(PrefUtils.getSyncCalendar());
        addTextItem(
                3,
                R.string.calendar_settings_sync_calendar,
                R.string.calendar_settings_sync_calendar_explanation,
                hasSync ? "ON" : "OFF",
                R.drawable.icon_repeat_week,
                hasSync);

        addToggleItem(
                4,
                R.string.calendar_settings_rokuyo,
                R.string.calendar_settings_rokuyo_explanation,
                R.drawable.icon_repeat_week,
                Utils.getShowRokuyo());

        addToggleItem(
                5,
                R.string.calendar_settings_allday_default,
                R.string.calendar_settings_allday_default_explanation,
                R.drawable.icon_schedule,
                Utils.getDefaultScheduleAllday());

        // The omikuji toggle is added only when both conditions hold, so id 8 may be absent from
        // the list.
        if (Utils.isLoginFirst() && Utils.isRegularAccount()) {
            addToggleItem(
                    8,
                    R.string.calendar_settings_show_omikuji,
                    R.string.calendar_settings_show_omikuji_explanation,
                    R.drawable.icon_omikuji_setting,
                    PrefUtils.getPrefs().show_omikuji().get());
        }

        DailyAlertSettings settings = SQLHelper.getInstance().getDailyAlertSettings();
        boolean usingDaily = settings.dailyAlert;

        String dailyAlertTime = "OFF";
        if (usingDaily) {
            // For example, dailyAlertDaysBefore 2 gives "2日前" and 0 keeps "当日"; the alert time is
            // then appended after a space.
            String department = "当日";

            if (settings.dailyAlertDaysBefore != 0) {
                department = settings.dailyAlertDaysBefore + "日前";
            }

            dailyAlertTime = String.format(
                    "%s %s",
                    department,
                    settings.dailyAlertTime);
        }

        // This row is added after the omikuji row, so id 6 appears below id 8 even though its
        // number is lower.
        addTextItem(
                6,
                R.string.calendar_settings_daily_alert,
                R.string.calendar_settings_daily_alert_explanation,
                dailyAlertTime,
                R.drawable.icon_aram,
                usingDaily);

        boolean hasPasscode = Utils.hasPasscode();
        addTextItem(
                7,
                R.string.calendar_settings_passcode,
                -1,
                hasPasscode ? "ON" : "OFF",
                R.drawable.icon_password,
                hasPasscode);
    }

    /**
     * Ids 4, 5 and 8 are toggles with no detail screen, so they fall through without action here.
     */
    @Override
    protected void onItemClicked(int viewId) {
        switch (viewId) {
            case 0:
                showScreen(
                        CalendarSettingsWeekStartFragment_.builder().build(),
                        CalendarSettingsWeekStartFragment.TAG);
                break;
            case 2:
                showScreen(
                        CalendarSettingsTypeFragment_.builder().build(),
                        CalendarSettingsTypeFragment.TAG);
                break;
            case 1:
                showScreen(
                        CalendarSettingsOrientationFragment_.builder().build(),
                        CalendarSettingsOrientationFragment.TAG);
                break;
            case 6:
                // Request code 0 must match the code in @OnActivityResult(0) below, or onResult
                // will not run when that screen closes.
                DailyAlertSettingsActivity_
                        .intent(this)
                        .startForResult(0);
                break;
            case 7:
                showScreen(
                        CalendarSettingsPasscodeFragment_.builder().build(),
                        CalendarSettingsPasscodeFragment.TAG);
                break;
            case 3:
                showScreen(
                        SyncCalendarFragment_.builder().build(),
                        SyncCalendarFragment.TAG);
                break;
        }
    }

    @OnActivityResult(0)
    void onResult() {
        // Runs for any result code, including a cancel, and repeats the after-views setup once the
        // daily alert screen returns.
        calledAfterViews();
    }

    @Override
    protected void onItemCheckedChanged(int viewId, boolean isChecked) {
        // Only rokuyo affects how the calendar is drawn, so only case 4 posts the sticky
        // CalendarTypeChangedEvent; cases 5 and 8 only save the value.
        switch (viewId) {
            case 5:
                SettingsLogic settingsLogic = new SettingsLogic();
                settingsLogic.updateDefaultScheduleAllday(isChecked);

                break;
            case 8:
                PrefUtils.getPrefs().show_omikuji().put(isChecked);
                break;
            case 4:
                new SettingsLogic().updateShowRokuyo(isChecked);
                EventBus.getDefault().postSticky(new MainActivity.CalendarTypeChangedEvent());

                break;
        }
    }
}
