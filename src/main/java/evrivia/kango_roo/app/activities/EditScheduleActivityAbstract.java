/*
 * Drives a screen that shows, creates, edits or copies a single schedule entry. The entry's values
 * live in the m-prefixed fields. A subclass fills them through setSchedule(...) from its abstract
 * setSchedule(). calledAfterViews2 then wires the toggles and icon picker, pushes every field into
 * its view with display(), applies the starting mode and hands off to setUpView(). Dialog
 * callbacks for dates, alerts, colors and repeat rules each update one field and redraw its text.
 * The getters expose the fields, with the all-day times normalised. onSaveInstanceState copies the
 * rule string and the typed text back into fields, and onCreate rebuilds the rule object from that
 * string.
 */
package evrivia.kango_roo.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.IconInfo;
import evrivia.kango_roo.app.models.RepeatRules;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.utils.DateUtils;
import evrivia.kango_roo.app.utils.DateUtils.DateTimePattern;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.IconPickerView;
import evrivia.kango_roo.app.views.base.theme.ThemeFooterButton;
import evrivia.kango_roo.app.views.base.theme.ThemeTextToggleButton;
import evrivia.kango_roo.app.views.base.theme.ThemeTextView;
import evrivia.kango_roo.app.views.base.theme.ThemeView;
import evrivia.kango_roo.app.views.dialogs.AlertsDialogFragment_;
import evrivia.kango_roo.app.views.dialogs.ColorsDialogFragment;
import evrivia.kango_roo.app.views.dialogs.ColorsDialogFragment_;
import evrivia.kango_roo.app.views.dialogs.DateTimeDialogFragment;
import evrivia.kango_roo.app.views.dialogs.DateTimeDialogFragment_;
import evrivia.kango_roo.app.views.dialogs.RepeatRuleDialog_;
import evrivia.kango_roo.app.views.dialogs.views.DateTimePickerDialogView;
import evrivia.kango_roo.app.views.dialogs.views.MultiChoiceDialogView;
import evrivia.kango_roo.app.views.dialogs.views.RepeatRuleView;

import java.time.LocalDate;
import java.time.LocalDateTime;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.dmfs.rfc5545.recur.Freq;
import org.dmfs.rfc5545.recur.RecurrenceRule;

/**
 * Subclasses supply how the entry is loaded, set up, saved and deleted, and whether a repeat rule
 * must have an end.
 */
