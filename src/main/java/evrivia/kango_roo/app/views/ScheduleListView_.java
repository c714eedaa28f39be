/*
 * Makes ScheduleListView usable. On the first onFinishInflate it inflates the view_schedule_list2
 * layout into itself. Its notifier then calls onViewChanged, which looks up the four child views
 * by id, hooks the close button to button_close and calls calledAfterViews. The build factories
 * create an instance and call onFinishInflate themselves, for views made in code; views inflated
 * from XML get that call from the framework.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.theme.ThemeButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScheduleListView_
        extends ScheduleListView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate, so repeated calls add the layout's children only once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ScheduleListView_(Context context) {
        super(context);
        init_();
    }

    public ScheduleListView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ScheduleListView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ScheduleListView build(Context context) {
        ScheduleListView_ instance = new ScheduleListView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_schedule_list2, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes onViewChangedNotifier_ the static current notifier only while this view registers,
        // then restores the previous one, so registrations elsewhere are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null when no child has the id; because the cast is unchecked, a wrong view type
     * fails with ClassCastException only at the caller's assignment.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static ScheduleListView build(Context context, AttributeSet attrs) {
        ScheduleListView_ instance = new ScheduleListView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ScheduleListView build(Context context, AttributeSet attrs, int defStyle) {
        ScheduleListView_ instance = new ScheduleListView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        date_item = hasViews.internalFindViewById(R.id.date_item);
        recycler_view = hasViews.internalFindViewById(R.id.recycler_view);
        text_no_schedule = hasViews.internalFindViewById(R.id.text_no_schedule);
        button_close = hasViews.internalFindViewById(R.id.button_close);
        // The click hook is added only when the lookup found a button.
        if (button_close != null) {
            button_close.setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    button_close();
                                                }
                                            }
            );
        }
        // Called last, so the adapter setup in ScheduleListView finds recycler_view and
        // text_no_schedule already assigned.
        calledAfterViews();
    }
}
