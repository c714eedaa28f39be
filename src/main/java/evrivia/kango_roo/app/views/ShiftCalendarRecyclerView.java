package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.managers.ExCalendarHelper;
import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.adapters.CalendarAdapter;

import java.time.LocalDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShiftCalendarRecyclerView extends RecyclerView {

    public enum TypeData {

        SHIFT("シフトのみ"),
        ALL("シフト＋スケジュール"),
        SCHEDULE("スケジュールのみ");

        private String title;

        TypeData(String title) {
            this.title = title;
        }

        /**
         * Titles come back in declaration order, so index i of the array matches values()[i] and
         * ordinal i; for example index 1 is ALL.
         */
        public static String[] getTitles() {
            String[] ret = new String[values().length];
            for (int i = 0; i < values().length; i++) {
                ret[i] = values()[i].title;
            }
            return ret;
        }
    }

    private DataSetListener mDataSetListener;
    public void setDataSetListener(DataSetListener listener) {
        mDataSetListener = listener;
    }
    private LocalDate mDate;
    private boolean mIsIcon;
    private TypeData mTypeData;

    public ShiftCalendarRecyclerView(Context context) {
        this(context, null);
    }

    public ShiftCalendarRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShiftCalendarRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setEnabled(false);
    }

    public void setDate(LocalDate date, boolean isIcon, TypeData typeData) {
        mDate = date;
        mIsIcon = isIcon;
        mTypeData = typeData;
        initView(getContext());
    }

    void initView(Context context) {
        LocalDate calendarStartDate = Utils.getCalendarStartDate(mDate);
        LocalDate calendarEndDate = Utils.getCalendarEndDate(mDate);
        int weeks = Utils.getCalendarWeeks(mDate);

        // データ取得
        Map shifts = new HashMap<>();
        List schedules = new ArrayList<>();
        Map events = new HashMap<>();
        List todos = new ArrayList<>();
        if (mTypeData == TypeData.ALL || mTypeData == TypeData.SHIFT) {
            shifts = SQLHelper.getInstance().getShifts(calendarStartDate, calendarEndDate);
        }
        if (mTypeData == TypeData.ALL || mTypeData == TypeData.SCHEDULE) {
            schedules = SQLHelper.getInstance().getCalendarSchedules(calendarStartDate, calendarEndDate);
            events = ExCalendarHelper.read(calendarStartDate, calendarEndDate);
            todos = SQLHelper.getInstance().getCalendarTodo(calendarStartDate, calendarEndDate);
        }

        CalendarAdapter adapter = new CalendarAdapter(context,
                mIsIcon,
                shifts,
                schedules,
                events,
                todos,
                mDate,
                calendarStartDate,
                weeks,
                false,
                true);
        adapter.setCurrentWeekDividerVisible(true);
        adapter.setEnabled(false);
        // Touching the view hierarchy is deferred to the UI thread through post; the listener is
        // read when the runnable runs, so one set after setDate still gets onFinished, and a null
        // listener is skipped.
        post(() -> {
            setLayoutManager(new LinearLayoutManager(context));
            setAdapter(adapter);
            DataSetListener listener = mDataSetListener;
            if (listener != null) {
                listener.onFinished();
            }
        });
    }

    public interface DataSetListener {
        void onFinished();
    }
}
