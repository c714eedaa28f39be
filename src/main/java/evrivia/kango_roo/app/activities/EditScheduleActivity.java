/*
 * Activity screen that creates, edits, copies and deletes one schedule entry, using the form
 * fields, dialogs and mode fields of its abstract base. setSchedule builds or loads mSchedule
 * according to mArgMode and fills the form. save validates, walks through the alarm and
 * notification permission requests when alerts are set, and then executeSave copies the form into
 * mSchedule and chooses an insert, a single update or a recurrent update. Updates and deletes
 * cancel the entry's alarms before the database change. Every successful save or delete re-sets
 * alarms from the stored rows, posts a sticky change event and returns to the main activity.
 */
package evrivia.kango_roo.app.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.Schedule;
import evrivia.kango_roo.app.models.IconInfo;
import evrivia.kango_roo.app.models.RepeatRules;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.utils.AlarmUtils;
import evrivia.kango_roo.app.utils.DateUtils;
import evrivia.kango_roo.app.utils.PermissionUtil;
import evrivia.kango_roo.app.utils.PrefUtils;
import evrivia.kango_roo.app.utils.Utils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import org.dmfs.rfc5545.recur.RecurrenceRule;
import org.greenrobot.eventbus.EventBus;

public class EditScheduleActivity extends EditScheduleActivityAbstract {
    /**
     * Index of the choice in the rrule save dialog that applies the change to this and the
     * following instances; any other index passes false.
     */
    private final static int SAVE_RECURRENT_FOLLOWING = 1;
    /**
     * Index of the choice in the rrule delete dialog that deletes this and the following
     * instances; any other index passes false.
     */
    private final static int DELETE_RECURRENT_FOLLOWING = 1;

    /**
     * The entry shared by every step below; after an insert or a recurrent update it is replaced
     * by the re-read row, so alarms are looked up with the stored ids.
     */
    Schedule mSchedule;
    LocalDate mArgDate;
    int mArgScheduleInstanceId;

    @Override
    void setSchedule() {
        if (mArgMode == 1) {
            // 新規の場合
            mSchedule = new Schedule();
            // The start is the argument date at the current hour with minutes dropped, so opening
            // the screen at 14:37 gives a 14:00 start.
            LocalDateTime dt = LocalDateTime.of(mArgDate, LocalTime.of(LocalTime.now().getHour(), 0));
            setSchedule(null, null, null,
                    true, dt, null, Utils.getDefaultScheduleAllday(),
                    null, null, dt.toLocalDate(),
                    NsCalendarApplication.getAppTheme().scheduleColorId,
                    null, null, null);
        } else {
            // Loaded by instance id; the same id is later passed to the update and delete calls to
            // identify the instance that was opened.
            mSchedule = SQLHelper.getInstance().getSchedule(mArgScheduleInstanceId);
            if (mSchedule == null) {
                // 予定が削除されていたら
                finish();
                return;
            }

            // Alerts are keyed by public id and creator, not by the instance id.
            int[] alertIds = SQLHelper.getInstance().getScheduleAlertIds(mSchedule.getPublicId(), mSchedule.getCreator());
            // Rebuilds an RRULE from the stored repeat fields so that the form can show it.
            RecurrenceRule recurrenceRule = RepeatRules.parse(mSchedule.getFrequency(), mSchedule.getDayArray(), mSchedule.getWeekNumber(), mSchedule.getInterval(), mSchedule.getRepeatEndLocalDate());

            if (mArgMode == 3 && recurrenceRule != null) {
                // 複製かつ繰り返し設定がある場合は、繰り返し設定は無効
                text_copy_info.setVisibility(View.VISIBLE);
                // A copy never inherits the repeat rule, so copying one instance of a series
                // yields a single entry.
                recurrenceRule = null;
            }

            IconInfo icon = mSchedule.getIconId() != null ? SQLHelper.getInstance().getIcon(mSchedule.getIconId()) : null;

            // A null id makes executeSave take the insert path, so the copy becomes a new row.
            if (mArgMode == 3) {
                // 複製の場合はnullに差し替え（新規扱い）
                mSchedule.setId(null);
            }
            // 登録、編集は同じ処理
            setSchedule(null,
                    mSchedule.getTitle(), icon, mSchedule.getIconPriorityBool(),
                    mSchedule.getStartLocalDateTime(), mSchedule.getEndLocalDateTime(), mSchedule.getAlldayBool(),
                    alertIds, recurrenceRule, mSchedule.getStartDate(),
                    mSchedule.getColorId(), mSchedule.getLocation(), mSchedule.getUrl(), mSchedule.getMemo());
        }

    }

