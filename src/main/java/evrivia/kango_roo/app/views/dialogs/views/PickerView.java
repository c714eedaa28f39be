/*
 * A FrameLayout that wraps a NumberPicker with a title, a current-value marker and an optional end
 * divider, and colours them from the app theme. The child view fields stay unset until the view
 * has been inflated and onViewChanged() binds them, which then calls calledAfterViews(). Callers
 * then set the range and labels with the chained setValue, setTitle and setListener methods. A
 * touch on the picker routes to number_picker(), which highlights it and tells the
 * OnActiveListener; clearSelected() puts back the normal colours.
 */
package evrivia.kango_roo.app.views.dialogs.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.Theme;

import com.shawnlin.numberpicker.NumberPicker;

import java.util.Locale;

public class PickerView extends FrameLayout {
    public void setOnActiveListener(OnActiveListener mOnActiveListener) {
        this.mOnActiveListener = mOnActiveListener;
    }

    public interface OnActiveListener {
        void onActive(PickerView pickerView);
    }
    /**
     * Read once when the view is built, so later theme changes do not reach an existing view.
     */
    private Theme                   mTheme = NsCalendarApplication.getAppTheme();
    private OnActiveListener        mOnActiveListener;
    private boolean                 mShowDivider;
    /**
     * These four fields are package-private so the subclass can assign them once the layout is
     * inflated, and they stay null until then.
     */
    View view_current;
    View divider_end;
    NumberPicker number_picker;
    TextView text_title;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The attributes are recycled in finally so the TypedArray is released even if reading
        // them throws.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PickerView, defStyle, 0);
        try {
            // Index 0 is the first attribute in the PickerView styleable; it defaults to false, so
            // the end divider is hidden unless the layout asks for it.
            mShowDivider = a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
    }

    void calledAfterViews() {
        divider_end.setVisibility(mShowDivider ? VISIBLE : GONE);
        view_current.setBackgroundColor(mTheme.secondaryColor);
        number_picker.setTextColor(mTheme.textColor);
        number_picker.setSelectedTextColor(mTheme.textColor);
        // Turning off wrapping stops the wheel from going past max back round to min.
        number_picker.setWrapSelectorWheel(false);
    }

    /**
     * In suffix mode every value is shown as its number followed by the suffix, for example 5 with
     * suffix "min" shows "5min". The displayed values are cleared so that the formatter is used.
     */
    public PickerView setValue(int min, int max, int defValue, String suffix) {
        number_picker.setMinValue(min);
        number_picker.setMaxValue(max);
        number_picker.setFormatter((NumberPicker.Formatter) value -> String.format(Locale.getDefault(), "%d" + suffix, value));
        number_picker.setDisplayedValues(null);
        // The value is set after the range so that it is measured against the new bounds.
        number_picker.setValue(defValue);
        return this;
    }

    public PickerView setValue(int min, int max, int defValue, NumberPicker.Formatter formatter) {
        number_picker.setMinValue(min);
        number_picker.setMaxValue(max);
        number_picker.setFormatter(formatter);
        number_picker.setDisplayedValues(null);
        number_picker.setValue(defValue);
        return this;
    }

    /**
     * In label mode the formatter is cleared and the array supplies the text; values[0] is the
     * label for min.
     */
    public PickerView setValue(int min, int max, String[] values, int defValue) {
        number_picker.setMinValue(min);
        number_picker.setMaxValue(max);
        number_picker.setFormatter((NumberPicker.Formatter) null);
        number_picker.setDisplayedValues(values);
        number_picker.setValue(defValue);
        return this;
    }

    public PickerView setListener(NumberPicker.OnValueChangeListener valueListener, NumberPicker.OnScrollListener scrollListener) {
        number_picker.setOnValueChangedListener(valueListener);
        number_picker.setOnScrollListener(scrollListener);
        return this;
    }

    public PickerView setTitle(int titleResId) {
        text_title.setText(titleResId);
        return this;
    }

    public PickerView setTitle(CharSequence text) {
        text_title.setText(text);
        return this;
    }

    public int getValue() {
        return number_picker.getValue();
    }

    public String getFormatValue() {
        return number_picker.getFormatter().format(number_picker.getValue());
    }

    public String getDisplayedValue() {
        // The array is indexed by the offset from min. For example, with min 1 and value 3 this
        // reads values[2], so it only fits the String[] form of setValue.
        return number_picker.getDisplayedValues()[number_picker.getValue() - number_picker.getMinValue()];
    }

    /**
     * Runs on each touch of the picker. Returning false leaves the touch unconsumed, so the picker
     * still scrolls as usual.
     */
    boolean number_picker() {
        // Without a listener the picker is not highlighted.
        if (mOnActiveListener != null) {
            number_picker.setSelectedTextColor(mTheme.primaryColor);
            number_picker.setTextColor(mTheme.primaryColor);
            // re-applying the minimum makes the picker redraw with the new colours
            number_picker.setMinValue(number_picker.getMinValue());
            mOnActiveListener.onActive(this);
        }
        return false;
    }

    /**
     * Puts back the theme text colour in place of the primary colour that number_picker() applied,
     * and re-applies the minimum in the same way to redraw.
     */
    public void clearSelected() {
        number_picker.setSelectedTextColor(mTheme.textColor);
        number_picker.setTextColor(mTheme.textColor);
        number_picker.setMinValue(number_picker.getMinValue());
    }
}
