/*
 * Shows a date picker that pages through months, one MonthlyView per month, above a year/month
 * label and an all-day toggle. The view fields must be bound before calledAfterViews runs. That
 * method anchors the inner adapter on the first day of the current month, selects today and starts
 * tracking page changes. A tap on a day reaches the adapter's click handler. If the tapped date
 * lies in another month and scrollOnly is false, the handler slides one page toward it and selects
 * it there. Otherwise it reports the date to the OnDatePickedListener.
 */
package evrivia.kango_roo.app.views.dialogs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.views.base.ViewPagerCustomDuration;
import evrivia.kango_roo.app.views.base.theme.ThemeToggleButton;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

public class CalendarView extends RelativeLayout {
	/**
	 * May be null, in which case both callbacks are skipped.
	 */
	private OnDatePickedListener mListener;
	/**
	 * Stays null until calledAfterViews, so selectAndScroll and scrollTo(LocalDate) need that
	 * method to have run first.
	 */
	private SelectDateCalendarAdapter mAdapter;

	public interface OnDatePickedListener {
		void onDateSelected(@NonNull LocalDate date);

		void onAlldayChanged(boolean allday);
	}

	public void setOnDatePickedListener(OnDatePickedListener listener) {
		this.mListener = listener;
	}

	public CalendarView(Context context) {
		this(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setBackgroundColor(NsCalendarApplication.getAppTheme().backgroundColor);
	}

	/**
	 * Assigned by the subclass's view binding before calledAfterViews uses them.
	 */
	ViewPagerCustomDuration view_pager;
	ThemeToggleButton toggle_allday;
	TextView text_ym, text_allday;

	/**
	 * The adapter is set before selectAndScroll because positions come from it. The page listener
	 * is added only after the first scroll, so the label is filled once by hand at the end.
	 */
	void calledAfterViews() {
		LocalDate now = LocalDate.now();
		mAdapter = new SelectDateCalendarAdapter(getContext(), now.withDayOfMonth(1), now);
		view_pager.setAdapter(mAdapter);
		view_pager.setScrollDurationFactor(0.5);
		// Keeping one page alive on each side lets getView find the neighbours of the current page
		// by tag, for the click handler and for reset.
		view_pager.setOffscreenPageLimit(1);

		selectAndScroll(now);

		view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				updateYearMonth(mAdapter.getDate(position));
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		updateYearMonth(mAdapter.getDate(view_pager.getCurrentItem()));
	}

	private void updateYearMonth(@NonNull LocalDate date) {
		// The month is not zero-padded, so March shows as "/ 3".
		text_ym.setText(date.format(DateTimeFormatter.ofPattern("yyyy / M")));
	}

	private void scrollToPrevious() {
		scrollTo(view_pager.getCurrentItem() - 1);
	}

	private void scrollToNext() {
		scrollTo(view_pager.getCurrentItem() + 1);
	}

	/**
	 * Scrolling first makes the current item match the date's page, so adapter.select can mark it
	 * at once. If that page is not built yet, instantiateItem marks it later from the stored
	 * selection.
	 */
	public void selectAndScroll(@NonNull LocalDate date) {
		scrollTo(date);
		select(date);
	}

	public void scrollTo(@NonNull LocalDate date) {
		scrollTo(mAdapter.getPosition(date));
	}

	private void scrollTo(int position) {
		view_pager.setCurrentItem(position);
	}

	private void select(@NonNull LocalDate date) {
		mAdapter.select(date);
	}

	/**
	 * Runs on a click of the toggle and passes on its checked state after the click.
	 */
	void toggle_allday() {
		if (mListener != null) {
			mListener.onAlldayChanged(toggle_allday.isChecked());
		}
	}

	public void setAllday(boolean b) {
		toggle_allday.setChecked(b);
	}

	public void hideAllday() {
		text_allday.setVisibility(GONE);
		toggle_allday.setVisibility(GONE);
	}

	/**
	 * Holds 9000 month pages; page ORIGIN (4501) is mStartDate's month, so page 0 lies 4501 months
	 * earlier and page 8999 lies 4498 months later.
	 */
	class SelectDateCalendarAdapter extends PagerAdapter {
		private static final int COUNT = 9000;
		private static final int ORIGIN = 4501;
		private Context mContext;
		final LocalDate mStartDate;

		/**
		 * The selected date is kept here, apart from the pages, so that pages built later can show
		 * it.
		 */
		private LocalDate mSelectedDate;

		public SelectDateCalendarAdapter(Context context, LocalDate startDate, LocalDate selectedDate) {
			this.mContext = context;
			this.mStartDate = startDate;
			this.mSelectedDate = selectedDate;
		}

		@Override
		public int getCount() {
			return COUNT;
		}

		@NonNull
		@Override
		public Object instantiateItem(@NonNull ViewGroup container, int position) {
			// Page 4502 maps to the month after mStartDate, and page 4500 to the month before.
			final LocalDate date = mStartDate.plusMonths(position - ORIGIN);
			MonthlyView monthlyView = new MonthlyView(mContext, date);
			monthlyView.setOnItemClickListener((selectedDate, scrollOnly) -> {
				mSelectedDate = selectedDate;
				// The "later" test compares year first, then month. A date from the following
				// month moves one page forward, and any earlier month moves one page back.
				if (!scrollOnly && (selectedDate.getYear() != date.getYear() ||
						selectedDate.getMonthValue() != date.getMonthValue())) {
					if (selectedDate.getYear() > date.getYear() ||
							(selectedDate.getYear() == date.getYear() &&
									selectedDate.getMonthValue() > date.getMonthValue())) {
						scrollToNext();
					} else {
						scrollToPrevious();
					}

					// setCurrentItem updates the current item at once, and the neighbouring page
					// is already built because of the offscreen limit, so the date is marked on
					// the new page.
					getCurrentView().select(selectedDate);
					reset();
				} else {
					if (mListener != null) {
						mListener.onDateSelected(mSelectedDate);
					}
					reset();
				}
			});
			// The position tag is how getView finds a page again through findViewWithTag.
			monthlyView.setTag(position);

			// A page built after a selection marks the date itself when the date falls in its
			// month.
			if (position == getPosition(mSelectedDate)) {
				monthlyView.select(mSelectedDate);
			}

			container.addView(monthlyView);
			return monthlyView;
		}

		@Override
		public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
			return view == object;
		}

		private MonthlyView getView(int position) {
			return view_pager.findViewWithTag(position);
		}

		private MonthlyView getCurrentView() {
			return getView(view_pager.getCurrentItem());
		}

		/**
		 * Both dates are on day 1, so the month count is whole. The month two after mStartDate
		 * gives 2 + 4501 = 4503, and the month before gives 4500.
		 */
		private int getPosition(@NonNull LocalDate date) {
			final LocalDate firstDayOfMonth = date.withDayOfMonth(1);
			int diffMonth = (int) mStartDate.until(firstDayOfMonth, ChronoUnit.MONTHS);
			return diffMonth + ORIGIN;
		}

		private LocalDate getDate(int position) {
			return mStartDate.plusMonths(position - ORIGIN);
		}

		/**
		 * Marks the date on screen only when the current page shows its month; any other page
		 * picks it up from mSelectedDate when it is built.
		 */
		public void select(@NonNull LocalDate date) {
			mSelectedDate = date;
			if (view_pager.getCurrentItem() == getPosition(mSelectedDate)) {
				MonthlyView monthlyView = getCurrentView();
				if (monthlyView != null) {
					monthlyView.select(mSelectedDate);
				}
			}
		}

		/**
		 * Calls reset on the pages either side of the current one; pages that do not exist are
		 * skipped.
		 */
		private void reset() {
			MonthlyView monthlyView = getView(view_pager.getCurrentItem() + 1);
			if (monthlyView != null) {
				monthlyView.reset();
			}
			monthlyView = getView(view_pager.getCurrentItem() - 1);
			if (monthlyView != null) {
				monthlyView.reset();
			}
		}
	}
}
