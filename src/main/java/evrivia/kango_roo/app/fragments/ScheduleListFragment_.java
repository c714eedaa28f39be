/*
 * Extends ScheduleListFragment to wire its lifecycle. onCreate reads a page-margin dimension, the
 * optional LocalDate argument and a saved statistics flag before the parent's onCreate runs.
 * onCreateView inflates the schedule list layout when the parent returns no view, and
 * onViewCreated then triggers onViewChanged, which binds the view pager, hooks the background
 * click and calls calledBaseAfterViews. The static builder stores the date in the arguments bundle
 * that injectFragmentArguments_ reads back. contentView_ is the state internalFindViewById
 * searches, and onDestroyView clears it together with view_pager.
 */
package evrivia.kango_roo.app.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.ViewPagerCustomDuration;

import java.time.LocalDate;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScheduleListFragment_ extends ScheduleListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String DATE_ARG = "date";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap();

    public ScheduleListFragment_()
    {
    }

    public void onCreate(Bundle bundle)
    {
        // Swaps in this fragment's notifier so that the registration inside init_ attaches to it.
        // The previous notifier is put back after super.onCreate, so later registrations are not
        // tied to this fragment.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the margin, date and restored flag are already set when
        // the parent's onCreate runs.
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    public <T extends android.view.View> T internalFindViewById(int i)
    {
        // Returns null before onCreateView and after onDestroyView, so lookups made then give null
        // instead of throwing. The cast is unchecked, so the caller's type must match the real
        // view.
        if(contentView_ == null)
            return null;
        else
            return (T)contentView_.findViewById(i);
    }

    public android.view.View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        // The parent may supply its own view; only a null result falls back to inflating the
        // default layout, with attachToRoot false.
        if(contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.fragment_schedule_list, viewgroup, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Releases the destroyed hierarchy while the fragment instance lives on; the next
        // onViewChanged binds the views again.
        contentView_ = null;
        view_pager = null;
    }

    private void init_(Bundle bundle)
    {
        Resources resources = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The dimension is converted to whole pixels for the pager's page margin.
        schedule_list_page_margin = resources.getDimensionPixelSize(R.dimen.schedule_list_page_margin);
        injectFragmentArguments_();
        restoreSavedInstanceState_(bundle);
    }

    public void onViewCreated(android.view.View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Fires onViewChanged only after the parent's onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public <T> T getBean(Class<T> class1)
    {
        // Returns null for any class that was never passed to putBean.
        return (T) beans_.get(class1);
    }

    public <T> void putBean(Class<T> class1, T t)
    {
        beans_.put(class1, t);
    }

    public void onViewChanged(HasViews hasviews)
    {
        View parent=null;
        view_pager = (ViewPagerCustomDuration)hasviews.internalFindViewById(R.id.view_pager);
        parent = (View)hasviews.internalFindViewById(R.id.layout_background);
        // The listener is attached only when the background view exists in the layout.
        if(parent != null)
            parent.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(android.view.View view)
                {
                    layout_background();
                }

            }
);
        // Called last, so code run from here sees view_pager already bound.
        calledBaseAfterViews();
    }

    private void injectFragmentArguments_()
    {
        Bundle bundle = getArguments();
        // Arguments are optional; with no bundle or no date key, date keeps its current value.
        if(bundle != null)
        {
            if(bundle.containsKey(DATE_ARG))
                date = (LocalDate)bundle.getSerializable(DATE_ARG);
        }
    }

    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        // Stored under the field's name, the same key restoreSavedInstanceState_ reads during the
        // next onCreate.
        bundle.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle bundle)
    {
        // A null bundle means a fresh creation rather than a restore, so the flag keeps its
        // default.
        if(bundle == null)
        {
            return;
        } else
        {
            mSendableStatistics = bundle.getBoolean("mSendableStatistics");
            return;
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ScheduleListFragment>
    {

        public ScheduleListFragment build()
        {
            ScheduleListFragment_ schedulelistfragment_ = new ScheduleListFragment_();
            schedulelistfragment_.setArguments(args);
            return schedulelistfragment_;
        }

        public FragmentBuilder_ date(LocalDate localdate)
        {
            // The literal key equals DATE_ARG, so injectFragmentArguments_ finds the value.
            args.putSerializable("date", localdate);
            return this;
        }
    }


}
