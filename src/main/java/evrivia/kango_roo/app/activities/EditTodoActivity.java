package evrivia.kango_roo.app.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.IntDef;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.Todo;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.utils.AlarmUtils;
import evrivia.kango_roo.app.utils.DateUtils;
import evrivia.kango_roo.app.utils.PermissionUtil;
import evrivia.kango_roo.app.utils.PrefUtils;
import evrivia.kango_roo.app.views.base.theme.StrikeThroughInterface;
import evrivia.kango_roo.app.views.base.theme.ThemeCheckBox;
import evrivia.kango_roo.app.views.base.theme.ThemeEditText;
import evrivia.kango_roo.app.views.base.theme.ThemeFooterButton;
import evrivia.kango_roo.app.views.base.theme.ThemeRatingBar;
import evrivia.kango_roo.app.views.base.theme.ThemeTextToggleButton;
import evrivia.kango_roo.app.views.base.theme.ThemeView;
import evrivia.kango_roo.app.views.dialogs.AlertsDialogFragment_;
import evrivia.kango_roo.app.views.dialogs.ColorsDialogFragment;
import evrivia.kango_roo.app.views.dialogs.ColorsDialogFragment_;
import evrivia.kango_roo.app.views.dialogs.DateTimeDialogFragment;
import evrivia.kango_roo.app.views.dialogs.DateTimeDialogFragment_;
import evrivia.kango_roo.app.views.dialogs.views.DateTimePickerDialogView;
import evrivia.kango_roo.app.views.dialogs.views.MultiChoiceDialogView;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

