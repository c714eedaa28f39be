/*
 * Extends ThemeFragment to supply its layout, bind its view fields once the view exists, and save
 * and restore the mSendableStatistics flag. During onCreate it swaps in its own
 * OnViewChangedNotifier so that init_ registers this object as the listener. onViewCreated then
 * fires that notifier, and onViewChanged looks up each view by id before calling
 * calledBaseAfterViews. onDestroyView drops the view references, and builder() creates instances
 * with arguments attached.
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

public final class ThemeFragment_ extends evrivia.kango_roo.app.fragments.ThemeFragment implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is static and shared, so this one is installed first so that the
        // registration in init_ attaches to it. The previous notifier is put back after
        // super.onCreate so that later objects do not register here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView this returns null, so any lookup made then
        // sets the field to null.
        return (T)(contentView_ == null ? null : contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes precedence. Otherwise fragment_theme is inflated
        // unattached, because the fragment manager adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_theme, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the view and every bound field keeps the dead view tree from being held.
        // onViewChanged assigns them again when a new view is created.
        contentView_ = null;
        switch_setting_theme = null;
        switch_background_color = null;
        switch_header_color = null;
        view_color = null;
        recycler_view = null;
        recycler_theme = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // This runs before super.onCreate, so the parent already sees the restored
        // mSendableStatistics.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits until the parent's onViewCreated has finished, then triggers onViewChanged
        // with this object as the view source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T>T getBean(Class<T> clazz) {
        // Beans are keyed by exact class, so this returns null for any class that was never put.
        return (T)beans_.get(clazz);
    }

    @Override
    public <T>void putBean(Class<T> clazz, T object) {
        beans_.put(clazz, object);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is missing from the inflated layout.
        switch_setting_theme = (evrivia.kango_roo.app.views.base.theme.ThemeSwitch) hasViews.internalFindViewById(R.id.switch_setting_theme);
        switch_background_color = (evrivia.kango_roo.app.views.base.theme.ThemeSwitch) hasViews.internalFindViewById(R.id.switch_background_color);
        switch_header_color = (evrivia.kango_roo.app.views.base.theme.ThemeSwitch) hasViews.internalFindViewById(R.id.switch_header_color);
        view_color = (View) hasViews.internalFindViewById(R.id.view_color);
        recycler_view = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_view);
        recycler_theme = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_theme);
        // The parent hook runs only after all six fields are assigned.
        calledBaseAfterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in restoreSavedInstanceState_.
        outState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On first creation there is no bundle, so the field keeps its default.
        if (savedInstanceState == null) {
            return;
        }
        // getBoolean gives false when the key is absent.
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, evrivia.kango_roo.app.fragments.ThemeFragment> {

        @Override
        public evrivia.kango_roo.app.fragments.ThemeFragment build() {
            // Returns this subclass so that the view wiring above applies; args holds whatever was
            // set on the builder.
            ThemeFragment_ fragment_ = new ThemeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
