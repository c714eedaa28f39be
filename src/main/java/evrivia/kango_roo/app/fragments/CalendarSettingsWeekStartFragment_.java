/*
 * Subclass of CalendarSettingsWeekStartFragment that supplies its layout, binds its views and
 * keeps one flag across recreation. onCreate registers this instance with its own
 * OnViewChangedNotifier. onCreateView inflates the layout unless the parent already returned a
 * view. onViewCreated then fires the notifier, whose onViewChanged callback fills radio_group,
 * radio1, radio2 and toggle_widget and then calls calledBaseAfterViews. onDestroyView clears those
 * references again, and builder() creates instances with their argument bundle attached.
 */
package evrivia.kango_roo.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.theme.ThemeTextToggleButton;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CalendarSettingsWeekStartFragment_
    extends CalendarSettingsWeekStartFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier the current one and returns the old one.
        // registerOnViewChangedListener in init_ adds to whichever notifier is current, so init_
        // must run between the two replaceNotifier calls, and restoring the old one keeps later
        // registrations out of this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView and after onDestroyView, so a lookup in those windows
        // leaves the field null instead of throwing.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence; the fragment's own layout is
        // inflated only when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_calendar_settings_week_start, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets the destroyed hierarchy be collected while the
        // fragment instance itself may live on, for example on the back stack.
        contentView_ = null;
        radio_group = null;
        radio1 = null;
        radio2 = null;
        toggle_widget = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass's onViewCreated and triggers onViewChanged below, which binds
        // the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CalendarSettingsWeekStartFragment_.FragmentBuilder_ builder() {
        return new CalendarSettingsWeekStartFragment_.FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T > T getBean(Class<T> clazz) {
        // Returns null when no bean was put for that class; the cast is unchecked.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T > void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        radio_group = ((RadioGroup) hasViews.internalFindViewById(R.id.radio_group));
        radio1 = ((RadioButton) hasViews.internalFindViewById(R.id.radio1));
        radio2 = ((RadioButton) hasViews.internalFindViewById(R.id.radio2));
        toggle_widget = ((ThemeTextToggleButton) hasViews.internalFindViewById(R.id.toggle_widget));
        // Called only after all four fields are assigned, though any of them is null if the
        // inflated layout lacks that id.
        calledBaseAfterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mSendableStatistics is the only value saved here, and restoreSavedInstanceState_ reads
        // it back under the same key.
        outState.putBoolean("mSendableStatistics", mSendableStatistics);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // getBoolean falls back to false when the key is absent.
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CalendarSettingsWeekStartFragment_ .FragmentBuilder_, CalendarSettingsWeekStartFragment>
    {


        @Override
        public CalendarSettingsWeekStartFragment build() {
            CalendarSettingsWeekStartFragment_ fragment_ = new CalendarSettingsWeekStartFragment_();
            // args is the bundle collected by FragmentBuilder, set before the fragment is handed
            // to the caller.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
