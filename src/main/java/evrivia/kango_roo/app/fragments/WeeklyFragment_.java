/*
 * Extends WeeklyFragment so its calendar arguments, a saved statistics flag and its views are
 * filled in around the lifecycle with the AndroidAnnotations notifier. onCreate installs this
 * instance's notifier, registers the fragment, reads calendar type, current date and selected date
 * from the arguments and restores the flag, all before the superclass runs. onViewCreated fires
 * the notifier, and onViewChanged binds both pagers and the day label list before calling
 * calledBaseAfterViews. builder() yields a builder whose build() creates this subclass with those
 * arguments attached.
 */
package evrivia.kango_roo.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.models.logic.SettingsLogic;
import evrivia.kango_roo.app.views.base.ViewPagerCustomDuration;

import java.time.LocalDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WeeklyFragment_ extends WeeklyFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Fired from onViewCreated; holds the listener that init_ registers.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Root view for lookups; set to null in onDestroyView together with both pagers.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped so init_ registers on this fragment's notifier; the previous notifier is
        // restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments and saved state are applied before super.onCreate, so the superclass sees
        // them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static WeeklyFragment_.FragmentBuilder_ builder() {
        return new WeeklyFragment_.FragmentBuilder_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the superclass wins; fragment_weekly is inflated only otherwise.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_weekly, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pager references are dropped with the view, so the fragment holds no destroyed hierarchy
        // until the next onCreateView.
        contentView_ = null;
        view_pager = null;
        view_pager_list = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass, so views are bound once per created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both pagers are cast without checks; a missing id leaves the field null.
        view_pager = ((ViewPagerCustomDuration) hasViews.internalFindViewById(R.id.view_pager));
        view_pager_list = ((ViewPagerCustomDuration) hasViews.internalFindViewById(R.id.view_pager_list));
        {
            // Collects the seven day labels in order; a missing id is skipped rather than added as
            // null, so the list can hold fewer than seven items and later labels shift down.
            ArrayList<TextView> text_daysInitValue = new ArrayList<TextView>();
            TextView view_0 = (TextView) hasViews.internalFindViewById(R.id.text_day1);
            TextView view_1 = (TextView) hasViews.internalFindViewById(R.id.text_day2);
            TextView view_2 = (TextView) hasViews.internalFindViewById(R.id.text_day3);
            TextView view_3 = (TextView) hasViews.internalFindViewById(R.id.text_day4);
            TextView view_4 = (TextView) hasViews.internalFindViewById(R.id.text_day5);
            TextView view_5 = (TextView) hasViews.internalFindViewById(R.id.text_day6);
            TextView view_6 = (TextView) hasViews.internalFindViewById(R.id.text_day7);
            if (view_0 != null) {
                text_daysInitValue.add(view_0);
            }
            if (view_1 != null) {
                text_daysInitValue.add(view_1);
            }
            if (view_2 != null) {
                text_daysInitValue.add(view_2);
            }
            if (view_3 != null) {
                text_daysInitValue.add(view_3);
            }
            if (view_4 != null) {
                text_daysInitValue.add(view_4);
            }
            if (view_5 != null) {
                text_daysInitValue.add(view_5);
            }
            if (view_6 != null) {
                text_daysInitValue.add(view_6);
            }
            // A new list is assigned each time the view is created.
            text_days = text_daysInitValue;
        }
        // Runs only after every field above is set.
        calledBaseAfterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(M_ARG_CALENDAR_TYPE_ARG)) {
                // Absent keys leave the field's default; the stored value is cast back to the enum
                // type.
                mArgCalendarType = (SettingsLogic.CalendarType) args.getSerializable(M_ARG_CALENDAR_TYPE_ARG);
            }
            if (args.containsKey(M_ARG_CURRENT_DATE_ARG)) {
                // Dates travel through the bundle as Serializable and are cast back to LocalDate.
                mArgCurrentDate = (LocalDate) args.getSerializable(M_ARG_CURRENT_DATE_ARG);
            }
            if (args.containsKey(M_ARG_SELECTED_DATE_ARG)) {
                mArgSelectedDate = (LocalDate) args.getSerializable(M_ARG_SELECTED_DATE_ARG);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only this flag is saved; the argument fields are read again from getArguments on each
        // onCreate.
        outState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // getBoolean yields false when the key is absent.
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    public static final String M_ARG_CALENDAR_TYPE_ARG = "mArgCalendarType";

    public static final String M_ARG_CURRENT_DATE_ARG = "mArgCurrentDate";

    public static final String M_ARG_SELECTED_DATE_ARG = "mArgSelectedDate";

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, WeeklyFragment> {


        @Override
        public WeeklyFragment build() {
            // Always this subclass, so argument injection and view binding run.
            WeeklyFragment_ fragment_ = new WeeklyFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mArgCalendarType(SettingsLogic.CalendarType mArgCalendarType) {
            args.putSerializable(M_ARG_CALENDAR_TYPE_ARG, mArgCalendarType);
            return this;
        }

        /**
         * Stored with putSerializable and read back with a cast in injectFragmentArguments_.
         */
        public FragmentBuilder_ mArgCurrentDate(LocalDate mArgCurrentDate) {
            args.putSerializable(M_ARG_CURRENT_DATE_ARG, mArgCurrentDate);
            return this;
        }

        public FragmentBuilder_ mArgSelectedDate(LocalDate mArgSelectedDate) {
            args.putSerializable(M_ARG_SELECTED_DATE_ARG, mArgSelectedDate);
            return this;
        }
    }
}
