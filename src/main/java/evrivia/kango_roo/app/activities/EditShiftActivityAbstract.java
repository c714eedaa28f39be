/*
 * Shared base for the shift editing screens. It holds the values being edited in one
 * CommonShiftItem, wires the toggles and picker dialogs to it, and refreshes the labels.
 * calledAfterViews sets the toolbar and calls the subclass's setUI, which must create the item
 * through setCommonShiftItem. calledAfterViews2 then attaches listeners and calls display. Saving
 * validates the item, then either calls executeSave directly or, when an alarm is on, runs a chain
 * of alarm, notification and overlay permission requests. Each request leads to the next, and the
 * chain ends in executeSave.
 */
package evrivia.kango_roo.app.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.Snooze;
import evrivia.kango_roo.app.Sound;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.utils.AudioUtil;
import evrivia.kango_roo.app.utils.DateUtils;
import evrivia.kango_roo.app.utils.PermissionUtil;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.base.ColorButton;
import evrivia.kango_roo.app.views.base.theme.ThemeTextToggleButton;
import evrivia.kango_roo.app.views.base.theme.ThemeTextView;
import evrivia.kango_roo.app.views.base.theme.ThemeView;
import evrivia.kango_roo.app.views.dialogs.AlarmDialogFragment_;
import evrivia.kango_roo.app.views.dialogs.DateTimeDialogFragment;
import evrivia.kango_roo.app.views.dialogs.DateTimeDialogFragment_;
import evrivia.kango_roo.app.views.dialogs.SnoozesDialogFragment_;
import evrivia.kango_roo.app.views.dialogs.SoundDialogFragment;
import evrivia.kango_roo.app.views.dialogs.SoundDialogFragment_;
import evrivia.kango_roo.app.views.dialogs.views.AlarmPickerDialogView;
import evrivia.kango_roo.app.views.dialogs.views.DateTimePickerDialogView;
import evrivia.kango_roo.app.views.dialogs.views.PickerDialogView;

import java.time.LocalTime;

import java.io.Serializable;

/**
 * シフト編集・追加共通(Abstract)
 * <LI>
 *      シフト種別毎の差分を吸収する場合は実装クラス側で行う
 * </LI>
 */
