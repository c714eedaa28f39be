/*
 * Adds lifecycle wiring to MyPageFragment through AndroidAnnotations. onCreate makes this
 * instance's notifier current while init_ registers the fragment and restores saved state. After
 * the view exists, the notifier calls onViewChanged, which binds recycler_view and starts the base
 * setup. The view comes from the base class or, failing that, from the settings layout, and
 * builder() creates instances with no arguments of their own.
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

public final class MyPageFragment_ extends MyPageFragment implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back after the base onCreate, so only this fragment's init_
        // registers with onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups made then find nothing.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // recycler_view is looked up in this layout by onViewChanged.
            contentView_ = inflater.inflate(R.layout.fragment_settings, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Dropped with the view; the next onViewChanged binds a new one.
        recycler_view = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged only once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyPageFragment_.FragmentBuilder_ builder() {
        return new MyPageFragment_.FragmentBuilder_();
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

        // Called only after recycler_view is bound, so the base setup can use it.
        calledBaseAfterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mSendableStatistics is the only saved field; restoreSavedInstanceState_ reads it back in
        // onCreate, as false if absent.
        outState.putBoolean("mSendableStatistics", this.mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        this.mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    public static class FragmentBuilder_ extends FragmentBuilder<MyPageFragment_.FragmentBuilder_, MyPageFragment> {

        @Override
        public MyPageFragment build() {
            MyPageFragment_ fragment_ = new MyPageFragment_();
            // This fragment reads no arguments, so args is passed on as the base builder collected
            // it.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
