/*
 * Builds the weekly row on the AndroidAnnotations view-binding API. The constructor registers this
 * instance with its own notifier. onFinishInflate inflates view_date_picker_calendar_weekly_item
 * once and fires that notifier. onViewChanged then gathers the seven day cells into the days list
 * in day1 to day7 order and gives each a click handler that forwards to onClickedCell. The build
 * factory makes this sequence run for views created in code.
 */
package evrivia.kango_roo.app.views.dialogs.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import evrivia.kango_roo.app.R;

import java.time.LocalDate;

import java.util.ArrayList;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WeeklyItemView_ extends WeeklyItemView
        implements HasViews, OnViewChangedListener
{

    /**
     * Stops a second onFinishInflate call from inflating the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WeeklyItemView_(Context context, LocalDate month) {
        super(context, month);
        init_();
    }

    public static WeeklyItemView build(Context context, LocalDate month) {
        WeeklyItemView_ instance = new WeeklyItemView_(context, month);
        // A view built in code gets no inflater callback, so build triggers inflation and binding
        // itself.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_date_picker_calendar_weekly_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier only long enough to register with it, then restores
        // the previous global notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a wrong T fails at the caller with ClassCastException.
        return ((T) findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        // Cells are added in day1 to day7 order. That order is what bindDate's index follows.
        ArrayList<TextView> text_views_ = new ArrayList<TextView>();
        TextView day1_ = ((TextView) hasViews.internalFindViewById(R.id.day1));
        TextView day2_ = ((TextView) hasViews.internalFindViewById(R.id.day2));
        TextView day3_ = ((TextView) hasViews.internalFindViewById(R.id.day3));
        TextView day4_ = ((TextView) hasViews.internalFindViewById(R.id.day4));
        TextView day5_ = ((TextView) hasViews.internalFindViewById(R.id.day5));
        TextView day6_ = ((TextView) hasViews.internalFindViewById(R.id.day6));
        TextView day7_ = ((TextView) hasViews.internalFindViewById(R.id.day7));
        // A cell id missing from the layout is skipped, leaving the list shorter and later cells
        // shifted to lower indices.
        if (day1_!= null) {
            text_views_.add(day1_);
            day1_.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Forwards the clicked view itself, so the click index is taken from the view
                    // id and not from the list position.
                    WeeklyItemView_.this.onClickedCell(view);
                }

            });
        }
        if (day2_!= null) {
            text_views_.add(day2_);
            day2_.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    WeeklyItemView_.this.onClickedCell(view);
                }

            });
        }
        if (day3_!= null) {
            text_views_.add(day3_);
            day3_.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    WeeklyItemView_.this.onClickedCell(view);
                }

            });
        }
        if (day4_!= null) {
            text_views_.add(day4_);
            day4_.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    WeeklyItemView_.this.onClickedCell(view);
                }

            });
        }
        if (day5_!= null) {
            text_views_.add(day5_);
            day5_.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    WeeklyItemView_.this.onClickedCell(view);
                }

            });
        }
        if (day6_!= null) {
            text_views_.add(day6_);
            day6_.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    WeeklyItemView_.this.onClickedCell(view);
                }

            });
        }
        if (day7_!= null) {
            text_views_.add(day7_);
            day7_.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    WeeklyItemView_.this.onClickedCell(view);
                }

            });
        }
        // Assigned only after all cells are collected; bindDate, setChecked and clearCheck need it
        // to be set.
        days = text_views_;
    }

}
