/*
 * Shows the calendars returned by ExCalendarHelper.getWriteableGoogleCalendars in a
 * multiple-choice list and pre-checks those whose ids were passed in. On the decide action it
 * passes the checked ExCalendar objects to the registered listener. The list is filled inside the
 * helper's callback, and the pre-check step reads that adapter's items, so it has to run after the
 * adapter is set.
 */
package evrivia.kango_roo.app.views.dialogs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.widget.ListView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.managers.ExCalendarHelper;
import evrivia.kango_roo.app.models.externalcalendar.ExCalendar;
import evrivia.kango_roo.app.views.base.theme.ThemeToolbarCoordinatorLayout;
import evrivia.kango_roo.app.views.dialogs.adapters.CalendarChoiceAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.ObjectUtils;

/**
 * カレンダー選択リスト
 */
public class CalendarChoiceView extends ThemeToolbarCoordinatorLayout {

    ListView list_view;

    private long[] mCheckedIds; // 出力先として選択したカレンダーID

    private OnCalendarChoicedListener mListener;

    public interface OnCalendarChoicedListener {
        public void onCalendarSelected(List<ExCalendar> exCal);
    }

    public void setOnCalendarChoicedListener(OnCalendarChoicedListener listener) {
        mListener = listener;
    }

    public CalendarChoiceView(Context context, long[] checkedIds) {
        this(context);
        // Assigned after the chained constructor returns but before build() triggers inflation, so
        // calledAfterViews can read it.
        mCheckedIds = checkedIds;
    }

    public CalendarChoiceView(Context context) {
        this(context, (AttributeSet) null);
    }

    public CalendarChoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarChoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void calledAfterViews() {

        setToolBarTitle(R.string.export_calendar_title);
        setToolBarButton(new TypeMenu[]{
                TypeMenu.CANCEL,
                TypeMenu.DECIDE
        });

        ExCalendarHelper.getWriteableGoogleCalendars(exCals -> {
            // A null result is replaced by an empty list, giving an empty list view.
            CalendarChoiceAdapter adapter = new CalendarChoiceAdapter(getContext(), ObjectUtils.defaultIfNull(exCals, new ArrayList<>()));
            list_view.setAdapter(adapter);

            setItemChecked(mCheckedIds);
        });
        list_view.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    /**
     * 選択済みのカレンダーIDを listviewへ反映
     */
    private void setItemChecked(long[] checkedIds) {

        // Null or empty ids leave every row unchecked.
        if (ArrayUtils.isEmpty(checkedIds)) {
            // なにもしない
        }
        else {
            List<ExCalendar> exCals = ((CalendarChoiceAdapter)list_view.getAdapter()).getItems();
            // With ids {5, 9} over calendars whose ids are 3, 5 and 9, rows 1 and 2 are checked;
            // ids with no matching calendar are ignored.
            for (int i=0 ; i < exCals.size(); i++) {
                if (ArrayUtils.contains(checkedIds, exCals.get(i).id)) {
                    list_view.setItemChecked(i, true);
                }
            }
        }
    }

    @Override
    public void action_decide() {
        // With no listener the choice is dropped; with nothing checked the listener receives an
        // empty list.
        if (mListener != null) {
            List<ExCalendar> items = new ArrayList<>();
            // The array can hold positions whose value is false after a row is unchecked, so each
            // entry's value is tested and not just its key; results come in ascending position
            // order.
            SparseBooleanArray checked = list_view.getCheckedItemPositions();
            for (int i = 0; i < checked.size(); i++) {
                int pos = checked.keyAt(i);
                if (checked.get(pos)) {
                    items.add((ExCalendar)list_view.getItemAtPosition(pos));
                }
            }
            mListener.onCalendarSelected(items);
        }

    }
}
