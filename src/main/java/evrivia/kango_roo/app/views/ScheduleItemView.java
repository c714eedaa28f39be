/*
 * Shows one schedule entry as a list row: bind copies a Schedule's color, title, formatted date
 * range, icon, alert flag, location and memo into child views, and hides each optional row when
 * its value is empty. The child view fields and no_icon start out null here. The ScheduleItemView_
 * subclass fills them: it loads no_icon and calls calledAfterInject before the layout exists, and
 * it looks up the children after inflation. So bind, setMenuEnabled and setOnMenuClickListener
 * need an inflated instance.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.Schedule;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.base.theme.ThemeButton;
import evrivia.kango_roo.app.views.base.theme.ThemeViewInterface;

import java.time.format.DateTimeFormatter;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.lang3.StringUtils;

@EViewGroup(R.layout.view_schedule_item)
public class ScheduleItemView extends GridLayout implements ThemeViewInterface, TutorialInterface {

    @ViewById
    View view_color;
    @ViewById
    View divider_top;
    @ViewById
    TextView text_icon;
    @ViewById
    TextView text_title;
    @ViewById
    TextView text_date;
    @ViewById
    TextView text_location;
    @ViewById
    TextView text_memo;
    @ViewById
    ImageView image_icon;
    @ViewById
    ImageView image_alert;
    @ViewById
    RelativeLayout layout_date_alarm;

    @ViewById
    ThemeButton button_menu;

    /**
     * Placeholder icon for schedules without their own icon. refreshTheme tints it, so it has to
     * be loaded before calledAfterInject runs.
     */
    Drawable no_icon;

    public void setOnMenuClickListener(final View.OnClickListener listener) {
        button_menu.setOnClickListener(listener);
    }

    public ScheduleItemView(Context context) {
        this(context, null);
    }

    public ScheduleItemView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.scheduleItemStyle);
    }


    public ScheduleItemView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    @AfterInject
    void calledAfterInject() {
        refreshTheme();
    }

    public void setMenuEnabled(boolean enabled) {
        button_menu.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void bind(Schedule schedule, boolean show_divider) {
        divider_top.setVisibility(show_divider ? View.VISIBLE : View.GONE);

        int eventColor = schedule.color;
        view_color.setBackgroundColor(eventColor);

        text_title.setText(schedule.title);
        text_title.setVisibility(TextUtils.isEmpty(schedule.title) ? View.GONE : View.VISIBLE);

        if (TextUtils.isEmpty(schedule.title)) {
            // 日付/アラームアイコンの上マージンを設定
            ((MarginLayoutParams)layout_date_alarm.getLayoutParams()).setMargins(0, 30, 0, 0);
        }

        // Timed entries show the start as M/d(E) HH:mm. When the end is on the same calendar day,
        // only its time is appended, e.g. 'M/d(E) 09:00 - 10:30'; otherwise the end repeats the
        // full pattern. All-day entries show one date, or a start–end pair when the end lands on
        // another day. startDateTime must be non-null on every path.
        String text = "";
        if (!schedule.isAllday) {
            if (schedule.endDateTime == null) {
                text = schedule.startDateTime.format(DateTimeFormatter.ofPattern("M/d(E) HH:mm"));
            } else {
                String pattern = "M/d(E) HH:mm";
                if (schedule.startDateTime.toLocalDate().equals(schedule.endDateTime.toLocalDate())) {
                    pattern = "HH:mm";
                }
                text = String.format("%s - %s",
                        schedule.startDateTime.format(DateTimeFormatter.ofPattern("M/d(E) HH:mm")),
                        schedule.endDateTime.format(DateTimeFormatter.ofPattern(pattern)));
            }
        } else {
            if (schedule.endDateTime != null && !schedule.startDateTime.toLocalDate().equals(schedule.endDateTime.toLocalDate())) {
                text = String.format("%s - %s",
                        schedule.startDateTime.format(DateTimeFormatter.ofPattern("M/d(E) 終日")),
                        schedule.endDateTime.format(DateTimeFormatter.ofPattern("M/d(E) 終日")));
            } else {
                text = schedule.startDateTime.format(DateTimeFormatter.ofPattern("M/d(E) 終日"));
            }
        }
        text_date.setText(text);

        // An iconId of null or "-1" means no icon: the tinted placeholder is shown under the first
        // character of the calendar title, drawn in the schedule color. Otherwise the icon file
        // named in the database is loaded and the letter is hidden.
        if (schedule.iconId == null || schedule.iconId.equals("-1")) {
            image_icon.setImageDrawable(no_icon);
            text_icon.setVisibility(View.VISIBLE);
            text_icon.setText(StringUtils.left(schedule.calendarTitle, 1));
            text_icon.setTextColor(schedule.color);
        } else {
            String image_file_name = SQLHelper.getInstance().getIconImageFileName(schedule.iconId);
            image_icon.setImageBitmap(Utils.getBitmap(image_file_name));
            text_icon.setVisibility(View.GONE);
        }

        if (schedule.isAlert) {
            Drawable alertIcon = image_alert.getDrawable();
            if (alertIcon != null) {
                // mutate gives this row its own drawable state, so tinting it with one schedule's
                // color does not spread to other rows that use the same alert image.
                alertIcon.mutate().setColorFilter(eventColor, PorterDuff.Mode.SRC_ATOP);
                image_alert.setVisibility(View.VISIBLE);
            }
        } else {
            image_alert.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(schedule.location)) {
            text_location.setVisibility(VISIBLE);
            text_location.setText(schedule.location);
        } else {
            text_location.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(schedule.memo)) {
            text_memo.setVisibility(VISIBLE);
            text_memo.setText(schedule.memo);
        } else {
            text_memo.setVisibility(GONE);
        }
    }

    @Override
    public void refreshTheme() {
        setBackgroundColor(NsCalendarApplication.getAppTheme().backgroundColor);
        no_icon.setColorFilter(NsCalendarApplication.getAppTheme().secondaryColor, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public View getAnchor() {
        return text_date;
    }

    public View getMenuView() {
        // Returns null while setMenuEnabled(false) has hidden the button, so callers must check
        // for null before anchoring to it.
        return (button_menu.getVisibility() == VISIBLE) ? button_menu : null;
    }
}