    @Override
    void setUpView() {
        text_calendar.setVisibility(View.GONE);
    }

    @Override
    void setEnabledEdit(boolean enabled) {
        super.setEnabledEdit(enabled);
        if (mMode == 2) {
            // 編集時はさらにリピート設定を無効にする
            text_repeat.setEnabled(false);
            text_repeat.setChecked(false);
        }
    }

    @Override
    boolean isRepeatEndDateRequired() {
        // Because this returns true, a repeat rule always carries an end date, which validate
        // parses.
        return true;
    }

    @Override
    void delete() {
        // A null frequency marks a non-repeating entry, so there is no choice to ask about.
        if (mSchedule.getFrequency() == null) {
            showConfirmDialog(R.string.dialog_title_empty, R.string.schedule_msg_delete,
                    (dialog, which) -> { if (which == DialogInterface.BUTTON_POSITIVE) executeDelete(); });
        } else {
            showSingleChoiceDialog(R.string.dialog_title_rrule, R.array.rrule_delete_dialog,
                    (dialogInterface, i) -> {
                        // A negative index means no item was picked, and nothing is deleted.
                        if (i < 0) return;
                        executeDeleteRecurrent(i == DELETE_RECURRENT_FOLLOWING);
                    });
        }
    }

    /**
     * The two launchers chain the permission steps: returning from the alarm permission screen
     * moves on to the notification request, and returning from that screen saves. Neither callback
     * checks the result, so saving goes ahead whatever the user chose.
     */
    private final ActivityResultLauncher<Intent> mLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> requestPermissionPostNotifications());
    private final ActivityResultLauncher<Intent> mLauncherNotifications = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> executeSave());

    @Override
    void save() {
        // バリデーション
        hideSoftInput();
        icon_picker_view.hide();
        if (!validate()) return;

        // 通知権限の確認が必要ならリクエスト
        if (hasAlert()) {
            // The next step is given both as the launcher route and as a direct callback, and the
            // early return leaves executeSave to that chain.
            PermissionUtil.requestPermissionAlarm(this, mLauncher, this::requestPermissionPostNotifications, true);
            return;
        }

        executeSave();
    }

    private void requestPermissionPostNotifications() {
        PermissionUtil.requestPermissionPostNotifications(this, mLauncherNotifications, this::executeSave, true);
    }

    private void executeSave() {
        mSchedule.setTitle(edit_title.getText().toString());
        mSchedule.setStartLocalDateTime(getStartDatetime());
        mSchedule.setEndLocalDateTime(getEndDatetime());
        mSchedule.setMemo(edit_memo.getText().toString());
        mSchedule.setIconId(getIconId());
        mSchedule.setAllday(isAllday());
        mSchedule.setColorId(getColorId());
        mSchedule.setLocation(edit_location.getText().toString());
        mSchedule.setUrl(edit_url.getText().toString());
        mSchedule.setIconPriority(getIconPriority());

        RecurrenceRule rRule = getRRule();

        // All repeat fields are cleared together, so a rule removed in the form is stored as
        // non-repeating, and the null frequency then sends an existing entry to the single update.
        if (rRule == null) {
            mSchedule.setRepeatEndDate(null);
            mSchedule.setFrequency(null);
            mSchedule.setDays(null);
            mSchedule.setWeekNumber(null);
            mSchedule.setInterval(null);
        } else {
            mSchedule.setRepeatEndDate(RepeatRules.getRepeatEndDate(rRule));
            mSchedule.setFrequency(RepeatRules.getFrequency(rRule));
            mSchedule.setDays(RepeatRules.getDays(rRule));
            mSchedule.setWeekNumber(RepeatRules.getWeekNumber(rRule));
            mSchedule.setInterval(RepeatRules.getInterval(rRule));
        }

        // The id is null for new entries and for copies (set in setSchedule).
        if (mSchedule.getId() == null) {
            // 新規（登録）
            executeInsert();

        } else if (mSchedule.getFrequency() == null) {
            // 編集かつ繰り返し設定なし→単独更新
            executeUpdate();

        } else {
            // 編集かつ繰り返し設定あり→繰り返し設定更新
            showSingleChoiceDialog(R.string.dialog_title_rrule, R.array.rrule_save_dialog,
                    (dialogInterface, i) -> {
                        // A negative index means no item was picked, and nothing is saved.
                        if (i < 0) return;
                        executeUpdateRecurrent(i == SAVE_RECURRENT_FOLLOWING);
                    });
        }

    }

    private boolean validate() {
     // タイトル・アイコンチェック
        if (TextUtils.isEmpty(edit_title.getText().toString()) && getIconId() == null) {
            showMessageDialog(R.string.dialog_title_validate, R.string.schedule_msg_err_title_icon);
            return false;
        }
        // 繰り返し終了日時
        RecurrenceRule recurrenceRule = getRRule();
        if (recurrenceRule != null) {
            // The until value is read as an eight-digit year, month and day string.
            LocalDate untilDate = LocalDate.parse(recurrenceRule.getUntil().toString(),
                    DateTimeFormatter.ofPattern("yyyyMMdd"));
            // Only a start date strictly after the end date is rejected, so a rule ending on the
            // start day passes.
            if (getStartDatetime().toLocalDate().compareTo(untilDate) > 0) {
                showMessageDialog(R.string.dialog_title_validate, R.string.schedule_msg_err_until);
                return false;
            }
        }

        return true;
    }

    void executeInsert() {
        showSavingDialog();

        int id = SQLHelper.getInstance().insertSchedule(mSchedule, getAlertIds());
        // -1 signals a failed insert, and the screen stays open with the form intact.
        if (id == -1) {
            dismissSavingDialog();
            showMessageDialog(R.string.dialog_title_empty, R.string.schedule_msg_err_update);
            return;
        }

        // Re-reading the row picks up the public id and creator that setScheduleAlert needs.
        mSchedule = SQLHelper.getInstance().getSchedule(id);
        executeAfterSave();
    }

    void executeUpdate() {
        showSavingDialog();

        // Existing alarms are cancelled while the old rows can still be found, before the update
        // rewrites them.
        deleteScheduleAlert();
        SQLHelper.getInstance().updateSchedule(mSchedule, getAlertIds(), mArgScheduleInstanceId);

        executeAfterSave();
    }

    void executeUpdateRecurrent(boolean followingFlag) {
        showSavingDialog();

        deleteScheduleAlert();
        // The returned id names the row to reload afterwards; -1 signals failure.
        int  id = SQLHelper.getInstance().updateRecurrentSchedule(mSchedule, getAlertIds(), mArgScheduleInstanceId, followingFlag);
        if (id == -1) {
            dismissSavingDialog();
            showMessageDialog(R.string.dialog_title_empty, R.string.schedule_msg_err_update);
            return;
        }

        mSchedule = SQLHelper.getInstance().getSchedule(id);
        executeAfterSave();
    }

    private void executeAfterSave() {
        // Records the chosen icon in the icon history.
        if (getIconId() != null)
            SQLHelper.getInstance().insertIconHistory(getIconId());

        setScheduleAlert();
        // Sticky posting lets the main activity receive the event even if it subscribes after this
        // screen finishes.
        EventBus.getDefault().postSticky(new MainActivity.ScheduleChangedEvent());
        goMainActivity();
    }


    void executeDelete() {
        showSavingDialog();
        // Alarms are cancelled first because their lookup needs the rows that the delete removes.
        deleteScheduleAlert();
        SQLHelper.getInstance().deleteSchedule(mSchedule);
        executeAfterDelete();
    }

    void executeDeleteRecurrent(boolean followingFlag) {
        showSavingDialog();
        deleteScheduleAlert();
        SQLHelper.getInstance().deleteRecurrentSchedule(mSchedule, mArgScheduleInstanceId, followingFlag);
        executeAfterDelete();
    }

    private void executeAfterDelete() {
        // Re-sets alarms for any rows that still match this public id and creator, for example
        // instances kept by a partial series delete.
        setScheduleAlert();
        EventBus.getDefault().postSticky(new MainActivity.ScheduleChangedEvent());
        goMainActivity();
    }

    private void setScheduleAlert() {
        // Only alerts after the stored alarm date are scheduled; when none is stored, today's date
        // string is used.
        String afterDate = PrefUtils.getPrefs().schedule_alart_date().getOr(DateUtils.getTodayStr());
        AlarmUtils.set(
                SQLHelper.getInstance().getScheduleAlerts(afterDate, mSchedule.getPublicId(), mSchedule.getCreator()), this);
    }

    private void deleteScheduleAlert() {
        // Uses the same date and keys as setScheduleAlert, so it cancels exactly the alarms that
        // method would set.
        String afterDate = PrefUtils.getPrefs().schedule_alart_date().getOr(DateUtils.getTodayStr());
        AlarmUtils.cancel(
                SQLHelper.getInstance().getScheduleAlerts(afterDate, mSchedule.getPublicId(), mSchedule.getCreator()), this);
    }

}
