/*
 * Edits an RFC 5545 recurrence rule for a schedule inside a toolbar layout and reports the result
 * as an RRULE string. setRRule stores the start date, parses the incoming rule and calls initDisp,
 * which labels the monthly options and checks a frequency radio. Checking a radio runs the
 * listener installed in calledAfterViews, which creates or updates mRRule and then calls refresh
 * to redraw every section from it. The interval, end and end-date pickers each write their result
 * into mRRule and call refresh. action_decide validates the rule and hands its string, or null
 * when not repeating, to OnSettingRuleListener.
 */
package evrivia.kango_roo.app.views.dialogs.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.RepeatRules;
import evrivia.kango_roo.app.views.base.theme.ThemeTextToggleButton;
import evrivia.kango_roo.app.views.base.theme.ThemeToolbarCoordinatorLayout;
import evrivia.kango_roo.app.views.dialogs.DateTimeDialogFragment;
import evrivia.kango_roo.app.views.dialogs.DateTimeDialogFragment_;
import evrivia.kango_roo.app.views.dialogs.IntervalDialogFragment;
import evrivia.kango_roo.app.views.dialogs.IntervalDialogFragment_;
import evrivia.kango_roo.app.views.dialogs.RepeatUntilDialogFragment;
import evrivia.kango_roo.app.views.dialogs.RepeatUntilDialogFragment_;

import java.time.LocalDate;
import java.time.ZoneId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;
import org.androidannotations.annotations.res.StringArrayRes;
import org.apache.commons.lang3.ObjectUtils;
import org.dmfs.rfc5545.DateTime;
import org.dmfs.rfc5545.Weekday;
import org.dmfs.rfc5545.recur.Freq;
import org.dmfs.rfc5545.recur.RecurrenceRule;
import org.dmfs.rfc5545.recur.RecurrenceRule.WeekdayNum;
import org.jetbrains.annotations.NotNull;

public class RepeatRuleView extends ThemeToolbarCoordinatorLayout implements DateTimePickerDialogView.OnDateSetListener {

	/**
	 * All three picker dialogs are shown under this one tag, so dismissDialog finds whichever was
	 * shown last.
	 */
	private final static String FRAGMENT_TAG_DIALOG = "RepeatRuleView_dialog";

	/**
	 * Passed as the target fragment of every picker dialog this view shows.
	 */
	private Fragment mTargetFragment;

	public interface OnSettingRuleListener {
		/**
		 * rrule is null when "none" is selected, even if a rule object is still held.
		 */
		void onFinished(@Nullable String rrule);
	}

	private OnSettingRuleListener mListener;
	public void setOnSettingRuleListener(final OnSettingRuleListener listener) {
		mListener = listener;
	}

	@ViewById
	RadioGroup radioGroup_frequency;

	@ViewById
	ViewGroup
			layout_base_parent,
			layout_days_parent,
			layout_rule
	;

	@ViewById
	TextView
			text_interval,
			text_end_date
	;

	@ViewById
	RadioButton
			radio_date,
			radio_day_of_week
	;

	// Weekday.values() の順（日曜始まり）に並べる
	@ViewsById({
			R.id.checkbox_sun,
			R.id.checkbox_mon,
			R.id.checkbox_tue,
			R.id.checkbox_wed,
			R.id.checkbox_thu,
			R.id.checkbox_fri,
			R.id.checkbox_sat
	})
	List<ToggleButton> mWeekdayToggles;
	/**
	 * Indexed by Weekday ordinal in initDisp, so the array resource must list days in that same
	 * Sunday-first order.
	 */
	@StringArrayRes(R.array.rrule_day_of_week)
	String[] weekdayStr;

	@ViewById
	ThemeTextToggleButton toggle_end;

	// スケジュールの開始日は常に必要
	private LocalDate mStartDate;

	// 終了日が必須ならtrue, 不要ならfalse
	private boolean mIsEndDateRequired = true;

	// 編集中のリピートルール
	private RecurrenceRule mRRule;

	// リピートするならtrue, しないならfalse
	private boolean mIsRecur = false;

	// 終了日が編集済みならtrue（頻度変更時に終了日を上書きしない）
	private boolean hasEndDateEdited = false;

	public RepeatRuleView(Context context) {
		super(context);
	}

	/**
	 * ターゲットのフラグメントを設定する
	 * @param fragment ターゲットのフラグメント
	 */
	public void setTargetFragment(final Fragment fragment) {
		mTargetFragment = fragment;
	}

