/*
 * Wires MonthlyHorizontalFragment to its layout, arguments and saved state through the
 * AndroidAnnotations runtime API. onCreate installs a per-instance notifier while init_ registers
 * the listener and copies the calendar type and the current and selected dates from the arguments.
 * onCreateView inflates fragment_monthly_horizontal unless super supplies a view. onViewCreated
 * triggers onViewChanged, which binds the pager and the day labels before calling
 * calledBaseAfterViews. FragmentBuilder_ creates instances with arguments under the keys that
 * injectFragmentArguments_ reads.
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

public final class MonthlyHorizontalFragment_
    extends MonthlyHorizontalFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The key strings are repeated as literals in the builder and in injectFragmentArguments_, so
     * all three must change together.
     */
    public static final String M_ARG_CALENDAR_TYPE_ARG = "mArgCalendarType";
    public static final String M_ARG_CURRENT_DATE_ARG = "mArgCurrentDate";
    public static final String M_ARG_SELECTED_DATE_ARG = "mArgSelectedDate";
    /**
     * Per-instance notifier, so only this fragment's listener receives its view-changed event.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Bean store: a missing class key returns null, and a repeated put replaces the earlier value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs inside the swapped notifier so its registration lands on this fragment. It
        // runs before super.onCreate so the arguments are in fields first, and the previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no content view, before creation or after destruction, every lookup returns null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_monthly_horizontal is inflated only if super returns no view; attachToRoot is
        // false because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_monthly_horizontal, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Only the pager reference and the content view are cleared here.
        view_pager = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Must come before onViewCreated calls notifyViewChanged, or onViewChanged is never
        // invoked.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, so the base class's view setup runs before fields are
        // bound.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MonthlyHorizontalFragment_.FragmentBuilder_ builder() {
        return new MonthlyHorizontalFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing view_pager id leaves the field null.
        view_pager = ((ViewPagerCustomDuration) hasViews.internalFindViewById(R.id.view_pager));
        {
            // Keeps the labels in the order day1 to day7 and skips missing ones, so the list can
            // be shorter than seven.
            ArrayList<TextView> text_daysCollection = new ArrayList<TextView>();
            TextView getViewById1 = ((TextView) hasViews.internalFindViewById(R.id.text_day1));
            TextView getViewById2 = ((TextView) hasViews.internalFindViewById(R.id.text_day2));
            TextView getViewById3 = ((TextView) hasViews.internalFindViewById(R.id.text_day3));
            TextView getViewById4 = ((TextView) hasViews.internalFindViewById(R.id.text_day4));
            TextView getViewById5 = ((TextView) hasViews.internalFindViewById(R.id.text_day5));
            TextView getViewById6 = ((TextView) hasViews.internalFindViewById(R.id.text_day6));
            TextView getViewById7 = ((TextView) hasViews.internalFindViewById(R.id.text_day7));
            if (getViewById1!= null) {
                text_daysCollection.add(getViewById1);
            }
            if (getViewById2 != null) {
                text_daysCollection.add(getViewById2);
            }
            if (getViewById3 != null) {
                text_daysCollection.add(getViewById3);
            }
            if (getViewById4 != null) {
                text_daysCollection.add(getViewById4);
            }
            if (getViewById5 != null) {
                text_daysCollection.add(getViewById5);
            }
            if (getViewById6 != null) {
                text_daysCollection.add(getViewById6);
            }
            if (getViewById7 != null) {
                text_daysCollection.add(getViewById7);
            }
            text_days = text_daysCollection;
        }
        // Called after all fields are assigned, so later setup can use the pager and the labels.
        calledBaseAfterViews();
    }

    private void injectFragmentArguments_() {
        // Absent keys leave the fields at their defaults, which is null for all three.
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey("mArgCalendarType")) {
                // getSerializable returns Serializable, so the stored enum and dates are cast back
                // to their declared types.
                mArgCalendarType = ((SettingsLogic.CalendarType) args.getSerializable("mArgCalendarType"));
            }
            if (args.containsKey("mArgCurrentDate")) {
                mArgCurrentDate = ((LocalDate) args.getSerializable("mArgCurrentDate"));
            }
            if (args.containsKey("mArgSelectedDate")) {
                mArgSelectedDate = ((LocalDate) args.getSerializable("mArgSelectedDate"));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Only mSendableStatistics goes into saved state; the mArg fields are read from the
        // arguments again on recreation.
        bundle.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // A present Bundle without the key yields false; a null Bundle leaves the field unchanged.
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MonthlyHorizontalFragment_.FragmentBuilder_, MonthlyHorizontalFragment>
    {


        @Override
        public MonthlyHorizontalFragment build() {
            // Returns the subclass typed as the base class, so callers get the wiring without
            // naming it.
            MonthlyHorizontalFragment_ fragment_ = new MonthlyHorizontalFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter stores one argument and returns the builder for chaining; unset arguments
         * stay null after injection.
         */
        public MonthlyHorizontalFragment_.FragmentBuilder_ mArgCalendarType(SettingsLogic.CalendarType mArgCalendarType) {
            args.putSerializable("mArgCalendarType", mArgCalendarType);
            return this;
        }

        public MonthlyHorizontalFragment_.FragmentBuilder_ mArgCurrentDate(LocalDate mArgCurrentDate) {
            args.putSerializable("mArgCurrentDate", mArgCurrentDate);
            return this;
        }

        public MonthlyHorizontalFragment_.FragmentBuilder_ mArgSelectedDate(LocalDate mArgSelectedDate) {
            args.putSerializable("mArgSelectedDate", mArgSelectedDate);
            return this;
        }

    }

}
