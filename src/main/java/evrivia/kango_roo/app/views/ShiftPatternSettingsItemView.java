/*
 * Row view that shows one shift pattern's colored title button and work hours and, when the row is
 * selected, a tinted sort icon. Its child fields are filled by the ShiftPatternSettingsItemView_
 * subclass after inflation, so bind works only on an instance built that way. Because
 * onInterceptTouchEvent returns true, touches never reach the children and the row itself handles
 * presses.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.models.ShiftPatternSettings;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.base.ColorButton;
import evrivia.kango_roo.app.views.base.theme.ThemeTextView;

public class ShiftPatternSettingsItemView extends RelativeLayout {
    ImageView image_sort;

    ColorButton button_title;
    ThemeTextView text_work_time;

    public ShiftPatternSettingsItemView(Context context) {
        this(context, null);
    }

    public ShiftPatternSettingsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShiftPatternSettingsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(ShiftPatternSettings pattern, boolean selected) {
        // Unselected rows use INVISIBLE rather than GONE, so the icon keeps its space.
        if (selected) {
            image_sort.setVisibility(VISIBLE);
            image_sort.setColorFilter(pattern.color);
            image_sort.setBackgroundTintList(ColorStateList.valueOf(NsCalendarApplication.getAppTheme().backgroundColor));
        } else {
            image_sort.setVisibility(INVISIBLE);
        }

        button_title.setBackgroundColor(pattern.color);
        button_title.setText(Utils.addNewline(pattern.dispName, 2, 4));

        // All-day patterns show placeholders for both times, so the text reads --:--, -, --:-- on
        // three lines.
        String start = pattern.isAllday ? "--:--" : pattern.workTimeStart;
        String end = pattern.isAllday ? "--:--" : pattern.workTimeEnd;

        text_work_time.setText(String.format("%s\n-\n%s", start, end));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
