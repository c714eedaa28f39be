package evrivia.kango_roo.app.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import evrivia.kango_roo.app.managers.ExCalendarHelper;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.models.Schedule;
import evrivia.kango_roo.app.models.Shift;
import evrivia.kango_roo.app.models.Todo;
import evrivia.kango_roo.app.models.externalcalendar.ExCalendarEvent;
import evrivia.kango_roo.app.views.adapters.ScheduleAdapter;
import evrivia.kango_roo.app.views.base.theme.ThemeButton;

import java.time.LocalDate;

import java.util.List;

public class ScheduleListView extends FrameLayout {
    /**
     * Kept from the constructor because the adapter and the layout manager are created later, in
     * calledAfterViews.
     */
    private Context mContext;
    private ScheduleAdapter mAdapter;
    /**
     * Date last passed to bind; refresh queries by it, so bind must come before the first refresh.
     */
    private LocalDate mDate;
    /**
     * Null until set; each forwarding callback checks for null, so taps are dropped while no
     * listener is set.
     */
    private OnViewClickListener mListener;

    public void setOnItemClickListener(OnViewClickListener listener) {
        mListener = listener;
    }

    DateItemView date_item;

    ScheduleRecyclerView recycler_view;

    TextView text_no_schedule;

    ThemeButton button_close;

    public ScheduleListView(Context context) {
        this(context, null);
    }

    public ScheduleListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScheduleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Runs once the child views are found. Registering text_no_schedule as the empty view lets it
     * stand in when the list has no items. A GridLayoutManager with span count 1 lays the items
     * out as a plain vertical list, and ScheduleRecyclerView.showTutorial casts the layout manager
     * to that type.
     */
    void calledAfterViews() {
        recycler_view.setEmptyView(text_no_schedule);
        recycler_view.setLayoutManager(new GridLayoutManager(mContext, 1));
        mAdapter = new ScheduleAdapter(mContext) {
            @Override
            protected void onItemClick(View view) {
                // Scrolls a partly clipped item fully into view. space is the item's height minus
                // its visible height: a 120 px item with 80 px visible gives 40. If the item's top
                // is at or above the list's top, the hidden part is above and the list scrolls by
                // -40; otherwise the hidden part is below and the list scrolls by +40. A fully
                // visible item gives 0, and nothing moves.
                Rect itemRect = new Rect();
                view.getGlobalVisibleRect(itemRect);
                Rect recyclerRect = new Rect();
                recycler_view.getGlobalVisibleRect(recyclerRect);
                int space = view.getHeight() - (itemRect.bottom - itemRect.top);
                if (space > 0) {
                    recycler_view.scrollBy(0, itemRect.top <= recyclerRect.top ? -space : space);
                }
            }

            @Override
            protected void onShiftItemClick(LocalDate date) {
                if (mListener != null) mListener.onShiftItemClick(date);
            }

            @Override
            protected void onScheduleItemClick(int scheduleId, boolean isYoteiBooking) {
                if (mListener != null) mListener.onScheduleItemClick(scheduleId, isYoteiBooking);
            }

            @Override
            protected void onExScheduleItemClick(ExCalendarEvent exCalendarEvent) {
                if (mListener !=  null) mListener.onExScheduleItemClick(exCalendarEvent);
            }

            @Override
            protected void onTodoItemClick(int todoId, String todoTitle) {
                if (mListener != null) mListener.onTodoItemClick(todoId, todoTitle);
            }

            @Override
            protected void onTodoCheckedChanged(int todoId, String todoTitle, boolean isChecked) {
                if (mListener != null) mListener.onTodoCheckedChanged(todoId, todoTitle, isChecked);
            }
        };
        recycler_view.setAdapter(mAdapter);
    }

    public void setEditable(boolean editable) {
        // The enabled flag lives on the adapter; ScheduleRecyclerView.showTutorial shows no
        // tutorial while it is false.
        mAdapter.setEnabled(editable);
    }

    /**
     * ScheduleListView_ hooks this to the close button's click listener.
     */
    void button_close() {
        if (mListener != null) mListener.onCloseClick();
    }

    public LocalDate getDate() {
        return mDate;
    }

    public void bind(LocalDate date) {
        mDate = date;
        date_item.bind(date);
        refresh();
    }

    public void refresh() {
        Shift shift = SQLHelper.getInstance().getListShift(mDate);
        List<Schedule> schedules = SQLHelper.getInstance().getSchedules(mDate);
        List<ExCalendarEvent> exCalendarEvents = ExCalendarHelper.read(mDate);
        List<Todo> todos = SQLHelper.getInstance().getTodoWithDeadline(mDate);
        mAdapter.setItems(shift, schedules, exCalendarEvents, todos);
        mAdapter.notifyDataSetChanged();
    }

    public void setCloseButtonVisibility(boolean visible) {
        // INVISIBLE rather than GONE keeps the button's space in the layout while it is hidden.
        button_close.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void resetScrollPosition() {
        recycler_view.scrollToPosition(0);
    }

    public void showTutorial() {
        recycler_view.showTutorial();
    }

    public interface OnViewClickListener {
        void onCloseClick();
        void onShiftItemClick(LocalDate date);
        void onScheduleItemClick(int scheduleId, boolean isYoteiBooking);
        void onExScheduleItemClick(ExCalendarEvent exCalendarEvent);
        void onTodoItemClick(int todoId, String todoTitle);
        void onTodoCheckedChanged(int todoId, String todoTitle, boolean isChecked);
    }
}
