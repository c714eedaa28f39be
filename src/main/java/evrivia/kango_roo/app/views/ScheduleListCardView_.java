/*
 * ScheduleListCardView that inflates view_schedule_list_card_view into itself, stores the card,
 * list and omikuji-button fields, and connects each button's click to the parent's matching
 * handler method. Construction only registers this instance for the change callback. The lookups,
 * the wiring and the final calledAfterViews happen on the first onFinishInflate, which the build
 * factories call themselves for views made in code.
 */
package evrivia.kango_roo.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;

import evrivia.kango_roo.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScheduleListCardView_
        extends ScheduleListCardView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ScheduleListCardView_(Context context) {
        super(context);
        init_();
    }

    public ScheduleListCardView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ScheduleListCardView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ScheduleListCardView build(Context context) {
        ScheduleListCardView_ instance = new ScheduleListCardView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // A second inflate would append another copy of the layout and bind every handler again,
        // so only the first call does this work; super.onFinishInflate still runs on each call.
        if (!(alreadyInflated_)) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_schedule_list_card_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: a wrong type for an id shows up as a ClassCastException at the
        // typed assignment in onViewChanged, not here.
        return ((T) findViewById(id));
    }

    public static ScheduleListCardView build(Context context, AttributeSet attrs, int defStyle) {
        ScheduleListCardView_ instance = new ScheduleListCardView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static ScheduleListCardView build(Context context, AttributeSet attrs) {
        ScheduleListCardView_ instance = new ScheduleListCardView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        card_view = ((CardView) hasViews.internalFindViewById(R.id.card_view));
        schedule_list_view = ((ScheduleListView) hasViews.internalFindViewById(R.id.schedule_list_view));
        button_omikuji = ((AppCompatImageButton) hasViews.internalFindViewById(R.id.button_omikuji));
        // The schedule and shift buttons are needed only for wiring, so they are kept in locals
        // rather than in fields.
        View view_button_schedule = hasViews.internalFindViewById(R.id.button_schedule);
        View view_button_shift = hasViews.internalFindViewById(R.id.button_shift);
        // Each handler is installed only when its view exists in the layout; a missing id leaves
        // that action unwired instead of throwing.
        if (card_view != null) {
            card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    card_view();
                }
            });
        }
        if (view_button_schedule != null) {
            view_button_schedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    button_schedule();
                }
            });
        }
        if (view_button_shift != null) {
            view_button_shift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    button_shift();
                }
            });
        }
        if (button_omikuji != null) {
            button_omikuji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    button_omikuji();
                }
            });
        }
        // Called after every field and handler is in place, because it installs the background
        // close handler and themes card_view and button_omikuji, which must be non-null by then.
        calledAfterViews();
    }
}
