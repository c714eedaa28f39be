/*
 * Subclass of InquiryFragment that uses the AndroidAnnotations runtime for view binding, state
 * saving and a builder. In onCreate, init_ registers this fragment with its own notifier and
 * restores saved state. onCreateView keeps the root view, and onViewCreated then fires
 * onViewChanged, which binds recycler_view and calls calledBaseAfterViews. onDestroyView drops the
 * view references so that they are looked up again the next time the view is created.
 */
package evrivia.kango_roo.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import evrivia.kango_roo.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InquiryFragment_ extends InquiryFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so
        // registerOnViewChangedListener attaches to this fragment's notifier; the previous
        // notifier is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Lookups go through the stored root view, so this returns null before onCreateView and
        // after onDestroyView.
        return ((T)(contentView_ == null ? null : contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it returns one; otherwise the settings layout is inflated,
        // and that layout must contain the recycler_view id read in onViewChanged.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_settings, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        recycler_view = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static InquiryFragment_.FragmentBuilder_ builder() {
        return new InquiryFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T>
    T getBean(Class<T> beanClass) {
        return ((T)beans_.get(beanClass));
    }

    public  <T>
    void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recycler_view = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        calledBaseAfterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the inherited mSendableStatistics flag survives recreation;
        // restoreSavedInstanceState_ reads it back under the same key before super.onCreate runs.
        outState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<InquiryFragment_.FragmentBuilder_, InquiryFragment>
    {


        @Override
        public InquiryFragment build() {
            InquiryFragment_ fragment_ = new InquiryFragment_();
            // Arguments collected on the builder are attached before the fragment is handed back.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
