/*
 * Renders one calendar day cell: the day number, an optional rokuyo label, and colors and opacity
 * taken from the app theme. bind stores the date and flags and refreshTheme reads them back, so
 * bind must run before refreshTheme. The TextViews are assigned by the subclass CalendarDayView_
 * after inflation.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.Theme;
import evrivia.kango_roo.app.utils.DateUtils;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.base.theme.ThemeViewInterface;

import java.time.LocalDate;

public class CalendarDayView extends RelativeLayout implements ThemeViewInterface {

    TextView text_day;

    TextView text_rokuyo;

    private LocalDate mDate;
    private boolean mIsToday;
    private boolean mIsCurrentMonth;

    public CalendarDayView(Context context) {
        super(context);
    }
    public CalendarDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarDayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSmallTextSize(){
        // getDimension returns pixels, so the size is set in pixel units to avoid scaling it a
        // second time.
        float size = getResources().getDimension(R.dimen.calendar_rokuyo_text_size_small);
        text_rokuyo.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void bind(LocalDate date, boolean isToday, boolean isCurrentMonth) {
        this.mDate = date;
        this.mIsToday = isToday;
        this.mIsCurrentMonth = isCurrentMonth;

        int day_of_month = date.getDayOfMonth();
        // The first day of a month shows month and day with the "M/d" pattern, e.g. 3/1. Other
        // days show just the number, e.g. 15.
        text_day.setText((day_of_month == 1) ? DateUtils.format(date, "M/d") : String.valueOf(date.getDayOfMonth()));

        // When the label is shown, the horizontal-centering rule on the day text is removed. When
        // the label is hidden, the day text is centered horizontally.
        if (Utils.getShowRokuyo()) {
            text_rokuyo.setVisibility(View.VISIBLE);
            String rokuyo = Utils.getRokuyo(date);
            text_rokuyo.setText(rokuyo);
            ((RelativeLayout.LayoutParams)text_day.getLayoutParams()).addRule(CENTER_HORIZONTAL, 0);

        } else {
            text_rokuyo.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams)text_day.getLayoutParams()).addRule(CENTER_HORIZONTAL);
        }

        refreshTheme();
    }

    @Override
    public void refreshTheme() {
        Theme theme = NsCalendarApplication.getAppTheme();
        // Today gets the theme's highlight background; other days get color 0, which is fully
        // transparent.
        setBackgroundColor(mIsToday ? theme.todayBackgroundColor : 0);
        text_day.setTextColor(Utils.getDateColor(mDate));
        if(text_rokuyo.getVisibility() == View.VISIBLE) {
            // Reads the label text already set by bind to choose between the taian color and the
            // normal rokuyo color.
            text_rokuyo.setTextColor(Utils.isTaian(text_rokuyo.getText().toString()) ? theme.taianTextColor : theme.rokuyoTextColor);
        }
        // Days outside the shown month are drawn at half opacity.
        setAlpha(mIsCurrentMonth ? 1.0f : 0.5f);
    }
}
