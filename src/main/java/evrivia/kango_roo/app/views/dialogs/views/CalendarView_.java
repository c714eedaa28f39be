/*
 * Subclass that inflates the calendar layout into itself once, binds its four child views by id,
 * wires the all-day toggle click and then runs calledAfterViews. The constructor registers the
 * instance with its own notifier. onFinishInflate inflates the layout and fires that notifier,
 * which leads to onViewChanged. The build factories call onFinishInflate themselves so that
 * instances made in code follow the same path.
 */
package evrivia.kango_roo.app.views.dialogs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.ViewPagerCustomDuration;
import evrivia.kango_roo.app.views.base.theme.ThemeToggleButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CalendarView_
    extends CalendarView
    implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout twice if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CalendarView_(Context context) {
        super(context);
        init_();
    }

    public CalendarView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CalendarView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Instances made in code are not finished by an XML inflater, so onFinishInflate is called
     * here to inflate and bind them.
     */
    public static CalendarView build(Context context) {
        CalendarView_ instance = new CalendarView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_date_picker_calendar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the registration lands on it, then puts the
        // previous one back, leaving the shared notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static CalendarView build(Context context, AttributeSet attrs) {
        CalendarView_ instance = new CalendarView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CalendarView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CalendarView_ instance = new CalendarView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * All fields are assigned before calledAfterViews, which reads them straight away.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        view_pager = ((ViewPagerCustomDuration) hasViews.internalFindViewById(R.id.view_pager));
        toggle_allday = ((ThemeToggleButton) hasViews.internalFindViewById(R.id.toggle_allday));
        text_ym = ((TextView) hasViews.internalFindViewById(R.id.text_ym));
        text_allday = ((TextView) hasViews.internalFindViewById(R.id.text_allday));
        // A missing toggle only skips the click wiring.
        if (toggle_allday != null) {
            toggle_allday.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalendarView_.this.toggle_allday();
                }
            });
        }
        calledAfterViews();
    }
}