public class EditTodoActivity extends BaseActivity implements
    DateTimePickerDialogView.OnDateTimeSetListener,
    MultiChoiceDialogView.OnCheckedListener,
    ColorsDialogFragment.OnColorCheckedListener {

  public static final int MODE_CREATE = 0;
  public static final int MODE_EDIT = 1;
  @Mode int mArgMode = MODE_CREATE;
  int mArgTodoId;
  String mArgCreator;

  Todo mTodo;

  /**
   * Working copies of the deadline, alert and color state, copied into mTodo only in executeSave;
   * in create mode mAlertIds stays null until the alerts dialog reports back.
   */
  boolean mHasDeadline;
  boolean mIsAllday;
  LocalDateTime mDeadlineDateTime;
  int[] mAlertIds;
  int mColorId;

  /**
   * Starts at -1, so the first changeMode call never returns early for either mode.
   */
  private int mMode = -1;

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    //データ保持
    mTodo.setCompleted(check_todo.isChecked());
    mTodo.setTitle(edit_title.getText().toString());
    mTodo.setPriority(rating_priority.getRating());
    mTodo.setMemo(edit_memo.getText().toString());
  }

  @Override
  void action_save() {
    save();
  }

  private void setToolBar() {
    setToolBarTitle(mMode == MODE_CREATE ? R.string.screen_create_todo : R.string.screen_edit_todo);
    setToolBarButton(
        new TypeMenu[]{
            TypeMenu.CANCEL,
            TypeMenu.SAVE,
        });
  }

  @Override
  protected void calledAfterViews() {
    //表示データの取得
    if (mArgMode == MODE_CREATE) {
      mTodo = new Todo();
      mTodo.setPriority(1);
      // Rounds down to the hour and adds one, so at 14:37 the default deadline is 15:00 today, and
      // at 23:20 it rolls to 00:00 tomorrow.
      mDeadlineDateTime = LocalDateTime.of(LocalDate.now(), LocalTime.of(LocalTime.now().getHour(), 0)).plusHours(1);
      mColorId = NsCalendarApplication.getAppTheme().scheduleColorId;
    } else {
      mTodo = SQLHelper.getInstance().getTodo(mArgTodoId, mArgCreator);
      mDeadlineDateTime = mTodo.getLocalDeadlineDateTime();
      if (mDeadlineDateTime == null) {
        //期限なければ次の1時間を指定
        mDeadlineDateTime = LocalDateTime.of(LocalDate.now(), LocalTime.of(LocalTime.now().getHour(), 0)).plusHours(1);
      }
      mAlertIds = SQLHelper.getInstance().getTodoAlertIds(mArgTodoId, mArgCreator);
      mColorId = mTodo.getColorId();
    }
    mHasDeadline = mTodo.getDeadlineBool();
    mIsAllday = mTodo.getAlldayBool();
  }

  @Override
  protected void calledAfterViews2() {
    // Installed before display(), so the setChecked call in display can fire it; that only writes
    // back the same value and redraws.
    toggle_deadline.setOnCheckedChangeListener((buttonView, isChecked) -> {
      mHasDeadline = isChecked;
      setDeadlineDateTime();
    });
    display();
    // Runs after display() so the delete button and toolbar title match the mode.
    changeMode(mArgMode);
  }

  private void display() {
    check_todo.setChecked(mTodo.getCompletedBool());
    check_todo.setColor(getColor());

    edit_title.setText(mTodo.getTitle());
    toggle_deadline.setChecked(mHasDeadline);
    if (mHasDeadline) {
      text_date.setVisibility(View.VISIBLE);
      text_alert.setVisibility(View.VISIBLE);
    } else {
      text_date.setVisibility(View.GONE);
      text_alert.setVisibility(View.GONE);
    }
    setDeadlineDateTime();
    text_alert.setText(getAlertTitles());
    rating_priority.setRating(mTodo.getPriority());
    button_color.setBackgroundColor(getColor());
    edit_memo.setText(mTodo.getMemo());
  }

  /**
   * Formats the deadline with the date-only pattern when all-day and with the time otherwise;
   * without a deadline both the date and alert rows are hidden.
   */
  private void setDeadlineDateTime() {
    if (mHasDeadline) {
      text_date.setVisibility(View.VISIBLE);
      text_date.setText(DateUtils.format(mDeadlineDateTime, mIsAllday ? DateUtils.DateTimePattern.DATE_YYYYMMDDE : DateUtils.DateTimePattern.DATE_YYYYMMDDEHHMM));
      text_alert.setVisibility(View.VISIBLE);
    } else {
      text_date.setVisibility(View.GONE);
      text_alert.setVisibility(View.GONE);
    }
  }

  /**
   * Looks up the actual color value for mColorId; the checkbox and the color button both use it.
   */
  private int getColor() {
    return SQLHelper.getInstance().getColor(mColorId);
  }

  @Click
  void text_alert() {
    // The dialog starts from the current ids, and the new selection returns through
    // onChecked(int[]).
    AlertsDialogFragment_.builder().alertIds(mAlertIds)
        .build()
        .show(getSupportFragmentManager(), null);
  }

  @Override
  public void onChecked(int[] mAlertIds) {
    // The parameter shadows the field, hence the explicit this.
    this.mAlertIds = mAlertIds;
    text_alert.setText(getAlertTitles());
  }

  private String getAlertTitles() {
    String[] alertTitles = SQLHelper.getInstance().getAlertTitles(mAlertIds);
    // Titles are joined with a slash, so titles A and B show as "A/B"; a null array leaves the
    // text null.
    return alertTitles == null ? null : TextUtils.join("/", alertTitles);
  }

  @Click
  void layout_color() {
    // The chosen color returns through onChecked(int).
    ColorsDialogFragment_.builder().mArgIsSolid(false)
        .build()
        .show(getSupportFragmentManager(), null);
  }

  @Override
  public void onChecked(int colorId) {
    mColorId = colorId;
    button_color.setBackgroundColor(getColor());
    check_todo.setColor(getColor());
  }

  /**
   * Both launchers are registered as field initializers because registerForActivityResult must run
   * before the activity starts. Whatever the result, this one continues to the notification step,
   * and the next one continues to executeSave.
   */
  private final ActivityResultLauncher<Intent> mLauncher =
      registerForActivityResult(
          new ActivityResultContracts.StartActivityForResult(), (result) ->
              requestPermissionPostNotifications()
      );

  private final ActivityResultLauncher<Intent> mLauncherNotifications =
      registerForActivityResult(
          new ActivityResultContracts.StartActivityForResult(), (result) ->
              executeSave()
      );

  /**
   * Order matters: an invalid title stops before any state changes. Without a deadline the alerts
   * are dropped, so the permission chain is skipped. An all-day deadline of 15:00 is cut to 00:00
   * of the same day.
   */
  private void save() {
    hideSoftInput();
    if (!validate()) return;
    if (!mHasDeadline) {
      mDeadlineDateTime = null;
      mAlertIds = null;
      mIsAllday = false;
    } else if (mIsAllday) {
      mDeadlineDateTime = mDeadlineDateTime.truncatedTo(ChronoUnit.DAYS);
    }
    if (mAlertIds != null && mAlertIds.length > 0) {
      // The chain continues either through mLauncher's result or through the passed callback,
      // reaching requestPermissionPostNotifications and then executeSave.
      PermissionUtil.requestPermissionAlarm(this, mLauncher, this::requestPermissionPostNotifications, true);
    } else {
      executeSave();
    }
  }

  private void requestPermissionPostNotifications() {
    PermissionUtil.requestPermissionPostNotifications(this, mLauncherNotifications, this::executeSave, true);
  }

  private void executeSave() {
    mTodo.setTitle(edit_title.getText().toString());
    mTodo.setMemo(edit_memo.getText().toString());
    mTodo.setColorId(mColorId);
    mTodo.setPriority(rating_priority.getRating());
    mTodo.setDeadlineDateTime(mDeadlineDateTime);
    mTodo.setAllday(mIsAllday);
    mTodo.setCompleted(check_todo.isChecked());
    if (mTodo.getId() == null) {
      executeInsert();
    } else {
      executeUpdate();
    }
  }

  void executeUpdate() {
    showSavingDialog();
    // Cancels the alarms of the stored alerts before the update replaces them; executeAfterSave
    // then schedules the new ones.
    deleteAlert();
    SQLHelper.getInstance().updateTodo(mTodo, mAlertIds);
    executeAfterSave();
  }

  private boolean validate() {
    //非空チェック
    if (android.text.TextUtils.isEmpty(edit_title.getText().toString())) {
      showMessageDialog(R.string.dialog_title_validate, R.string.todo_msg_err_title);
      return false;
    }
    return true;
  }

  void executeInsert() {
    showSavingDialog();
    SQLHelper.getInstance().insertTodo(mTodo, mAlertIds);
    executeAfterSave();
  }

  private void executeAfterSave() {
    // Runs after the database write, so the alerts it reads are the saved ones. The event is
    // sticky so the main screen still receives it if it registers later.
    setAlert();
    EventBus.getDefault().postSticky(new MainActivity.TodoChangedEvent());
    goMainActivity();
  }

  @Click
  void text_date() {
    DateTimeDialogFragment_.builder().mArgDateTime(new DateTimeDialogFragment.DateTime(mDeadlineDateTime, mIsAllday))
        .build()
        .show(getSupportFragmentManager(), null);
  }

  @Override
  public void onDateTimeSet(LocalDateTime dateTime, boolean flag) {
    mDeadlineDateTime = dateTime;
    mIsAllday = flag;
    setDeadlineDateTime();
  }

  void changeMode(@Mode int mode) {
    if (mMode == mode) return;
    mMode = mode;
    button_delete.setVisibility(mMode == MODE_CREATE ? View.GONE : View.VISIBLE);
    setToolBar();
  }

  @Click
  void button_delete() {
    showConfirmDialog(R.string.dialog_title_empty, R.string.todo_msg_delete,
        (dialog, which) -> {
          if (which == DialogInterface.BUTTON_POSITIVE) executeDelete();
        });
  }

  private void executeDelete() {
    showSavingDialog();
    // Alarms are cancelled before the row is deleted, because deleteAlert reads the alerts from
    // the database.
    deleteAlert();
    SQLHelper.getInstance().deleteTodo(mTodo);
    EventBus.getDefault().postSticky(new MainActivity.TodoChangedEvent());
    goMainActivity();
  }

  @CheckedChange
  void check_todo(boolean b) {
    edit_title.setStrikeThrough(b ? StrikeThroughInterface.TypeStrikeThrough.ON : StrikeThroughInterface.TypeStrikeThrough.OFF);
  }

  private void setAlert() {
    String todayStr = PrefUtils.getPrefs().schedule_alart_date().getOr(DateUtils.getTodayStr());
    AlarmUtils.setTodo(SQLHelper.getInstance().getTodoAlerts(todayStr, mTodo.getPublicId(), mTodo.getCreator()), this);
  }

  private void deleteAlert() {
    String todayStr = PrefUtils.getPrefs().schedule_alart_date().getOr(DateUtils.getTodayStr());
    AlarmUtils.cancelTodo(SQLHelper.getInstance().getTodoAlerts(todayStr, mTodo.getPublicId(), mTodo.getCreator()), this);
  }

  @ViewById
  ThemeCheckBox check_todo;
  @ViewById
  ThemeEditText edit_title;
  @ViewById
  ThemeTextToggleButton toggle_deadline;
  @ViewById
  TextView text_date;
  @ViewById
  TextView text_alert;
  @ViewById
  ThemeView image_priority;
  @ViewById
  ThemeRatingBar rating_priority;
  @ViewById
  ThemeView image_color;
  @ViewById
  View button_color;
  @ViewById
  ThemeEditText edit_memo;
  @ViewById
  ThemeFooterButton button_delete;

  /**
   * Limits mode ints to the two constants; with SOURCE retention this holds only for source-level
   * checks, not at run time.
   */
  @IntDef({MODE_CREATE, MODE_EDIT})
  @Retention(RetentionPolicy.SOURCE)
  public @interface Mode {
  }
}
