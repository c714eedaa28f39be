/*
 * Wires CalendarSettingsPasscodeFragment into the AndroidAnnotations lifecycle. If the base has no
 * view, it inflates fragment_calendar_settings_passcode and binds five views, three with click
 * handlers. It saves and restores mSendableStatistics and mHasPasscode, and routes activity
 * results with request code 0 to onPasscodeActivityResult. onCreate registers with this object's
 * notifier and restores state, then onCreateView runs, then onViewCreated fires onViewChanged,
 * which binds fields before calledBaseAfterViews. onDestroyView clears the fields.
 */
package evrivia.kango_roo.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.theme.ThemeDivider;
import evrivia.kango_roo.app.views.base.theme.ThemeTextArrow;
import evrivia.kango_roo.app.views.base.theme.ThemeTextToggleButton;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CalendarSettingsPasscodeFragment_ extends CalendarSettingsPasscodeFragment implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier makes the registration inside init_ land on it; the previous
        // notifier is put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Restoring before super.onCreate lets the base class see mHasPasscode and
        // mSendableStatistics already set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null when there is no view yet or it was destroyed.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A null from the base means it built no view; attachToRoot is false because the fragment
        // manager attaches the view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_calendar_settings_passcode, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the destroyed view tree while the fragment object may live on; onViewChanged
        // rebinds these for a new view.
        contentView_ = null;
        toggle_passcode = null;
        toggle_touchId = null;
        text_change_passcode = null;
        divider1 = null;
        divider2 = null;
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
        toggle_passcode = ((ThemeTextToggleButton) hasViews.internalFindViewById(R.id.toggle_passcode));
        toggle_touchId = ((ThemeTextToggleButton) hasViews.internalFindViewById(R.id.toggle_touchId));
        text_change_passcode = ((ThemeTextArrow) hasViews.internalFindViewById(R.id.text_change_passcode));
        divider1 = ((ThemeDivider) hasViews.internalFindViewById(R.id.divider1));
        divider2 = ((ThemeDivider) hasViews.internalFindViewById(R.id.divider2));
        // Each listener is attached only if its view was found, so a layout without that id leaves
        // the field null and adds no handler. Each click calls the same-named method on this
        // fragment.
        if (toggle_passcode != null) {
            toggle_passcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalendarSettingsPasscodeFragment_.this.toggle_passcode();
                }
            });
        }
        if (toggle_touchId != null) {
            toggle_touchId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalendarSettingsPasscodeFragment_.this.toggle_touchId();
                }
            });
        }
        if (text_change_passcode != null) {
            text_change_passcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalendarSettingsPasscodeFragment_.this.text_change_passcode();
                }
            });
        }
        // Runs last so base-class code started by calledBaseAfterViews sees the bound views and
        // their listeners.
        calledBaseAfterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // super runs first because the base method copies toggle_passcode into mHasPasscode, and
        // that fresh value is what gets written next.
        super.onSaveInstanceState(outState);
        outState.putBoolean("mSendableStatistics", mSendableStatistics);
        // Written as Serializable because the Boolean may be null, which putBoolean could not
        // represent.
        outState.putSerializable("mHasPasscode", mHasPasscode);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
        // getSerializable gives null when the key is absent, leaving calledAfterViews to fall back
        // to Utils.hasPasscode.
        mHasPasscode = ((Boolean) savedInstanceState.getSerializable("mHasPasscode"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 0 is handled, which is the code toggle_passcode starts with; the
        // change-passcode screen is started without a result, so it never arrives here.
        switch (requestCode) {
            case 0:
                onPasscodeActivityResult(resultCode);
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CalendarSettingsPasscodeFragment>
    {


        @Override
        public CalendarSettingsPasscodeFragment build() {
            // Creates the subclass so the binding, listeners and result routing above are active;
            // args comes from the FragmentBuilder setters.
            CalendarSettingsPasscodeFragment_ fragment_ = new CalendarSettingsPasscodeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
