/*
 * Array adapter over ExCalendar items that reuses CheckedTextView rows from the platform
 * multiple-choice layout. A row is themed once when it is inflated, and after that only its title
 * is rebound.
 */
package evrivia.kango_roo.app.views.dialogs.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.models.externalcalendar.ExCalendar;
import evrivia.kango_roo.app.utils.Utils;
import evrivia.kango_roo.app.views.adapters.MyArrayAdapter;

import java.util.List;

/**
 * 出力先カレンダー選択のアダプタ
 * Each row is a check-mark row with the calendar's title; the list view's multiple choice mode
 * checks it.
 */
public class CalendarChoiceAdapter extends MyArrayAdapter<ExCalendar> {

    public CalendarChoiceAdapter(Context context, List<ExCalendar> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on convertView being a row this adapter inflated; a new row is inflated
        // only when none is passed in.
        CheckedTextView view = (CheckedTextView) convertView;
        if (view == null) {
            // With attachToRoot false, the list view adds the row itself, and passing parent lets
            // the right layout params be built.
            view = (CheckedTextView) mInflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
            // Theme colours are set only at inflation, so recycled rows keep the colours they were
            // created with.
            view.setTextColor(NsCalendarApplication.getAppTheme().textColor);
            view.setCheckMarkTintList(Utils.getThemeCheckableColorStateList());
        }
        // Only the title changes per position; the check state comes from the list view.
        view.setText(getItem(position).title);
        return view;
    }
}