	/**
	 * フラグメントを解放する
	 */
	public void dismissDialog() {
		// The context must be an AppCompatActivity or the cast throws; when no dialog is attached
		// under the tag, nothing happens.
		DialogFragment fragment = (DialogFragment)((AppCompatActivity) this.getContext()).getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_DIALOG);
		if(fragment != null) {
			fragment.onDismiss(fragment.getDialog());
		}
	}

	@AfterViews
	void calledAfterViews() {
		setToolBarTitle(R.string.rrule_title);
		setToolBarButton(new TypeMenu[]{TypeMenu.CANCEL, TypeMenu.DECIDE});

		// The listener must be installed before setRRule runs, because initDisp selects the
		// frequency through radioGroup.check and relies on this callback to build the rule and
		// call refresh.
		radioGroup_frequency.setOnCheckedChangeListener((group, checkedId) -> {
			// 「なし」以外がチェックされたらリピートする
			mIsRecur = R.id.radio_none != checkedId;

			// These defaults stay in place only on the "none" path; every frequency case below
			// overwrites freq and finishTime.
			Freq freq = null;
			long finishTime = 0L;
			List<WeekdayNum> byDayPart = null;
			if (!mIsRecur) {
				// リピートしない
				if (mRRule != null) {
					// The rule object is kept rather than dropped, and mIsRecur being false makes
					// action_decide report null.
					mRRule.setFreq(null, true);
				}
			} else {
				switch (checkedId) {
					case R.id.radio_day:
						freq = Freq.DAILY;
						// Daily and weekly rules default to ending 14 days after the start, so a
						// start on the 10th ends on the 24th.
						finishTime = toEpochMilli(mStartDate.plusDays(14));
						break;
					case R.id.radio_week:
						freq = Freq.WEEKLY;
						byDayPart = new ArrayList<>();
						// The weekly rule is seeded with the start date's weekday so it never
						// starts with an empty BYDAY, which action_decide would reject.
						byDayPart.add(RepeatRules.getWeeklyWeekdayNum(mStartDate));
						finishTime = toEpochMilli(mStartDate.plusDays(14));
						break;
					case R.id.radio_month:
						freq = Freq.MONTHLY;
						// plusMonths clamps to the month end, so a start on the 31st with a 30-day
						// month two months later ends on the 30th.
						finishTime = toEpochMilli(mStartDate.plusMonths(2));
						break;
					case R.id.radio_year:
						freq = Freq.YEARLY;
						finishTime = toEpochMilli(mStartDate.plusYears(2));
						break;
				}
				// Defaults are applied only when there is no rule or the frequency actually
				// changes, so reselecting a loaded rule's own frequency in initDisp keeps its
				// interval, BYDAY and UNTIL.
				if (mRRule == null || mRRule.getFreq() != freq) {
					if (mRRule == null) {
						mRRule = new RecurrenceRule(freq);
					}
					mRRule.setFreq(freq, true);
					mRRule.setInterval(1);
					mRRule.setByDayPart(byDayPart);
					// The default end is written only when an end date is required and the user
					// has not picked one. initDisp marks a loaded rule as edited, so its UNTIL
					// survives frequency changes.
					if(mIsEndDateRequired && !hasEndDateEdited) {
						// finishTime is midnight in the default zone, matching toEpochMilli, and
						// toAllDay reduces it to a date-only value.
						mRRule.setUntil(new DateTime(TimeZone.getDefault(), finishTime).toAllDay());
					}
				}
			}
			refresh();
		});
	}

	private long toEpochMilli(final LocalDate date) {
		// Midnight of the date in the system zone, converted from seconds to milliseconds.
		return date.atStartOfDay(ZoneId.systemDefault()).toEpochSecond() * 1000L;
	}

	/**
	 * 初期化のための表示調整
	 */
	private void initDisp() {
		// Locale.US keeps the digits ASCII whatever the device locale.
		radio_date.setText(String.format(Locale.US, "%d日", mStartDate.getDayOfMonth()));

		List<RecurrenceRule.WeekdayNum> weekdays = (mRRule != null) ? mRRule.getByDayPart() : null;
		// The first BYDAY entry is reused only when it has a positive week position. Otherwise the
		// label falls back to the start date's position in its month.
		WeekdayNum target = (weekdays != null && weekdays.size() > 0 && weekdays.get(0).pos > 0)
				? weekdays.get(0)
				: RepeatRules.getWeekdayNum(mStartDate);

		String day_of_week = this.weekdayStr[target.weekday.ordinal()];
		radio_day_of_week.setText(String.format(Locale.US, "第%d週 %s曜日", target.pos, day_of_week));

		if (mIsEndDateRequired) {
			// 終了日が必須の場合のEndDate設定の表示
			text_end_date.setVisibility(View.VISIBLE);
			toggle_end.setVisibility(View.GONE);
		} else {
			// 終了日が任意の場合のEndDate設定の表示
			text_end_date.setVisibility(View.GONE);
			toggle_end.setVisibility(View.VISIBLE);
			// 終了条件の設定が無い場合はチェックを外す
			toggle_end.setChecked(mRRule != null && RepeatRules.getEndId(mRRule) != 0);

			// Tapping the title opens the end picker only while an end condition is switched on.
			toggle_end.setOnTitleClickListener(v -> {
				if(toggle_end.isChecked()) {
					toggle_end();
				}
			});
			toggle_end.setOnCheckedChangeListener((view, isChecked) -> toggle_end(isChecked));
		}

		// A successfully parsed rule means repeating. hasEndDateEdited is set so the frequency
		// listener will not replace the loaded UNTIL.
		mIsRecur = (mRRule != null);
		hasEndDateEdited = mIsRecur;

		// ラジオボタンのチェック
		if (!mIsRecur) {
			radioGroup_frequency.check(R.id.radio_none);
		} else {
			Freq freq = mRRule.getFreq();
			// The switch has no default branch, so a frequency outside these four leaves the radio
			// group unchanged.
			switch (freq) {
				case YEARLY:
					radioGroup_frequency.check(R.id.radio_year);
					break;
				case MONTHLY:
					radioGroup_frequency.check(R.id.radio_month);
					break;
				case WEEKLY:
					radioGroup_frequency.check(R.id.radio_week);
					break;
				case DAILY:
					radioGroup_frequency.check(R.id.radio_day);
					break;
			}
		}
	}

	/**
	 * リピートルールを設定する
	 * @param startDate スケジュールの開始日
	 * @param rrule スケジュールが持っているRRULE、またはnull
	 * @param endMustRequired 終了日必須ならtrue
	 */
	public void setRRule(@NonNull LocalDate startDate, @Nullable String rrule, boolean endMustRequired) {
		mStartDate = LocalDate.from(startDate);
		try {
			// If parsing throws, for example on a malformed rule, mRRule keeps its previous value,
			// null on a fresh view, and the view opens with no repeat.
			mRRule = new RecurrenceRule(rrule);
		} catch (Exception exception) {
			// 解析できないルールは無視する
		}
		mIsEndDateRequired = endMustRequired;
		// initDisp reads mStartDate and mIsEndDateRequired, so both must be assigned first.
		initDisp();
	}

	/**
	 * リピートルールの表示をリフレッシュする
	 */
	public void refresh() {
		// The view stays disabled during the redraw, so the @CheckedChange handlers below, which
		// return early when disabled, ignore the setChecked calls made here and do not write back
		// into mRRule.
		setEnabled(false);
		if (!mIsRecur) {
			// リピートしない設定
			layout_rule.setVisibility(View.GONE);
		} else {
			layout_rule.setVisibility(View.VISIBLE);

			Freq freq = mRRule.getFreq();
			text_interval.setText(String.format("%s 繰り返す",
					RepeatRules.getIntervalTitle(freq, mRRule.getInterval())));

			if (freq == Freq.WEEKLY) {
				layout_days_parent.setVisibility(View.VISIBLE);
				List<RecurrenceRule.WeekdayNum> byDayPart = mRRule.getByDayPart();
				// All toggles are cleared first, so a weekday removed from BYDAY also becomes
				// unchecked.
				for (ToggleButton toggle : mWeekdayToggles) {
					toggle.setChecked(false);
				}
				if (byDayPart != null) {
					for (RecurrenceRule.WeekdayNum w : byDayPart) {
						mWeekdayToggles.get(w.weekday.ordinal()).setChecked(true);
					}
				}
			} else {
				layout_days_parent.setVisibility(View.GONE);
			}

			if (freq == Freq.MONTHLY) {
				layout_base_parent.setVisibility(View.VISIBLE);
				List<WeekdayNum> byDayPart = mRRule.getByDayPart();
				// With no BYDAY a monthly rule repeats on the start date's day of month; a BYDAY
				// list means the nth-weekday form.
				radio_date.setChecked(byDayPart == null);
				radio_day_of_week.setChecked(byDayPart != null);
			} else {
				layout_base_parent.setVisibility(View.GONE);
			}

			if (mIsEndDateRequired) {
				text_end_date.setText(String.format("%sまで", RepeatRules.getEndDateTitle(mRRule.getUntil())));
			} else {
				int endId = RepeatRules.getEndId(mRRule);
				// Count and until are mutually exclusive end conditions in RFC 5545, so at most
				// one title applies.
				if (endId == 1) {
					toggle_end.setTitle(String.format(Locale.US, "回数 %d回", mRRule.getCount()));
				} else if (endId == 2) {
					toggle_end.setTitle(String.format("%sまで", RepeatRules.getEndDateTitle(mRRule.getUntil())));
				} else {
					toggle_end.setTitle("");
				}
			}
		}
		setEnabled(true);
	}

	/**
	 * ダイアログを表示する
	 * @param msgId 文字リソースID
	 */
	private void showDialog(final int msgId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("入力チェック");
		builder.setMessage(msgId);
		builder.setPositiveButton("OK", null);
		builder.create().show();
	}

	/**
	 * Positive when self is later than target, zero on the same day.
	 */
	private static int compareDate(final LocalDate self, final DateTime target) {
		return self.compareTo(RepeatRules.toLocalDate(target));
	}

	/**
	 * 設定が終わった時の処理
	 */
	@Override
	public void action_decide() {
		if (mRRule != null) {
			// 終了日と開始日をチェック
			if (RepeatRules.getEndId(mRRule) == 2 && compareDate(mStartDate, mRRule.getUntil()) > 0) {
				// 終了日が開始日より前
				showDialog(R.string.schedule_msg_err_until);
				return;
			}

			// 曜日設定をチェック
			if (mRRule.getFreq() == Freq.WEEKLY) {
				List<RecurrenceRule.WeekdayNum> byDayPart = mRRule.getByDayPart();
				// A weekly rule needs at least one weekday toggled on.
				if (byDayPart == null || byDayPart.size() <= 0) {
					showDialog(R.string.schedule_msg_err_day);
					return;
				}
			}
		}
		// 終了
		if (mListener != null) {
			mListener.onFinished((mIsRecur && mRRule != null) ? mRRule.toString() : null);
		}
	}

	@Click
	void text_interval() {
		// mRRule must be non-null here; the interval text sits in layout_rule, which refresh shows
		// only while repeating.
		IntervalDialogFragment fragment = IntervalDialogFragment_.builder()
				.mArgValue(mRRule.getInterval())
				.mArgSuffix(RepeatRules.getIntervalUnit(mRRule.getFreq()))
				.build();
		fragment.setOnValueSetListener(interval -> {
			// An unchanged interval skips the redraw.
			if (interval == mRRule.getInterval()) {
				return;
			}
			mRRule.setInterval(interval);
			refresh();
		});
		fragment.setTargetFragment(mTargetFragment, 0);
		fragment.show(((AppCompatActivity) this.getContext()).getSupportFragmentManager(), FRAGMENT_TAG_DIALOG);
	}


	@CheckedChange({
			R.id.checkbox_mon,
			R.id.checkbox_tue,
			R.id.checkbox_wed,
			R.id.checkbox_thu,
			R.id.checkbox_fri,
			R.id.checkbox_sat,
			R.id.checkbox_sun
	})
	void checkedChangeOnDay(ToggleButton checkbox) {
		// The index follows the order of mWeekdayToggles, not the order of the annotation above,
		// and maps straight onto Weekday.values().
		int index = mWeekdayToggles.indexOf(checkbox);
		if (index < 0) {
			return;
		}
		Weekday w = Weekday.values()[index];
		boolean checked = mWeekdayToggles.get(index).isChecked();
		checkedChangedOnDayCheckBox(w, checked);
	}

	private void checkedChangedOnDayCheckBox(final Weekday day, final boolean isSelected) {
		// Skips the changes that refresh makes itself while the view is disabled.
		if (!this.isEnabled()) {
			return;
		}

		// A rule without BYDAY gets a fresh list; otherwise the rule's own list is edited and then
		// set back.
		List<RecurrenceRule.WeekdayNum> byDayPart = ObjectUtils.defaultIfNull(
				mRRule.getByDayPart(), new ArrayList<WeekdayNum>());

		if (isSelected) {
			byDayPart.add(RepeatRules.getWeeklyWeekdayNum(day));
		} else {
			Iterator<WeekdayNum> it = byDayPart.iterator();
			while (it.hasNext()) {
				WeekdayNum d = it.next();
				if (d.weekday == day) {
					it.remove();
				}
			}
		}
		// Sorting by weekday ordinal keeps BYDAY Sunday first whatever the click order.
		Collections.sort(byDayPart, (lhs, rhs) -> lhs.weekday.compareTo(rhs.weekday));

		mRRule.setByDayPart(byDayPart);
	}

	@CheckedChange
	void radio_date() {
		if (!this.isEnabled()) {
			return;
		}
		// Checking one option unchecks the other by hand.
		radio_day_of_week.setChecked(!radio_date.isChecked());

		List<WeekdayNum> n = null;
		// A null BYDAY switches the monthly rule to the day-of-month form.
		mRRule.setByDayPart(n);
	}

	@CheckedChange
	void radio_day_of_week() {
		if (!this.isEnabled()) {
			return;
		}
		radio_date.setChecked(!radio_day_of_week.isChecked());

		List<WeekdayNum> n = new ArrayList<>();
		// Uses the nth-weekday of the start date, the same value initDisp shows on this radio's
		// label.
		n.add(RepeatRules.getWeekdayNum(mStartDate));
		mRRule.setByDayPart(n);
	}

	private void toggle_end(boolean isChecked) {
		if (isChecked) {
			// DateTime takes a zero-based month, so a start in March passes 2. Switching the end
			// on defaults UNTIL to the start date.
			mRRule.setUntil(new DateTime(mStartDate.getYear(), mStartDate.getMonthValue() - 1, mStartDate.getDayOfMonth()));
		} else {
			// Clearing UNTIL leaves the rule without that end condition.
			mRRule.setUntil(null);
		}
		refresh();
	}

	private void toggle_end() {
		RepeatUntilPickerDialogView.TypeUntil until_type;
		// These are the picker's defaults when the rule has no count or no date to show.
		int count = 1;
		LocalDate localDate = mStartDate;

		int endId = RepeatRules.getEndId(mRRule);
		if (endId == 1) {
			until_type = RepeatUntilPickerDialogView.TypeUntil.COUNT;
			count = mRRule.getCount();
		} else {
			until_type = RepeatUntilPickerDialogView.TypeUntil.DATE;
			localDate = RepeatRules.toLocalDate(mRRule.getUntil());
		}

		RepeatUntilDialogFragment fragment = RepeatUntilDialogFragment_.builder()
				.mArgType(until_type)
				.mArgCount(count)
				.mArgDate(localDate)
				.build()
		;
		fragment.setOnUntilSetListener(new RepeatUntilDialogFragment.OnUntilSetListener() {
			@Override
			public void onCountSet(final int count) {
				Integer lastCount = mRRule.getCount();
				// The Integer is checked for null before unboxing. An unchanged count skips the
				// redraw.
				if (lastCount != null && count == lastCount) {
					return;
				}
				mRRule.setCount(count);
				refresh();
			}

			@Override
			public void onDateSet(@NotNull LocalDate date) {
				// Marks the end date as chosen, so later frequency changes keep it.
				hasEndDateEdited = true;
				mRRule.setUntil(new DateTime(
						date.getYear(),
						date.getMonthValue() - 1, // 月は0始まり
						date.getDayOfMonth()
				));
				refresh();
			}
		});
		fragment.setTargetFragment(mTargetFragment, 0);
		fragment.show(((AppCompatActivity) this.getContext()).getSupportFragmentManager(), FRAGMENT_TAG_DIALOG);
	}

	@Click
	void text_end_date() {
		// The picker is prefilled from UNTIL, which the required-end path always sets through the
		// frequency defaults or a loaded rule.
		DateTimeDialogFragment fragment = DateTimeDialogFragment_.builder()
				.mArgDateTime(new DateTimeDialogFragment.DateTime(RepeatRules.toLocalDate(mRRule.getUntil())))
				.build();
		fragment.setTargetFragment(mTargetFragment, 0);
		fragment.show(((AppCompatActivity) this.getContext()).getSupportFragmentManager(), FRAGMENT_TAG_DIALOG);
	}

	/**
	 * 日付設定時の処理（DateTimePickerDialogView.OnDateSetListenerを実装）
	 */
	@Override
	public void onDateSet(@NotNull LocalDate date) {
		// Same handling as the end picker: the end date is marked as edited and the month is
		// passed zero-based, so April (4) is passed as 3.
		hasEndDateEdited = true;
		mRRule.setUntil(new DateTime(
				date.getYear(),
				date.getMonthValue() - 1, // 月は0始まり
				date.getDayOfMonth()
		));
		refresh();
	}
}
