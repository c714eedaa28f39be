/*
 * Shows one month of shift calendar under a themed toolbar, and works as a Checkable whose checked
 * state draws a check icon and a tinted overlay. The mArg fields are filled from arguments before
 * the views exist. calledAfterViews then sets the title and applies the theme, and onResume binds
 * the calendar once a view is present. The checked state lives only in mArgChecked, so the value
 * passed in as an argument and every later toggle share one field. The listener hears only real
 * changes.
 */
package evrivia.kango_roo.app.fragments;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.Theme;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.ShiftCalendarRecyclerView;
import evrivia.kango_roo.app.views.base.theme.ThemeViewInterface;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import java.io.IOException;
import java.util.List;

public class MonthlyFragment extends BaseFragmentAbstract implements ThemeViewInterface, Checkable {

    LocalDate mArgDate;
    boolean mArgIsIcon;
    ShiftCalendarRecyclerView.TypeData mArgTypeData;
    /**
     * Holds both the initial argument and the current checked state; setChecked, isChecked and
     * toggle all read or write this one field.
     */
    boolean mArgChecked = false;

    ShiftCalendarRecyclerView calendar_view;
    ViewGroup layout_activity_background;

    //header
    ViewGroup toolbar_background;
    ImageView toolbar_image_left;
    ImageView toolbar_image_right;
    ImageView image_check;
    ImageView image_background;
    Toolbar toolbar;
    TextView toolbar_text_title;

    //days
    List<TextView> text_days;

    ProgressBar progress_bar;

    private OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * Overlay color used while checked, computed in refreshTheme; it stays 0, a fully transparent
     * color, until refreshTheme has run.
     */
    private int mCheckBackground;

    /**
     * Runs once views are bound; mArgDate must be non-null here or formatting the title throws a
     * NullPointerException.
     */
    @Override
    void calledAfterViews() {
        setTitle(mArgDate);
        refreshTheme();
    }

    @Override
    public void onResume() {
        super.onResume();

        showCalendarView();
    }

    @Override
    void setToolBar() {
    }

    /**
     * Setup runs only while the calendar has no adapter, and is skipped when calendar_view is null
     * because the view was destroyed.
     */
    private void showCalendarView() {
        if (calendar_view != null && calendar_view.getAdapter() == null) {
            Utils.setDayOfWeekText(text_days);
            // progress_bar is nulled when the view is destroyed, so the callback checks it before
            // hiding the bar.
            calendar_view.setDataSetListener(() -> {
                if (progress_bar != null)
                    progress_bar.setVisibility(View.GONE);
            });
            calendar_view.setDate(mArgDate, mArgIsIcon, mArgTypeData);
            // Re-applies the checked state so the icon and overlay match the argument once the
            // calendar is set.
            setChecked(mArgChecked);
        }
    }

    private void setTitle(LocalDate date) {
        // Year, a spaced slash, then the month without padding, so a March date ends in " / 3".
        toolbar_text_title.setText(date.format(DateTimeFormatter.ofPattern("yyyy / M")));
    }

    @Override
    public void refreshTheme() {
        Theme theme = NsCalendarApplication.getAppTheme();
        // A named header asset wins over headerColor; if the asset fails to open, the stack trace
        // is printed and a theme color is used instead.
        if (!TextUtils.isEmpty(theme.headerFileName)) {
            try {
                toolbar_background.setBackground(Drawable.createFromStream(NsCalendarApplication.getInstance().getAssets().open(theme.headerFileName), null));
            } catch (IOException e) {
                e.printStackTrace();
                toolbar_background.setBackgroundColor(theme.inactiveIconColor);
            }
        } else {
            toolbar_background.setBackgroundColor(theme.headerColor);
        }

        // Cleared first so a theme without a left image does not keep the previous theme's image;
        // a failed load leaves it empty.
        toolbar_image_left.setImageDrawable(null);
        if (!TextUtils.isEmpty(theme.leftFileName)) {
            try {
                toolbar_image_left.setImageDrawable(Drawable.createFromStream(NsCalendarApplication.getInstance().getAssets().open(theme.leftFileName), null));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Same as the left image: cleared first, so a missing or failed right asset shows nothing.
        toolbar_image_right.setImageDrawable(null);
        if (!TextUtils.isEmpty(theme.rightFileName)) {
            try {
                toolbar_image_right.setImageDrawable(Drawable.createFromStream(NsCalendarApplication.getInstance().getAssets().open(theme.rightFileName), null));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        toolbar_text_title.setTextColor(theme.headerTextColor);

        layout_activity_background.setBackgroundColor(theme.backgroundColor);

        // Alpha 0x99 is 153 of 255, about 60% opacity over the theme's primary color.
        mCheckBackground = ColorUtils.setAlphaComponent(theme.primaryColor, 0x99);

        // Redraws the check with the new overlay color; the listener is not called because the
        // value does not change.
        setChecked(mArgChecked);
    }

    public View getCalendarView() {
        return layout_activity_background;
    }

    /**
     * Click target for the background image; tapping it flips the checked state.
     */
    void image_background() {
        toggle();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    /**
     * The listener fires only on a real change, but the icon and background are redrawn on every
     * call, so passing the same value refreshes the drawing; image_check and image_background must
     * already be bound.
     */
    @Override
    public void setChecked(boolean checked) {
        if (mArgChecked != checked) {
            mArgChecked = checked;
            if (mOnCheckedChangeListener != null)
                mOnCheckedChangeListener.onCheckedChanged(mArgChecked);
        }
        if (mArgChecked) {
            image_check.setImageResource(R.drawable.icon_repeat_end);
            image_background.setBackgroundColor(mCheckBackground);
        } else {
            image_check.setImageDrawable(null);
            image_background.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public boolean isChecked() {
        return mArgChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mArgChecked);
    }

    /**
     * Receives the new checked state after it has been stored.
     */
    public interface OnCheckedChangeListener {
        public void onCheckedChanged(boolean checked);
    }
}
