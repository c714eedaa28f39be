/*
 * Adds view binding, a bean map keyed by class and one saved boolean to the shift settings
 * fragment. In onCreate, this instance's notifier is made current just long enough to register the
 * fragment for view changes and restore state, and then the parent's onCreate runs. Once
 * onViewCreated fires, onViewChanged binds recycler_view and calls the parent's after-views hook.
 * Destroying the view clears both view references until the next view is created.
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

public final class ShiftSettingsFragment_
    extends ShiftSettingsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so this instance's own
        // notifier is installed first and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Restoring before the parent's onCreate means that method already sees the saved
        // mSendableStatistics.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lookups before onCreateView or after onDestroyView return null, because no root view is
        // held then.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback when the parent returns no view; it is not attached here, because the
            // fragment manager adds it to the container.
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

    public static ShiftSettingsFragment_.FragmentBuilder_ builder() {
        return new ShiftSettingsFragment_.FragmentBuilder_();
    }

    @Override
    public<T> T getBean(Class<T> key) {
        // Absent keys give null; the unchecked cast relies on each value having been put under its
        // own class.
        return ((T) beans_.get(key));
    }

    @Override
    public<T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recycler_view = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        // The field is assigned first, so the parent hook can rely on it.
        calledBaseAfterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ShiftSettingsFragment_.FragmentBuilder_, ShiftSettingsFragment>
    {


        @Override
        public ShiftSettingsFragment build() {
            ShiftSettingsFragment_ fragment_ = new ShiftSettingsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // No bundle on first creation leaves the field at its initial value; a missing key
            // would read false.
            return ;
        }
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

}
