/*
 * Grid row that renders one Shift: bind fills a colour strip, title, working hours, alert icon,
 * memo and members, and refreshTheme paints the row with the app theme's background colour. The
 * views are looked up by ShiftItemView_, so bind must wait until that subclass has inflated the
 * layout.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.Shift;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.base.theme.ThemeViewInterface;

public class ShiftItemView extends GridLayout implements ThemeViewInterface, TutorialInterface {

    View view_color;
    View divider_top;
    TextView text_title;
    TextView text_time;
    TextView text_memo;
    TextView text_member;
    ImageView image_alert;

        public ShiftItemView(Context context) {
        this(context, null);
    }

    public ShiftItemView(Context context, AttributeSet attrs) {
        // The two-argument form takes defaults from the shiftItemStyle theme attribute.
        this(context, attrs, R.attr.shiftItemStyle);
    }

    public ShiftItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshTheme();
    }

    public void bind(Shift shift, boolean isOdd) {
        divider_top.setVisibility(isOdd ? VISIBLE : GONE);
        view_color.setBackgroundColor(shift.color);
        text_title.setText(Utils.addNewline(shift.dispName, 2, 4));
        text_title.setBackgroundTintList(ColorStateList.valueOf(shift.color));
        String dispTime;
        // Holidays show no time, all-day shifts show a fixed label, and others show both times
        // joined by a dash, so start 9:00 and end 17:30 print as 9:00 - 17:30.
        if (shift.isHoliday) {
            dispTime = "";
        } else if (shift.isAllday) {
            dispTime = "終日";
        } else {
            dispTime = String.format("%s - %s", shift.workTimeStart, shift.workTimeEnd);
        }
        text_time.setText(dispTime);

        if (shift.isAlert) {
            Drawable drawable = image_alert.getDrawable();
            if (drawable != null) {
                // mutate gives this view its own drawable state, so the colour filter does not
                // tint other images that share the same drawable; the icon is shown only when a
                // drawable is set.
                drawable.mutate().setColorFilter(shift.color, PorterDuff.Mode.SRC_ATOP);
                image_alert.setVisibility(VISIBLE);
            }
        } else {
            image_alert.setVisibility(GONE);
        }

        text_memo.setText(shift.memo);
        text_member.setText(shift.members);
    }

    @Override
    public void refreshTheme() {
        setBackgroundColor(NsCalendarApplication.getAppTheme().backgroundColor);
    }

    @Override
    public View getAnchor() {
        return text_time;
    }
}
