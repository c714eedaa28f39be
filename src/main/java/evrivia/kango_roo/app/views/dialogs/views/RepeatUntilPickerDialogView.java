/*
 * Extends the date picker dialog so the end of a repeat can be chosen either as a date or as a
 * number of occurrences. A type picker switches between showing the inherited date picker and
 * calendar and showing a count picker. notifyTypeChanged and notifyCountChanged keep mType and
 * mCount in step with the pickers and refresh the summary text. onActive keeps the selection
 * highlight on one picker at a time. onButtonClick sends save in count mode to OnCountSetListener
 * and passes every other click to the base dialog.
 */
package evrivia.kango_roo.app.views.dialogs.views;

import android.content.Context;
import android.view.View;

import evrivia.kango_roo.app.R;

import com.shawnlin.numberpicker.NumberPicker;

import java.time.LocalDate;

import java.util.Locale;

public class RepeatUntilPickerDialogView extends DateTimePickerDialogView implements PickerView.OnActiveListener {

    PickerView type_picker, count_picker;
    private int mCount;
    private TypeUntil mType;
    private OnCountSetListener mOnCountSetListener;

    /**
     * Shared by the count picker's scroll callback and its value listener; the value listener
     * reads its scroll state to decide whether to act.
     */
    private OnScrollListenerImpl mCountOnScrollListener = new OnScrollListenerImpl(this::notifyCountChanged);


    public RepeatUntilPickerDialogView(
            Context context,
            OnCountSetListener onCountSetListener,
            OnDateSetListener onDateSetListener,
            TypeUntil type,
            int count,
            LocalDate baseDate) {

        // Only stores the arguments, because the views do not exist yet; calledAfterViews reads
        // these fields later when it sets up the pickers.
        super(context, onDateSetListener, baseDate);
        mOnCountSetListener = onCountSetListener;
        mType = type;
        mCount = count;
    }

    @Override
    void calledAfterViews() {
        super.calledAfterViews();

        // Type values run from DATE.id to COUNT.id, that is 0 to 1. getTitles lists titles in that
        // same order, so picker value n shows the title of the constant whose id is n.
        type_picker
                .setTitle(R.string.rrule_end_type)
                .setValue(TypeUntil.DATE.id, TypeUntil.COUNT.id, TypeUntil.getTitles(), mType.id)
                .setListener((picker, oldVal, newVal) -> notifyTypeChanged(), null)
                .setOnActiveListener(this)
        ;

        count_picker
                .setTitle(TypeUntil.COUNT.title)
                .setValue(1, 99999, mCount, "回")
                .setListener((picker, oldVal, newVal) -> {
                    // Only react once scrolling has stopped; the scroll listener handles the rest
                    if (mCountOnScrollListener.getScrollState() == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) notifyCountChanged();
                }, mCountOnScrollListener)
                .setOnActiveListener(this)
        ;

        // Starts with nothing highlighted, then applies the initial type so the visible pickers
        // and the summary text match mType before any user input.
        type_picker.clearSelected();
        count_picker.clearSelected();
        datetime_picker.clearSelected();
        notifyTypeChanged();
    }


    private void notifyTypeChanged() {
        mType = TypeUntil.valueOf(type_picker.getValue());

        if (mType == TypeUntil.DATE) {
            datetime_picker.setVisibility(VISIBLE);
            calendar.setVisibility(VISIBLE);
            count_picker.setVisibility(GONE);

        } else {
            datetime_picker.setVisibility(GONE);
            calendar.setVisibility(GONE);
            count_picker.setVisibility(VISIBLE);
        }
        setText();
    }


    private void notifyCountChanged() {
        mCount = count_picker.getValue();
        setText();
    }


    @Override
    void setText() {
        // Count mode writes the occurrence count into the second start-date text using Locale.US,
        // so the digits stay ASCII whatever the device locale. Date mode falls back to the base
        // dialog's text.
        if (mType == TypeUntil.COUNT) {
            text_start_date2.setText(String.format(Locale.US, "回数 %d回", mCount));
            return;
        }
        super.setText();
    }


    @Override
    public void onActive(PickerView view) {
        // Activating the type picker clears the count and date pickers; activating either of those
        // clears the type picker.
        if (view == type_picker) {
            count_picker.clearSelected();
            datetime_picker.clearSelected();

        } else type_picker.clearSelected();
    }

    @Override
    public void onActive(int index) {
        super.onActive(index);
        type_picker.clearSelected();
    }


    @Override
    void onButtonClick(View view) {
        // With mType COUNT and a count of 5, save calls onCountSet(5) and the base dialog's save
        // is skipped. In date mode, or for any other button, the base dialog handles the click.
        if (view.getId() == R.id.button_save && mType == TypeUntil.COUNT)
            mOnCountSetListener.onCountSet(mCount);

        else super.onButtonClick(view);
    }


    public enum TypeUntil {
        DATE(0, "日付"),
        COUNT(1, "回数"),
        ;

        private int id;
        private String title;

        TypeUntil(int i, String s) {
            id = i;
            title = s;
        }


        public static String[] getTitles() {
            String[] array = new String[values().length];
            for (int i=0; i<values().length; i++) array[i] = values()[i].title;
            return array;
        }


        /**
         * Looks a constant up by its picker id rather than by name; an id that matches no constant
         * returns null.
         */
        public static TypeUntil valueOf(int id) {
            for (TypeUntil type : values())
                if (type.id == id) return type;

            return null;
        }
    }


    public interface OnCountSetListener {
        void onCountSet(int count);
    }
}