public abstract class EditScheduleActivityAbstract extends BaseActivity implements
        DateTimePickerDialogView.OnDateTimePeriodSetListener,
        MultiChoiceDialogView.OnCheckedListener,
        ColorsDialogFragment.OnColorCheckedListener,
        RepeatRuleView.OnSettingRuleListener {

    /**
     * Read-only display. This is both the default starting mode and the only mode without editable
     * inputs.
     */
    public static final int MODE_CONFIRM = 0;
    public static final int MODE_CREATE  = 1;
    public static final int MODE_EDIT    = 2;
    public static final int MODE_COPY    = 3;

    /**
     * Source-only marker for ints holding one of the MODE_ constants; it has no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {}

    /**
     * Mode applied once by calledAfterViews2 through changeMode.
     */
    int mArgMode = MODE_CONFIRM;

    EditText      edit_title;
    Button        button_icon;
    IconPickerView icon_picker_view;
    TextView      text_copy_info;
    ThemeTextToggleButton toggle_icon_display;
    TextView      text_calendar;
    ThemeTextToggleButton toggle_allday;
    ThemeView     view_date_arrow;
    TextView      text_start_date1;
    TextView      text_start_date2;
    TextView      text_end_date1;
    TextView      text_end_date2;
    TextView      text_alert;
    ThemeTextView text_repeat;
    EditText      edit_location;
    EditText      edit_url;
    EditText      edit_memo;
    View          layout_color;
    View          button_color;
    ThemeFooterButton button_delete;

    /**
     * Indexed by weekday ordinal in setRRuleText, so it needs one entry per weekday enum constant.
     */
    String[]      weekdayStr;

    //表示用
    String        mCalendarTitle;
    String        mTitle;
    IconInfo      mIcon;
    boolean       mIconPriority;
    LocalDateTime mStartDateTime;
    LocalDateTime mEndDateTime;
    boolean       mIsAllday;
    int[]         mAlertIds;
    String        mRRuleStr;
    LocalDate     mRRuleStartDate;   //繰り返しルールの開始日。Monthly（日指定）・Yearlyの文字列生成に使う
    private RecurrenceRule mRRule;   //加工する用。どっかで生成されたらこことmRRuleStrどっちかを保持する
    int           mColorId;
    String        mLocation;
    String        mUrl;
    String        mMemo;

    /**
     * Starts at -1 so the first changeMode call, whatever its mode, passes the same-mode guard and
     * configures the views and toolbar.
     */
    @Mode int     mMode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the string form survives recreation, so the rule object is rebuilt from it. An
        // unparsable string leaves mRRule null.
        if (savedInstanceState != null) {
            mRRule = parse(mRRuleStr);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Snapshots the rule as text, since the mutable mRRule object is what the rest of the
        // screen edits.
        mRRuleStr = getRRuleStr();

        // Title, location, URL and memo are only read back from their views here; no listener
        // copies them into fields while the user types.
        mTitle    = edit_title.getText().toString();
        mLocation = edit_location.getText().toString();
        mUrl      = edit_url.getText().toString();
        mMemo     = edit_memo.getText().toString();
    }

    void setSchedule(final String          calendarTitle,
                     final String          title,
                     final IconInfo        icon,
                     final boolean         iconPriority,
                     final LocalDateTime   startDatetime,
                     final LocalDateTime   endDatetime,
                     final boolean         isAllday,
                     final int[]           alertIds,
                     final RecurrenceRule  rRule,
                     final LocalDate       rRuleStartDate,
                     final int             colorId,
                     final String          location,
                     final String          url,
                     final String          memo) {

        mCalendarTitle  = calendarTitle;
        mTitle          = title;
        mIcon           = icon;
        mIconPriority   = iconPriority;
        mStartDateTime  = startDatetime;
        mEndDateTime    = endDatetime;
        mIsAllday       = isAllday;
        mAlertIds       = alertIds;
        mRRule          = rRule;
        mRRuleStartDate = rRuleStartDate;
        mColorId        = colorId;
        mLocation       = location;
        mUrl            = url;
        mMemo           = memo;
    }

    boolean getIconPriority() {
        return mIconPriority;
    }

    LocalDateTime getStartDatetime() {
        // All-day zeroes only the hour and minute, so 14:30 becomes 00:00 on the same day.
        // mStartDateTime must not be null.
        return mIsAllday ? mStartDateTime.withHour(0).withMinute(0) : mStartDateTime;
    }

    LocalDateTime getEndDatetime() {
        // The end may be null, meaning no end time. For all-day entries a set end such as 09:15
        // becomes 23:59 of the same day.
        if (mIsAllday && mEndDateTime != null) {
            return mEndDateTime.withHour(23).withMinute(59);
        } else {
            return mEndDateTime;
        }
    }

    boolean isAllday() {
        return mIsAllday;
    }

    RecurrenceRule getRRule() {
        return mRRule;
    }

    String getRRuleStr() {
        return mRRule == null ? null : mRRule.toString();
    }

    int[] getAlertIds() {
        return mAlertIds;
    }

    boolean hasAlert() {
        // Both a null array and an empty array count as no alert.
        return mAlertIds != null && mAlertIds.length > 0;
    }

    String getIconId() {
        return mIcon == null ? null : mIcon.id;
    }

    int getColorId() {
        return mColorId;
    }

    //設定反映
    @Override
    void action_save() {
        save();
    }

    //ツールバー
    private void setToolBar() {

        // Confirm mode only offers back. Create and copy share the create title, edit gets the
        // edit title, and all three get cancel and save.
        if (mMode == MODE_CONFIRM) {
            setToolBarTitle(R.string.screen_schedule_detail);
            setToolBarButton(TypeMenu.BACK);

        } else {
            setToolBarTitle(mMode == MODE_CREATE || mMode == MODE_COPY ? R.string.screen_create_schedule : R.string.screen_edit_schedule);
            setToolBarButton(new TypeMenu[]{TypeMenu.CANCEL, TypeMenu.SAVE});
        }
    }

    //初期化
    @Override
    protected void calledAfterViews() {
        setSchedule();
    }

    @Override
    protected void calledAfterViews2() {

        // Theme colour is applied here because the button shows text only while no icon is chosen.
        button_icon.setTextColor(NsCalendarApplication.getAppTheme().textColor);

        // アイコンスイッチ
        toggle_icon_display.setOnCheckedChangeListener((button, isChecked) -> mIconPriority = isChecked);

        //終日スイッチ
        toggle_allday.setOnCheckedChangeListener((button, isChecked) -> {
            mIsAllday = isChecked;
            setStartEndDateText();
        });

        //アイコン選択待受。
        icon_picker_view.setOnIconCheckChangedListener(icon -> {
            mIcon = icon;
            setIcon();
        });

        //それぞれの初期表示
        display();

        //編集モード
        changeMode(mArgMode);

        setUpView();
    }

    private void display() {
        setIcon();
        // Keeps the picker's checked state in step with the field.
        icon_picker_view.setCheckedIcon(mIcon);
        edit_title.setText(mTitle);
        toggle_icon_display.setChecked(mIconPriority);
        text_calendar.setText(mCalendarTitle);
        toggle_allday.setChecked(mIsAllday);
        setStartEndDateText();
        text_alert.setText(getAlertTitles());
        setRRuleText(mRRule);
        button_color.setBackgroundColor(getColor());
        edit_location.setText(mLocation);
        edit_url.setText(mUrl);
        edit_memo.setText(mMemo);
    }

    /**
     * URL and memo are never disabled. Only their focus is toggled, so links stay tappable while
     * the rest of the form is locked.
     */
    void setEnabledEdit(boolean enabled) {

        //編集可能可不可
        edit_title.setEnabled(enabled);
        button_icon.setEnabled(enabled);
        toggle_icon_display.setEnabled(enabled);
        toggle_allday.setEnabled(enabled);
        text_start_date1.setEnabled(enabled);
        text_start_date2.setEnabled(enabled);
        text_end_date1.setEnabled(enabled);
        text_end_date2.setEnabled(enabled);
        text_alert.setEnabled(enabled);
        text_repeat.setEnabled(enabled);
        layout_color.setEnabled(enabled);
        edit_location.setEnabled(enabled);

        //URLとメモだけは編集不可でもリンクはタップできるようにしておく
        edit_url.setFocusable(enabled);
        edit_url.setFocusableInTouchMode(enabled);
        edit_url.setLinksClickable(!enabled);
        // Reassigns the current text so the view processes it again under the new link setting.
        edit_url.setText(edit_url.getText());   //発火

        edit_memo.setFocusable(enabled);
        edit_memo.setFocusableInTouchMode(enabled);
        edit_memo.setLinksClickable(!enabled);
        edit_memo.setText(edit_memo.getText()); //発火
    }

    void changeMode(@Mode int mode) {
        // Repeating the current mode does nothing, so views and toolbar are rebuilt only on an
        // actual change.
        if (mMode == mode) {
            return;
        }
        mMode = mode;

        if (mode == MODE_CONFIRM) {
            setEnabledEdit(false);
            button_delete.setVisibility(View.GONE);

        } else {
            setEnabledEdit(true);
            // Delete is offered only when editing an existing entry, not when creating or copying
            // one.
            button_delete.setVisibility(mode == MODE_CREATE || mode == MODE_COPY ? View.GONE : View.VISIBLE);
        }

        setToolBar();
    }

    void setIcon() {
        if (mIcon != null) {
            // A chosen icon replaces the placeholder text; without one the button falls back to
            // the theme's inactive colour with the label text.
            button_icon.setBackground(Utils.getBitmapDrawable(mIcon.imageFileName));
            button_icon.setText(null);

        } else {
            button_icon.setBackgroundColor(NsCalendarApplication.getAppTheme().inactiveButtonColor);
            button_icon.setText("スタンプ\n選択");
        }
    }

    private void setStartEndDateText() {
        //始端された年月日詳細
        text_start_date1.setText(DateUtils.format(mStartDateTime, mIsAllday ? DateTimePattern.DATE_YYYY : DateTimePattern.DATE_YYYYMMDDE));

        //始端された時分詳細
        text_start_date2.setText(DateUtils.format(mStartDateTime, mIsAllday ? DateTimePattern.DATE_MMDDE : DateTimePattern.TIME_HHMM));

        // 終端される年月日詳細
        if (mEndDateTime != null) {
            text_end_date1.setText(DateUtils.format(mEndDateTime, mIsAllday ? DateTimePattern.DATE_YYYY : DateTimePattern.DATE_YYYYMMDDE));

        } else {
            text_end_date1.setText(null);
        }

        // 終端される時分詳細
        if (mEndDateTime != null) {
            text_end_date2.setText(DateUtils.format(mEndDateTime, mIsAllday ? DateTimePattern.DATE_MMDDE : DateTimePattern.TIME_HHMM));

        } else {
            text_end_date2.setText(null);
        }

        //終端日時の場所にヒントを出す
        if (mEndDateTime != null) {
            text_end_date1.setHint(null);
            text_end_date2.setHint(null);

        } else {
            text_end_date1.setHint(mIsAllday ? "----"  : DateUtils.format(mStartDateTime, DateTimePattern.DATE_YYYYMMDDE));
            text_end_date2.setHint(mIsAllday ? "--/--" : "--:--");
        }

        // The arrow's checked state marks whether an end exists.
        view_date_arrow.setChecked(mEndDateTime != null);
    }

    //始端・終端日時
    void text_date(View view) {

        // Either start label opens the dialog on the start side; any other caller, meaning the end
        // labels, opens it on the end side.
        boolean isStartDate = (view.getId() == R.id.text_start_date1 || view.getId() == R.id.text_start_date2);

        DateTimeDialogFragment_.builder()
                               .mArgDateTime(new DateTimeDialogFragment.DateTime(mStartDateTime, mEndDateTime, mIsAllday, isStartDate)).build()
                               .show(getSupportFragmentManager(), null);
    }

    @Override
    public void onDateTimeSet(LocalDateTime startDatetime, LocalDateTime endDatetime, boolean isAllday) {
        //時刻代入
        mStartDateTime = startDatetime;
        mEndDateTime   = endDatetime;

        //終日
        toggle_allday.setChecked(isAllday);

        //画面表示
        setStartEndDateText();

        // The repeat rule's anchor date always follows the new start date, so monthly-by-date and
        // yearly text redraw from it.
        mRRuleStartDate = mStartDateTime.toLocalDate();

        if (mRRule != null) {

            //繰り返しルールをここで補正する（月単位の曜日指定を新しい開始日の曜日に置き換える）
            List<RecurrenceRule.WeekdayNum> byDayPart = mRRule.getByDayPart();
            // A monthly rule tied to a weekday is re-anchored to the new start. For example, a
            // start moved to the second Tuesday replaces the whole BYDAY list with that single
            // weekday number. Other frequencies keep their BYDAY list unchanged.
            if (mRRule.getFreq() == Freq.MONTHLY && byDayPart != null && byDayPart.size() > 0) {
                List<RecurrenceRule.WeekdayNum> newByDayPart = new ArrayList<>();
                newByDayPart.add(RepeatRules.getWeekdayNum(mStartDateTime.toLocalDate()));
                mRRule.setByDayPart(newByDayPart);
            }

            //画面用文字列生成
            setRRuleText(mRRule);
        }
    }

    //アラート
    void text_alert() {
        AlertsDialogFragment_.builder().alertIds(mAlertIds).build()
                             .show(getSupportFragmentManager(), null);
    }

    @Override
    public void onChecked(int[] alertIds) {
        mAlertIds = alertIds;
        text_alert.setText(getAlertTitles());
    }

    /**
     * A null result from the database lookup leaves the label empty; otherwise titles are joined
     * with "/".
     */
    private String getAlertTitles() {

        String [] titles = SQLHelper.getInstance().getAlertTitles(mAlertIds);
        return titles == null ? null : TextUtils.join("/", titles);
    }

    //繰り返し
    void text_repeat() {

        //RRuleの終了指定可不可
        boolean isRequiredEndDate = isRepeatEndDateRequired();

        // The dialog receives the rule as text and returns a new string through onFinished, rather
        // than sharing the mutable object.
        RepeatRuleDialog_.builder().mArgStartDate(mStartDateTime.toLocalDate()).mArgRRule(getRRuleStr()).mArgIsEndDateRequired(isRequiredEndDate).build()
                         .show(getSupportFragmentManager(), "RepeatRuleDialog");
    }

    abstract boolean isRepeatEndDateRequired();

    //完了を押したときにstrが返ってくる
    @Override
    public void onFinished(String rRuleStr) {
        // An empty or invalid string parses to null, which clears both the rule and its label.
        mRRule = parse(rRuleStr);
        setRRuleText(mRRule);
    }

    /**
     * The label is built as interval title, then detail, then BYDAY, count and until. A weekly
     * rule on Monday and Wednesday gives the interval title, then both weekdayStr entries in
     * parentheses joined by a comma. A monthly rule with position 2 on Tuesday gives "第2", that
     * weekdayStr entry and "曜日".
     */
    private void setRRuleText(RecurrenceRule recurrenceRule) {
        //入れない
        if (recurrenceRule == null) {
            text_repeat.setText(null);

        } else {

            //まとめて作る
            StringBuilder sb = new StringBuilder();

            //間隔毎出だし
            sb.append(RepeatRules.getIntervalTitle(recurrenceRule.getFreq(), recurrenceRule.getInterval()));

            //詳細
            switch (recurrenceRule.getFreq()) {
                case DAILY:
                    break;

                case WEEKLY:
                    break;

                case MONTHLY:
                    // Monthly without BYDAY repeats on a day of the month, taken from
                    // mRRuleStartDate, so that field must be set whenever such a rule exists.
                    // YEARLY relies on it the same way.
                    if (recurrenceRule.getByDayPart() == null) {
                        sb.append(DateUtils.format(mRRuleStartDate, "d日"));
                    }
                    break;

                case YEARLY:
                    sb.append(DateUtils.format(mRRuleStartDate, "M月d日"));
                    break;
            }

            List<RecurrenceRule.WeekdayNum> list = recurrenceRule.getByDayPart();
            if (list != null && list.size() > 0) {

                //丸かっこでかきたい
                if (recurrenceRule.getFreq() == Freq.WEEKLY) {
                    sb.append("(");
                }

                for (RecurrenceRule.WeekdayNum weekdayNum : list) {
                    // Only positive positions get the ordinal wrapper; a position of zero or below
                    // prints the bare weekday name.
                    if (weekdayNum.pos > 0) {
                        sb.append("第");
                        sb.append(weekdayNum.pos);
                    }
                    sb.append(weekdayStr[weekdayNum.weekday.ordinal()]);
                    if (weekdayNum.pos > 0) {
                        sb.append("曜日");
                    }
                    sb.append(",");
                }
                // Each weekday is followed by a comma, so the last one is removed here; the list
                // is non-empty at this point.
                sb.deleteCharAt(sb.lastIndexOf(","));

                if (recurrenceRule.getFreq() == Freq.WEEKLY) {
                    sb.append(")");
                }
            }

            //回数重複指定
            Integer count = recurrenceRule.getCount();
            // Count and until each go on their own line in parentheses, e.g. a count of 5 appends
            // "(5回)".
            if (count != null && count > 0) {
                sb.append("\n(");
                sb.append(count);
                sb.append("回)");
            }

            //終了日
            if (recurrenceRule.getUntil() != null) {
                sb.append("\n(");
                sb.append(RepeatRules.getEndDateTitle(recurrenceRule.getUntil()));
                sb.append("まで)");
            }

            String dispStr = new String(sb);

            text_repeat.setText(dispStr);
        }
    }

    //RRuleを作る Rule違反の場合があるからnullを返す
    RecurrenceRule parse(String rRule) {
        // Any exception from construction, including a null or malformed string, yields null
        // instead of propagating.
        RecurrenceRule x = null;
        try { x = new RecurrenceRule(rRule); } catch (Exception e) { }
        return x;
    }

    //アイコン選択
    void button_icon() {
        // Dismisses the keyboard before opening the icon picker.
        hideSoftInput();
        icon_picker_view.show();
    }

    //カラー
    void layout_color() {
        // The false flag is passed unchanged to the color dialog; its choice returns through
        // onChecked(int).
        ColorsDialogFragment_.builder().mArgIsSolid(false).build()
                             .show(getSupportFragmentManager(), null);
    }

    @Override
    public void onChecked(int colorId) {
        mColorId = colorId;
        button_color.setBackgroundColor(getColor());
    }

    /**
     * Resolves the stored color id to a drawable color value through the database helper.
     */
    private int getColor() {
        return SQLHelper.getInstance().getColor(mColorId);
    }

    void button_delete() {
        delete();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open icon picker and leaves the screen only when the picker is
        // hidden.
        if (icon_picker_view.isShown()) {
            icon_picker_view.hide();

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Must fill the fields through setSchedule(...) before display() runs in calledAfterViews2.
     */
    abstract void setSchedule();
    abstract void setUpView();
    abstract void save();
    abstract void delete();
}
