/*
 * ScheduleListBottomSheet that inflates bottom_sheet_schedule_list into itself, binds
 * schedule_list_view, wires the close button and then calls calledAfterViews. Construction only
 * registers this instance with its own notifier. The binding happens when onFinishInflate first
 * runs, called either by the layout inflater or by a build factory.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import evrivia.kango_roo.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScheduleListBottomSheet_
    extends ScheduleListBottomSheet
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so later calls skip both the inflate and the rebinding.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ScheduleListBottomSheet_(Context context) {
        super(context);
        init_();
    }

    public ScheduleListBottomSheet_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ScheduleListBottomSheet_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ScheduleListBottomSheet build(Context context) {
        ScheduleListBottomSheet_ instance = (ScheduleListBottomSheet_) (new ScheduleListBottomSheet_(context));
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.bottom_sheet_schedule_list, this);
            onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Only registers for the change callback; the notifier is swapped in for that one call and
        // then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static ScheduleListBottomSheet build(Context context, AttributeSet attrs, int defStyle) {
        ScheduleListBottomSheet_ instance = (ScheduleListBottomSheet_) (new ScheduleListBottomSheet_(context, attrs, defStyle));
        instance.onFinishInflate();
        return instance;
    }

    public static ScheduleListBottomSheet build(Context context, AttributeSet attrs) {
        ScheduleListBottomSheet_ instance = (ScheduleListBottomSheet_) (new ScheduleListBottomSheet_(context, attrs));
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        schedule_list_view = (ScheduleListView) hasViews.internalFindViewById(R.id.schedule_list_view);
        View view_button_close = hasViews.internalFindViewById(R.id.button_close);
        // The close button is optional in the layout, and no listener is installed when it is
        // absent. A tap calls the inherited button_close.
        if (view_button_close != null) {
            view_button_close.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ScheduleListBottomSheet_.this.button_close();
                }
            }

            );
        }
        // Runs last, after schedule_list_view is assigned, because it binds today's date into that
        // view.
        calledAfterViews();
    }

}
