package evrivia.kango_roo.app.fragments;

import evrivia.kango_roo.app.activities.EditExScheduleActivity_;
import evrivia.kango_roo.app.activities.EditScheduleActivity_;
import evrivia.kango_roo.app.activities.EditShiftActivity_;
import evrivia.kango_roo.app.activities.EditTodoActivity_;
import evrivia.kango_roo.app.activities.MainActivity;
import evrivia.kango_roo.app.events.AppForegroundStickyEvent;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.externalcalendar.ExCalendarEvent;
import evrivia.kango_roo.app.utils.FirebaseUtil;
import evrivia.kango_roo.app.utils.PrefUtils;
import evrivia.kango_roo.app.views.ListCalendarRecyclerView;

import java.time.LocalDate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ListCalendarFragmentAbstract extends BaseFragmentAbstract implements
        CalendarInterface,
        ListCalendarRecyclerView.OnViewClickListener,
        ListCalendarRecyclerView.OnVisibleRangeListener {

    public static final String TAG = ListCalendarFragmentAbstract.class.getSimpleName();

    /**
     * ListCalendarFragment starts its pager on mArgCurrentDate.
     */
    LocalDate mArgCurrentDate;
    LocalDate mArgSelectedDate;

    @Subscribe(sticky = true)
    public void onStickyEvent(final AppForegroundStickyEvent event) {
        // The sticky event is removed on receipt, so the screen view is reported once per posting
        // and not again on each later registration.
        EventBus.getDefault().removeStickyEvent(AppForegroundStickyEvent.class);
        FirebaseUtil.sendScreenViewCalendar(getContext());
    }

    /**
     * Delivered on the main thread because the refresh it triggers touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMemberChangedEvent(MainActivity.MemberChangedEvent2 event) {
        notifyDataSetChanged();
    }

    /**
     * 表示中の月が変わったことを通知するイベントをstickyで発行する。
     *
     * @param date 表示する月の日付
     */
    void updateTitle(LocalDate date) {
        // Posted as sticky so that a subscriber registering later still receives the latest shown
        // month.
        EventBus.getDefault().postSticky(new MainActivity.CalendarMonthChangedEvent(date));
    }

    @Override
    public void onVisibleRangeChanged(LocalDate from, LocalDate to) {
        // The same preference gates the per-page range listener in ListCalendarFragment, so range
        // events flow only during the list tutorial.
        if (!PrefUtils.getPrefs().confirmed_tutorial_list().get()) {
            EventBus.getDefault().post(new MainActivity.ListCalendarVisibleRangeChangedEvent(from, to));
        }
    }

    @Override
    public void onMonthChanged(LocalDate date) {
        updateTitle(date);
    }

    @Override
    public void onShiftItemClick(LocalDate date) {
        EditShiftActivity_.intent(getActivity())
                .mArgDate(date)
                .start();
    }

    @Override
    public void onScheduleItemClick(int instanceId, boolean isReadOnly) {
        EditScheduleActivity_.intent(getActivity()).
                mArgMode(isReadOnly ? 3 : 2).
                mArgScheduleInstanceId(instanceId).
                start();
    }

    @Override
    public void onExScheduleItemClick(ExCalendarEvent event) {
        EditExScheduleActivity_.intent(getActivity()).
                mArgMode(event.isReadOnly ? 0 : 2).
                mArgEvent(event).
                start();
    }

    @Override
    public void onTodoItemClick(int todoId, String calendarId) {
        EditTodoActivity_.intent(getActivity())
                .mArgMode(1)
                .mArgTodoId(todoId)
                .mArgCreator(calendarId)
                .start();
    }

    @Override
    public void onTodoCheckedChanged(int todoId, String calendarId, boolean completed) {
        SQLHelper.getInstance().updateTodoCompleted(todoId, calendarId, completed);
        EventBus.getDefault().postSticky(new MainActivity.TodoChangedEvent(getActivity()));
        notifyDataSetChanged();
    }

    @Override
    public LocalDate getSelectedDate() {
        return null;
    }

    @Override
    public void select(LocalDate date) {
    }

    @Override
    void setToolBar() {

    }

}
