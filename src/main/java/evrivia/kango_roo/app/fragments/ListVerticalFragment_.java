/*
 * Concrete subclass of ListVerticalFragment that inflates fragment_list_vertical and binds the
 * list, the pull-to-refresh layout and the two tutorial balloons. It also copies the date
 * arguments and the saved statistics flag into the parent's fields. During onCreate the fragment
 * registers with its own notifier, and onViewCreated later fires that notifier. onViewChanged then
 * binds the views and calls calledBaseAfterViews, which is how the parent's setup runs only once
 * all four views are assigned. The nested builder writes the dates under the keys that
 * injectFragmentArguments_ reads.
 */
package evrivia.kango_roo.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.BalloonView;
import evrivia.kango_roo.app.views.ListCalendarRecyclerView;
import evrivia.kango_roo.app.views.base.MultiSwipyRefreshLayout;

import java.time.LocalDate;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ListVerticalFragment_
    extends ListVerticalFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These values must stay equal to the literals in the builder and in injectFragmentArguments_,
     * or the dates never reach the fragment.
     */
    public final static String M_ARG_CURRENT_DATE_ARG = "mArgCurrentDate";
    public final static String M_ARG_SELECTED_DATE_ARG = "mArgSelectedDate";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Backs getBean and putBean, with one entry per class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier only around init_ and super.onCreate makes the registration in
        // init_ land on this fragment's own notifier. The previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever no view is held, that is before onCreateView and after
        // onDestroyView.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent wins, and fragment_list_vertical is inflated only as a fallback,
        // with attachToRoot false so the fragment manager can attach it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_list_vertical, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All four bound views are cleared together with the root, so none outlives its layout.
        // The parent's methods that use them must not run again until the next onViewChanged.
        contentView_ = null;
        recycler_view = null;
        swipy_refresh_layout = null;
        balloon_swipe_down = null;
        balloon_swipe_up = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected before super.onCreate, so the parent already sees mArgCurrentDate
        // and mArgSelectedDate during its own onCreate.
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the parent's onViewCreated, when contentView_ is already
        // set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(final Class<T> beanClazz) {
        return ((T)(beans_.get(beanClazz)));
    }

    @Override
    public <T> void putBean(final Class<T> beanClazz, final T bean) {
        beans_.put(beanClazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup gives null when the id is missing from the layout. The cast fails if the id
        // belongs to a view of a different type.
        recycler_view = ((ListCalendarRecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        swipy_refresh_layout = ((MultiSwipyRefreshLayout) hasViews.internalFindViewById(R.id.swipy_refresh_layout));
        balloon_swipe_down = ((BalloonView) hasViews.internalFindViewById(R.id.balloon_swipe_down));
        balloon_swipe_up = ((BalloonView) hasViews.internalFindViewById(R.id.balloon_swipe_up));
        // Called last so that calledAfterViews in the parent finds every field assigned.
        calledBaseAfterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // A date is assigned only when its key exists. A missing key, or no arguments at all,
            // leaves the field unchanged.
            if (args.containsKey("mArgCurrentDate")) {
                mArgCurrentDate = ((LocalDate) args.getSerializable("mArgCurrentDate"));
            }
            if (args.containsKey("mArgSelectedDate")) {
                mArgSelectedDate = ((LocalDate) args.getSerializable("mArgSelectedDate"));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the statistics flag is kept in saved state; the dates come back from the arguments.
        outState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A null Bundle means first creation, so the flag keeps its default.
        if (savedInstanceState == null) {
            return ;
        }
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ListVerticalFragment>
    {


        @Override
        public ListVerticalFragment build() {
            // Returning this subclass means the view binding above is in place for any fragment
            // built here.
            ListVerticalFragment_ fragment_ = new ListVerticalFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Setters return the builder so calls can be chained before build.
         */
        public FragmentBuilder_ mArgCurrentDate(LocalDate mArgCurrentDate) {
            args.putSerializable("mArgCurrentDate", mArgCurrentDate);
            return this;
        }

        public FragmentBuilder_ mArgSelectedDate(LocalDate mArgSelectedDate) {
            args.putSerializable("mArgSelectedDate", mArgSelectedDate);
            return this;
        }

    }

}
