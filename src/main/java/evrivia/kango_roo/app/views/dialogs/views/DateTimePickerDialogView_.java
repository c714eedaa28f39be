/*
 * Builds a DateTimePickerDialogView subclass that inflates the dialog_datetime_picker layout into
 * itself, binds the children to the parent's fields and sends clicks to the parent's handlers.
 * Each constructor registers the instance with its own OnViewChangedNotifier. The static build
 * methods then call onFinishInflate, which inflates the layout once and fires that notifier, so
 * onViewChanged runs. onViewChanged looks up every child by id, attaches click listeners to the
 * save, clear and date-row views, and calls calledAfterViews last, so the parent's setup sees
 * bound fields. There is one build overload per constructor, one for each kind of result listener.
 */
package evrivia.kango_roo.app.views.dialogs.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.theme.ThemeTextView;
import evrivia.kango_roo.app.views.base.theme.ThemeView;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DateTimePickerDialogView_
    extends DateTimePickerDialogView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes the inflate-and-bind step in onFinishInflate run at most once, whether the first call
     * comes from a build method or from the framework after XML inflation.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Notifier owned by this instance: init_ registers this view as its listener, and
     * onFinishInflate fires it once the layout is in place.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DateTimePickerDialogView_(Context context) {
        super(context);
        // Registration has to happen here, before any onFinishInflate call; otherwise the notify
        // after inflation would reach no listener and every bound field would stay null.
        init_();
    }

    public DateTimePickerDialogView_(Context context, OnDateSetListener callback, LocalDate date) {
        super(context, callback, date);
        init_();
    }

    public DateTimePickerDialogView_(Context context, OnDateTimePeriodSetListener callback, LocalDateTime defaultStartDateTime, LocalDateTime defaultEndDateTime, boolean selectEnd, boolean allDayMode) {
        super(context, callback, defaultStartDateTime, defaultEndDateTime, selectEnd, allDayMode);
        init_();
    }

    public DateTimePickerDialogView_(Context context, OnDateTimeSetListener callback, LocalDateTime dateTime, boolean allDayMode) {
        super(context, callback, dateTime, allDayMode);
        init_();
    }

    public DateTimePickerDialogView_(Context context, OnStartEndDateSetListener callback, LocalDate defaultStartDate, LocalDate defaultEndDate, boolean selectEnd) {
        super(context, callback, defaultStartDate, defaultEndDate, selectEnd);
        init_();
    }

    public DateTimePickerDialogView_(Context context, OnTimeSetListener callback, LocalTime defaultStartTime, LocalTime defaultEndTime, boolean selectEnd) {
        super(context, callback, defaultStartTime, defaultEndTime, selectEnd);
        init_();
    }

    /**
     * A constructor alone only registers the listener, while build also calls onFinishInflate, so
     * the returned view is inflated and its fields are bound.
     */
    public static DateTimePickerDialogView build(Context context) {
        DateTimePickerDialogView_ instance = new DateTimePickerDialogView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this as the root makes the layout's views children of this view, so
            // findViewById on this view can reach them.
            inflate(getContext(), R.layout.dialog_datetime_picker, this);
            // Calls onViewChanged with this view as the HasViews, so the fields are bound before
            // the superclass hook below runs.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass hook runs on every call, including repeat calls that skip inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier swaps the static current notifier and returns the previous one.
        // Registering between the two swaps ties this listener to this instance's notifier only,
        // and restoring the previous notifier leaves any outer registration in progress untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups search this view's own tree, which holds the inflated layout.
        return findViewById(id);
    }

    public static DateTimePickerDialogView build(Context context, OnDateTimePeriodSetListener callback, LocalDateTime defaultStartDateTime, LocalDateTime defaultEndDateTime, boolean selectEnd, boolean allDayMode) {
        DateTimePickerDialogView_ instance = new DateTimePickerDialogView_(context, callback, defaultStartDateTime, defaultEndDateTime, selectEnd, allDayMode);
        instance.onFinishInflate();
        return instance;
    }

    public static DateTimePickerDialogView build(Context context, OnDateTimeSetListener callback, LocalDateTime dateTime, boolean allDayMode) {
        DateTimePickerDialogView_ instance = new DateTimePickerDialogView_(context, callback, dateTime, allDayMode);
        instance.onFinishInflate();
        return instance;
    }

    public static DateTimePickerDialogView build(Context context, OnDateSetListener callback, LocalDate date) {
        DateTimePickerDialogView_ instance = new DateTimePickerDialogView_(context, callback, date);
        instance.onFinishInflate();
        return instance;
    }

    public static DateTimePickerDialogView build(Context context, OnTimeSetListener callback, LocalTime defaultStartTime, LocalTime defaultEndTime, boolean selectEnd) {
        DateTimePickerDialogView_ instance = new DateTimePickerDialogView_(context, callback, defaultStartTime, defaultEndTime, selectEnd);
        instance.onFinishInflate();
        return instance;
    }

    public static DateTimePickerDialogView build(Context context, OnStartEndDateSetListener callback, LocalDate defaultStartDate, LocalDate defaultEndDate, boolean selectEnd) {
        DateTimePickerDialogView_ instance = new DateTimePickerDialogView_(context, callback, defaultStartDate, defaultEndDate, selectEnd);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the id is absent from the inflated layout. Each field is
        // assigned either way, and only the views that get listeners are null-checked below.
        datetime_picker = (DateTimePickerView) hasViews.internalFindViewById(R.id.datetime_picker);
        text_start_date1 = (ThemeTextView) hasViews.internalFindViewById(R.id.text_start_date1);
        text_start_date2 = (ThemeTextView) hasViews.internalFindViewById(R.id.text_start_date2);
        text_end_date1 = (ThemeTextView) hasViews.internalFindViewById(R.id.text_end_date1);
        text_end_date2 = (ThemeTextView) hasViews.internalFindViewById(R.id.text_end_date2);
        number_keyboard = (NumberKeyboard) hasViews.internalFindViewById(R.id.number_keyboard);
        calendar = (CalendarView) hasViews.internalFindViewById(R.id.calendar);
        button_clear = (Button) hasViews.internalFindViewById(R.id.button_clear);
        view_date_arrow = (ThemeView) hasViews.internalFindViewById(R.id.view_date_arrow);
        divider1 = hasViews.internalFindViewById(R.id.divider1);
        divider2 = hasViews.internalFindViewById(R.id.divider2);
        layout_start_date = (ViewGroup) hasViews.internalFindViewById(R.id.layout_start_date);
        layout_end_date = (ViewGroup) hasViews.internalFindViewById(R.id.layout_end_date);
        // The save button has no field here; it is looked up only to attach its click listener.
        View view_button_save = hasViews.internalFindViewById(R.id.button_save);
        if (view_button_save != null) {
            // Save and clear both call onButtonClick and pass the clicked view as its argument.
            view_button_save.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DateTimePickerDialogView_.this.onButtonClick(view);
                }
            });
        }
        if (button_clear!= null) {
            button_clear.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DateTimePickerDialogView_.this.onButtonClick(view);
                }
            });
        }
        // Both the start-date row and the end-date row call onDateClick with the clicked row as
        // its argument.
        if (layout_start_date!= null) {
            layout_start_date.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DateTimePickerDialogView_.this.onDateClick(view);
                }
            });
        }
        if (layout_end_date!= null) {
            layout_end_date.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DateTimePickerDialogView_.this.onDateClick(view);
                }
            });
        }
        // Runs after every field above is assigned and every listener attached.
        calledAfterViews();
    }

}
