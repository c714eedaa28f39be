/*
 * A grid cell for the user's own schedule that shows a date's day number and weekday, plus an
 * optional shift label. The three text views are not assigned here; a subclass must set them
 * before bind or refreshTheme runs. bind(date, today) stores the date and whether it is today, and
 * refreshTheme uses both to pick the day colours and to give today the theme's primary colour.
 * bind(text, color, isTransparent) and clear show or hide the shift label separately from the
 * date.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.Theme;
import evrivia.kango_roo.app.utils.DateUtils;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.base.theme.ThemeViewInterface;

import java.time.LocalDate;

public class MyMemberView extends GridLayout implements ThemeViewInterface {

    /**
     * These are package-private so the subclass can assign them after inflation; all three stay
     * null until then.
     */
    TextView text_day, text_week, text_shift;

    private LocalDate mDate;
    /**
     * Set by bind(date, today); refreshTheme reads both fields and expects that bind to have run
     * first.
     */
    private boolean mIsToday;

    public MyMemberView(Context context) {
        this(context, null);
    }

    public MyMemberView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.otherMemberViewStyle);
    }

    public MyMemberView(Context context, AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(LocalDate date, LocalDate today) {
        mDate = date;
        // isEqual compares only the calendar date, so any two LocalDate values for the same day
        // count as today.
        mIsToday = today.isEqual(date);
        // text
        text_day.setText(DateUtils.format(mDate, "dd"));
        text_week.setText(DateUtils.format(mDate, "(E)"));
        // Must run after mDate and mIsToday are updated, because the colours it applies depend on
        // both.
        refreshTheme();
    }

    public void bind(String text, String color, boolean isTransparent) {
        text_shift.setText(text);
        int textColor;
        // If the colour string cannot be parsed for any reason, the label falls back to black.
        try {
            textColor = Color.parseColor(color);
        } catch (Exception e) {
            textColor = Color.BLACK;
        }
        // The transparent style colours only the text. Otherwise the colour fills the label's
        // background and the text turns white, so "#FF0000" gives a red background with white
        // text.
        if (isTransparent) {
            text_shift.setBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
            text_shift.setTextColor(textColor);
        } else {
            text_shift.setBackgroundTintList(ColorStateList.valueOf(textColor));
            text_shift.setTextColor(Color.WHITE);
        }
        text_shift.setVisibility(View.VISIBLE);
    }

    public void clear() {
        text_shift.setText("");
        // INVISIBLE, rather than GONE, keeps the label's space, so the cell stays the same size
        // whether or not it shows a shift.
        text_shift.setVisibility(View.INVISIBLE);
    }

    @Override
    public void refreshTheme() {
        Theme theme = NsCalendarApplication.getAppTheme();
        // background
        StateListDrawable stateBg = new StateListDrawable();
        // The negative attribute matches any unselected state, and a selected cell shows the
        // theme's secondary colour; the two entries are mutually exclusive, so their order does
        // not matter.
        stateBg.addState(new int[]{-android.R.attr.state_selected},
                new ColorDrawable(Color.TRANSPARENT));
        stateBg.addState(new int[]{android.R.attr.state_selected},
                new ColorDrawable(theme.secondaryColor));
        setBackground(stateBg);
        // text (week and day)
        int color = Utils.getDateColor(mDate);
        text_day.setTextColor(mIsToday ? Color.WHITE : color);
        text_week.setTextColor(mIsToday ? Color.WHITE : color);
        text_day.setBackgroundColor(mIsToday ? theme.primaryColor : Color.TRANSPARENT);
        text_week.setBackgroundColor(mIsToday ? theme.primaryColor : Color.TRANSPARENT);
    }
}
