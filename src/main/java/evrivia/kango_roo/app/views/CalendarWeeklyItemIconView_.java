/*
 * Builds the weekly row view and wires its children into the lists that the parent class works on.
 * The constructor runs init_, which reads the divider sizes from resources and registers this view
 * with its own notifier. build() then calls onFinishInflate, which inflates view_weekly_item into
 * this view once and fires the notifier. That runs onViewChanged, which looks up each child by id,
 * fills the day, shift, cell and divider lists in id order, and hooks cell clicks to
 * onClickedCell. It calls CalledAfterViews last, because that step needs the lists.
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

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CalendarWeeklyItemIconView_
    extends CalendarWeeklyItemIconView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a second onFinishInflate call from inflating the layout again and adding a duplicate
     * set of children.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Owned by this instance; the listeners registered in init_ receive its notifyViewChanged call
     * after inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Runs init_ straight after the parent stores the text size; the child lists stay null here
     * until onFinishInflate inflates the layout.
     */
    public CalendarWeeklyItemIconView_(Context context, TypeTextSize typeTextSize) {
        super(context, typeTextSize);
        init_();
    }

    /**
     * Callers should create the view here, since the constructor alone does not inflate; without
     * onFinishInflate the lists stay null and every bind method fails with a NullPointerException.
     */
    public static CalendarWeeklyItemIconView build(Context context, TypeTextSize typeTextSize) {
        CalendarWeeklyItemIconView_ instance = new CalendarWeeklyItemIconView_(context, typeTextSize);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as root attaches the layout's children directly to this view, so
            // findViewById on this view can find them.
            inflate(getContext(), R.layout.view_weekly_item, this);
            // Reaches onViewChanged on this view because init_ registered it with this notifier.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, even when inflation was skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so that the static registration below adds this view
        // to it. The previous notifier is restored on the last line of this method, so other views
        // being built keep their own; the order of these three calls matters.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Pixel thicknesses that bindDate applies to the horizontal dividers, bold for the first
        // week of a month.
        divider_size = (resources_.getDimensionPixelSize(R.dimen.divider_size));
        divider_size_bold = (resources_.getDimensionPixelSize(R.dimen.divider_size_bold));
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup hook used by onViewChanged; it searches this view's subtree.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Grid that the parent's clearSchedule and addNumberTextView fill with spacers and "+n"
        // labels.
        layout_schedule = ((GridLayout) hasViews.internalFindViewById(R.id.layout_schedule));
        // Each list is created fresh here. Index i of days, shifts, cells and vertical_dividers
        // stands for column i of the week.
        days = new ArrayList<CalendarDayView>();
        View _view_day1 = hasViews.internalFindViewById(R.id.day1);
        View _view_day2 = hasViews.internalFindViewById(R.id.day2);
        View _view_day3 = hasViews.internalFindViewById(R.id.day3);
        View _view_day4 = hasViews.internalFindViewById(R.id.day4);
        View _view_day5 = hasViews.internalFindViewById(R.id.day5);
        View _view_day6 = hasViews.internalFindViewById(R.id.day6);
        View _view_day7 = hasViews.internalFindViewById(R.id.day7);
        shifts = new ArrayList<TextView>();
        View _view_shift1 = hasViews.internalFindViewById(R.id.shift1);
        View _view_shift2 = hasViews.internalFindViewById(R.id.shift2);
        View _view_shift3 = hasViews.internalFindViewById(R.id.shift3);
        View _view_shift4 = hasViews.internalFindViewById(R.id.shift4);
        View _view_shift5 = hasViews.internalFindViewById(R.id.shift5);
        View _view_shift6 = hasViews.internalFindViewById(R.id.shift6);
        View _view_shift7 = hasViews.internalFindViewById(R.id.shift7);
        cells = new ArrayList<View>();
        View _view_cell1 = hasViews.internalFindViewById(R.id.cell1);
        View _view_cell2 = hasViews.internalFindViewById(R.id.cell2);
        View _view_cell3 = hasViews.internalFindViewById(R.id.cell3);
        View _view_cell4 = hasViews.internalFindViewById(R.id.cell4);
        View _view_cell5 = hasViews.internalFindViewById(R.id.cell5);
        View _view_cell6 = hasViews.internalFindViewById(R.id.cell6);
        View _view_cell7 = hasViews.internalFindViewById(R.id.cell7);
        vertical_dividers = new ArrayList<View>();
        View _view_divider_vertical_1 = hasViews.internalFindViewById(R.id.divider_vertical_1);
        View _view_divider_vertical_2 = hasViews.internalFindViewById(R.id.divider_vertical_2);
        View _view_divider_vertical_3 = hasViews.internalFindViewById(R.id.divider_vertical_3);
        View _view_divider_vertical_4 = hasViews.internalFindViewById(R.id.divider_vertical_4);
        View _view_divider_vertical_5 = hasViews.internalFindViewById(R.id.divider_vertical_5);
        View _view_divider_vertical_6 = hasViews.internalFindViewById(R.id.divider_vertical_6);
        View _view_divider_vertical_7 = hasViews.internalFindViewById(R.id.divider_vertical_7);
        horizontal_dividers = new ArrayList<ThemeDivider>();
        // Each cast throws ClassCastException if the layout holds a view of another type under
        // that id.
        ThemeDivider _view_divider_horizontal_1 = ((ThemeDivider) hasViews.internalFindViewById(R.id.divider_horizontal_1));
        ThemeDivider _view_divider_horizontal_2 = ((ThemeDivider) hasViews.internalFindViewById(R.id.divider_horizontal_2));
        ThemeDivider _view_divider_horizontal_3 = ((ThemeDivider) hasViews.internalFindViewById(R.id.divider_horizontal_3));
        ThemeDivider _view_divider_horizontal_4 = ((ThemeDivider) hasViews.internalFindViewById(R.id.divider_horizontal_4));
        ThemeDivider _view_divider_horizontal_5 = ((ThemeDivider) hasViews.internalFindViewById(R.id.divider_horizontal_5));
        ThemeDivider _view_divider_horizontal_6 = ((ThemeDivider) hasViews.internalFindViewById(R.id.divider_horizontal_6));
        ThemeDivider _view_divider_horizontal_7 = ((ThemeDivider) hasViews.internalFindViewById(R.id.divider_horizontal_7));
        ThemeDivider _view_divider_horizontal_8 = ((ThemeDivider) hasViews.internalFindViewById(R.id.divider_horizontal_8));
        ThemeDivider _view_divider_horizontal_9 = ((ThemeDivider) hasViews.internalFindViewById(R.id.divider_horizontal_9));
        ThemeDivider _view_divider_horizontal_10 = ((ThemeDivider) hasViews.internalFindViewById(R.id.divider_horizontal_10));
        ThemeDivider _view_divider_horizontal_11 = ((ThemeDivider) hasViews.internalFindViewById(R.id.divider_horizontal_11));
        ThemeDivider _view_divider_horizontal_12 = ((ThemeDivider) hasViews.internalFindViewById(R.id.divider_horizontal_12));
        ThemeDivider _view_divider_horizontal_13 = ((ThemeDivider) hasViews.internalFindViewById(R.id.divider_horizontal_13));
        ThemeDivider _view_divider_horizontal_14 = ((ThemeDivider) hasViews.internalFindViewById(R.id.divider_horizontal_14));
        {
            // A missing id is skipped, so a list can end up shorter than seven. bindDate and
            // bindShift loop over days.size() and index shifts and dividers by the same position,
            // so those lists must be at least as long as days.
            if (_view_day1 != null) {
                days.add(((CalendarDayView) _view_day1));
            }
            if (_view_day2 != null) {
                days.add(((CalendarDayView) _view_day2));
            }
            if (_view_day3 != null) {
                days.add(((CalendarDayView) _view_day3));
            }
            if (_view_day4 != null) {
                days.add(((CalendarDayView) _view_day4));
            }
            if (_view_day5 != null) {
                days.add(((CalendarDayView) _view_day5));
            }
            if (_view_day6 != null) {
                days.add(((CalendarDayView) _view_day6));
            }
            if (_view_day7 != null) {
                days.add(((CalendarDayView) _view_day7));
            }
        }
        if (_view_shift1 != null) {
            shifts.add(((TextView) _view_shift1));
        }
        if (_view_shift2 != null) {
            shifts.add(((TextView) _view_shift2));
        }
        if (_view_shift3 != null) {
            shifts.add(((TextView) _view_shift3));
        }
        if (_view_shift4 != null) {
            shifts.add(((TextView) _view_shift4));
        }
        if (_view_shift5 != null) {
            shifts.add(((TextView) _view_shift5));
        }
        if (_view_shift6 != null) {
            shifts.add(((TextView) _view_shift6));
        }
        if (_view_shift7 != null) {
            shifts.add(((TextView) _view_shift7));
        }
        if (_view_cell1 != null) {
            cells.add(_view_cell1);
            // The click passes the cell view itself, and onClickedCell turns its id back into a
            // column index.
            _view_cell1 .setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalendarWeeklyItemIconView_.this.onClickedCell(view);
                }
            }
            );
        }
        if (_view_cell2 != null) {
            cells.add(_view_cell2);
            _view_cell2 .setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalendarWeeklyItemIconView_.this.onClickedCell(view);
                }
            }
            );
        }
        if (_view_cell3 != null) {
            cells.add(_view_cell3);
            _view_cell3 .setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalendarWeeklyItemIconView_.this.onClickedCell(view);
                }
            }
            );
        }
        if (_view_cell4 != null) {
            cells.add(_view_cell4);
            _view_cell4 .setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalendarWeeklyItemIconView_.this.onClickedCell(view);
                }
            }
            );
        }
        if (_view_cell5 != null) {
            cells.add(_view_cell5);
            _view_cell5 .setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalendarWeeklyItemIconView_.this.onClickedCell(view);
                }
            }
            );
        }
        if (_view_cell6 != null) {
            cells.add(_view_cell6);
            _view_cell6 .setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalendarWeeklyItemIconView_.this.onClickedCell(view);
                }
            }
            );
        }
        if (_view_cell7 != null) {
            cells.add(_view_cell7);
            _view_cell7 .setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalendarWeeklyItemIconView_.this.onClickedCell(view);
                }
            }
            );
        }
        if (_view_divider_vertical_1 != null) {
            vertical_dividers.add(_view_divider_vertical_1);
        }
        if (_view_divider_vertical_2 != null) {
            vertical_dividers.add(_view_divider_vertical_2);
        }
        if (_view_divider_vertical_3 != null) {
            vertical_dividers.add(_view_divider_vertical_3);
        }
        if (_view_divider_vertical_4 != null) {
            vertical_dividers.add(_view_divider_vertical_4);
        }
        if (_view_divider_vertical_5 != null) {
            vertical_dividers.add(_view_divider_vertical_5);
        }
        if (_view_divider_vertical_6 != null) {
            vertical_dividers.add(_view_divider_vertical_6);
        }
        if (_view_divider_vertical_7 != null) {
            vertical_dividers.add(_view_divider_vertical_7);
        }
        // Adding dividers 1 to 14 in order gives two per column: column i owns indexes i*2 and
        // i*2+1, as bindDate expects.
        if (_view_divider_horizontal_1 != null) {
            horizontal_dividers.add(_view_divider_horizontal_1);
        }
        if (_view_divider_horizontal_2 != null) {
            horizontal_dividers.add(_view_divider_horizontal_2);
        }
        if (_view_divider_horizontal_3 != null) {
            horizontal_dividers.add(_view_divider_horizontal_3);
        }
        if (_view_divider_horizontal_4 != null) {
            horizontal_dividers.add(_view_divider_horizontal_4);
        }
        if (_view_divider_horizontal_5 != null) {
            horizontal_dividers.add(_view_divider_horizontal_5);
        }
        if (_view_divider_horizontal_6 != null) {
            horizontal_dividers.add(_view_divider_horizontal_6);
        }
        if (_view_divider_horizontal_7 != null) {
            horizontal_dividers.add(_view_divider_horizontal_7);
        }
        if (_view_divider_horizontal_8 != null) {
            horizontal_dividers.add(_view_divider_horizontal_8);
        }
        if (_view_divider_horizontal_9 != null) {
            horizontal_dividers.add(_view_divider_horizontal_9);
        }
        if (_view_divider_horizontal_10 != null) {
            horizontal_dividers.add(_view_divider_horizontal_10);
        }
        if (_view_divider_horizontal_11 != null) {
            horizontal_dividers.add(_view_divider_horizontal_11);
        }
        if (_view_divider_horizontal_12 != null) {
            horizontal_dividers.add(_view_divider_horizontal_12);
        }
        if (_view_divider_horizontal_13 != null) {
            horizontal_dividers.add(_view_divider_horizontal_13);
        }
        if (_view_divider_horizontal_14 != null) {
            horizontal_dividers.add(_view_divider_horizontal_14);
        }
        // Must come after every list is filled, since it loops over days and shifts, and
        // refreshTheme loops over cells.
        CalledAfterViews();
    }

}
