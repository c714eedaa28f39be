/*
 * Extends SexRadioGroupView with AndroidAnnotations wiring: each constructor registers the
 * instance on its own OnViewChangedNotifier, and the first onFinishInflate inflates the sex radio
 * group layout into the view and fires that notifier. The notification reaches onViewChanged,
 * which looks up the radio group, both radio buttons and the error text, and hooks both buttons to
 * checkedChangedOnSex. Create the view through a build method or XML inflation, because a bare
 * constructor leaves those fields null until onFinishInflate runs.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import evrivia.kango_roo.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SexRadioGroupView_ extends SexRadioGroupView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against a second inflation, since onFinishInflate is called both by build and by the
     * framework after XML inflation.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SexRadioGroupView_(Context context) {
        super(context);
        init_();
    }

    public SexRadioGroupView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SexRadioGroupView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static SexRadioGroupView build(Context context) {
        SexRadioGroupView_ instance = new SexRadioGroupView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_sex_radio_group, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier so the static registration below attaches to it, then
        // restores the previous one so enclosing inflations keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static SexRadioGroupView build(Context context, AttributeSet attrs) {
        SexRadioGroupView_ instance = new SexRadioGroupView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SexRadioGroupView build(Context context, AttributeSet attrs, int defStyleAttr) {
        SexRadioGroupView_ instance = new SexRadioGroupView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRadioGroup = hasViews.internalFindViewById(R.id.mRadioGroup);
        mRadioFemale = hasViews.internalFindViewById(R.id.mRadioFemale);
        mRadioMale = hasViews.internalFindViewById(R.id.mRadioMale);
        mTextError = hasViews.internalFindViewById(R.id.mTextError);
        // A null check keeps a layout without this id from crashing; each listener fires on both
        // checking and unchecking, so switching from one button to the other can call
        // checkedChangedOnSex once per button.
        if (mRadioFemale!= null) {
            mRadioFemale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    checkedChangedOnSex();
                }
            });
        }
        if (mRadioMale!= null) {
            mRadioMale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    checkedChangedOnSex();
                }
            });
        }
    }

}