public abstract class EditShiftActivityAbstract extends BaseActivity
        implements DateTimePickerDialogView.OnTimeSetListener,
        PickerDialogView.OnValueSetListener,
        AlarmPickerDialogView.OnTimeSetListener,
        SoundDialogFragment.OnSoundSelectedListener {

    /**
     * CommonShiftItem (シフトアイテム クラス)
     * <LI>
     *      真のシフト情報を格納するのは実装クラス側。ここでは編集中の情報を保持するもののみ
     * </LI>
     */
    static class CommonShiftItem implements Serializable {
        int colorId; // シフトカラー(色) ID
        String dispName; // 表示名
        LocalTime startTime; // 開始時刻
        LocalTime endTime; // 終了時刻
        boolean isAllday; // 終日
        boolean isHoliday; // 休日
        boolean hasAlert; // アラーム

        /**
         * Boxed types so the alarm values can be null. getCommonShiftItem returns nulls for all
         * five whenever the alarm is off.
         */
        Integer alertDaysBefore; // アラームday(日前)
        LocalTime alertTime; // アラーム時刻
        Integer snoozeId; // スヌーズID
        String soundFileName; // サウンド
        Boolean isVibration; // バイブレーション

        /**
         * Stores every argument as given; nothing is checked or defaulted here.
         */
        CommonShiftItem(int colorId, String dispName, LocalTime startTime, LocalTime endTime, boolean isAllday, boolean isHoliday,
                        boolean hasAlert,
                        Integer alertDaysBefore, LocalTime alertTime, Integer snoozeId, String soundFileName, Boolean isVibration) {
            this.colorId = colorId;
            this.dispName = dispName;
            this.startTime = startTime;
            this.endTime = endTime;
            this.isAllday = isAllday;
            this.isHoliday = isHoliday;
            this.hasAlert = hasAlert;
            this.alertDaysBefore = alertDaysBefore;
            this.alertTime = alertTime;
            this.snoozeId = snoozeId;
            this.soundFileName = soundFileName;
            this.isVibration = isVibration;
        }

    }

    /**
     * Used by toggle_alarm only when no snooze ID is set yet.
     */
    private static final int DEFAULT_SNOOZE_ID = 4; // デフォルトのスヌーズID

    /**
     * Returned by getCommonShiftItem for all-day shifts. setWorkTimeText shows the same times as
     * literal text, so the two must change together.
     */
    private static final LocalTime ALLDAY_START_TIME = LocalTime.of(0,0); // 終日時の開始時刻
    private static final LocalTime ALLDAY_END_TIME = LocalTime.of(23,59); // 終日時の終了時刻

    /**
     * Set only by setCommonShiftItem. The subclass must call that in setUI before
     * calledAfterViews2, because the listeners and display dereference it.
     */
    CommonShiftItem mShiftItem; // CommonShiftItem(編集中のシフト情報を保持しておく)


    // UI関連
    ColorButton button_title;

    ThemeTextView
            text_start_time, text_end_time, text_alarm_time, text_snooze, text_sound;

    ThemeTextToggleButton
            toggle_allday, toggle_alarm, toggle_vibration;

    ThemeView view_time_arrow;


    /* 外部Activity Result */
    private final ActivityResultLauncher<Intent>
            mLauncherAlarm = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        // アラーム権限
        requestPermissionPostNotifications();
    }),
            mLauncherNotifications = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                // 通知権限
                requestPermissionOverlay();
            }),
            mLauncherOverlay = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                // オーバーレイ権限
                executeSave();
            });


    /**
     * シフトアイテムの初期化(共通項目のみ)
     *
     * @param colorId        カラーID
     * @param dispName       表示名
     * @param startTime      開始時刻
     * @param endTime        終了時刻
     * @param isAllday       終日
     * @param isHoliday      休日
     * @param hasAlert       通知 true:する, false:しない
     * @param alertDaysBefore アラームday(日前)
     * @param alertTime      アラーム時刻
     * @param snoozeId       スヌーズID
     * @param soundFileName  サウンドファイル名
     * @param vibration      バイブレーション true:する,false:しない
     */
    void setCommonShiftItem(int colorId, String dispName, LocalTime startTime, LocalTime endTime, boolean isAllday, boolean isHoliday,
    boolean hasAlert, Integer alertDaysBefore, LocalTime alertTime, Integer snoozeId, String soundFileName, Boolean vibration) {

        // Replaces the whole item, dropping any values edited before.
        mShiftItem = new CommonShiftItem(colorId,dispName,startTime,endTime, isAllday, isHoliday,
                hasAlert,alertDaysBefore,alertTime, snoozeId, soundFileName, vibration);

    }

    /**
     * シフトアイテムの取得(共通項目のみ)
     *
     * @return シフトアイテム
     */
    CommonShiftItem getCommonShiftItem() {

        // Builds a normalised copy and leaves the editing state untouched. All-day shifts get
        // fixed times, and when the alarm is off the alarm values become null while hasAlert stays
        // false. Example: all day on, start 09:00 and end 17:00 give a copy with 00:00 and 23:59.
        // Unticking all day later still shows 09:00 and 17:00.
        final CommonShiftItem copy = new CommonShiftItem(
                mShiftItem.colorId,
                mShiftItem.dispName,
                mShiftItem.isAllday ? ALLDAY_START_TIME : mShiftItem.startTime,
                mShiftItem.isAllday ? ALLDAY_END_TIME : mShiftItem.endTime,
                mShiftItem.isAllday,
                mShiftItem.isHoliday,
                mShiftItem.hasAlert,
                mShiftItem.hasAlert ? mShiftItem.alertDaysBefore : null,
                mShiftItem.hasAlert ? mShiftItem.alertTime : null,
                mShiftItem.hasAlert ? mShiftItem.snoozeId : null,
                mShiftItem.hasAlert ? mShiftItem.soundFileName : null,
                mShiftItem.hasAlert ? mShiftItem.isVibration : null
        );

        return copy;
    }

    /**
     * @param colorId 設定する色のID
     */
    void setColorId(int colorId) {
        // Keeps the stored ID and the button background in step; the colour is looked up from the
        // ID each time.
        mShiftItem.colorId = colorId;
        button_title.setBackgroundColor(getDispColor(colorId));
    }


    /**
     * 保存ボタンの呼び出し
     */
    @Override
    void action_save() {
        // Routes the toolbar save action through validation and the permission flow rather than
        // straight to executeSave.
        save();
    }

    /**
     * setUI may finish the activity when its data is missing.
     */
    @Override
    protected void calledAfterViews() {
        // ツールバー設定
        setToolBarButton(new TypeMenu[]{TypeMenu.CANCEL,TypeMenu.SAVE});

        // 編集タイプ別UI
        setUI();

    }

    /**
     * 編集タイプごとの画面へのセット
     * <LI>
     *     各Activityで実装する
     * </LI>
     */
    abstract void setUI();

    /**
     * Listeners are attached before display runs. The vibration toggle writes straight into the
     * item, with no further display change.
     */
    @Override
    protected void calledAfterViews2() {

        // アラームチェック
        toggle_alarm.setOnCheckedChangeListener((buttonView, isChecked) -> toggle_alarm(isChecked));
        // 終日
        toggle_allday.setOnCheckedChangeListener((buttonView, isChecked) -> toggle_allday(isChecked));
        // バイブレーション
        toggle_vibration.setOnCheckedChangeListener((buttonView, isChecked) -> mShiftItem.isVibration = isChecked);

        // 各項目の表示
        display();
    }

    /**
     * 各項目の表示
     */
    void display() {

        // タイトルの表示
        setButtonTitle(mShiftItem.dispName);
        // タイトルの色の設定(BackGround)
        button_title.setBackgroundColor(getDispColor(mShiftItem.colorId));

        // 開始・終了時刻
        setWorkTimeText();
        // 終日
        toggle_allday.setChecked(mShiftItem.isAllday);
        // アラーム
        toggle_alarm.setChecked(mShiftItem.hasAlert);
        // 休日による表示制御
        toggle_holiday(mShiftItem.isHoliday);

    }

    /**
     * シフトタイトルテキストの設定
     *
     * @param text 設定するテキスト
     */
    void setButtonTitle(String text) {
        button_title.setText(Utils.addNewline(text,2,4));
    }


    /**
     * 終日
     *
     * @param checked チェック
     */
    private void toggle_allday(boolean checked) {

        // Only the flag changes. The stored start and end times are kept, so unticking all day
        // shows them again.
        mShiftItem.isAllday = checked;

        // 開始・終了時刻
        setWorkTimeText();
        // 開始・終了時刻の Enabled, Arrow
        text_start_time.setEnabled(!mShiftItem.isAllday);
        text_start_time.setChecked(!mShiftItem.isAllday);
        text_end_time.setEnabled(!mShiftItem.isAllday);
        text_end_time.setChecked(!mShiftItem.isAllday);
        view_time_arrow.setChecked(!mShiftItem.isAllday);

    }

    /**
     * 休日時の表示
     *
     * @param isHoliday true:休日である / false:休日でない
     */
    void toggle_holiday(boolean isHoliday) {

        // A holiday forces all day on and locks the toggle. A non-holiday only unlocks the toggle
        // and leaves its checked state as it is.
        mShiftItem.isHoliday = isHoliday;

        if(isHoliday) {
            toggle_allday.setChecked(true);
        }

        toggle_allday.setEnabled(!isHoliday);

    }

    /**
     * 休日判定
     *
     * @return true:休日である / false:休日でない
     */
    boolean isHoliday() {
        return mShiftItem.isHoliday;
    }


    /**
     * 勤務時間帯の表示
     */
    private void setWorkTimeText() {

        // Matches ALLDAY_START_TIME and ALLDAY_END_TIME, which getCommonShiftItem uses when
        // saving.
        if(mShiftItem.isAllday) {
            text_start_time.setText("00:00");
            text_end_time.setText("23:59");
        } else {
            text_start_time.setText(DateUtils.format(mShiftItem.startTime));
            text_end_time.setText(DateUtils.format(mShiftItem.endTime));
        }

    }

    /**
     * (現在の)表示色IDの取得
     *
     * @return 表示色ID
     */
    int getDispColorId() {
        return mShiftItem.colorId;
    }

    /**
     * 表示色の取得
     *
     * @param colorId 表示色ID
     * @return 表示色
     */
    int getDispColor(int colorId) {
        // Looked up from SQLHelper on every call; nothing is cached.
        return SQLHelper.getInstance().getColor(colorId);
    }

    /* 時間帯の設定 */
    void text_time(View view) {

        // 開始or終了時刻の判定
        final boolean isStartTime = view.getId() == R.id.text_start_time;

        // DateTimeDialogFragmentの表示
        DateTimeDialogFragment_
                .builder()
                .mArgDateTime(new DateTimeDialogFragment.DateTime(mShiftItem.startTime, mShiftItem.endTime, isStartTime))
                .build()
                .show(getSupportFragmentManager(),null);

    }

    /* 時刻の設定 from DateTimeDialogFragment*/
    @Override
    public void onTimeSet(LocalTime startTime, LocalTime endTime) {
        // Both ends are replaced together by the dialog result; no start-before-end check is made
        // here.
        mShiftItem.startTime = startTime;
        mShiftItem.endTime = endTime;
        setWorkTimeText();
    }


    /* 通知ON/OFF */
    private void toggle_alarm(boolean checked) {

        // Shows or hides the four alarm rows, then fills them only when the alarm is turned on.
        // Turning it off leaves the values in the item, and getCommonShiftItem drops them.
        mShiftItem.hasAlert = checked;

        // 表示制御
        text_alarm_time.setVisibility(mShiftItem.hasAlert ?  View.VISIBLE : View.GONE);

        text_snooze.setVisibility(mShiftItem.hasAlert ?  View.VISIBLE : View.GONE);
        text_sound.setVisibility(mShiftItem.hasAlert ?  View.VISIBLE : View.GONE);
        toggle_vibration.setVisibility(mShiftItem.hasAlert ?  View.VISIBLE : View.GONE);

        // デフォルトなど初期値設定
        if(mShiftItem.hasAlert) {
            // An empty sound file name marks an alarm that has never been set up. The days before
            // and the snooze ID are defaulted only if null, but the alarm time is always reset.
            // Example: a 09:00 shift gives 当日 09:00 (00:00 if all day), snooze ID 4, the default
            // sound and vibration off.
            if (TextUtils.isEmpty(mShiftItem.soundFileName)) { // soundFileNameがない場合、新たに設定する

                // 当日、時刻(勤務開始or終日00:00)、スヌーズ、サウンドをデフォルトで表示する
                if(mShiftItem.alertDaysBefore==null)
                    mShiftItem.alertDaysBefore = 0;
                mShiftItem.alertTime = mShiftItem.isAllday ? ALLDAY_START_TIME : mShiftItem.startTime;
                setAlarmText();

                if(mShiftItem.snoozeId==null)
                    mShiftItem.snoozeId = DEFAULT_SNOOZE_ID;
                setSnoozeText();

                // The default sound comes from the database, and its display name is looked up
                // from the same file name.
                mShiftItem.soundFileName = SQLHelper.getInstance().getDefaultSoundFileName(); // デフォルトサウンド
                String dispName = SQLHelper.getInstance().getSoundDispName(mShiftItem.soundFileName); // サウンドの表示名
                text_sound.setText(dispName);

                // バイブレーションはデフォルトOFFにする
                toggle_vibration.setChecked(false);

            } else { // soundFileNameがある場合、編集値を表示する

                // An alarm that is already set up shows its stored values. The sound label falls
                // back from the internal sound name to the audio title, and then to the default
                // sound.
                setAlarmText();

                setSnoozeText();

                String soundDispName = SQLHelper.getInstance().getSoundDispName(mShiftItem.soundFileName);
                if(TextUtils.isEmpty(soundDispName)) {

                    // 内部サウンドでない場合、タイトルを取得して表示
                    soundDispName = AudioUtil.getSoundTitle(mShiftItem.soundFileName);

                    // それでも取れない場合は、デフォルト値にするしかない
                    if(TextUtils.isEmpty(soundDispName)) {
                        // The stored file name is replaced as well, so a later save writes the
                        // default sound instead of the one that could not be named.
                        mShiftItem.soundFileName = SQLHelper.getInstance().getDefaultSoundFileName();
                        soundDispName = SQLHelper.getInstance().getSoundDispName(mShiftItem.soundFileName);
                    }
                }

                text_sound.setText(soundDispName);

                // バイブレーション
                toggle_vibration.setChecked(mShiftItem.isVibration);

            }

        }
    }

    /* アラーム時刻 設定 */
    void text_alarm_time() {
        // The dialog opens with the current days-before and time; its result comes back through
        // onTimeSet(int, LocalTime).
        AlarmDialogFragment_
                .builder()
                .mArgDaysBefore(mShiftItem.alertDaysBefore)
                .mArgTime(mShiftItem.alertTime)
                .build()
                .show(getSupportFragmentManager(), null);
    }

    @Override
    public void onTimeSet(int alertDaysBefore, LocalTime alertTime) {
        // Alarm-dialog overload of onTimeSet, told apart from the work-time one by its parameter
        // types.
        mShiftItem.alertDaysBefore = alertDaysBefore;
        mShiftItem.alertTime = alertTime;
        setAlarmText();
    }

    private void setAlarmText() {
        // alertDaysBefore is unboxed, so it must be set before this runs; both callers of this
        // method ensure that. Example: 0 gives "当日 07:30" and 2 gives "2日前 07:30".
        final String text = String.format("%s %s",
                mShiftItem.alertDaysBefore==0 ? "当日" : mShiftItem.alertDaysBefore+"日前",
                DateUtils.format(mShiftItem.alertTime));
        text_alarm_time.setText(text);
    }

    private void setSnoozeText() {
        // An unknown ID clears both text and hint. A positive interval shows the name with 間隔
        // appended. Otherwise the text is emptied and the name is shown as a hint.
        final Snooze snooze = SQLHelper.getInstance().getSnooze(mShiftItem.snoozeId);
        if(snooze==null) {
            text_snooze.setText("");
            text_snooze.setHint("");
        } else {
            if(snooze.getIntervalTime()>0) { // 間隔を表示
                text_snooze.setText(snooze.getDispName()+"間隔");
            }
            else { // 表示名をヒントに表示
                text_snooze.setText("");
                text_snooze.setHint(snooze.getDispName());
            }
        }
    }

    /* スヌーズ 設定 */
    void text_snooze() {
        // Opens with the current snooze ID; the choice returns through onValue.
        SnoozesDialogFragment_.
                builder().
                mArgSnoozeId(mShiftItem.snoozeId).
                build().
                show(getSupportFragmentManager(),null);
    }
    // スヌーズIDの設定(from PickerDialogView)
    @Override
    public void onValue(int snoozeId) {
        // Stores the picked ID and refreshes the label from the database.
        mShiftItem.snoozeId = snoozeId;
        setSnoozeText();
    }

    // アラーム音 設定
    void text_sound() {
        // Opens with the current file name so the dialog can mark it as selected.
        SoundDialogFragment_.
                builder().
                mArgSelectedFileName(mShiftItem.soundFileName).
                build().
                show(getSupportFragmentManager(), null);

    }

    /* サウンド 選択(from SoundFragment) */
    @Override
    public void onSoundSelected(Sound sound) {
        // A null selection keeps the current sound and label.
        if (sound == null)
            return;

        text_sound.setText(sound.getDispName());

        // Only the file name is stored; the label was set from the Sound object directly.
        mShiftItem.soundFileName = sound.getFileName();
    }

    /**********
     * Save
     **********/
    private void save() {

        // エラーチェック
        if(!validate()) return;

        // An alarm needs the permission chain first. Each request gets a launcher and a callback
        // for the next step, and every launcher result moves on whatever the outcome.
        if (mShiftItem.hasAlert) {

            // アラーム権限 Permission
            PermissionUtil.requestPermissionAlarm(this, mLauncherAlarm, this::requestPermissionPostNotifications, true);

        } else {
            executeSave();
        }

    }

    // 通知権限
    private void requestPermissionPostNotifications() {
        // Second step: from here the flow continues to the overlay request, through
        // mLauncherNotifications or the callback.
        PermissionUtil.requestPermissionPostNotifications(this, mLauncherNotifications, this::requestPermissionOverlay, true);
    }

    // オーバーレイ権限
    private void requestPermissionOverlay() {
        // Last step: both the launcher result and the callback end in executeSave.
        PermissionUtil.requestPermissionOverlay(this, mLauncherOverlay, this::executeSave, true);
    }

    // 保存
    abstract void executeSave();

    /**
     * バリデート
     *
     * @return true:OK/false:NG
     */
    boolean validate() {

        // Checks the normalised copy, so an all-day shift is tested against a 00:00 start.
        final CommonShiftItem tempItem = getCommonShiftItem();

        // Only same-day alarms are checked. Example: a 09:00 start passes at 08:00 or 09:00 and
        // fails at 10:00. An all-day shift fails at any same-day time after 00:00.
        if(tempItem.hasAlert) {
            // 当日のアラーム時刻は勤務開始時刻以前であること
            if ((tempItem.alertDaysBefore == 0) && tempItem.alertTime.compareTo(tempItem.startTime) > 0) {
                showMessageDialog(R.string.dialog_title_validate,R.string.dialog_msg_err_alerttime);
                return false;
            }
        }

        // Alarms set one or more days before, and shifts without an alarm, always pass.
        return true;
    }


}
