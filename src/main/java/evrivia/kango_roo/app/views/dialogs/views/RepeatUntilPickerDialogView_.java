/*
 * Builds a RepeatUntilPickerDialogView by inflating dialog_repeat_until_picker into it, filling
 * the fields of both this class and its date-picker base, and routing clicks to the inherited
 * handlers. Construction passes the arguments up and registers this view on its own notifier.
 * build then calls onFinishInflate, which inflates and triggers onViewChanged, and through it
 * calledAfterViews. As a result, the pickers are configured with the type and count the
 * constructor already stored.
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

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RepeatUntilPickerDialogView_
        extends RepeatUntilPickerDialogView
        implements HasViews, OnViewChangedListener
{

    /**
     * Only the first onFinishInflate call inflates and binds; any further call just reaches the
     * superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RepeatUntilPickerDialogView_(Context context, OnCountSetListener onCountSetListener, OnDateSetListener onDateSetListener,
            RepeatUntilPickerDialogView.TypeUntil type, int count, LocalDate baseDate) {
        super(context, onCountSetListener, onDateSetListener, type, count, baseDate);
        init_();
    }

    /**
     * Returns a view that is already inflated and configured. A view made with the constructor
     * alone has null fields until onFinishInflate runs.
     */
    public static RepeatUntilPickerDialogView build(Context context, OnCountSetListener onCountSetListener, OnDateSetListener onDateSetListener,
            RepeatUntilPickerDialogView.TypeUntil type, int count, LocalDate baseDate) {
        RepeatUntilPickerDialogView_ instance = new RepeatUntilPickerDialogView_(context, onCountSetListener, onDateSetListener, type, count, baseDate);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.dialog_repeat_until_picker, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the registration lands on it, then restores the
        // previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups are unchecked: an id missing from the layout leaves its field null, and only the
        // click wiring below guards against that.
        datetime_picker = ((DateTimePickerView) hasViews.internalFindViewById(R.id.datetime_picker));
        text_start_date1 = ((ThemeTextView) hasViews.internalFindViewById(R.id.text_start_date1));
        text_start_date2 = ((ThemeTextView) hasViews.internalFindViewById(R.id.text_start_date2));
        text_end_date1 = ((ThemeTextView) hasViews.internalFindViewById(R.id.text_end_date1));
        text_end_date2 = ((ThemeTextView) hasViews.internalFindViewById(R.id.text_end_date2));
        number_keyboard = ((NumberKeyboard) hasViews.internalFindViewById(R.id.number_keyboard));
        calendar = ((CalendarView) hasViews.internalFindViewById(R.id.calendar));
        button_clear = ((Button) hasViews.internalFindViewById(R.id.button_clear));
        view_date_arrow = ((ThemeView) hasViews.internalFindViewById(R.id.view_date_arrow));
        divider1 = hasViews.internalFindViewById(R.id.divider1);
        divider2 = hasViews.internalFindViewById(R.id.divider2);
        layout_start_date = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_start_date));
        layout_end_date = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_end_date));
        type_picker = ((PickerView) hasViews.internalFindViewById(R.id.type_picker));
        count_picker = ((PickerView) hasViews.internalFindViewById(R.id.count_picker));
        // Save and clear both go to onButtonClick, which tells them apart by view id. Save is
        // looked up only as a local view, while clear is also kept in button_clear.
        View view_button_save = hasViews.internalFindViewById(R.id.button_save);
        if (view_button_save != null) {
            view_button_save.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RepeatUntilPickerDialogView_.this.onButtonClick(view);
                        }
                    });
        }
        if (button_clear != null) {
            button_clear.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RepeatUntilPickerDialogView_.this.onButtonClick(view);
                        }
                    });
        }
        // Both date rows share onDateClick, which receives the row that was tapped.
        if (layout_start_date != null) {
            layout_start_date.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RepeatUntilPickerDialogView_.this.onDateClick(view);
                        }
                    });
        }
        if (layout_end_date != null) {
            layout_end_date.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RepeatUntilPickerDialogView_.this.onDateClick(view);
                        }
                    });
        }
        // Runs last, so calledAfterViews finds type_picker, count_picker and the inherited views
        // already assigned.
        calledAfterViews();
    }
}
