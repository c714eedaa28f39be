/*
 * Lets the user pick the icon and color shown for one external calendar, stored through PrefUtils
 * under the calendar's id. calledAfterViews loads the saved setting or an empty one, shows the
 * title, preselects the icon and shows either the saved color or the calendar's own color. Picker
 * and color-dialog callbacks update mIcon and mColorId, and action_save writes them back, records
 * icon history, clears the settings cache and posts a sticky schedule-changed event before
 * finishing.
 */
package evrivia.kango_roo.app.activities;

import android.widget.Button;
import android.widget.TextView;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.managers.ExCalendarHelper;
import evrivia.kango_roo.app.models.IconInfo;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.externalcalendar.ExCalendar;
import evrivia.kango_roo.app.utils.PrefUtils;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.IconPickerView;
import evrivia.kango_roo.app.views.base.ColorButton;
import evrivia.kango_roo.app.views.dialogs.ColorsDialogFragment;
import evrivia.kango_roo.app.views.dialogs.ColorsDialogFragment_;

import org.greenrobot.eventbus.EventBus;

public class EditCalendarActivity extends BaseActivity implements ColorsDialogFragment.OnColorCheckedListener {

    TextView edit_title;

    Button button_icon;

    ColorButton button_color;

    IconPickerView icon_picker_view;

    /**
     * Must be set before calledAfterViews, since its id keys the stored setting.
     */
    ExCalendar mArgCalendar;

    /**
     * Null means no chosen icon: setIcon falls back to the calendar's default icon and action_save
     * stores a null icon id.
     */
    IconInfo mIcon;
    /**
     * Null means no color override, so the button shows mArgCalendar.color and the saved setting
     * keeps a null color id.
     */
    Integer mColorId;

    @Override
    protected void calledAfterViews() {
        setToolBarButton(new TypeMenu[]{TypeMenu.CANCEL, TypeMenu.SAVE});
        setToolBarTitle(R.string.edit_calendar_title);

        PrefUtils.ExCalendarSetting setting = PrefUtils.getExCalendarIcon(mArgCalendar.id);
        if (setting == null) {
            // With no stored setting, an empty one leaves both ids null, giving the calendar's
            // default icon and color.
            setting = new PrefUtils.ExCalendarSetting();
        }

        if (setting.iconId != null) {
            mIcon = SQLHelper.getInstance().getIcon(setting.iconId);
        }

        edit_title.setText(mArgCalendar.title);
        edit_title.setTextColor(NsCalendarApplication.getAppTheme().inactiveIconColor);

        icon_picker_view.setOnIconCheckChangedListener(icon -> {
            mIcon = icon;
            setIcon();
        });

        setIcon();

        icon_picker_view.setCheckedIcon(mIcon);

        mColorId = setting.colorId;

        if (mColorId != null) {
            button_color.setBackgroundColor(getDispColor(mColorId));
        } else {
            button_color.setBackgroundColor(mArgCalendar.color);
        }
    }

    private void setIcon() {
        String fileName;
        if (mIcon != null) {
            fileName = mIcon.imageFileName;
        } else {
            // With no chosen icon, the file name comes from the calendar's default icon id.
            fileName = SQLHelper.getInstance().getIconImageFileName(mArgCalendar.getDefaultIconId());
        }

        button_icon.setBackground(Utils.getBitmapDrawable(fileName));
    }

    private int getDispColor(int colorId) {
        return SQLHelper.getInstance().getColor(colorId);
    }

    void button_icon() {
        icon_picker_view.show();
    }

    void layout_color() {
        ColorsDialogFragment fragment = ColorsDialogFragment_.builder().mArgIsSolid(true).build();
        fragment.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onChecked(int colorId) {
        mColorId = colorId;
        button_color.setBackgroundColor(getDispColor(colorId));
    }

    @Override
    void action_save() {
        icon_picker_view.hide();

        PrefUtils.ExCalendarSetting setting = new PrefUtils.ExCalendarSetting();
        // The setting is rebuilt from scratch, so clearing the icon in the picker saves a null
        // icon id.
        setting.iconId = mIcon != null ? mIcon.id : null;
        setting.colorId = mColorId;

        PrefUtils.putExCalendarIcon(mArgCalendar.id, setting);

        if (mIcon != null) {
            SQLHelper.getInstance().insertIconHistory(mIcon.id);
        }

        // Clears cached calendar settings so that readers pick up the values just written.
        ExCalendarHelper.clearCalendarSettingsCache();

        // Posted sticky so a subscriber that registers later still receives the change.
        EventBus.getDefault().postSticky(new MainActivity.ScheduleChangedEvent());

        finish();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open icon picker first and leaves the screen only when the picker is
        // hidden.
        if (icon_picker_view.isShown()) {
            icon_picker_view.hide();
        } else {
            super.onBackPressed();
        }
    }
}
