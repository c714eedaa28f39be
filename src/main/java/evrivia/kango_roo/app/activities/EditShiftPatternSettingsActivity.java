/*
 * Edits one existing shift pattern, loaded by the id passed as an extra, on top of the shared
 * shift fields of EditShiftActivityAbstract. Title, description, color and the holiday flag are
 * the pattern-specific fields. setUI loads the pattern, finishing if none is found, and copies it
 * into the common shift item; display then fills the views. validate limits the title to one to
 * four graphemes. executeSave writes an updated clone to the database, re-sets the alarms for this
 * pattern's alerts after today and posts a sticky change event before finishing.
 */
package evrivia.kango_roo.app.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.ShiftPattern;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.ShiftAlertDetail;
import evrivia.kango_roo.app.utils.AlarmUtils;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.base.ColorButton;
import evrivia.kango_roo.app.views.base.theme.ThemeEditText;
import evrivia.kango_roo.app.views.base.theme.ThemeTextToggleButton;
import evrivia.kango_roo.app.views.dialogs.ColorsDialogFragment;
import evrivia.kango_roo.app.views.dialogs.ColorsDialogFragment_;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class EditShiftPatternSettingsActivity
        extends EditShiftActivityAbstract
        implements ColorsDialogFragment.OnColorCheckedListener {

    @ViewById
    ThemeEditText edit_title;
    @ViewById
    ThemeEditText edit_description;
    @ViewById
    ColorButton button_color;
    @ViewById
    ThemeTextToggleButton toggle_holiday;

    /**
     * Database id of the pattern to edit, taken from the launching intent.
     */
    @Extra
    int mArgShiftPatternId;

    ShiftPattern mShiftPattern;

    /**
     * Copies the current title and description text into mShiftPattern after the base state is
     * saved; it expects setUI to have loaded a non-null pattern.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mShiftPattern.setDispName(edit_title.getText().toString());
        mShiftPattern.setDescription(edit_description.getText().toString());
    }

    /**
     * A null pattern means the id no longer exists. The activity then finishes and returns before
     * setCommonShiftItem is called.
     */
    @Override
    void setUI() {
        setToolBarTitle("シフト編集");
        mShiftPattern = SQLHelper.getInstance().getShiftPattern(mArgShiftPatternId);
        if (mShiftPattern == null) {
            finish();
            return;
        }

        // Arguments are positional and must follow setCommonShiftItem's parameter order.
        setCommonShiftItem(
                mShiftPattern.getDispColorId(),
                mShiftPattern.getDispName(),
                mShiftPattern.getStartLocalTime(),
                mShiftPattern.getEndLocalTime(),
                mShiftPattern.isAllday(),
                mShiftPattern.isHoliday(),
                mShiftPattern.hasAlart(),
                mShiftPattern.getAlertDaysBefore(),
                mShiftPattern.getAlertLocalTime(),
                mShiftPattern.getSnoozeId(),
                mShiftPattern.getSoundFileName(),
                mShiftPattern.isVibration());
    }

    /**
     * The title watcher updates the title button on every edit, and the holiday toggle calls
     * toggle_holiday. The base method runs after both listeners are attached.
     */
    @Override
    protected void calledAfterViews2() {
        edit_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence,
                                          int i,
                                          int i1,
                                          int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence,
                                      int i,
                                      int i1,
                                      int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                setButtonTitle(edit_title.getText().toString());
            }
        });

        toggle_holiday.setOnCheckedChangeListener((compoundButton, isChecked) -> toggle_holiday(isChecked));

        super.calledAfterViews2();
    }

    @Override
    void display() {
        // The base method fills the shared fields first. Title and description come from the
        // loaded pattern, while color and holiday come from the common item, so choices made
        // through onChecked or the toggle are shown.
        super.display();

        edit_title.setText(mShiftPattern.getDispName());
        edit_description.setText(mShiftPattern.getDescription());
        button_color.setBackgroundColor(getDispColor(getDispColorId()));
        toggle_holiday.setChecked(isHoliday());
    }

    /**
     * The chosen color comes back through onChecked.
     */
    @Click
    void layout_color() {
        ColorsDialogFragment_.builder()
                .mArgIsSolid(true)
                .build()
                .show(getSupportFragmentManager(), null);
    }

    @Override
    public void onChecked(int colorId) {
        setColorId(colorId);
        button_color.setBackgroundColor(getDispColor(colorId));
    }

    @Override
    void executeSave() {
        showSavingDialog();

        CommonShiftItem shiftItem = getCommonShiftItem();

        // Edits a clone, so mShiftPattern keeps its loaded values. The description is trimmed but
        // the title is saved as typed.
        ShiftPattern shiftPattern = (ShiftPattern) mShiftPattern.clone();

        shiftPattern.setDispName(edit_title.getText().toString());
        shiftPattern.setDispColorId(shiftItem.colorId);
        String description = StringUtils.trim(edit_description.getText().toString());
        shiftPattern.setDescription(description);
        shiftPattern.setStartLocalTime(shiftItem.startTime);
        shiftPattern.setEndLocalTime(shiftItem.endTime);
        shiftPattern.setAllday(shiftItem.isAllday);
        shiftPattern.setHoliday(shiftItem.isHoliday);
        shiftPattern.setAlertDaysBefore(shiftItem.alertDaysBefore);
        shiftPattern.setAlertLocalTime(shiftItem.alertTime);
        shiftPattern.setSnoozeId(shiftItem.snoozeId);
        shiftPattern.setSoundFileName(shiftItem.soundFileName);
        shiftPattern.setVibration(shiftItem.isVibration);

        SQLHelper.getInstance().updateShiftPattern(shiftPattern);

        // Alarms are set again for every alert of this pattern after today, so they use the times
        // just saved.
        List<ShiftAlertDetail> shiftAlertDetails = SQLHelper.getInstance().getAllShiftAlertsAfterToday(mArgShiftPatternId);
        for (ShiftAlertDetail shiftAlertDetail : shiftAlertDetails) {
            AlarmUtils.set(shiftAlertDetail, this);
        }

        // Posted sticky, so a subscriber that registers later still receives the most recent
        // event.
        EventBus.getDefault().postSticky(new MainActivity.ShiftPatternChangedEvent(false));

        finish();
    }

    @Override
    boolean validate() {
        // Length counts graphemes, so an emoji made of several code points counts as one. For
        // example, "日勤" gives 2 and passes, while a five-character title gives 5 and fails. Only 1
        // to 4 reaches the base validation.
        int len = Utils.getGraphemeLength(edit_title.getText().toString());
        if (len == 0) {
            showMessageDialog(
                    R.string.dialog_title_validate,
                    R.string.dialog_msg_err_shift_pattern_title_empty);
            return false;
        }
        if (len > 4) {
            showMessageDialog(
                    R.string.dialog_title_validate,
                    R.string.dialog_msg_err_shift_pattern_title);
            return false;
        }
        return super.validate();
    }

}
