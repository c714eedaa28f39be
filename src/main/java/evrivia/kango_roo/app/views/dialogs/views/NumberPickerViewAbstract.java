/*
 * Base class for picker views made of several NumberPicker wheels, which subclasses map to the
 * YEAR to MINUTE field codes. It tracks a single active wheel, drawn in the theme's primary colour
 * while the others are restored to the text colour. It also tells an optional listener which field
 * was touched. Subclasses supply value handling, spinner refresh and change notification.
 * notifyChanged is also reached through MyOnScrollListenerImpl when a wheel stops scrolling, and
 * updateSpinners runs after saved state is restored.
 */
package evrivia.kango_roo.app.views.dialogs.views;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.models.Theme;

import com.shawnlin.numberpicker.NumberPicker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

abstract public class NumberPickerViewAbstract extends FrameLayout implements NumberPicker.OnValueChangeListener {

    abstract public void onValueChange(NumberPicker picker, int oldVal, int newVal);
    abstract protected void updateSpinners();
    abstract void setSelected(int field);
    abstract void notifyChanged();
    abstract int getField(NumberPicker picker);

    /**
     * Field limits int parameters to these five codes; source retention means it is used only for
     * checking and is gone at run time.
     */
    @IntDef({YEAR, MONTH, DAY, HOUR, MINUTE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Field {}
    public static final int YEAR = 0;
    public static final int MONTH = 1;
    public static final int DAY = 2;
    public static final int HOUR = 3;
    public static final int MINUTE = 4;

    public interface OnActiveListener {
        void onActive(NumberPickerViewAbstract picker, int field);
    }

    /**
     * An inner class, so the method reference binds to the enclosing view: each scroll-idle event
     * calls that view's notifyChanged.
     */
    class MyOnScrollListenerImpl extends OnScrollListenerImpl {
        MyOnScrollListenerImpl() {
            super(NumberPickerViewAbstract.this::notifyChanged);
        }
    }

    private NumberPicker mActiveNumberPicker;
    private boolean mIsEnabled = true;
    private OnActiveListener mOnActiveListener;
    /**
     * Read once when the view is constructed, so a later theme change does not reach the colours
     * used here.
     */
    Theme mTheme = NsCalendarApplication.getAppTheme();

    public void setOnActiveListener(OnActiveListener listener) {
        mOnActiveListener = listener;
    }

    public NumberPickerViewAbstract(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NumberPickerViewAbstract(Context context) {
        this(context, null);
    }

    public NumberPickerViewAbstract(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The listener is told about every touch, including a repeat touch on the already-active
     * wheel. In that case the colour swap is skipped.
     */
    public void setSelected(NumberPicker picker) {
        if (mOnActiveListener != null) {
            mOnActiveListener.onActive(this, getField(picker));
        }
        if (mActiveNumberPicker == picker) {
            return;
        }
        // The previously active wheel goes back to the text colour before the new wheel takes the
        // primary colour.
        if (mActiveNumberPicker != null) {
            mActiveNumberPicker.setSelectedTextColor(mTheme.textColor);
            mActiveNumberPicker.setTextColor(mTheme.textColor);
            mActiveNumberPicker.setMinValue(mActiveNumberPicker.getMinValue());
        }
        picker.setSelectedTextColor(mTheme.primaryColor);
        picker.setTextColor(mTheme.primaryColor);
        picker.setMinValue(picker.getMinValue());
        mActiveNumberPicker = picker;
    }

    /**
     * Restores the active wheel's colours and forgets it, so the next setSelected does not
     * recolour an old wheel. This is a no-op when no wheel is active.
     */
    public void clearSelected() {
        if (mActiveNumberPicker != null) {
            mActiveNumberPicker.setSelectedTextColor(mTheme.textColor);
            mActiveNumberPicker.setTextColor(mTheme.textColor);
            mActiveNumberPicker.setMinValue(mActiveNumberPicker.getMinValue());
            mActiveNumberPicker = null;
        }
    }

    /**
     * Only stores the flag and does not call super, so the View's own enabled state and the child
     * wheels are left unchanged.
     */
    @Override
    public void setEnabled(boolean isEnabled) {
        mIsEnabled = isEnabled;
    }
    @Override
    public boolean isEnabled() {
        return mIsEnabled;
    }


    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // Refreshes the wheels after the framework restores the saved state.
        updateSpinners();
    }
}
