/*
 * Turns a RepeatRuleView into a working view: it inflates the dialog_repeat_rule layout into
 * itself, copies the inflated children into the parent's fields, and wires their clicks to the
 * parent's handler methods. Construction only registers this object on its own
 * OnViewChangedNotifier and loads the weekday names. Nothing is inflated until onFinishInflate
 * runs. That method inflates and fires the notifier, which calls onViewChanged. onViewChanged ends
 * by handing control to calledAfterViews, so the parent's setup runs after the fields are bound.
 */
package evrivia.kango_roo.app.views.dialogs.views;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.theme.ThemeTextToggleButton;

import java.util.ArrayList;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RepeatRuleView_
        extends RepeatRuleView
        implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice. Only the first onFinishInflate call inflates and notifies;
     * any later call, from build or elsewhere, goes straight to the superclass.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier whose only registered listener is this view. Calling notifyViewChanged
     * on it runs onViewChanged with this view as the source of the id lookups.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RepeatRuleView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Constructs the view and forces onFinishInflate at once, so the returned view already has its
     * layout, bound fields and listeners. A view made with the constructor alone keeps null fields
     * until onFinishInflate is called.
     */
    public static RepeatRuleView build(Context context) {
        RepeatRuleView_ instance = new RepeatRuleView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates with this as the root, so the layout's views become children of this view
            // and findViewById on it can reach them.
            inflate(getContext(), R.layout.dialog_repeat_rule, this);
            // Must follow inflation: onViewChanged looks views up by id and would get null for
            // every one if it ran earlier.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Reached on every call, so the superclass's own finish-inflate work runs even when
        // inflation is skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current static one during registration.
        // registerOnViewChangedListener therefore attaches this view to onViewChangedNotifier_,
        // not to a notifier that an enclosing object had installed. The saved notifier is put back
        // at the end, so that object is unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Weekday names are read from resources during construction, before any layout exists, so
        // they are ready when calledAfterViews runs.
        weekdayStr = resources_.getStringArray(R.array.days_of_week);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the type the caller expects. A view of another class only fails with a
        // ClassCastException at the caller's own cast, and an id that is not found returns null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned without null checks, so an id absent from the layout leaves its
        // field null; only the listener wiring below tests for null.
        toolbar_background = ((ViewGroup) hasViews.internalFindViewById(R.id.toolbar_background));
        toolbar_image_left = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_image_left));
        toolbar_image_right = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_image_right));
        toolbar_background_image = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_background_image));
        toolbar_text_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_text_title));
        text_interval = ((TextView) hasViews.internalFindViewById(R.id.text_interval));
        text_end_date = ((TextView) hasViews.internalFindViewById(R.id.text_end_date));
        layout_rule = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_rule));
        layout_days_parent = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_days_parent));
        layout_base_parent = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_base_parent));
        radioGroup_frequency = ((RadioGroup) hasViews.internalFindViewById(R.id.radioGroup_frequency));
        radio_date = ((RadioButton) hasViews.internalFindViewById(R.id.radio_date));
        radio_day_of_week = ((RadioButton) hasViews.internalFindViewById(R.id.radio_day_of_week));
        toggle_end = ((ThemeTextToggleButton) hasViews.internalFindViewById(R.id.toggle_end));
        // Toolbar buttons are collected in the order back, cancel, save, decide, skipping any the
        // layout lacks. Only save and decide get click handlers here, routed to action_save and
        // action_decide.
        ArrayList<CompoundButton> mToolbarButtons_ = new ArrayList<CompoundButton>();
        CompoundButton compoundButtonTemp = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_back));
        if (compoundButtonTemp != null) {
            mToolbarButtons_.add(compoundButtonTemp);
        }
        compoundButtonTemp = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_cancel));
        if (compoundButtonTemp != null) {
            mToolbarButtons_.add(compoundButtonTemp);
        }
        compoundButtonTemp = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_save));
        if (compoundButtonTemp != null) {
            mToolbarButtons_.add(compoundButtonTemp);
            compoundButtonTemp.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RepeatRuleView_.this.action_save();
                        }
                    });
        }
        compoundButtonTemp = ((CompoundButton) hasViews.internalFindViewById(R.id.toolbar_button_decide));
        if (compoundButtonTemp != null) {
            mToolbarButtons_.add(compoundButtonTemp);
            compoundButtonTemp.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RepeatRuleView_.this.action_decide();
                        }
                    });
        }
        // Weekday toggles are added Sunday through Saturday, so when all seven exist, index 0 is
        // Sunday and index 6 is Saturday. A missing toggle is skipped and shifts every later index
        // down by one. Each toggle's click passes the toggle itself to checkedChangeOnDay.
        ArrayList<ToggleButton> mWeekdayToggles_ = new ArrayList<ToggleButton>();
        ToggleButton toggleButtonTemp = ((ToggleButton) hasViews.internalFindViewById(R.id.toggle_sunday));
        if (toggleButtonTemp != null) {
            mWeekdayToggles_.add(toggleButtonTemp);
            toggleButtonTemp.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RepeatRuleView_.this.checkedChangeOnDay(((ToggleButton) view));
                        }
                    });
        }
        toggleButtonTemp = ((ToggleButton) hasViews.internalFindViewById(R.id.toggle_monday));
        if (toggleButtonTemp != null) {
            mWeekdayToggles_.add(toggleButtonTemp);
            toggleButtonTemp.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RepeatRuleView_.this.checkedChangeOnDay(((ToggleButton) view));
                        }
                    });
        }
        toggleButtonTemp = ((ToggleButton) hasViews.internalFindViewById(R.id.toggle_tuesday));
        if (toggleButtonTemp != null) {
            mWeekdayToggles_.add(toggleButtonTemp);
            toggleButtonTemp.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RepeatRuleView_.this.checkedChangeOnDay(((ToggleButton) view));
                        }
                    });
        }
        toggleButtonTemp = ((ToggleButton) hasViews.internalFindViewById(R.id.toggle_wednesday));
        if (toggleButtonTemp != null) {
            mWeekdayToggles_.add(toggleButtonTemp);
            toggleButtonTemp.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RepeatRuleView_.this.checkedChangeOnDay(((ToggleButton) view));
                        }
                    });
        }
        toggleButtonTemp = ((ToggleButton) hasViews.internalFindViewById(R.id.toggle_thursday));
        if (toggleButtonTemp != null) {
            mWeekdayToggles_.add(toggleButtonTemp);
            toggleButtonTemp.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RepeatRuleView_.this.checkedChangeOnDay(((ToggleButton) view));
                        }
                    });
        }
        toggleButtonTemp = ((ToggleButton) hasViews.internalFindViewById(R.id.toggle_friday));
        if (toggleButtonTemp != null) {
            mWeekdayToggles_.add(toggleButtonTemp);
            toggleButtonTemp.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RepeatRuleView_.this.checkedChangeOnDay(((ToggleButton) view));
                        }
                    });
        }
        toggleButtonTemp = ((ToggleButton) hasViews.internalFindViewById(R.id.toggle_saturday));
        if (toggleButtonTemp != null) {
            mWeekdayToggles_.add(toggleButtonTemp);
            toggleButtonTemp.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RepeatRuleView_.this.checkedChangeOnDay(((ToggleButton) view));
                        }
                    });
        }
        // text_interval is looked up a second time as a plain View only to attach a click that
        // calls the same-named text_interval() method. The radio buttons and the end-date text
        // below follow the same pattern.
        View view_text_interval = hasViews.internalFindViewById(R.id.text_interval);
        if (view_text_interval != null) {
            view_text_interval.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RepeatRuleView_.this.text_interval();
                        }
                    });
        }
        View view_radio_date = hasViews.internalFindViewById(R.id.radio_date);
        if (view_radio_date != null) {
            view_radio_date.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RepeatRuleView_.this.radio_date();
                        }
                    });
        }
        View view_radio_day_of_week = hasViews.internalFindViewById(R.id.radio_day_of_week);
        if (view_radio_day_of_week != null) {
            view_radio_day_of_week.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RepeatRuleView_.this.radio_day_of_week();
                        }
                    });
        }
        View view_text_end_date = hasViews.internalFindViewById(R.id.text_end_date);
        if (view_text_end_date != null) {
            view_text_end_date.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RepeatRuleView_.this.text_end_date();
                        }
                    });
        }
        // The lists are stored in the fields only after every lookup, so the fields receive them
        // complete.
        mToolbarButtons = mToolbarButtons_;
        mWeekdayToggles = mWeekdayToggles_;
        // Called last, so the parent's setup runs with every field, list and click listener
        // already in place.
        calledAfterViews();
    }
}
