/*
 * A row in the calendar import list: bind paints a calendar's colour, shows its icon, puts its
 * title on a toggle, and sets the checked state and the divider. Check changes on the toggle are
 * passed on to a listener set with setOnCheckedChangeListener. Click listeners are spread over the
 * colour swatch, icon and toggle title rather than set on the row. view_anchor is handed out
 * through TutorialInterface. The children are assigned by ImportCalendarItemView_ after inflation,
 * which then calls calledAfterViews.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.externalcalendar.ExCalendar;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.base.theme.ThemeTextToggleButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_import_calendar_item)
public class ImportCalendarItemView extends RelativeLayout implements TutorialInterface {

    @ViewById
    View view_color;

    @ViewById
    View view_anchor;

    @ViewById
    ImageView image_icon;

    @ViewById
    ThemeTextToggleButton toggle_cal;

    @ViewById
    View divider;

    private CompoundButton.OnCheckedChangeListener mListener;

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.mListener = listener;
    }

    public ImportCalendarItemView(Context context) {
        // The shorter constructors chain down to the three-argument one, so every instance gets
        // the same layout params.
        this(context, null);
    }

    public ImportCalendarItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImportCalendarItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @AfterViews
    void calledAfterViews() {
        // The lambda reads mListener when the event fires, so a listener set before or after this
        // wiring is used; with none set, changes are ignored.
        toggle_cal.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mListener != null) {
                mListener.onCheckedChanged(buttonView, isChecked);
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The row itself gets no listener; only the colour swatch, the icon and the toggle's title
        // respond to taps.
        view_color.setOnClickListener(listener);
        image_icon.setOnClickListener(listener);
        toggle_cal.setOnTitleClickListener(listener);
    }

    public void bind(ExCalendar calendar, boolean isChecked, boolean isHideDivider) {
        // 色
        view_color.setBackgroundColor(calendar.getSettingColor());
        // アイコン画像
        String iconFileName = SQLHelper.getInstance().getIconImageFileName(calendar.getSettingIconId());
        Bitmap bmp = Utils.getBitmap(iconFileName);
        image_icon.setImageBitmap(bmp);
        // カレンダー名
        toggle_cal.setTitle(calendar.title);
        // チェック状態
        toggle_cal.setChecked(isChecked);
        // 区切り線
        divider.setVisibility(isHideDivider ? GONE : VISIBLE);
    }

    @Override
    public View getAnchor() {
        return view_anchor;
    }

}
