/*
 * Shared base for the calendar fragments. It holds the calendar type, the date to scroll to and
 * the selected date, all received as fragment arguments, and fills the weekday header labels once
 * the views exist. It reaches the hosting activity through EventBus posts rather than direct
 * calls. Subclasses call updateTitle when the shown month changes and onListItemClicked when a day
 * is tapped.
 */
package evrivia.kango_roo.app.fragments;

import android.widget.TextView;

import evrivia.kango_roo.app.activities.MainActivity;
import evrivia.kango_roo.app.events.AppForegroundStickyEvent;
import evrivia.kango_roo.app.models.logic.SettingsLogic;
import evrivia.kango_roo.app.utils.FirebaseUtil;
import evrivia.kango_roo.app.utils.Utils;

import java.time.LocalDate;

import java.util.List;

import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewsById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class CalendarFragmentAbstract
        extends BaseFragmentAbstract
        implements CalendarInterface {
    public static final String TAG = CalendarFragmentAbstract.class.getSimpleName();

    /*
        引数
     */
    @FragmentArg SettingsLogic.CalendarType mArgCalendarType;
    @FragmentArg LocalDate mArgCurrentDate;
    @FragmentArg LocalDate mArgSelectedDate;

    @ViewsById List<TextView> text_days;

    @Subscribe(sticky = true)
    public void onStickyEvent(AppForegroundStickyEvent event) {
        // The sticky event is removed before it is handled so it is consumed once; otherwise every
        // later subscriber registration would receive it again and resend the screen-view report.
        EventBus.getDefault().removeStickyEvent(AppForegroundStickyEvent.class);

        FirebaseUtil.sendScreenViewCalendar(getContext());
    }

    @Override
    void setToolBar() {}

    @Override
    void calledAfterViews() {
        Utils.setDayOfWeekText(text_days);
    }

    void updateTitle(LocalDate date) {
        // Posted sticky so a subscriber that registers after the change still receives the latest
        // month.
        EventBus.getDefault().postSticky(new MainActivity.CalendarMonthChangedEvent(date));
    }

    boolean isCalendarTypeIcon() {
        return mArgCalendarType == SettingsLogic.CalendarType.ICON;
    }

    /**
     * A day with schedules opens the schedule list for that date; a day without schedules only
     * moves the selection to it.
     */
    void onListItemClicked(LocalDate date, boolean hasSchedule) {
        if (hasSchedule) {
            EventBus.getDefault().post(new MainActivity.ShowScheduleListEvent(date));
        } else {
            EventBus.getDefault().post(new MainActivity.CalendarSelectedDateChangedEvent(date));
        }
    }
}
