/*
 * Dialog content around a single PickerView wheel. In number mode the wheel covers a min..max
 * range with a suffix; in title mode it shows labels from a string array. calledAfterViews
 * configures the wheel from the constructor arguments and sets the header. While title sync is on,
 * the header text_value mirrors the wheel's value; it is refreshed when the wheel comes to rest or
 * changes while idle. With sync off, set by the constructor taking dialogTitleId, the header is a
 * fixed title and the save button reads next. button_save passes the wheel's value to the
 * listener.
 */
package evrivia.kango_roo.app.views.dialogs.views;

import android.content.Context;
import android.util.TypedValue;
import android.widget.Button;

import androidx.annotation.IntDef;
import androidx.constraintlayout.widget.ConstraintLayout;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.theme.ThemeTextView;

import com.shawnlin.numberpicker.NumberPicker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PickerDialogView extends ConstraintLayout implements NumberPicker.OnValueChangeListener {

    @IntDef({MODE_NUMBER, MODE_TITLE})
    @Retention(RetentionPolicy.SOURCE)
    private @interface Mode {}
    private static final int MODE_NUMBER = 0;
    private static final int MODE_TITLE = 1;

    public interface OnValueSetListener {
        void onValue(int value);
    }

    /**
     * When false, text_value shows the fixed dialog title instead of the current value. Only the
     * constructor taking dialogTitleId sets it to false.
     */
    private boolean mIsTitleSynchronize = true;
    private OnValueSetListener mOnValueSetListener;
    /**
     * Refreshes the header each time a scroll ends, which covers the changes that onValueChange
     * skips while the wheel is moving.
     */
    private OnScrollListenerImpl mOnScrollListener = new OnScrollListenerImpl(this::notifyChanged);
    private int mTitleId;
    private int mMinValue;
    private int mMaxValue;
    private int mValue;
    private String mSuffix;
    private String[] mTitles;
    private int mDrawableId;

    private int mDialogTitleId;

    private int mMode = MODE_NUMBER;

    Button button_save;
    PickerView picker;
    ThemeTextView text_value;

    /**
     * A size in pixels, assigned from outside along with the views; it is used only when sync is
     * off.
     */
    float dialog_title_text_size_small;

    public PickerDialogView(Context context, OnValueSetListener onResetListener,
                            int titleId, int minValue, int maxValue, int value,
                            String suffix, int drawableId) {
        super(context);
        mMode = MODE_NUMBER;
        mOnValueSetListener = onResetListener;
        mTitleId = titleId;
        mMinValue = minValue;
        mMaxValue = maxValue;
        mValue = value;
        mSuffix = suffix;
        mDrawableId = drawableId;
    }

    public PickerDialogView(Context context, OnValueSetListener onResetListener,
                            int dialogTitleId, int titleId, int minValue, int maxValue,
                            String[] textList, int value) {
        super(context);
        mMode = MODE_TITLE;
        mIsTitleSynchronize = false;
        mOnValueSetListener = onResetListener;
        mDialogTitleId = dialogTitleId;
        mTitleId = titleId;
        mMinValue = minValue;
        mMaxValue = maxValue;
        mTitles = textList;
        mValue = value;
    }

    public PickerDialogView(Context context, OnValueSetListener onResetListener,
                            int titleId, int minValue, int maxValue,
                            String[] textList, int value, int drawableId) {
        super(context);
        mMode = MODE_TITLE;
        mOnValueSetListener = onResetListener;
        mTitleId = titleId;
        mMinValue = minValue;
        mMaxValue = maxValue;
        mTitles = textList;
        mValue = value;
        mDrawableId = drawableId;
    }

    /**
     * Requires button_save, picker, text_value and dialog_title_text_size_small to be assigned
     * before it runs.
     */
    void calledAfterViews() {
        if (!mIsTitleSynchronize) {
            text_value.setText(mDialogTitleId);
            text_value.setChecked(false);
            text_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, dialog_title_text_size_small);
            button_save.setText(R.string.dialog_next);
        }
        else {
            // Only the synced header shows an icon; both constructors that leave sync on supply
            // mDrawableId.
            text_value.setDrawableLeft(getResources().getDrawable(mDrawableId, null));
        }
        picker.setTitle(mTitleId).setListener(this, mOnScrollListener);
        // Number mode passes the range and suffix to the wheel, and title mode passes the labels
        // and the selected value.
        if (mMode == MODE_NUMBER)
            picker.setValue(mMinValue, mMaxValue, mValue, mSuffix);
        else
            picker.setValue(mMinValue, mMaxValue, mTitles, mValue);
        // Fills the header with the initial value, since no scroll event has fired yet.
        notifyChanged();
    }

    void layout_content() {

    }

    void button_save() {
        // Reports the value the wheel shows at the moment of the press, whatever the header
        // currently displays.
        mOnValueSetListener.onValue(picker.getValue());
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Changes during a drag or fling are ignored here. The idle callback refreshes the header
        // once the wheel stops, so the header is not rewritten for each intermediate value.
        if (mOnScrollListener.getScrollState() == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE)
            notifyChanged();
    }

    private void notifyChanged() {
        if (mIsTitleSynchronize)
            setText();
    }

    private void setText() {
        if (!mIsTitleSynchronize)
            return;
        // Number mode shows the wheel's formatted value, and title mode shows the label currently
        // displayed.
        if (mMode == MODE_NUMBER)
            text_value.setText(picker.getFormatValue());
        else
            text_value.setText(picker.getDisplayedValue());
    }
}
