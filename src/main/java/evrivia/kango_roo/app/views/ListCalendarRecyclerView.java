package evrivia.kango_roo.app.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.managers.ExCalendarHelper;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.Schedule;
import evrivia.kango_roo.app.models.Shift;
import evrivia.kango_roo.app.models.Todo;
import evrivia.kango_roo.app.models.externalcalendar.ExCalendarEvent;
import evrivia.kango_roo.app.views.adapters.ListCalendarAdapter;

import java.time.LocalDate;

import java.util.List;

public class ListCalendarRecyclerView extends ScheduleRecyclerView {

	private ListCalendarAdapter mAdapter;
	private ScrollSnapToStartGridLayoutManager mLayoutManager;
	private LocalDate mStartDate;
	private int mMonths;
	private OnVisibleRangeListener mOnVisibleRangeListener;
	private OnViewClickListener mListener;

	public void setOnItemClickListener(OnViewClickListener listener) {
		mListener = listener;
	}

	public void setOnVisibleRangeListener(OnVisibleRangeListener listener) {
		mOnVisibleRangeListener = listener;

		// Each call adds another scroll listener without removing earlier ones, so calling this
		// twice delivers every event twice.
		addOnScrollListener(new RecyclerView.OnScrollListener() {

			// Last seen positions start at 0 and dates at null; the null preFirstDate makes the
			// first row change always report a month.
			private int preFirstVisibleItem;
			private int preLastVisibleItem;
			private LocalDate preFirstDate;
			private LocalDate preLastDate;

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
				int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
				// Dates are looked up only when a visible position actually changes, not on every
				// pixel of scrolling.
				if (firstVisibleItem != preFirstVisibleItem || lastVisibleItem != preLastVisibleItem) {
					onRowChanged(firstVisibleItem, lastVisibleItem);
				}
				preFirstVisibleItem = firstVisibleItem;
				preLastVisibleItem = lastVisibleItem;
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// When scrolling settles, the month of the last reported first date is sent again,
				// even if it did not change during this scroll.
				if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
				if (preFirstDate != null && mOnVisibleRangeListener != null) {
					mOnVisibleRangeListener.onMonthChanged(preFirstDate);
				}
			}

			private void onRowChanged(int firstVisibleItem, int lastVisibleItem) {
				LocalDate firstDate = mAdapter.getDate(firstVisibleItem);
				LocalDate lastDate = mAdapter.getDate(lastVisibleItem);

				// When preFirstDate is null, equals returns false, so the first row change always
				// reports the range.
				if ((!firstDate.equals(preFirstDate) || !lastDate.equals(preLastDate))
						&& mOnVisibleRangeListener != null) {
					mOnVisibleRangeListener.onVisibleRangeChanged(firstDate, lastDate);
				}
				// Months are compared by year and month number. Moving from the 31st of one month
				// to the 1st of the next fires; moving between two days of one month does not.
				if ((preFirstDate == null
						|| preFirstDate.getYear() != firstDate.getYear()
						|| preFirstDate.getMonthValue() != firstDate.getMonthValue()
				) && mOnVisibleRangeListener != null) {
					mOnVisibleRangeListener.onMonthChanged(firstDate);
				}
				preFirstDate = firstDate;
				preLastDate = lastDate;
			}
		});
	}

	public ListCalendarRecyclerView(final Context context) {
		this(context, null);
	}

	public ListCalendarRecyclerView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ListCalendarRecyclerView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void setPeriod(LocalDate startDate, int months) {
		mStartDate = startDate;
		mMonths = months;
		refresh();
	}

	public LocalDate getStartMonth() {
		return mStartDate;
	}

	/**
	 * Uses the first visible position directly, with no check for an empty list, unlike
	 * getFirstVisibleDate.
	 */
	public LocalDate getCurrentDate() {
		return mAdapter.getDate(mLayoutManager.findFirstVisibleItemPosition());
	}

	public LocalDate getCurrentMonth() {
		return getCurrentDate().withDayOfMonth(1);
	}

	public LocalDate getFirstVisibleDate() {
		int position = mLayoutManager.findFirstVisibleItemPosition();
		// findFirstVisibleItemPosition returns a negative value (no position) when nothing is laid
		// out, so this returns null instead of asking the adapter.
		if (position < 0) {
			return null;
		}
		return mAdapter.getDate(position);
	}

	public LocalDate getLastVisibleDate() {
		int position = mLayoutManager.findLastVisibleItemPosition();
		if (position < 0) {
			return null;
		}
		return mAdapter.getDate(position);
	}

	private void initView(Context context) {
		int spacing = context.getResources().getDimensionPixelSize(R.dimen.content_schedule_list_padding);
		setPadding(spacing, 0, spacing, 0);
		setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

		// One span makes the grid a plain vertical list; the subclass changes only how smooth
		// scrolling lands.
		mLayoutManager = new ScrollSnapToStartGridLayoutManager(context, 1);
		setLayoutManager(mLayoutManager);

		mAdapter = new ListCalendarAdapter(context) {

			@Override
			protected void onItemClick(View view) {
				Rect butRect = new Rect();
				view.getGlobalVisibleRect(butRect);
				Rect recyclerRect = new Rect();
				ListCalendarRecyclerView.this.getGlobalVisibleRect(recyclerRect);
				// For example, with a 120 px row showing only 80 px, 40 px are hidden: the list
				// scrolls by -40 when the row touches the list's top edge, otherwise by +40.
				int topInvisibleHeight = 0;
				if (butRect.bottom - butRect.top < view.getHeight()) {
					// move up if the item is cut off at the top of the list
					if (butRect.top <= recyclerRect.top) {

						topInvisibleHeight = -(view.getHeight() - (butRect.bottom - butRect.top));
					} else {
						// move down if the item is cut off at the bottom of the list
						topInvisibleHeight = view.getHeight() - (butRect.bottom - butRect.top);
					}
				}
				if (topInvisibleHeight != 0) {
					// scroll if the item is partly hidden
					ListCalendarRecyclerView.this.scrollBy(0, topInvisibleHeight);
				}
			}

			@Override
			protected void onShiftItemClick(LocalDate localDate) {
				// mListener is read without a null check, so setOnItemClickListener must be called
				// before any item can be clicked.
				mListener.onShiftItemClick(localDate);
			}

			@Override
			protected void onScheduleItemClick(int id, boolean forUpdate) {
				mListener.onScheduleItemClick(id, forUpdate);
			}

			@Override
			protected void onExScheduleItemClick(ExCalendarEvent event) {
				mListener.onExScheduleItemClick(event);
			}

			@Override
			protected void onTodoItemClick(int id, String memberName) {
				mListener.onTodoItemClick(id, memberName);
			}

			@Override
			protected void onTodoCheckedChanged(int id, String memberName, boolean completed) {
				mListener.onTodoCheckedChanged(id, memberName, completed);
			}
		};
		setAdapter(mAdapter);

	}

	public void refresh() {
		// The inclusive end date is the day before start plus months. Starting on day 1 with
		// months = 2, it is the last day of the following month. Calling refresh before setPeriod
		// fails because mStartDate is null.
		LocalDate nextDate = mStartDate.plusMonths(mMonths).minusDays(1);

		List<Shift> shifts = SQLHelper.getInstance().getListShifts(mStartDate, nextDate);
		List<Schedule> schedules = SQLHelper.getInstance().getSchedules(mStartDate, nextDate);
		// External events are read by start date and month count rather than by the computed end
		// date.
		List<ExCalendarEvent> exSchedule = ExCalendarHelper.readMonthly(mStartDate, mMonths);
		List<Todo> todos = SQLHelper.getInstance().getTodoWithDeadline(mStartDate, nextDate);
		mAdapter.setItems(mStartDate, mMonths, shifts, schedules, exSchedule, todos);
		mAdapter.notifyDataSetChanged();
	}

	public void scrollTo(LocalDate date) {
		// Goes through ScrollSnapToStartGridLayoutManager, so the target date's row comes to rest
		// at the top.
		smoothScrollToPosition(mAdapter.getDatePosition(date));
	}

	public void scrollToImmediate(LocalDate date) {
		scrollToImmediate(date, 0);
	}

	public void scrollToImmediate(LocalDate date, int offset) {
		// Jumps without animation and puts the date's row offset pixels below the top of the list.
		mLayoutManager.scrollToPositionWithOffset(mAdapter.getDatePosition(date), offset);
	}

	public void scrollToLastPosition() {
		scrollToPosition(mAdapter.getItemCount() - 1);
	}

	public interface OnVisibleRangeListener {
		void onVisibleRangeChanged(LocalDate startDate, LocalDate endDate);

		void onMonthChanged(LocalDate date);
	}

	public interface OnViewClickListener {
		void onShiftItemClick(LocalDate localDate);
		void onScheduleItemClick(int id, boolean forUpdate);
		void onExScheduleItemClick(ExCalendarEvent event);
		void onTodoItemClick(int id, String memberName);
		void onTodoCheckedChanged(int id, String memberName, boolean completed);
	}

	/**
	 * Overrides smooth scrolling so the target row ends aligned to the top (SNAP_TO_START), rather
	 * than the scroller's default placement.
	 */
	private class ScrollSnapToStartGridLayoutManager extends GridLayoutManager {

		ScrollSnapToStartGridLayoutManager(final Context context, final int spanCount) {
			super(context, spanCount);
		}

		@Override public void smoothScrollToPosition(
				final RecyclerView recyclerView,
				final RecyclerView.State state,
				final int position
		) {
			final LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
				@Override protected int getVerticalSnapPreference() {
					return LinearSmoothScroller.SNAP_TO_START;
				}
			};
			linearSmoothScroller.setTargetPosition(position);
			startSmoothScroll(linearSmoothScroller);

		}
	}
}
