/*
 * Wires CalendarSettingsOrientationFragment into the AndroidAnnotations lifecycle. If the base
 * supplies no view, it inflates fragment_calendar_settings_orientation, then finds the five bound
 * views once the view exists. It also saves and restores mSendableStatistics across recreation.
 * onCreate registers this object with its own OnViewChangedNotifier, onViewCreated fires that
 * notifier, and onViewChanged fills the fields before calling calledBaseAfterViews. onDestroyView
 * clears the fields again, and builder() hands out this subclass rather than the plain base class.
 */
package evrivia.kango_roo.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.theme.ThemeTextToggleButton;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CalendarSettingsOrientationFragment_ extends CalendarSettingsOrientationFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Belongs to this instance alone, so notifyViewChanged reaches only this fragment's
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this notifier the current one and returns the previous one, so the
        // registration inside init_ lands here; putting the previous one back afterwards keeps the
        // swap confined to this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // State is restored before super.onCreate, so the base class already sees the restored
        // mSendableStatistics.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null rather than failing when called before onCreateView or after onDestroyView.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A null from the base means it built no view itself; attachToRoot is false because the
        // fragment manager adds the returned view to container on its own.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_calendar_settings_orientation, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the old view tree be collected while the fragment object
        // lives on, for example on the back stack; onViewChanged sets them again for the next
        // view.
        contentView_ = null;
        layout_show_another_month_schedule = null;
        radio_group = null;
        radio1 = null;
        radio2 = null;
        toggle_show_another_month_schedule = null;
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

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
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
        layout_show_another_month_schedule = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_show_another_month_schedule));
        radio_group = ((RadioGroup) hasViews.internalFindViewById(R.id.radio_group));
        radio1 = ((RadioButton) hasViews.internalFindViewById(R.id.radio1));
        radio2 = ((RadioButton) hasViews.internalFindViewById(R.id.radio2));
        toggle_show_another_month_schedule = ((ThemeTextToggleButton) hasViews.internalFindViewById(R.id.toggle_show_another_month_schedule));
        calledBaseAfterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in restoreSavedInstanceState_.
        outState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On a first creation there is no bundle, so mSendableStatistics keeps its field default.
        if (savedInstanceState == null) {
            return;
        }
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CalendarSettingsOrientationFragment>
    {


        @Override
        public CalendarSettingsOrientationFragment build() {
            // Creates the subclass rather than CalendarSettingsOrientationFragment, so the view
            // binding and state handling above take effect; args is the bundle filled by the
            // FragmentBuilder setters.
            CalendarSettingsOrientationFragment_ fragment_ = new CalendarSettingsOrientationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
