/*
 * Wires CalendarSettingsTypeFragment into the AndroidAnnotations lifecycle. If the base supplies
 * no view, it inflates fragment_calendar_settings_type, then binds radio_group, radio1 and radio2
 * once the view exists. It also saves and restores mSendableStatistics. onCreate registers with
 * this object's own notifier, and onViewCreated fires it so onViewChanged binds the fields before
 * calledBaseAfterViews runs. onDestroyView clears the fields, and builder() hands out this
 * subclass.
 */
package evrivia.kango_roo.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import evrivia.kango_roo.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CalendarSettingsTypeFragment_ extends CalendarSettingsTypeFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Private to this instance, so notifyViewChanged reaches only this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap directs the registration in init_ to this fragment's notifier; the earlier
        // notifier is restored immediately after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Restores state ahead of super.onCreate so the base already sees it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after it is destroyed.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates only when the base returned null; attachToRoot is false since the fragment
        // manager adds the view to container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_calendar_settings_type, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the old view tree; the next onViewChanged binds fresh views.
        contentView_ = null;
        radio_group = null;
        radio1 = null;
        radio2 = null;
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
        radio_group = ((RadioGroup) hasViews.internalFindViewById(R.id.radio_group));
        radio1 = ((RadioButton) hasViews.internalFindViewById(R.id.radio1));
        radio2 = ((RadioButton) hasViews.internalFindViewById(R.id.radio2));
        // Called after the three fields are set, so code it runs can use the radios.
        calledBaseAfterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same key is read back in restoreSavedInstanceState_.
        outState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A first creation has no bundle, so the field keeps its default.
        if (savedInstanceState == null) {
            return;
        }
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CalendarSettingsTypeFragment>
    {


        @Override
        public CalendarSettingsTypeFragment build() {
            // Returns the subclass so the binding above is active; args is the bundle from the
            // FragmentBuilder setters.
            CalendarSettingsTypeFragment_ fragment_ = new CalendarSettingsTypeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
