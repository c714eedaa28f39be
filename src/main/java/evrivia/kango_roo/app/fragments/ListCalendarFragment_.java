/*
 * Concrete subclass of ListCalendarFragment that supplies its layout, binds the view pager, and
 * copies fragment arguments and saved state into the parent's fields. In onCreate it registers
 * itself with its own OnViewChangedNotifier, reads the arguments and saved state, and then runs
 * the parent's onCreate. Once the view exists, onViewCreated fires that notifier, so onViewChanged
 * can look up views through internalFindViewById and then call calledBaseAfterViews. The static
 * builder stores the two dates in the arguments Bundle under the same keys that
 * injectFragmentArguments_ reads back.
 */
package evrivia.kango_roo.app.fragments;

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

public final class ListCalendarFragment_
    extends ListCalendarFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These key values match the literal keys used by the builder and by injectFragmentArguments_.
     * If one is changed without the others, the argument is silently lost.
     */
    public final static String M_ARG_CURRENT_DATE_ARG = "mArgCurrentDate";
    public final static String M_ARG_SELECTED_DATE_ARG = "mArgSelectedDate";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Per-instance BeanHolder store keyed by class, so it holds one bean per class and a second
     * putBean for the same class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so
        // registerOnViewChangedListener inside init_ attaches this fragment to its own notifier.
        // The previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because contentView_ is only
        // set between the two.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes priority, and fragment_list_calendar is inflated
        // only when the parent returns null. attachToRoot is false because the fragment manager
        // adds the view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_list_calendar, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the cached root and the bound pager stops the fragment from keeping views of a
        // destroyed layout. Both are set again by the next onCreateView and onViewChanged.
        contentView_ = null;
        view_pager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged for the listener registered in init_, after the parent's
        // onViewCreated has finished.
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
        // Yields null when the layout has no view_pager id. The cast fails if that id belongs to a
        // view of another type.
        view_pager = ((ViewPagerCustomDuration) hasViews.internalFindViewById(R.id.view_pager));
        calledBaseAfterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // Each date is assigned only when its key is present, so a missing key, or a null
            // Bundle, leaves the field as it was.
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
        // Only mSendableStatistics is written to saved state; the date fields are read from the
        // arguments again in onCreate.
        outState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On first creation the Bundle is null, so mSendableStatistics keeps its default.
        if (savedInstanceState == null) {
            return ;
        }
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ListCalendarFragment>
    {


        @Override
        public ListCalendarFragment build() {
            // The builder returns this subclass rather than the parent, so the layout and view
            // binding above take part. The args Bundle comes from the FragmentBuilder base.
            ListCalendarFragment_ fragment_ = new ListCalendarFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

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
