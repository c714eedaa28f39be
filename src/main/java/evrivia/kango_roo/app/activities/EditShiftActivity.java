/*
 * Edits the stored shift for one date. setUI loads the shift and its pattern, and finishes the
 * screen if either is missing. It then seeds the shared editing item from the two records. display
 * fills in the memo, the checked members and the all-day toggle. executeSave copies the edited
 * values onto a clone of the loaded shift, writes it, and resets the alarm for that date. It then
 * posts a sticky event and returns to the main screen.
 */
package evrivia.kango_roo.app.activities;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.EditText;

import androidx.annotation.NonNull;

import evrivia.kango_roo.app.Shift;
import evrivia.kango_roo.app.ShiftPattern;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.utils.AlarmUtils;
import evrivia.kango_roo.app.utils.DateUtils;
import evrivia.kango_roo.app.views.MembersRecyclerView;

import java.time.LocalDate;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * シフト編集
 * <LI>シフトを編集する
 * </LI>
 */
public class EditShiftActivity extends EditShiftActivityAbstract {

    /**
     * Date of the shift being edited. It supplies the toolbar title and the database lookup in
     * setUI, and it is the date sent in the modification event after saving.
     */
    LocalDate mArgDate;


    EditText edit_memo; // シフトのメモ

    MembersRecyclerView members_recycler_view; // メンバーリスト


    Shift mShift; // 編集対象のシフト情報(読込み)

    ShiftPattern mShiftPattern; // 編集対象のシフトパターン

    /**
     * Used as a pixel value, because setUI passes it with COMPLEX_UNIT_PX.
     */
    int toolbar_title_text_size_edit_shift;

    @Override
    void setUI() {
        setToolBarTitle(DateUtils.format(mArgDate,"yyyy/M/d(E)のシフト"));
        setToolBarTitleTextSize(TypedValue.COMPLEX_UNIT_PX, toolbar_title_text_size_edit_shift);

        // 編集対象のシフト情報の取得
        mShift = SQLHelper.getInstance().getShift(mArgDate);
        // finish() does not end this method, so the return is needed to keep the lines below from
        // dereferencing a null shift.
        if(mShift==null) {
            finish();
            return;
        }

        // シフトパターン取得
        mShiftPattern = SQLHelper.getInstance().getShiftPattern(mShift.getShiftPatternId());
        // The pattern supplies the colour, the display name and the holiday flag. The shift itself
        // supplies the times and the alarm values.
        if(mShiftPattern==null) {
            finish();
            return;
        }

        // プルダウンなど基本的なものの初期化
        super.setCommonShiftItem(mShiftPattern.getDispColorId(),mShiftPattern.getDispName(),
                mShift.getStartLocalTime(), mShift.getEndLocalTime(),
                mShift.isAllday(), mShiftPattern.isHoliday(),
                mShift.hasAlert(), mShift.getAlertDaysBefore(), mShift.getAlertLocalTime(),
                mShift.getSnoozeId(), mShift.getSoundFileName(), mShift.isVibration());

    }

    /**
     * Only mShift is updated here: the typed memo is copied into it, and nothing extra is written
     * into outState by this class.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // シフトのメモ
        mShift.setMemo(edit_memo.getText().toString());
    }

    @Override
    void display() {
        // The base display sets the title, times and toggles from mShiftItem. The memo and members
        // come from the loaded shift rather than the editing item.
        super.display();
        // シフトのメモ
        edit_memo.setText(mShift.getMemo());
        // メンバーリスト(チェックを選択されている状態にしたメンバーリストを作成)
        members_recycler_view.setCheckedMemberIds(mShift.getCheckedMemberIds());
        // 休日の場合は終日の切替を無効にする
        toggle_allday.setEnabled(!mShiftPattern.isHoliday());
    }

    /**
     * Works on a clone, so mShift keeps the values as loaded while the edited copy is written to
     * the database.
     */
    @Override
    void executeSave() {

        // 保存ダイアログ表示
        showSavingDialog();

        // プルダウンなどの値を取得する
        CommonShiftItem shiftItem = getCommonShiftItem();

        // Clone
        final Shift updateShift = (Shift) mShift.clone();

        // メモを設定
        updateShift.setMemo(StringUtils.trim(edit_memo.getText().toString()));

        // プルダウンなどの値を設定
        updateShift.setStartLocalTime(shiftItem.startTime);
        // Values come from getCommonShiftItem, so an all-day shift is stored as 00:00 to 23:59
        // whatever times were entered earlier.
        updateShift.setEndLocalTime(shiftItem.endTime);
        updateShift.setAllday(shiftItem.isAllday);

        // メンバーのチェック値を設定
        updateShift.setCheckedMember(members_recycler_view.getCheckedMemberIds());

        // アラーム関連の値を設定
        updateShift.setAlertDaysBefore(shiftItem.alertDaysBefore);
        // When the alarm is off, every alarm value in shiftItem is null, so these setters clear
        // the stored alarm settings.
        updateShift.setAlertLocalTime(shiftItem.alertTime);
        updateShift.setSnoozeId(shiftItem.snoozeId);
        updateShift.setSoundFileName(shiftItem.soundFileName);
        // Next, the clone's work times, all-day flag and alarm values are compared with the
        // pattern. Any difference marks the shift as edited, so a shift that still matches its
        // pattern is saved as unedited. ObjectUtils.notEqual counts two nulls as equal. The memo
        // and members are left out of this check.
        updateShift.setVibration(shiftItem.isVibration);

        // 変更判定
        updateShift.setEdited(
                ObjectUtils.notEqual(updateShift.getWorkTimeStart(),mShiftPattern.getWorkTimeStart()) ||
                        ObjectUtils.notEqual(updateShift.getWorkTimeEnd(),mShiftPattern.getWorkTimeEnd()) ||
                        updateShift.getAllday()!=mShiftPattern.getAllday() ||
                        ObjectUtils.notEqual(updateShift.getAlertDaysBefore(),mShiftPattern.getAlertDaysBefore()) ||
                        ObjectUtils.notEqual(updateShift.getAlertTime(),mShiftPattern.getAlertTime()) ||
                        ObjectUtils.notEqual(updateShift.getSnoozeId(),mShiftPattern.getSnoozeId()) ||
                        ObjectUtils.notEqual(updateShift.getSoundFileName(),mShiftPattern.getSoundFileName()) ||
                        ObjectUtils.notEqual(updateShift.getVibration(),mShiftPattern.getVibration())
        );


        // 更新
        SQLHelper.getInstance().updateShift(updateShift);

        // アラーム設定
        AlarmUtils.set(SQLHelper.getInstance().getShiftAlert(updateShift.getShiftDate()),this);

        // メイン画面を初期化させる
        EventBus.getDefault().postSticky(new MainActivity.ShiftModifiedEvent(mArgDate));

        // 戻る
        goMainActivity();

    }

}
