/*
 * Subclass that ties ImportCalendarItemView to its layout through the AndroidAnnotations view API.
 * Each constructor registers the instance with its own OnViewChangedNotifier. onFinishInflate
 * inflates view_import_calendar_item once and fires that notifier. onViewChanged then assigns the
 * five child fields by id and calls calledAfterViews to wire the toggle's check listener. The
 * build factories call onFinishInflate themselves, because building from code does not trigger it,
 * so a built row can be bound and given listeners at once.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.theme.ThemeTextToggleButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImportCalendarItemView_ extends ImportCalendarItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation and listener wiring to at most once, even if onFinishInflate is called more
     * than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ImportCalendarItemView_(Context context) {
        super(context);
        init_();
    }

    public ImportCalendarItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ImportCalendarItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ImportCalendarItemView build(Context context) {
        ImportCalendarItemView_ instance_ = new ImportCalendarItemView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_import_calendar_item, this);
            // Must follow inflate, since onViewChanged looks up children that exist only once the
            // layout is attached.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration acts on the current static notifier, so this instance's notifier is swapped
        // in briefly and the previous one restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static ImportCalendarItemView build(Context context, AttributeSet attrs) {
        ImportCalendarItemView_ instance_ = new ImportCalendarItemView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static ImportCalendarItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ImportCalendarItemView_ instance_ = new ImportCalendarItemView_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No cast is needed where the field is a plain View, because internalFindViewById infers
        // its return type from the assignment.
        view_color = hasViews.internalFindViewById(R.id.view_color);
        view_anchor = hasViews.internalFindViewById(R.id.view_anchor);
        image_icon = ((ImageView) hasViews.internalFindViewById(R.id.image_icon));
        toggle_cal = ((ThemeTextToggleButton) hasViews.internalFindViewById(R.id.toggle_cal));
        divider = hasViews.internalFindViewById(R.id.divider);
        // Runs only after all five fields are set, because calledAfterViews uses toggle_cal.
        calledAfterViews();
    }

}
