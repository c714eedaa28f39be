/*
 * Adds lifecycle wiring to MonthlyVerticalFragment through AndroidAnnotations. onCreate briefly
 * makes this instance's notifier the current one so that init_ registers the fragment as its view
 * listener, injects the three arguments and restores saved state before the base onCreate runs.
 * After the view is created the notifier calls onViewChanged, which binds recycler_view and the
 * weekday labels and then calls calledBaseAfterViews. FragmentBuilder_ stores arguments under the
 * same keys injectFragmentArguments_ reads back, so fragments made by builder() arrive with their
 * dates and calendar type set.
 */
package evrivia.kango_roo.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.logic.SettingsLogic;

import java.time.LocalDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MonthlyVerticalFragment_ extends MonthlyVerticalFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * These key strings match the literals used by FragmentBuilder_ and injectFragmentArguments_;
     * changing one side alone would drop the argument.
     */
    public static final String M_ARG_SELECTED_DATE_ARG = "mArgSelectedDate";
    public static final String M_ARG_CURRENT_DATE_ARG = "mArgCurrentDate";
    public static final String M_ARG_CALENDAR_TYPE_ARG = "mArgCalendarType";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Values are stored by class, and getBean casts without checking, so a value must be put under
     * the class it is read as.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier while init_ runs ties registerOnViewChangedListener to this
        // fragment; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups made then find
        // nothing.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class is used as is; the layout is inflated only when the base
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_monthly_vertical, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared with the view so neither field keeps the destroyed hierarchy; the next
        // onViewChanged binds fresh views.
        contentView_ = null;
        recycler_view = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected before the base onCreate, so mArgSelectedDate and the other
        // fields are set before later setup reads them.
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged once the view exists, which is where the base setup starts.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MonthlyVerticalFragment_.FragmentBuilder_ builder() {
        return new MonthlyVerticalFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recycler_view = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_view);
        // text_days is rebuilt on each view creation, and only labels found in the layout are
        // added, in order day1 to day7, so a missing label moves the later ones down a position.
        text_days = new ArrayList<>();

        TextView day1 = (TextView) hasViews.internalFindViewById(R.id.text_day1);
        TextView day2 = (TextView) hasViews.internalFindViewById(R.id.text_day2);
        TextView day3 = (TextView) hasViews.internalFindViewById(R.id.text_day3);
        TextView day4 = (TextView) hasViews.internalFindViewById(R.id.text_day4);
        TextView day5 = (TextView) hasViews.internalFindViewById(R.id.text_day5);
        TextView day6 = (TextView) hasViews.internalFindViewById(R.id.text_day6);
        TextView day7 = (TextView) hasViews.internalFindViewById(R.id.text_day7);
        if (day1 != null) {
            text_days.add(day1);
        }

        if (day2 != null) {
            text_days.add(day2);
        }

        if (day3 != null) {
            text_days.add(day3);
        }

        if (day4 != null) {
            text_days.add(day4);
        }

        if (day5 != null) {
            text_days.add(day5);
        }

        if (day6 != null) {
            text_days.add(day6);
        }

        if (day7 != null) {
            text_days.add(day7);
        }

        // Runs after every view field is bound, so the base setup can use recycler_view and
        // text_days.
        calledBaseAfterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = this.getArguments();
        // With no arguments, or with a key absent, the field keeps its existing value.
        if (args_ != null) {
            if (args_.containsKey("mArgCalendarType")) {
                mArgCalendarType = (SettingsLogic.CalendarType) args_.getSerializable("mArgCalendarType");
            }

            if (args_.containsKey("mArgCurrentDate")) {
                mArgCurrentDate = (LocalDate) args_.getSerializable("mArgCurrentDate");
            }

            if (args_.containsKey("mArgSelectedDate")) {
                mArgSelectedDate = (LocalDate) args_.getSerializable("mArgSelectedDate");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only mSendableStatistics is kept across recreation; the date and type fields come back
        // from the arguments instead.
        outState.putBoolean("mSendableStatistics", this.mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // getBoolean yields false when the key is absent.
        this.mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    public static class FragmentBuilder_ extends FragmentBuilder<MonthlyVerticalFragment_.FragmentBuilder_, MonthlyVerticalFragment> {

        @Override
        public MonthlyVerticalFragment build() {
            MonthlyVerticalFragment_ fragment_ = new MonthlyVerticalFragment_();
            // The collected args bundle becomes the fragment's arguments, which onCreate reads
            // through injectFragmentArguments_.
            fragment_.setArguments(args);
            return fragment_;
        }

        public MonthlyVerticalFragment_.FragmentBuilder_ mArgCalendarType(SettingsLogic.CalendarType mArgCalendarType) {
            args.putSerializable("mArgCalendarType", mArgCalendarType);
            return this;
        }

        public MonthlyVerticalFragment_.FragmentBuilder_ mArgCurrentDate(LocalDate mArgCurrentDate) {
            args.putSerializable("mArgCurrentDate", mArgCurrentDate);
            return this;
        }

        public MonthlyVerticalFragment_.FragmentBuilder_ mArgSelectedDate(LocalDate mArgSelectedDate) {
            args.putSerializable("mArgSelectedDate", mArgSelectedDate);
            return this;
        }
    }
}
