/*
 * Gives CalendarChoiceView its layout and view bindings through the AndroidAnnotations view-change
 * API. Each build overload constructs the view and calls onFinishInflate, which inflates
 * dialog_calendar_choice into it once and triggers onViewChanged. That method fills the list and
 * the toolbar fields inherited from the parent layout class. It collects whichever toolbar buttons
 * exist into mToolbarButtons, wires save and decide to action_save and action_decide, and finally
 * calls calledAfterViews.
 */
package evrivia.kango_roo.app.views.dialogs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import evrivia.kango_roo.app.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CalendarChoiceView_
        extends CalendarChoiceView
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Prevents a second inflation if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    public CalendarChoiceView_(Context context) {
        super(context);
        init_();
    }

    public CalendarChoiceView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CalendarChoiceView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Stores the ids before build calls onFinishInflate, so calledAfterViews can pre-check them.
     */
    public CalendarChoiceView_(Context context, long[] checkedIds) {
        super(context, checkedIds);
        init_();
    }

    public static CalendarChoiceView build(Context context, long[] checkedIds) {
        CalendarChoiceView_ instance = new CalendarChoiceView_(context, checkedIds);
        // A view created in code gets no inflation callback from the framework, so build calls it
        // directly.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.dialog_calendar_choice, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers this as listener of its own notifier by making that notifier current briefly,
        // then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_background = (ViewGroup) hasViews.internalFindViewById(R.id.toolbar_background);
        toolbar_image_left = (ImageView) hasViews.internalFindViewById(R.id.toolbar_image_left);
        toolbar_image_right = (ImageView) hasViews.internalFindViewById(R.id.toolbar_image_right);
        toolbar_background_image = (ImageView) hasViews.internalFindViewById(R.id.toolbar_background_image);
        toolbar_text_title = (TextView) hasViews.internalFindViewById(R.id.toolbar_text_title);
        list_view = (ListView) hasViews.internalFindViewById(R.id.list_view);
        {
            // Buttons are gathered in the order back, cancel, save, decide, and ids absent from
            // the layout are skipped; back and cancel are collected without a click handler here.
            List<CompoundButton> temp = new ArrayList<>();
            CompoundButton view;
            view = hasViews.internalFindViewById(R.id.toolbar_button_back);
            if (view != null) {
                temp.add(view);
            }
            view = hasViews.internalFindViewById(R.id.toolbar_button_cancel);
            if (view != null) {
                temp.add(view);
            }
            view = hasViews.internalFindViewById(R.id.toolbar_button_save);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        action_save();
                    }
                });
                temp.add(view);
            }
            view = hasViews.internalFindViewById(R.id.toolbar_button_decide);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        action_decide();
                    }
                });
                temp.add(view);
            }
            // Replaces the inherited button list with only the buttons found.
            mToolbarButtons = temp;
        }
        // Called last because it uses list_view and the toolbar fields set above.
        calledAfterViews();
    }

    /**
     * These overloads differ only in the constructor they use; none sets mCheckedIds, so their
     * lists start with no rows checked.
     */
    public static CalendarChoiceView build(Context context) {
        CalendarChoiceView_ instance = new CalendarChoiceView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static CalendarChoiceView build(Context context, AttributeSet attrs) {
        CalendarChoiceView_ instance = new CalendarChoiceView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CalendarChoiceView build(Context context, AttributeSet attrs, int defStyle) {
        CalendarChoiceView_ instance = new CalendarChoiceView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }
}
