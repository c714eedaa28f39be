/*
 * Fills the shared schedule editor from a device-calendar event and writes edits back through
 * ExCalendarHelper. setSchedule loads the form from mArgEvent, and setUpView and changeMode keep
 * the icon and colour tied to the calendar's settings. save copies the form into the same event
 * object before updating it. Both save and delete post a sticky change event and go to the main
 * screen on success, and show a permission message when the write fails.
 */
package evrivia.kango_roo.app.activities;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.managers.ExCalendarHelper;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.externalcalendar.ExCalendarEvent;

import java.time.LocalDateTime;
import java.time.ZoneId;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.DrawableRes;
import org.greenrobot.eventbus.EventBus;

/**
 * 端末カレンダーの予定の確認・編集
 * <p>
 * The schedule screen for an event of a device calendar (mode 0 confirm, 2 edit). Only what the
 * calendar provider stores is editable: title, dates, all-day, repeat, location and memo. The icon
 * and colour come from the calendar's own settings.
 */
@EActivity(R.layout.activity_edit_schedule)
public class EditExScheduleActivity extends EditScheduleActivityAbstract {

    @Extra
    ExCalendarEvent mArgEvent;

    @DrawableRes
    Drawable no_icon;

    @Override
    void setSchedule() {
        // mArgEvent must be set and have a start, since getStartDateTime() is used at once and
        // start.toLocalDate() is called on it.
        LocalDateTime start = mArgEvent.getStartDateTime();
        setSchedule(mArgEvent.calendar.title,
                mArgEvent.title, SQLHelper.getInstance().getIcon(mArgEvent.getSettingIconId()), false,
                start, mArgEvent.getEndDateTime(), mArgEvent.allday,
                null, parse(mArgEvent.rrule), start.toLocalDate(),
                0, mArgEvent.location, null, mArgEvent.memo);
    }

    @Override
    void setUpView() {
        // When mIcon is null, the placeholder drawable is shown with no label.
        if (mIcon == null) {
            button_icon.setBackground(no_icon);
            button_icon.setText(null);
        }
        button_color.setBackgroundColor(mArgEvent.getSettingColor());
    }

    @UiThread
    @Override
    void changeMode(@Mode int mode) {
        // The parent runs first, so these restrictions override whatever it enabled for the chosen
        // mode.
        super.changeMode(mode);
        // 端末カレンダーに書き込めない項目は編集モードでも触れない
        button_icon.setEnabled(false);
        layout_color.setEnabled(false);
        toggle_icon_display.setVisibility(View.GONE);
        text_alert.setVisibility(View.GONE);
        edit_url.setVisibility(View.GONE);
    }

    @Override
    boolean isRepeatEndDateRequired() {
        // The repeat end date is not required here, so a device-calendar repeat rule may stay
        // open-ended.
        return false;
    }

    @Override
    void save() {
        hideSoftInput();
        LocalDateTime start = getStartDatetime();
        LocalDateTime end = getEndDatetime();
        // The provider needs an end: a missing one ends the event where it starts (all-day: that day).
        if (end == null) {
            // Example: an all-day start of 10:00 gives an end of 23:59 the same day; a timed start
            // of 10:00 gives an end of 10:00, a zero-length event.
            end = isAllday() ? start.withHour(23).withMinute(59) : start;
        }
        // mArgEvent is changed in place before the update, so a failed update still leaves the new
        // values on this object.
        mArgEvent.title = edit_title.getText().toString();
        mArgEvent.location = edit_location.getText().toString();
        mArgEvent.memo = edit_memo.getText().toString();
        mArgEvent.allday = isAllday();
        mArgEvent.rrule = getRRuleStr();
        // Local times become epoch milliseconds in the device's default zone; atZone moves a time
        // that falls in a daylight-saving gap forward.
        mArgEvent.setStartTimeMillis(start.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        mArgEvent.setEndTimeMillis(end.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        // A false result is always reported as missing write permission.
        if (ExCalendarHelper.update(mArgEvent)) {
            executeAfterSave();
        } else {
            showPermissionError();
        }
    }

    @Override
    void delete() {
        showConfirmDialog(R.string.dialog_title_empty, R.string.schedule_msg_delete, (dialog, which) -> {
            // Any button other than the positive one leaves the event untouched.
            if (which != DialogInterface.BUTTON_POSITIVE) return;
            if (ExCalendarHelper.delete(mArgEvent)) {
                executeAfterSave();
            } else {
                showPermissionError();
            }
        });
    }

    private void showPermissionError() {
        showMessageDialog("", "カレンダーへの書き込みが許可されていません");
    }

    private void executeAfterSave() {
        // The cached months of the device calendars are rebuilt, which redraws the calendars.
        EventBus.getDefault().postSticky(new evrivia.kango_roo.app.events.ExCalendarEvent.ExCalendarChangedStickyEvent());
        goMainActivity();
    }
}
