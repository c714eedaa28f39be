/*
 * Builds a CalendarWeeklyItemBeltView from the view_weekly_item layout and wires its child views
 * into the fields the base classes use. The constructor runs init_, which reads five dimension
 * resources and registers this view as the listener on its own notifier. build then calls
 * onFinishInflate, which inflates the layout once and fires that notifier, so onViewChanged runs.
 * onViewChanged looks up the day, shift, cell and divider views by id, collects them into lists,
 * attaches click handlers to the cells, stores the lists and finally calls CalledAfterViews.
 * Creating the view through build, rather than the constructor alone, is what makes the child
 * views exist.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.theme.ThemeDivider;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Implements HasViews so child lookups go through internalFindViewById, and OnViewChangedListener
 * so the notifier can call back onViewChanged after inflation.
 */
public final class CalendarWeeklyItemBeltView_
        extends CalendarWeeklyItemBeltView
        implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so the layout is inflated and views bound only once, even
     * if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier; init_ registers this view on it and onFinishInflate fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Only resources are loaded here; layout_schedule and the view lists stay unset until
     * onFinishInflate runs, so bindSchedule must not be called on an instance made with this
     * constructor alone.
     */
    public CalendarWeeklyItemBeltView_(Context context, CalendarWeeklyItemViewAbstract.TypeTextSize typeTextSize) {
        super(context, typeTextSize);
        init_();
    }

    /**
     * Factory for views created in code: such a view isn't inflated from XML, so onFinishInflate
     * is called directly to inflate the layout and bind the children before the instance is
     * returned.
     */
    public static CalendarWeeklyItemBeltView build(Context context, CalendarWeeklyItemViewAbstract.TypeTextSize typeTextSize) {
        CalendarWeeklyItemBeltView_ instance = new CalendarWeeklyItemBeltView_(context, typeTextSize);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // inflate attaches the layout's children to this view as root, and notifyViewChanged then
        // calls onViewChanged on the registered listener, which is this view.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_weekly_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass hook runs on every call, including repeated ones that skip inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier swaps the current static notifier for this instance's one, so
        // registerOnViewChangedListener below attaches this view to onViewChangedNotifier_. The
        // previous notifier is restored at the end, so listeners registered elsewhere afterwards
        // are not added here. Swapping, registering and restoring must stay in this order.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Pixel sizes are read once. The divider sizes go to base-class fields, and the three
        // calendar heights feed the row-count division in bindSchedule, whose divisor is
        // calendar_schedule_item_height.
        divider_size = (resources_.getDimensionPixelSize(R.dimen.divider_size));
        divider_size_bold = (resources_.getDimensionPixelSize(R.dimen.divider_size_bold));
        calendar_day_height = (resources_.getDimensionPixelSize(R.dimen.calendar_day_height));
        calendar_shift_item_height = (resources_.getDimensionPixelSize(R.dimen.calendar_shift_item_height));
        calendar_schedule_item_height = (resources_.getDimensionPixelSize(R.dimen.calendar_schedule_item_height));
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The cast is unchecked: a view of another type under the id fails with ClassCastException
     * only where the caller assigns or casts the result.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Called by the notifier once the layout is inflated; everything below looks children up
        // under these ids.
        layout_schedule = ((GridLayout) hasViews.internalFindViewById(R.id.layout_schedule));
        // Each list keeps only the views actually found, in id order, so a missing id shortens the
        // list and shifts later entries: if day3 were absent, index 2 would hold day4.
        List<CalendarDayView> calendarDayViewList = new ArrayList<>();
        {
            CalendarDayView calendarDayView = ((CalendarDayView) hasViews.internalFindViewById(R.id.day1));
            CalendarDayView calendarDayView2 = ((CalendarDayView) hasViews.internalFindViewById(R.id.day2));
            CalendarDayView calendarDayView3 = ((CalendarDayView) hasViews.internalFindViewById(R.id.day3));
            CalendarDayView calendarDayView4 = ((CalendarDayView) hasViews.internalFindViewById(R.id.day4));
            CalendarDayView calendarDayView5 = ((CalendarDayView) hasViews.internalFindViewById(R.id.day5));
            CalendarDayView calendarDayView6 = ((CalendarDayView) hasViews.internalFindViewById(R.id.day6));
            CalendarDayView calendarDayView7 = ((CalendarDayView) hasViews.internalFindViewById(R.id.day7));
            if (calendarDayView != null) {
                calendarDayViewList.add(calendarDayView);
            }
            if (calendarDayView2 != null) {
                calendarDayViewList.add(calendarDayView2);
            }
            if (calendarDayView3 != null) {
                calendarDayViewList.add(calendarDayView3);
            }
            if (calendarDayView4 != null) {
                calendarDayViewList.add(calendarDayView4);
            }
            if (calendarDayView5 != null) {
                calendarDayViewList.add(calendarDayView5);
            }
            if (calendarDayView6 != null) {
                calendarDayViewList.add(calendarDayView6);
            }
            if (calendarDayView7 != null) {
                calendarDayViewList.add(calendarDayView7);
            }
        }
        // Shift text views are collected the same way, one per day column.
        List<TextView> textViewList = new ArrayList<>();
        {
            TextView txtShift1 = ((TextView) hasViews.internalFindViewById(R.id.shift1));
            TextView txtShift2 = ((TextView) hasViews.internalFindViewById(R.id.shift2));
            TextView txtShift3 = ((TextView) hasViews.internalFindViewById(R.id.shift3));
            TextView txtShift4 = ((TextView) hasViews.internalFindViewById(R.id.shift4));
            TextView txtShift5 = ((TextView) hasViews.internalFindViewById(R.id.shift5));
            TextView txtShift6 = ((TextView) hasViews.internalFindViewById(R.id.shift6));
            TextView txtShift7 = ((TextView) hasViews.internalFindViewById(R.id.shift7));
            if (txtShift1 != null) {
                textViewList.add(txtShift1);
            }
            if (txtShift2 != null) {
                textViewList.add(txtShift2);
            }
            if (txtShift3 != null) {
                textViewList.add(txtShift3);
            }
            if (txtShift4 != null) {
                textViewList.add(txtShift4);
            }
            if (txtShift5 != null) {
                textViewList.add(txtShift5);
            }
            if (txtShift6 != null) {
                textViewList.add(txtShift6);
            }
            if (txtShift7 != null) {
                textViewList.add(txtShift7);
            }
        }
        // Each found cell forwards its taps to onClickedCell with the tapped view itself, so the
        // handler gets the view rather than a position.
        List<View> viewList = new ArrayList<>();
        {
            View cell1 = hasViews.internalFindViewById(R.id.cell1);
            View cell2 = hasViews.internalFindViewById(R.id.cell2);
            View cell3 = hasViews.internalFindViewById(R.id.cell3);
            View cell4 = hasViews.internalFindViewById(R.id.cell4);
            View cell5 = hasViews.internalFindViewById(R.id.cell5);
            View cell6 = hasViews.internalFindViewById(R.id.cell6);
            View cell7 = hasViews.internalFindViewById(R.id.cell7);
            if (cell1 != null) {
                viewList.add(cell1);
                cell1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickedCell(view);
                    }
                });
            }
            if (cell2 != null) {
                viewList.add(cell2);
                cell2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickedCell(view);
                    }
                });
            }
            if (cell3 != null) {
                viewList.add(cell3);
                cell3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickedCell(view);
                    }
                });
            }
            if (cell4 != null) {
                viewList.add(cell4);
                cell4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickedCell(view);
                    }
                });
            }
            if (cell5 != null) {
                viewList.add(cell5);
                cell5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickedCell(view);
                    }
                });
            }
            if (cell6 != null) {
                viewList.add(cell6);
                cell6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickedCell(view);
                    }
                });
            }
            if (cell7 != null) {
                viewList.add(cell7);
                cell7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickedCell(view);
                    }
                });
            }
        }
        // Vertical dividers, up to seven, gathered with the same skip-if-missing rule.
        List<View> viewList2 = new ArrayList<>();
        {
            View dividerVertical1 = hasViews.internalFindViewById(R.id.divider_vertical_1);
            View dividerVertical2 = hasViews.internalFindViewById(R.id.divider_vertical_2);
            View dividerVertical3 = hasViews.internalFindViewById(R.id.divider_vertical_3);
            View dividerVertical4 = hasViews.internalFindViewById(R.id.divider_vertical_4);
            View dividerVertical5 = hasViews.internalFindViewById(R.id.divider_vertical_5);
            View dividerVertical6 = hasViews.internalFindViewById(R.id.divider_vertical_6);
            View dividerVertical7 = hasViews.internalFindViewById(R.id.divider_vertical_7);
            if (dividerVertical1 != null) {
                viewList2.add(dividerVertical1);
            }
            if (dividerVertical2 != null) {
                viewList2.add(dividerVertical2);
            }
            if (dividerVertical3 != null) {
                viewList2.add(dividerVertical3);
            }
            if (dividerVertical4 != null) {
                viewList2.add(dividerVertical4);
            }
            if (dividerVertical5 != null) {
                viewList2.add(dividerVertical5);
            }
            if (dividerVertical6 != null) {
                viewList2.add(dividerVertical6);
            }
            if (dividerVertical7 != null) {
                viewList2.add(dividerVertical7);
            }
        }
        // Horizontal dividers are ThemeDivider views, up to fourteen, again keeping only those
        // found.
        List<ThemeDivider> themeDividerList = new ArrayList<>();
        {
            ThemeDivider themeDivider1 = ((ThemeDivider) hasViews.internalFindViewById(R.id.divider_horizontal_1));
            ThemeDivider themeDivider2 = ((ThemeDivider) hasViews.internalFindViewById(R.id.divider_horizontal_2));
            ThemeDivider themeDivider3 = ((ThemeDivider) hasViews.internalFindViewById(R.id.divider_horizontal_3));
            ThemeDivider themeDivider4 = ((ThemeDivider) hasViews.internalFindViewById(R.id.divider_horizontal_4));
            ThemeDivider themeDivider5 = ((ThemeDivider) hasViews.internalFindViewById(R.id.divider_horizontal_5));
            ThemeDivider themeDivider6 = ((ThemeDivider) hasViews.internalFindViewById(R.id.divider_horizontal_6));
            ThemeDivider themeDivider7 = ((ThemeDivider) hasViews.internalFindViewById(R.id.divider_horizontal_7));
            ThemeDivider themeDivider8 = ((ThemeDivider) hasViews.internalFindViewById(R.id.divider_horizontal_8));
            ThemeDivider themeDivider9 = ((ThemeDivider) hasViews.internalFindViewById(R.id.divider_horizontal_9));
            ThemeDivider themeDivider10 = ((ThemeDivider) hasViews.internalFindViewById(R.id.divider_horizontal_10));
            ThemeDivider themeDivider11 = ((ThemeDivider) hasViews.internalFindViewById(R.id.divider_horizontal_11));
            ThemeDivider themeDivider12 = ((ThemeDivider) hasViews.internalFindViewById(R.id.divider_horizontal_12));
            ThemeDivider themeDivider13 = ((ThemeDivider) hasViews.internalFindViewById(R.id.divider_horizontal_13));
            ThemeDivider themeDivider14 = ((ThemeDivider) hasViews.internalFindViewById(R.id.divider_horizontal_14));
            if (themeDivider1 != null) {
                themeDividerList.add(themeDivider1);
            }
            if (themeDivider2 != null) {
                themeDividerList.add(themeDivider2);
            }
            if (themeDivider3 != null) {
                themeDividerList.add(themeDivider3);
            }
            if (themeDivider4 != null) {
                themeDividerList.add(themeDivider4);
            }
            if (themeDivider5 != null) {
                themeDividerList.add(themeDivider5);
            }
            if (themeDivider6 != null) {
                themeDividerList.add(themeDivider6);
            }
            if (themeDivider7 != null) {
                themeDividerList.add(themeDivider7);
            }
            if (themeDivider8 != null) {
                themeDividerList.add(themeDivider8);
            }
            if (themeDivider9 != null) {
                themeDividerList.add(themeDivider9);
            }
            if (themeDivider10 != null) {
                themeDividerList.add(themeDivider10);
            }
            if (themeDivider11 != null) {
                themeDividerList.add(themeDivider11);
            }
            if (themeDivider12 != null) {
                themeDividerList.add(themeDivider12);
            }
            if (themeDivider13 != null) {
                themeDividerList.add(themeDivider13);
            }
            if (themeDivider14 != null) {
                themeDividerList.add(themeDivider14);
            }
        }
        // The lists are stored only after all lookups finish, and CalledAfterViews runs last, so
        // it sees every field populated; calling it earlier would leave these fields unset while
        // it runs.
        days = calendarDayViewList;
        shifts = textViewList;
        cells = viewList;
        vertical_dividers = viewList2;
        horizontal_dividers = themeDividerList;
        CalledAfterViews();
    }
}
